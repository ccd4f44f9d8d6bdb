package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/**
 * Cancel in the record dialog: recording goes on.
 */
class CancelDialogListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	}
}
