/*
 * Drives the two dialogs built by AlertView.Builder inside a real activity. In create1 the close
 * and end buttons both dismiss the dialog, but only end runs the listener. In create2 the dialog
 * shows the code, and a long press on the serve view starts a QQ chat intent for the serve number,
 * or toasts when no activity can take that intent.
 */
package jh.view;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import com.ssjhvip.com.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jh.activity.ImagePreviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertViewTest {
    private Activity a;
    private int entered;
    private AlertView.Builder b;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(ImagePreviewActivity.class).setup().get();
        // The listener only increments entered, so entered counts end-button presses across the
        // whole test.
        b = new AlertView.Builder(a).setCode("A8K2").setServe("12345").setListener(() -> entered++);
    }

    @Test
    public void create1ClosesByEitherButtonAndOnlyEndCallsBack() {
        AlertView v = b.create1();
        v.show();
        v.findViewById(R.id.closeBtn).performClick();
        assertFalse(v.isShowing());
        assertEquals(0, entered);
        v = b.create1();
        v.show();
        v.findViewById(R.id.end_btn).performClick();
        assertFalse(v.isShowing());
        assertEquals(1, entered);
    }

    @Test
    public void create2LongPressOpensQqOrToasts() {
        AlertView v = b.create2();
        v.show();
        assertEquals("A8K2", ((TextView) v.findViewById(R.id.code)).getText().toString());
        v.findViewById(R.id.serve).performLongClick();
        assertFalse(v.isShowing());
        assertEquals(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=12345"), shadowOf(a).getNextStartedActivity().getData());
        // checkActivities(true) makes Robolectric reject intents that no activity resolves, so the
        // next long press cannot open QQ and takes the toast path.
        shadowOf(a.getApplication()).checkActivities(true);
        v = b.create2();
        v.show();
        v.findViewById(R.id.serve).performLongClick();
        assertEquals("打开QQ失败，请检查是否安装QQ", ShadowToast.getTextOfLatestToast());
        v = b.create2();
        v.show();
        v.findViewById(R.id.closeBtn).performClick();
        assertFalse(v.isShowing());
        assertTrue(entered == 0);
    }
}
