/*
 * Tests TabPageActivity's draw-results tabs and the HsitoryActivity they open, against the stub
 * server. setUp waits until the server's categories have produced five tabs. page() finds the
 * FragmentOpenNumber whose "code" argument matches, and rows() waits for that page and its list
 * rows. pull() drags a SwipeRefreshLayout down by hand and ends its spinner animation. The tests
 * check row formatting per lottery kind, refresh and failure on a tab, opening a lottery's
 * history, and an error answer from the history call.
 */
package jh.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ssjhvip.com.R;

import jh.fragment.FragmentOpenNumber;

import org.apache.cordova.MainApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import testing.Api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabPageActivityTest {

    private TabPageActivity a;

    @Before
    public void setUp() {
        Api.start();
        Api.login("tok-1001", 1001);
        a = Robolectric.buildActivity(TabPageActivity.class, new Intent()).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabBar);
        // The tabs come from a server answer, so they appear only after it arrives.
        Api.await(() -> tabs.getTabCount() == 5);
    }

    private View page(String code) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The all-lotteries page has an empty code, so rows("") finds it.
            if (f instanceof FragmentOpenNumber && code.equals(f.getArguments().getString("code"))) {
                return f.getView();
            }
        }
        return null;
    }

    private ListView rows(String code) {
        Api.await(() -> page(code) != null);
        ListView list = page(code).findViewById(R.id.list_view);
        // Rows exist only after the page's own request has answered.
        Api.await(() -> list.getChildCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void pull(View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The drag goes down at y=10, moves in 20px steps from 30 to 390, then lifts at 400, far
        // enough to start a refresh.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // Robolectric runs view animations without View.onAnimationEnd, which ends the spinner's.
        ViewGroup g = (ViewGroup) v;
        // The spinner is the child that is not the ListView: child 1 when the list comes first,
        // else child 0.
        View spinner = g.getChildAt(g.getChildAt(0) instanceof ListView ? 1 : 0);
        Method end = spinner.getClass().getMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
    }

    @Test
    public void tabsListNewestDrawsAndRefreshReloads() throws Exception {
        TabLayout tabs = a.findViewById(R.id.tabBar);
        String[] names = {"全部彩钟", "快三", "时时彩", "六合彩", "PK拾"};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText());
        }
        ListView all = rows("");
        assertEquals(5, all.getCount());
        View k3 = all.getChildAt(0);
        // A K3 row shows name, period, short time, and the sum with its size and odd/even labels.
        assertEquals("江苏快3 第1044期 06-01 19:50 和值：15  大单", text(k3, R.id.name) + " " + text(k3, R.id.preiod)
                + " " + text(k3, R.id.time) + " " + text(k3, R.id.valueText));
        // The row at index 2 is ssc-style: size and odd/even, then its niu label.
        assertEquals("大单 | 牛三", text(all.getChildAt(2), R.id.valueText));
        // The row at index 3 shows zodiac labels, the first being 狗.
        LinearLayout labels = all.getChildAt(3).findViewById(R.id.labels);
        assertEquals(View.VISIBLE, labels.getVisibility());
        assertEquals("狗", ((TextView) labels.getChildAt(0)).getText());

        // Tab 2 is 时时彩, whose page code is "ssc".
        tabs.getTabAt(2).select();
        ListView ssc = rows("ssc");
        assertEquals(2, ssc.getCount());
        assertEquals("重庆时时彩", text(ssc.getChildAt(0), R.id.name));

        SwipeRefreshLayout swipe = page("ssc").findViewById(R.id.swipe_refresh);
        pull(swipe);
        // The spinner is still showing right after the pull, before the reload answers.
        assertTrue(swipe.isRefreshing());
        Api.await(() -> !swipe.isRefreshing());
        assertEquals(2, ssc.getCount());

        // Appending "/api/x" to the shared base URL makes the next reload hit a path the server
        // does not have.
        MainApplication.getContent().url += "/api/x";
        pull(swipe);
        Api.await(() -> !swipe.isRefreshing());
        // The failed reload toasts the server's message and keeps the two rows already shown.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("没有这个接口"));
        assertEquals(2, ssc.getCount());
    }

    @Test
    public void rowOpensHistoryOfThatLottery() {
        ListView all = rows("");
        // Row 1 of the all page is 重庆时时彩, and clicking it starts HsitoryActivity for that lottery.
        all.performItemClick(all.getChildAt(1), 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        HsitoryActivity h = Robolectric.buildActivity(HsitoryActivity.class, next).setup().get();
        assertEquals("重庆时时彩", ((TextView) h.findViewById(R.id.navigation_title)).getText());
        ListView list = h.findViewById(R.id.list_view);
        Api.await(() -> list.getChildCount() > 0);
        assertEquals(5, list.getCount());
        // History lists periods newest first, so 034 comes before 033.
        assertEquals("第20250601034期", text(list.getChildAt(0), R.id.preiod));
        assertEquals("第20250601033期", text(list.getChildAt(1), R.id.preiod));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.icon).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.progressBar).getVisibility());
        h.findViewById(R.id.back_buton).performClick();
        assertTrue(h.isFinishing());
    }

    @Test
    public void errorAnswerShowsMessageAndStopsSpinner() {
        // The code "nope" names no lottery, so the history call answers with an error.
        Intent i = new Intent(a, HsitoryActivity.class).putExtra("title", "x").putExtra("code", "nope");
        HsitoryActivity h = Robolectric.buildActivity(HsitoryActivity.class, i).setup().get();
        Api.await(() -> h.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("彩种不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) h.findViewById(R.id.list_view)).getCount());
    }
}
