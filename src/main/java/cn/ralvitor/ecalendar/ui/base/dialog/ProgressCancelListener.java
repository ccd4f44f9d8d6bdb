package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

/**
 * Cancel of the progress dialog: closes it.
 */
final class ProgressCancelListener implements View.OnClickListener {
    final CustomProgressDialog dialog;

    ProgressCancelListener(CustomProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
