/*
 * Tests PostActivity, the new-post screen, with camera and storage permissions granted and three
 * 40x30 PNG files written to the app's files directory. The pick helper taps the last tile, which
 * is the add tile, and feeds back a picker result. The tile helper idles the main looper first, so
 * the RecyclerView has laid out its changes. The shown helper summarises the tiles as P or +.
 * sendEnabled requires both a click listener on the send button and white text on it. The tests
 * cover sending with pictures and the reward, a refused post, a second post of the day, and
 * add-tile rules.
 */
package jh.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ssjhvip.com.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import jh.view.AlertView;
import testing.Api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {
    private PostActivity p;
    private RecyclerView tiles;
    /**
     * Holds the paths of the three PNG files, 0.png to 2.png, in order.
     */
    private final ArrayList<String> pics = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Api.start();
        Api.login("tok-1001", 1001);
        p = Robolectric.buildActivity(PostActivity.class).setup().get();
        shadowOf(p.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tiles = p.findViewById(R.id.recycleView);
        for (int i = 0; i < 3; i++) {
            File f = new File(p.getFilesDir(), i + ".png");
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
            pics.add(f.getPath());
        }
    }

    /** Taps the add tile and picks these pictures; returns the picker's request. */
    private Intent pick(String... paths) {
        tile(tiles.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult r = shadowOf(p).getNextStartedActivityForResult();
        shadowOf(p).receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths))));
        return r.intent;
    }

    private View tile(int i) {
        // Without idling, the RecyclerView would not yet have laid out pictures added by the last
        // result or dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return tiles.getChildAt(i);
    }

    /** Tiles on screen: P for a picture, + for the add tile. */
    private String shown() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; tile(i) != null; i++) {
            // A tile counts as a picture when its delete marker is visible; the add tile has none.
            s.append(tile(i).findViewById(R.id.tv_del_pic).getVisibility() == View.VISIBLE ? "P" : "+");
        }
        return s.toString();
    }

    private boolean sendEnabled() {
        // 0xffffffff is opaque white, the colour the send text takes once content is entered.
        return p.findViewById(R.id.navigation_item).hasOnClickListeners()
                && ((TextView) p.findViewById(R.id.navigation_right)).getCurrentTextColor() == 0xffffffff;
    }

    @Test
    public void sendsTextAndPicturesAndShowsTheReward() throws Exception {
        assertFalse(sendEnabled());
        TextView content = p.findViewById(R.id.content);
        content.setText("有图");
        assertTrue(sendEnabled());
        // The first picture's bytes are read before sending, so the end of the test can show that
        // the upload left the file unchanged.
        byte[] png = Files.readAllBytes(Paths.get(pics.get(0)));
        // With no pictures yet, the picker is asked for up to 3; picking all three leaves no add
        // tile.
        assertEquals(3, pick(pics.toArray(new String[0])).getIntExtra("max_select_count", 0));
        assertEquals("PPP", shown());
        tile(1).performClick();
        // Tapping a picture tile asks first, and confirming with btn_sure removes it, so the add
        // tile comes back.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("PP+", shown());
        p.findViewById(R.id.navigation_item).performClick();
        Api.await(() -> ShadowDialog.getLatestDialog() instanceof AlertView);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("交流圈每日发帖", ((TextView) alert.findViewById(R.id.label2)).getText().toString());
        assertEquals("10+金币", ((TextView) alert.findViewById(R.id.label3)).getText().toString());
        // The result code 1000 is already set while the reward dialog is still open.
        assertEquals(1000, shadowOf(p).getResultCode());
        alert.findViewById(R.id.end_btn).performClick();
        assertTrue(p.isFinishing());
        String mine = Circle.api("mycomminucate", "loginToken=tok-1001");
        // Two "fileName" entries split the server's answer into 3 parts, matching the two pictures
        // left after the delete.
        assertTrue(mine, mine.contains("有图") && mine.split("fileName").length == 3);
        assertArrayEquals(png, Files.readAllBytes(Paths.get(pics.get(0))));
    }

    @Test
    public void refusedPostToastsWhyAndCanBeSentAgain() {
        ((TextView) p.findViewById(R.id.content)).setText(" ");
        p.findViewById(R.id.navigation_item).performClick();
        // The server refuses blank content, and its message is toasted.
        Api.await(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, p.findViewById(R.id.progressBar).getVisibility());
        assertTrue(sendEnabled());
        assertFalse(p.isFinishing());
    }

    @Test
    public void laterPostOfTheDayEndsWithoutAlert() throws Exception {
        // A post made earlier the same day means this send earns no daily reward.
        Circle.post("tok-1001", "早");
        ((TextView) p.findViewById(R.id.content)).setText("再来");
        ((TextView) p.findViewById(R.id.content)).setText("");
        assertFalse(sendEnabled());
        ((TextView) p.findViewById(R.id.content)).setText("再来");
        p.findViewById(R.id.navigation_item).performClick();
        Api.await(() -> p.isFinishing());
        assertEquals(1000, shadowOf(p).getResultCode());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void addTileStaysBelowThreePictures() {
        assertEquals("+", shown());
        pick(pics.get(0), pics.get(1));
        assertEquals("PP+", shown());
        pick(pics.get(1));
        // A new pick replaces the earlier selection instead of adding to it: one picture leaves
        // "P+".
        assertEquals("P+", shown());
        Intent again = pick(pics.get(1), pics.get(0), pics.get(2));
        // The picker is handed the current pictures as default_list; here that is only the second
        // file.
        assertEquals(pics.subList(1, 2), again.getStringArrayListExtra("default_list"));
        assertEquals("PPP", shown());
    }
}
