// Stand-in for pickerview's TimePickerView (not the real library): the system date dialog, then the
// time dialog when the hour/minute wheels are on, limited to the range; the chosen Date goes to the
// listener on confirm.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    /** Wheels shown: year, month, day, hour, minute, second. */
    private final boolean[] type;
    private final Calendar startDate;
    private final Calendar endDate;
    private final String submitText;
    private final String cancelText;
    private final Integer submitColor;
    private final Integer cancelColor;
    private final boolean outSideCancelable;
    private final Calendar selected = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
                          Calendar startDate, Calendar endDate, String submitText, String cancelText,
                          Integer submitColor, Integer cancelColor, boolean outSideCancelable) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
        this.outSideCancelable = outSideCancelable;
        if (date != null) {
            setDate(date);
        }
    }

    /** The date the dialogs open on. */
    public void setDate(Calendar date) {
        selected.setTimeInMillis(date.getTimeInMillis());
    }

    public void show() {
        final Calendar chosen = (Calendar) selected.clone();
        clamp(chosen);
        // The Android system date dialog and time dialog take the place of the library's own
        // scrolling wheels. The year and month flags, type[0] and type[1], are ignored here, so
        // year and month can always be changed, whereas the library hides those wheels.
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                chosen.set(year, month, type[2] ? dayOfMonth : 1);
                if (type[3] || type[4]) {
                    showTime(chosen);
                } else {
                    deliver(chosen);
                }
            }
        }, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) {
            dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        }
        showDialog(dialog);
    }

    /**
     * No seconds step follows the time dialog, unlike the library's seconds wheel. With type[5]
     * set, the seconds delivered are those of the date the dialogs opened on.
     */
    private void showTime(final Calendar chosen) {
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                chosen.set(Calendar.HOUR_OF_DAY, hourOfDay);
                chosen.set(Calendar.MINUTE, minute);
                deliver(chosen);
            }
        }, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), true);
        showDialog(dialog);
    }

    /** Hidden wheels count as zero; the result is kept within the range. */
    private void deliver(Calendar chosen) {
        if (!type[3]) {
            chosen.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (!type[4]) {
            chosen.set(Calendar.MINUTE, 0);
        }
        if (!type[5]) {
            chosen.set(Calendar.SECOND, 0);
        }
        chosen.set(Calendar.MILLISECOND, 0);
        clamp(chosen);
        selected.setTimeInMillis(chosen.getTimeInMillis());
        if (listener != null) {
            listener.onTimeSelect(chosen.getTime());
        }
    }

    private void clamp(Calendar calendar) {
        if (startDate != null && calendar.before(startDate)) {
            calendar.setTimeInMillis(startDate.getTimeInMillis());
        }
        if (endDate != null && calendar.after(endDate)) {
            calendar.setTimeInMillis(endDate.getTimeInMillis());
        }
    }

    private void showDialog(AlertDialog dialog) {
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
        style(dialog.getButton(DialogInterface.BUTTON_POSITIVE), submitText, submitColor);
        style(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), cancelText, cancelColor);
    }

    private static void style(Button button, String text, Integer color) {
        if (button == null) {
            return;
        }
        if (text != null) {
            button.setText(text);
        }
        if (color != null) {
            button.setTextColor(color);
        }
    }
}
