/*
 * Static helpers for the plan screens: building styled date/time and single-list pickers, hiding
 * the soft keyboard, and converting between Date and text with a fixed Chinese locale.
 */
package wtf.plan;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ssjhvip.com.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {
    /**
     * start and end each need six values in the order year, month (1–12), day, hour, minute,
     * second; fewer values throw ArrayIndexOutOfBoundsException. The picker opens on the current
     * moment and is limited to that range.
     */
    public static TimePickerView getDatePickerView(Context context, int[] start, int[] end, boolean isDate, boolean isTime, OnTimeSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        Calendar calendar3 = Calendar.getInstance();
        // Calendar months start at 0, so a 1-based month such as 3 is stored as index 2.
        calendar2.set(start[0], start[1] - 1, start[2], start[3], start[4], start[5]);
        calendar3.set(end[0], end[1] - 1, end[2], end[3], end[4], end[5]);
        return new TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, isDate, isTime, isTime, false})
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setLineSpacingMultiplier((float) 1.6)
                .setSubCalSize(17)
                .setSubCalSize(17)
                .setTitleSize(17)
                .setContentTextSize(18)
                .setSubmitColor(Color.parseColor("#1495eb"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#1495eb"))//取消按钮文字颜色
                .setTitleColor(Color.parseColor("#172434"))//标题颜色
                .setTitleBgColor(Color.parseColor("#f3f4f5"))//标题背景颜色
                .setBgColor(ContextCompat.getColor(context, R.color.white))//滚轮背景颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字
                .isCyclic(false) //是否循环滚动
                .setDate(calendar)
                .setRangDate(calendar2, calendar3)//起始终止年月日设定
                .setOutSideCancelable(true)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    //隐藏输入法
    public static void hideInputMethod(Context context, View etSearch) {
        // Hides the keyboard only when the view is non-null and attached to a window, since a
        // detached view has no window token to pass.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (etSearch != null && imm != null && etSearch.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    /**
     * Returns null, not an empty picker, when the list is null or empty, so callers must check the
     * result. Otherwise the first option is preselected.
     */
    public static OptionsPickerView getCommonPicker(Context context, String title, List<String> list, OnOptionsSelectListener listener) {
        OptionsPickerView optionsPickerView = getDefaultOptionsPickerView(context, title, listener);
        if (list != null && list.size() >= 1) {
            optionsPickerView.setSelectOptions(0);
            optionsPickerView.setPicker(list);
            return optionsPickerView;
        } else {
            return null;
        }
    }

    // 获取默认的选取器
    private static OptionsPickerView getDefaultOptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        return new OptionsPickerBuilder(context, listener)
                .setSubmitText("确认")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText(title)//标题
                .setLineSpacingMultiplier((float) 1.6)
                .setSubCalSize(17)
                .setSubCalSize(17)
                .setTitleSize(17)
                .setContentTextSize(18)
                .setSubmitColor(Color.parseColor("#1495eb"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#1495eb"))//取消按钮文字颜色
                .setTitleColor(Color.parseColor("#172434"))//标题颜色
                .setTitleBgColor(Color.parseColor("#f3f4f5"))//标题背景颜色
                .setBgColor(ContextCompat.getColor(context, R.color.white))//滚轮背景颜色
                .isCenterLabel(false)
                // 设置是否循环滚动
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)// 点击外部dismiss, default true
                .isDialog(false)// 是否显示为对话框样式
                .isRestoreItem(true)
                .build();
    }


    /**
     * Formats with the caller's SimpleDateFormat pattern; a new formatter is made on each call.
     */
    public static String getTime(Date date, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
        return formatter.format(date);
    }

    /**
     * Parses text in the form "yyyy-MM-dd HH:mm". On any failure, including null or text in
     * another shape, it returns the current time instead of throwing.
     */
    public static Date transferFormatDate(String time) {
        try {
            SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            return dateFormate.parse(time);
        } catch (Exception e) {
            return new Date();
        }
    }
}
