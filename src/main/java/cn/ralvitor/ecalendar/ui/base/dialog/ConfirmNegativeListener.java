package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

/**
 * The negative button of the confirm dialog; the dialog closes itself.
 */
final class ConfirmNegativeListener implements View.OnClickListener {
    final ConfirmDialogManager manager;

    ConfirmNegativeListener(ConfirmDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
    }
}
