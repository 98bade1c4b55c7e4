/*
 * Covers MineActivity's clear action and its secret-password dialog. The clear test runs
 * MineActivity as a for-result child of PlansActivity, hands its result back by hand, and checks
 * the plan list afterwards. The password test walks the dialogs through setting, verifying and
 * forgetting the value kept under secret_password. answer presses a button on the latest support
 * AlertDialog. enter fills both password fields, presses complete and returns the latest toast,
 * using helpers shared from PlansActivityTest.
 */
package wtf.plan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ssjhvip.com.R;
import com.zxc.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static wtf.plan.PlansActivityTest.dialog;
import static wtf.plan.PlansActivityTest.press;
import static wtf.plan.PlansActivityTest.text;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {
    private MineActivity m;

    @Before
    public void setUp() {
        m = Robolectric.setupActivity(MineActivity.class);
    }

    private static void answer(int button) {
        press(((android.support.v7.app.AlertDialog) dialog()).getButton(button));
    }

    private static String enter(Dialog d, String password, String again) {
        ((EditText) d.findViewById(R.id.et_password)).setText(password);
        ((EditText) d.findViewById(R.id.et_password1)).setText(again);
        press(d.findViewById(R.id.tv_complete));
        // This is the latest toast of any kind, so a press that shows none returns an older
        // message.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void clearEmptiesPlansAndNotesAndTheList() {
        SPUtils.put(m, "plans", "[{\"planName\":\"跑步\",\"status\":1}]");
        SPUtils.put(m, "notes", "[\"n\"]");
        SPUtils.put(m, "secret", "[\"s\"]");
        PlansActivity a = Robolectric.setupActivity(PlansActivity.class);
        View right = a.findViewById(R.id.tv_right);
        right.performClick();
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        m = Robolectric.buildActivity(MineActivity.class, req).setup().get();
        // Leaving by the left button keeps the plan list visible, so plans survive a plain exit.
        press(m.findViewById(R.id.tv_left));
        shadowOf(a).receiveResult(req, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.recyclerView).getVisibility());

        right.performClick();
        req = shadowOf(a).getNextStartedActivityForResult().intent;
        m = Robolectric.buildActivity(MineActivity.class, req).setup().get();
        m.findViewById(R.id.tv_clear).performClick();
        // The positive button is the one that does not clear: the activity stays open and notes
        // are untouched.
        answer(Dialog.BUTTON_POSITIVE);
        assertFalse(m.isFinishing());
        assertEquals("[\"n\"]", SPUtils.get(m, "notes", ""));
        m.findViewById(R.id.tv_clear).performClick();
        // The negative button confirms the clear: it toasts and finishes with result code 0, and
        // it empties plans and notes while leaving secret, as the asserts below show.
        answer(Dialog.BUTTON_NEGATIVE);
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        assertTrue(m.isFinishing());
        assertEquals(0, shadowOf(m).getResultCode());
        // The two activities are built separately, so the result is delivered by hand.
        shadowOf(a).receiveResult(req, 0, shadowOf(m).getResultIntent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_plan).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView).getVisibility());
        assertEquals("", SPUtils.get(m, "plans", ""));
        assertEquals("", SPUtils.get(m, "notes", ""));
        assertEquals("[\"s\"]", SPUtils.get(m, "secret", ""));
    }

    @Test
    public void secretPasswordSetVerifiedAndForgotten() {
        press(m.findViewById(R.id.tv_secret));
        Dialog d = dialog();
        assertEquals("请设置密码", text(d.getWindow().getDecorView(), R.id.tv_title));
        // With no password stored, the forget link is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.tv_forget).getVisibility());
        // The checks fire in this order: empty, fewer than six characters, repeat missing,
        // mismatch. Each failure keeps the dialog open and stores nothing.
        assertEquals("请输入密码", enter(d, "", ""));
        assertEquals("密码最少6位", enter(d, "12345", ""));
        assertEquals("请再次输入密码", enter(d, "123456", ""));
        assertEquals("两次密码不一致", enter(d, "123456", "123465"));
        assertTrue(d.isShowing());
        assertEquals("", SPUtils.get(m, "secret_password", ""));
        enter(d, "123456", "123456");
        assertFalse(d.isShowing());
        assertEquals("123456", SPUtils.get(m, "secret_password", ""));

        // There is no press here, because a successful set is expected to open the verify dialog
        // straight away.
        d = dialog();
        assertEquals("请验证密码", text(d.getWindow().getDecorView(), R.id.tv_title));
        // Verifying hides the repeat field, so only the first argument of enter matters.
        assertEquals(View.GONE, d.findViewById(R.id.et_password1).getVisibility());
        assertEquals("密码不正确", enter(d, "123457", ""));
        assertNull(shadowOf(m).getNextStartedActivity());
        // The right password starts MySecretActivity and closes the dialog; the wrong one starts
        // nothing.
        enter(d, "123456", "");
        assertEquals(MySecretActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertFalse(d.isShowing());

        SPUtils.put(m, "secret", "[\"s\"]");
        press(m.findViewById(R.id.tv_secret));
        d = dialog();
        // Forget asks for confirmation, and its negative button confirms. That wipes both the
        // password and the stored secrets, so the next open asks for a new password.
        press(d.findViewById(R.id.tv_forget));
        answer(Dialog.BUTTON_NEGATIVE);
        assertFalse(d.isShowing());
        assertEquals("", SPUtils.get(m, "secret_password", ""));
        assertEquals("", SPUtils.get(m, "secret", ""));
        press(m.findViewById(R.id.tv_secret));
        assertEquals("请设置密码", text(dialog().getWindow().getDecorView(), R.id.tv_title));
    }
}
