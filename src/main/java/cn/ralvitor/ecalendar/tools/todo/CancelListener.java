package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

/**
 * Cancel in a todo dialog (delete, discard): nothing changes; the dialog closes by itself.
 */
final class CancelListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	}
}
