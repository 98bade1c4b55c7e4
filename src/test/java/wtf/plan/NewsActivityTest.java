/*
 * Feeds NewsActivity a two-item JSON list through the data extra, then checks that the titles
 * appear in order and that tapping an item opens WebViewActivity with that item's url.
 */
package wtf.plan;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ssjhvip.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void newsTapOpensItsPage() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
                .putExtra("data", "[{\"title\":\"A\",\"url\":\"http://h/1\"},{\"title\":\"B\",\"url\":\"http://h/2\"}]");
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class, in).setup().get();
        ListView list = a.findViewById(R.id.lv_news);
        assertEquals("B", ((TextView) list.getChildAt(1)).getText());
        // Position 1 is the second item, so the url passed on must be its own and not the first
        // item's.
        shadowOf(list).performItemClick(1);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h/2", page.getStringExtra("url"));
    }
}
