package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * LoginActivity's handler: 0 a sign-in started (progress), 1 signed in (a sync starts, the app
 * hears that the user changed, a pending VIP check runs, the screen closes with RESULT_OK), 2
 * failed (toast).
 */
final class LoginHandler extends Handler {
	private final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.busy = true;
				if (!activity.isFinishing()) {
					activity.progressDialog.show();
				}
				break;
			case 1:
				activity.busy = false;
				activity.progressDialog.dismiss();
				activity.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
				activity.sendBroadcast(new Intent("im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED"));
				if (activity.needValidatePay) {
					activity.checkVip();
				}
				activity.setResult(LoginActivity.RESULT_OK);
				activity.finish();
				break;
			case 2:
				activity.busy = false;
				activity.progressDialog.dismiss();
				CalendarUtils.showToast(activity.context, R.string.login_fail_message);
				break;
		}
	}
}
