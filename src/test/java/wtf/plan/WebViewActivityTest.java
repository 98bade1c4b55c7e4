/*
 * Robolectric test that starts WebViewActivity with a "url" extra and checks that its WebView
 * loads that address, never allows mixed content, and that clicking the toolbar's image buttons
 * finishes the activity.
 */
package wtf.plan;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.ssjhvip.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsUrlAndToolbarBackCloses() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "http://h/news/1");
        // setup() moves the activity through create, start and resume, so its views exist and the
        // page load has been asked for before the checks.
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, in).setup().get();
        WebView web = a.findViewById(R.id.webView);
        assertEquals("http://h/news/1", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        Toolbar bar = a.findViewById(R.id.toolbar);
        // Every ImageButton child is clicked, including the navigation icon that Toolbar adds as
        // an ImageButton, and the test passes if any of them finishes the activity.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(a.isFinishing());
    }
}
