/*
 * Checks that entries written on the notes and secrets screens are saved as JSON arrays through
 * SPUtils and are shown again by a fresh activity. write types into the content field and presses
 * save. first runs pending main-looper work so the list holds the saved entry before its first row
 * is read.
 */
package wtf.plan;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ssjhvip.com.R;
import com.zxc.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static wtf.plan.PlansActivityTest.press;
import static wtf.plan.PlansActivityTest.text;

@RunWith(RobolectricTestRunner.class)
public class MyNotesActivityTest {

    /**
     * MySecretActivity is passed here too, which Java allows only if it is a subclass of
     * MyNotesActivity, so both screens share these view ids.
     */
    private static void write(MyNotesActivity n, String s) {
        ((EditText) n.findViewById(R.id.et_content)).setText(s);
        press(n.findViewById(R.id.tv_save));
    }

    private static String first(MyNotesActivity n) {
        shadowOf(Looper.getMainLooper()).idle();
        return text(((RecyclerView) n.findViewById(R.id.recyclerView)).getChildAt(0), R.id.tv_content);
    }

    @Test
    public void notesWrittenAndKept() {
        MineActivity m = Robolectric.setupActivity(MineActivity.class);
        m.findViewById(R.id.tv_notes).performClick();
        MyNotesActivity n = Robolectric.buildActivity(MyNotesActivity.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
        assertEquals("我的随笔", text(n.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.VISIBLE, n.findViewById(R.id.tv_no_data).getVisibility());
        // A single space is refused the same way as empty text.
        write(n, " ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        write(n, "今天晴");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("今天晴", first(n));
        // The input field is cleared after a successful save.
        assertEquals("", text(n.getWindow().getDecorView(), R.id.et_content));
        // A new instance reads the saved list back, so the note outlives the activity that wrote
        // it.
        n = Robolectric.setupActivity(MyNotesActivity.class);
        assertEquals(View.GONE, n.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals("今天晴", first(n));
        assertEquals("[\"今天晴\"]", SPUtils.get(n, "notes", ""));
    }

    @Test
    public void secretsKeptUnderTheirOwnKey() {
        MySecretActivity s = Robolectric.setupActivity(MySecretActivity.class);
        assertEquals("我的小秘密", text(s.getWindow().getDecorView(), R.id.tv_title));
        write(s, "暗号");
        assertEquals("暗号", first(Robolectric.setupActivity(MySecretActivity.class)));
        assertEquals("[\"暗号\"]", SPUtils.get(s, "secret", ""));
        // Writing a secret leaves the notes key empty, so the two screens keep separate lists.
        assertEquals("", SPUtils.get(s, "notes", ""));
    }
}
