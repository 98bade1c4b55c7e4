/*
 * Exercises PlansActivity with AddPlanActivity as its for-result form. form presses a button,
 * takes the intent PlansActivity started for a result and builds the form from it. back hands the
 * form's result code and intent to PlansActivity and runs the looper so the list refreshes.
 * Because req is a single field, each back must follow the form call it belongs to. The static
 * dialog, press and text helpers run pending main-looper work first and are shared with other
 * tests.
 */
package wtf.plan;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ssjhvip.com.R;
import com.zxc.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlansActivityTest {
    private PlansActivity a;
    private Intent req;

    @Before
    public void setUp() {
        a = Robolectric.setupActivity(PlansActivity.class);
    }

    static Dialog dialog() {
        // Idling first lets a dialog posted by a click be created before the latest one is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static void press(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private View row() {
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first row is read; no test here holds more than one plan.
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    private AddPlanActivity form(View button) {
        button.performClick();
        req = shadowOf(a).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddPlanActivity.class, req).setup().get();
    }

    private void back(AddPlanActivity f) {
        shadowOf(a).receiveResult(req, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks 2030-01-{day} and, when hour >= 0, {hour}:00 in the picker of the field. */
    private static void pick(AddPlanActivity f, int id, int day, int hour) {
        f.findViewById(id).performClick();
        ((DatePickerDialog) dialog()).updateDate(2030, 0, day);
        // When an hour is given, the date dialog's positive button is expected to open the time
        // picker, which the next dialog() call returns.
        press(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));
        if (hour >= 0) {
            ((TimePickerDialog) dialog()).updateTime(hour, 0);
            press(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));
        }
    }

    private PlanEntity[] stored() {
        // Gson turns an empty stored string into null, so this is called only once something has
        // been saved; after the delete the value is still an array, of length 0.
        return new Gson().fromJson(SPUtils.get(a, "plans", "").toString(), PlanEntity[].class);
    }

    @Test
    public void planAddedShownEditedDeletedAndKept() {
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_plan).getVisibility());
        AddPlanActivity f = form(a.findViewById(R.id.tv_add));
        ((EditText) f.findViewById(R.id.et_name)).setText("跑步");
        pick(f, R.id.tv_date, 2, -1);
        pick(f, R.id.tv_time_start, 2, 9);
        pick(f, R.id.tv_time_end, 3, 18);
        f.findViewById(R.id.tv_status).performClick();
        AlertDialog status = (AlertDialog) dialog();
        // Status item 1 is the one the row later shows, in colour #FD8B63.
        status.getListView().performItemClick(null, 1, 1);
        press(status.getButton(Dialog.BUTTON_POSITIVE));
        press(f.findViewById(R.id.tv_save));
        assertEquals(AddPlanActivity.RESULT_OK, shadowOf(f).getResultCode());
        back(f);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2030-01-02", text(row(), R.id.tv_today));
        assertEquals("开始时间：2030-01-02 09:00", text(row(), R.id.tv_time_start));
        assertEquals("结束时间：2030-01-03 18:00", text(row(), R.id.tv_time_end));
        assertEquals("进行中", text(row(), R.id.tv_status));
        assertEquals(Color.parseColor("#FD8B63"), ((TextView) row().findViewById(R.id.tv_status)).getCurrentTextColor());
        // The plan date is stored as local midnight of the picked day, so it equals a
        // GregorianCalendar built for 2030-01-02.
        assertEquals(new GregorianCalendar(2030, 0, 2).getTimeInMillis(), stored()[0].getDateLong());

        // The row's right button opens the same form in edit mode, filled with the saved times.
        f = form(row().findViewById(R.id.tv_right));
        assertEquals("修改计划", text(f.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("2030-01-03 18:00", text(f.getWindow().getDecorView(), R.id.tv_time_end));
        ((EditText) f.findViewById(R.id.et_name)).setText("游泳");
        press(f.findViewById(R.id.tv_save));
        back(f);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("计划名称：游泳", text(row(), R.id.tv_name));

        // A new PlansActivity shows the edit reached storage and not only the old list.
        a = Robolectric.setupActivity(PlansActivity.class);
        assertEquals("计划名称：游泳", text(row(), R.id.tv_name));
        row().findViewById(R.id.tv_left).performClick();
        // For delete the positive button cancels and the negative one confirms, matching the clear
        // dialog in MineActivityTest.
        press(((android.support.v7.app.AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(1, stored().length);
        row().findViewById(R.id.tv_left).performClick();
        press(((android.support.v7.app.AlertDialog) dialog()).getButton(Dialog.BUTTON_NEGATIVE));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().length);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_plan).getVisibility());
    }

    @Test
    public void formRefusesMissingFieldsAndLeavingReturnsNothing() {
        AddPlanActivity f = form(a.findViewById(R.id.tv_add));
        // The save checks fire in the order name, date, start time, end time; a name of only
        // spaces counts as missing, and every refusal keeps the form open.
        press(f.findViewById(R.id.tv_save));
        assertEquals("请输入计划名称", ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.et_name)).setText("  ");
        press(f.findViewById(R.id.tv_save));
        assertEquals("请输入计划名称", ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.et_name)).setText("跑步");
        press(f.findViewById(R.id.tv_save));
        assertEquals("请选择计划日期", ShadowToast.getTextOfLatestToast());
        pick(f, R.id.tv_date, 2, -1);
        press(f.findViewById(R.id.tv_save));
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        pick(f, R.id.tv_time_start, 2, 9);
        press(f.findViewById(R.id.tv_save));
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
        // Leaving by the left button finishes with no result intent, and handing that back changes
        // neither the list nor storage.
        press(f.findViewById(R.id.tv_left));
        assertTrue(f.isFinishing());
        assertNull(shadowOf(f).getResultIntent());
        back(f);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_plan).getVisibility());
        assertEquals("", SPUtils.get(a, "plans", ""));
    }

    @Test
    public void twoBackPressesLeave() {
        // The same down event is dispatched twice: the first only toasts, and the second, with no
        // clock advance in between, finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }
}
