// Stand-in for pickerview's OptionsPickerView (not the real library): a single-choice list dialog of
// the items; confirming hands the chosen index to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String titleText;
    private final Integer titleSize;
    private final Integer titleColor;
    private final Integer titleBgColor;
    private final String submitText;
    private final String cancelText;
    private final Integer submitColor;
    private final Integer cancelColor;
    private final boolean outSideCancelable;
    private List<?> items = new ArrayList<>();
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String titleText,
                             Integer titleSize, Integer titleColor, Integer titleBgColor,
                             String submitText, String cancelText, Integer submitColor,
                             Integer cancelColor, boolean outSideCancelable) {
        this.context = context;
        this.listener = listener;
        this.titleText = titleText;
        this.titleSize = titleSize;
        this.titleColor = titleColor;
        this.titleBgColor = titleBgColor;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
        this.outSideCancelable = outSideCancelable;
    }

    /** The item that starts selected. */
    public void setSelectOptions(int option1) {
        selected = option1;
    }

    public void setPicker(List<?> items) {
        this.items = items;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // Each item is shown by its String.valueOf text; pickerview shows getPickerViewText()
            // instead for items that implement IPickerViewData.
            labels[i] = String.valueOf(items.get(i));
        }
        final int[] chosen = {selected >= 0 && selected < labels.length ? selected : 0};
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, chosen[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chosen[0] = which;
                    }
                })
                .setPositiveButton(submitText != null ? submitText : "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = chosen[0];
                        if (listener != null && labels.length > 0) {
                            listener.onOptionsSelect(chosen[0], 0, 0);
                        }
                    }
                })
                .setNegativeButton(cancelText != null ? cancelText : "Cancel", null);
        // Without a title text no title view is made, so the title size and colours go unused;
        // pickerview always has a title bar that takes them.
        if (titleText != null) {
            TextView title = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    context.getResources().getDisplayMetrics());
            title.setPadding(padding, padding, padding, padding);
            title.setGravity(Gravity.CENTER);
            title.setText(titleText);
            if (titleSize != null) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            }
            if (titleColor != null) {
                title.setTextColor(titleColor);
            }
            if (titleBgColor != null) {
                title.setBackgroundColor(titleBgColor);
            }
            builder.setCustomTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
        color(dialog.getButton(DialogInterface.BUTTON_POSITIVE), submitColor);
        color(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), cancelColor);
    }

    private static void color(Button button, Integer color) {
        if (button != null && color != null) {
            button.setTextColor(color);
        }
    }
}
