package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

/**
 * The positive button of the confirm dialog; the dialog closes itself.
 */
final class ConfirmPositiveListener implements View.OnClickListener {
    final ConfirmDialogManager manager;

    ConfirmPositiveListener(ConfirmDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
    }
}
