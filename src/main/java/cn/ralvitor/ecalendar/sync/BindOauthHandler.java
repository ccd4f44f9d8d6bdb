package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * BindOauthActivity's handler: 1 bound (a sync starts, the app hears of the new user, the screen
 * closes with RESULT_OK), 2 failed (toast).
 */
final class BindOauthHandler extends Handler {
	private final BindOauthActivity activity;

	BindOauthHandler(BindOauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.requesting = false;
				activity.sendBroadcast(new Intent("im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED"));
				activity.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
				activity.setResult(BindOauthActivity.RESULT_OK);
				activity.finish();
				break;
			case 2:
				activity.requesting = false;
				CalendarUtils.showToast(activity.appContext, R.string.login_fail_message);
				break;
			default:
				break;
		}
	}
}
