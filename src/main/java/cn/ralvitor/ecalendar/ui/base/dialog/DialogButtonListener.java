package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

/**
 * Serves both buttons of a {@link MessageDialog}: closes the dialog and then runs the listener of
 * the button that was tapped, if any.
 */
final class DialogButtonListener implements View.OnClickListener {
    final MessageDialog dialog;

    DialogButtonListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        View.OnClickListener listener = view == dialog.positiveButton ? dialog.positiveListener
                : dialog.negativeListener;
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
