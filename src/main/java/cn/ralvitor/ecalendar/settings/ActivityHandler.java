package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * NoteBookSettingsActivity's messages: the account details were saved (the screen closes with
 * RESULT_OK) or not (told, the screen stays).
 */
final class ActivityHandler extends Handler {
	static final int SAVED = 1;
	static final int FAILED = 2;
	final NoteBookSettingsActivity owner;

	ActivityHandler(NoteBookSettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}
		if (msg.what == SAVED) {
			owner.setResult(Activity.RESULT_OK);
			owner.finish();
		} else if (msg.what == FAILED) {
			CalendarUtils.showToast(owner, owner.getString(R.string.checknet));
		}
	}
}
