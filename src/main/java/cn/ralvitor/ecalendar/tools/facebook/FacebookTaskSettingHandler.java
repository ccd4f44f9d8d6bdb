/*
 * Redraws one checkbox of FacebookTaskSettingActivity from the value stored in SettingsManager:
 * message 1000 updates switch one, 1001 updates switch two, and other codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;

final class FacebookTaskSettingHandler extends Handler {

	final FacebookTaskSettingActivity activity;

	FacebookTaskSettingHandler(FacebookTaskSettingActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1000:
			activity.switchOneIcon.setImageResource(activity.settingsManager.isTaskEnabled(1) ? R.drawable.checkbox_checked
					: R.drawable.checkbox_default);
			break;
		case 1001:
			activity.switchTwoIcon.setImageResource(activity.settingsManager.isTaskEnabled(2) ? R.drawable.checkbox_checked
					: R.drawable.checkbox_default);
			break;
		}
	}
}
