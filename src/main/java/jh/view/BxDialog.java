package jh.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog over a layout of the caller's choice; buttons of that layout are bound by id.
 */
public class BxDialog extends Dialog {

    public BxDialog(Context context, int style) {
        super(context, style);
    }

    /**
     * Sets the dialog's content to the given layout and returns this dialog for chaining.
     */
    public BxDialog loadLayout(int layoutId) {
        setContentView(layoutId);
        return this;
    }

    public void setGCCanceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * Binds a listener to a view of the loaded layout; a later call for the same id replaces it.
     */
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }
}
