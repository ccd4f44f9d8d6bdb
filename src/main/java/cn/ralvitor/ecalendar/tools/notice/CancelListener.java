package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

/**
 * Keeps the time: the delete dialog closes by itself.
 */
class CancelListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	}
}
