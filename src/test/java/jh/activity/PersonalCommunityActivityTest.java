/*
 * Tests PersonalCommunityActivity, the reply screen for a post, reached the way a user reaches it.
 * setUp taps the comment button on P1's row in the community list and builds the screen from the
 * started intent, then waits for the two seeded replies. The send helper types text, taps send and
 * waits for one more row. The tests check the order of the post and its replies, the reply reward
 * dialog, quoted replies, recovery after failed loads, and likes on the post and on a reply.
 */
package jh.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ssjhvip.com.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import jh.view.AlertView;
import jh.view.MyListView;
import testing.Api;

import static jh.activity.Circle.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class PersonalCommunityActivityTest {
    private static final String R1 = "跟了，小赚一点", R2 = "恭喜恭喜 @小明: " + R1;
    private PersonalCommunityActivity d;
    private ListView list;
    private TextView reply;

    @Before
    public void setUp() {
        Api.start();
        Api.login("tok-1001", 1001);
        CommunityActivity a = Circle.open("交流圈", null);
        // Row 1 of the community list is P1, because the seeded list is P2 then P1.
        row(a.findViewById(R.id.list_view), 1).findViewById(R.id.commentBtn).performClick();
        d = Robolectric.buildActivity(PersonalCommunityActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        list = d.findViewById(R.id.list_view);
        reply = d.findViewById(R.id.et_reply);
        // rows() reaches 2 here while texts() also returns the post as its first entry, so the
        // count covers the replies only.
        Api.await(() -> rows(list) == 2);
    }

    private void send(String text) {
        int before = rows(list);
        reply.setText(text);
        d.findViewById(R.id.tv_reply).performClick();
        Api.await(() -> rows(list) == before + 1);
    }

    private String praise(int row) {
        ImageView dz = row(list, row).findViewById(R.id.dz);
        return ((TextView) row(list, row).findViewById(R.id.praise)).getText() + (shadowOf(dz.getDrawable()).getCreatedFromResId() == R.mipmap.press ? " liked" : "");
    }

    @Test
    public void showsThePostItsRepliesAndSendsAReply() {
        assertEquals(Arrays.asList("阿花", "阿花", "小明"), texts(list, R.id.name));
        // The post comes first, then the replies newest first: R2 quoting R1, then R1.
        assertEquals(Arrays.asList(P1, R2, R1), texts(list, R.id.title));
        send("顶");
        AlertView alert = (AlertView) ShadowDialog.getLatestDialog();
        // The first reply earns the reward dialog showing 5+金币; closing it with end_btn dismisses
        // it.
        assertEquals("5+金币", ((TextView) alert.findViewById(R.id.label3)).getText().toString());
        alert.findViewById(R.id.end_btn).performClick();
        assertFalse(alert.isShowing());
        assertEquals(Arrays.asList(P1, "顶", R2, R1), texts(list, R.id.title));
    }

    @Test
    public void replyToAReplyNamesItsAuthorOnce() {
        reply.setText(" ");
        // A reply of only a space leaves the send view with no click listener.
        assertFalse(d.findViewById(R.id.tv_reply).hasOnClickListeners());
        row(list, 1).findViewById(R.id.commentBtn).performClick();
        // Replying to row 1 (R2, by 阿花) sets the hint to that author's name.
        assertEquals("@阿花", reply.getHint().toString());
        send("同喜");
        // After sending, the hint goes back to "回复", so the next reply is a plain one.
        assertEquals("回复", reply.getHint().toString());
        send("再顶");
        // The quoted reply keeps only R2's own text, "恭喜恭喜", and drops its nested "@小明" quote, so
        // each author is named once.
        assertEquals(Arrays.asList(P1, "再顶", "同喜 @阿花: 恭喜恭喜", R2, R1), texts(list, R.id.title));
    }

    @Test
    public void failedReloadsLeaveTheListWorking() throws Exception {
        for (int i = 0; i < 19; i++) {
            // Nineteen more replies, plus the two seeded ones, make 21, one more than the first
            // page of 20.
            api("insertMypinlun", "loginToken=tok-1002&ccId=" + d.getCModel().getId() + "&content=r" + i);
        }
        SwipeRefreshLayout swipe = d.findViewById(R.id.swipe_refresh);
        offline(() -> pull(swipe), () -> !swipe.isRefreshing());
        // After the offline refresh has stopped spinning, only the post is listed.
        assertEquals(Arrays.asList(P1), texts(list, R.id.title));
        pull(swipe);
        Api.await(() -> rows(list) == 20);
        offline(() -> loadMore((MyListView) list), () -> loaded(list));
        loadMore((MyListView) list);
        // The offline load-more fails first; the online one then still adds the 21st reply.
        Api.await(() -> rows(list) == 21);
    }

    @Test
    public void likesThePostAndAReply() {
        // The post starts liked by this user with one like, and a tap unlikes it to "0".
        assertEquals("1 liked", praise(0));
        row(list, 0).findViewById(R.id.praiseBtn).performClick();
        Api.await(() -> praise(0).equals("0"));
        // Row 2 (R1) has one like from someone else, and this user's tap makes it "2 liked".
        assertEquals("1", praise(2));
        row(list, 2).findViewById(R.id.praiseBtn).performClick();
        Api.await(() -> praise(2).equals("2 liked"));
    }
}
