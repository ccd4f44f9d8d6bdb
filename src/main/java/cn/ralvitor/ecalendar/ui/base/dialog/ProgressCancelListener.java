package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

/**
 * Cancel of the progress dialog: closes it.
 */
final class ProgressCancelListener implements View.OnClickListener {
    final ProgressDialog2 dialog;

    ProgressCancelListener(ProgressDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
