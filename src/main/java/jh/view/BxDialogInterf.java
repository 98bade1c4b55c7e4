package jh.view;

/**
 * Callback pair notified when a dialog is shown and dismissed.
 */
public interface BxDialogInterf {
    public void onShow();
    public void onDismiss();
}
