package cn.ralvitor.ecalendar.sync.account;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;

/**
 * GetBackPswActivity's handler: 0 shows progress; 1 the request went out (an email is done, a
 * phone goes on to enter the SMS code and the new password); 2 shows why it failed.
 */
final class GetBackPswHandler extends Handler {

	private final GetBackPswActivity activity;

	GetBackPswHandler(GetBackPswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 0:
			activity.progressDialog.show();
			break;
		case 1:
			activity.progressDialog.dismiss();
			CalendarUtils.showToast(activity.getApplicationContext(), R.string.smsReqSuccessContent);
			if (activity.loginType == 0) {
				PhoneFirstActivity.launch(activity, activity.pendingPhone, "", "TypeRestPWD");
			}
			activity.finish();
			break;
		case 2:
			activity.progressDialog.dismiss();
			CalendarUtils.showToast(activity.getApplicationContext(), msg.getData().getString("content"));
			break;
		default:
			break;
		}
	}
}
