package cn.ralvitor.ecalendar.tools.locked;

import android.os.Handler;
import android.os.Message;

/**
 * Shows on the unlock screen the message text it is sent (what 0, obj the text).
 */
class UnlockHandler extends Handler {
	private final UnlockGesturePasswordActivity activity;

	UnlockHandler(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && msg.obj != null) {
			UnlockGesturePasswordActivity.showMessage(activity, (CharSequence) msg.obj);
		}
	}
}
