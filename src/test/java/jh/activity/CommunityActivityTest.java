/*
 * Drives CommunityActivity under Robolectric against the stub server, logging in as user 1001
 * before each test. The open helper builds the activity through Circle and keeps its list. The
 * Circle helpers then read rows, tap buttons, pull to refresh or load more, and seed posts on the
 * server. Api.await is used after each tap or result, because the list changes only after a server
 * round trip. The tests cover ordering, likes, paging, deleting, the filtered lists, the post
 * button's result and a rejected token.
 */
package jh.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ssjhvip.com.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import jh.view.MyListView;
import testing.Api;

import static jh.activity.Circle.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h1500dp qualifier gives a 1500dp tall screen, so a first page of rows can be laid out at
 * once for row() and texts() to read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class CommunityActivityTest {
    private CommunityActivity a;
    private MyListView list;

    @Before
    public void setUp() {
        Api.start();
        Api.login("tok-1001", 1001);
    }

    private void open(String title, String type) {
        a = Circle.open(title, type);
        list = a.findViewById(R.id.list_view);
    }

    /**
     * Returns the row's praise count, with " liked" added when the like icon came from
     * R.mipmap.press; an unliked row with no likes gives "0", for example.
     */
    private String praise(int row) {
        ImageView dz = row(list, row).findViewById(R.id.dz);
        return ((TextView) row(list, row).findViewById(R.id.praise)).getText() + (shadowOf(dz.getDrawable()).getCreatedFromResId() == R.mipmap.press ? " liked" : "");
    }

    @Test
    public void listsPostsNewestFirst() {
        open("交流圈", null);
        assertEquals("交流圈", ((TextView) a.findViewById(R.id.navigation_title)).getText().toString());
        assertEquals(Arrays.asList(P2, P1), texts(list, R.id.title));
        assertEquals(Arrays.asList("老王", "阿花"), texts(list, R.id.name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.navigation_item).getVisibility());
    }

    @Test
    public void likesAndUnlikes() {
        open("交流圈", null);
        // Row 1 holds P1, since the list is newest first (P2, P1), and it starts with one like,
        // which is this user's own.
        assertEquals("1 liked", praise(1));
        row(list, 1).findViewById(R.id.praiseBtn).performClick();
        Api.await(() -> praise(1).equals("0"));
        row(list, 1).findViewById(R.id.praiseBtn).performClick();
        Api.await(() -> praise(1).equals("1 liked"));
    }

    @Test
    public void pagesAtTheEndAndRefreshStartsOver() throws Exception {
        // Eleven posts by another user, plus the two seeded ones, make 13 in all, so the first
        // page of 10 leaves 3 for the next page.
        for (int i = 0; i < 11; i++) {
            post("tok-1002", "p" + i);
        }
        open("交流圈", null);
        assertEquals(10, rows(list));
        // The first load-more runs offline and must fail without blocking the online load-more
        // that follows.
        offline(() -> loadMore(list), () -> loaded(list));
        loadMore(list);
        Api.await(() -> rows(list) == 13);
        // The last row, index 12, holds P1, because paging keeps the newest-first order across
        // pages.
        assertEquals(P1, ((TextView) list.getAdapter().getView(12, null, list).findViewById(R.id.title)).getText().toString());
        post("tok-1003", "newest");
        pull(a.findViewById(R.id.swipe_refresh));
        // A refresh drops the paged rows and starts over with a first page of 10, led by the post
        // made after paging.
        Api.await(() -> rows(list) == 10 && texts(list, R.id.title).get(0).equals("newest"));
    }

    @Test
    public void deletesOwnPostAfterItsDialog() throws Exception {
        post("tok-1001", "mine");
        open("交流圈", null);
        // The post seeded with this user's token sits on row 0 and shows a delete button; row 1
        // belongs to someone else, so it hides the button.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.deleted_btn).getVisibility());
        row(list, 0).findViewById(R.id.deleted_btn).performClick();
        // Cancelling the dialog keeps the post; the second tap is confirmed, and only then does
        // the row go.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        row(list, 0).findViewById(R.id.deleted_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Api.await(() -> rows(list) == 2);
        assertEquals(Arrays.asList(P2, P1), texts(list, R.id.title));
        post("tok-1002", "later");
        pull(a.findViewById(R.id.swipe_refresh));
        // After a refresh the deleted post stays gone while the newer post appears above the two
        // seeded ones.
        Api.await(() -> texts(list, R.id.title).equals(Arrays.asList("later", P2, P1)));
    }

    @Test
    public void listsOwnAndLikedPosts() {
        Api.login("tok-1002", 1002);
        // The "POST" type lists only the signed-in user's own posts; for user 1002 that is P1
        // alone, and the send button is hidden.
        open("我的发帖", "POST");
        assertEquals(Arrays.asList(P1), texts(list, R.id.title));
        assertEquals(View.GONE, a.findViewById(R.id.navigation_item).getVisibility());
        Api.login("tok-1001", 1001);
        open("我的点赞", "PRAISE");
        // The "PRAISE" list for user 1001 holds P1, the post shown as liked in likesAndUnlikes.
        assertEquals(Arrays.asList(P1), texts(list, R.id.title));
    }

    @Test
    public void postButtonOpensPostAndResult1000Reloads() throws Exception {
        open("交流圈", null);
        a.findViewById(R.id.navigation_item).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PostActivity.class.getName(), next.intent.getComponent().getClassName());
        post("tok-1001", "sent");
        // Result code 1000 from the post screen makes the list reload, so the post made meanwhile
        // appears first and the list grows to 3.
        shadowOf(a).receiveResult(next.intent, 1000, null);
        Api.await(() -> rows(list) == 3 && texts(list, R.id.title).get(0).equals("sent"));
    }

    @Test
    public void unknownTokenToastsTheServerMessageAndNoUserSeesAll() {
        // The server does not know this token, so its refusal message is toasted and the list
        // stays empty.
        Api.login("tok-x", 9);
        open("交流圈", null);
        assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list));
        // Clearing the "NativeStorage" preferences removes the stored login; the reopened list
        // then shows both seeded posts.
        a.getSharedPreferences("NativeStorage", 0).edit().clear().commit();
        open("交流圈", null);
        assertEquals(Arrays.asList(P2, P1), texts(list, R.id.title));
    }
}
