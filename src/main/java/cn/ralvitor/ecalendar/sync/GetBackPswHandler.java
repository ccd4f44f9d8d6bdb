package cn.ralvitor.ecalendar.sync;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;

/**
 * GetBackPswActivity's handler: 0 shows progress, 1 the mail went out (the screen closes), 2 shows
 * why not (status in arg1).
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
			activity.finish();
			break;
		case 2:
			activity.progressDialog.dismiss();
			CalendarUtils.showToast(activity.getApplicationContext(), LoginErrorMessages.getErrorMessage(
					activity.getApplicationContext(), ErrorType.RESET_PASSWORD, msg.arg1, ""));
			break;
		default:
			break;
		}
	}
}
