package jh.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ssjhvip.com.R;

import org.apache.cordova.MainApplication;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jh.view.MyListView;

import testing.Api;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the community tests. */
final class Circle {
    static final String P1 = "今天重庆时时彩开了个牛九，有人跟上了吗？", P2 = "早上好，大家今天看好哪个彩种？";

    /** POSTs a form to the server's community API and returns the answer. */
    static String api(String name, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("stubs.server") + "/api/communicationcircle/" + name).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    static void post(String token, String text) throws Exception {
        api("insertCommunication", "loginToken=" + token + "&content=" + URLEncoder.encode(text, "UTF-8"));
    }

    /** Starts the list screen and waits for its first answer. */
    static CommunityActivity open(String title, String type) {
        CommunityActivity a = Robolectric.buildActivity(CommunityActivity.class,
                new Intent().putExtra("title", title).putExtra("type", type)).setup().get();
        Api.await(() -> a.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return a;
    }

    /** Rows shown, without header and footer. */
    static int rows(ListView l) {
        return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Texts of R.id.id in the rows on screen, top first. */
    static List<String> texts(ListView l, int id) {
        l.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getChildCount(); i++) {
            TextView t = l.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    static View row(ListView l, int i) {
        texts(l, R.id.title);
        return l.getChildAt(i);
    }

    interface Step {
        void run() throws Exception;
    }

    /** Points the app at a closed port while r runs and until answered holds. */
    static void offline(Step r, BooleanSupplier answered) throws Exception {
        MainApplication.getContent().url = "http://127.0.0.1:1";
        r.run();
        Api.await(answered);
        MainApplication.getContent().url = System.getProperty("stubs.server");
    }

    /** Scrolls to the end, which asks for the next page. */
    static void loadMore(MyListView l) {
        l.setSelection(l.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Whether the loading footer is folded away (loading ended). */
    static boolean loaded(ListView l) {
        return l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).getPaddingTop() < 0;
    }

    /** What the pull gesture ends in (the gesture's animation does not run here). */
    static void pull(SwipeRefreshLayout s) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
    }
}
