package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;

/**
 * UserSettingsActivity's messages: a sync was started (told to the user).
 */
final class UserSettingsHandler extends Handler {
	static final int SYNC_STARTED = 1;
	final UserSettingsActivity owner;

	UserSettingsHandler(UserSettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == SYNC_STARTED) {
			Toast.makeText(owner, R.string.app_des, Toast.LENGTH_SHORT).show();
		}
	}
}
