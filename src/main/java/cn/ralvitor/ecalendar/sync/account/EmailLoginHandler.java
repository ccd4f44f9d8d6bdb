package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;

/**
 * EmailLoginActivity's handler: 0 shows loading; 5 ends it and reads userBean (1000 closes the
 * screen signed in, anything else shows why and clears the password).
 */
final class EmailLoginHandler extends Handler {

	private final EmailLoginActivity activity;

	EmailLoginHandler(EmailLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 0:
			activity.loadingView.setVisibility(View.VISIBLE);
			break;
		case 5:
			activity.loadingView.setVisibility(View.GONE);
			if (activity.userBean != null && activity.userBean.status == 1000) {
				CalendarUtils.handleLogin(activity.context, activity.userBean.uid);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				int status = activity.userBean == null ? -1 : activity.userBean.status;
				String desc = activity.userBean == null ? "" : activity.userBean.desc;
				CalendarUtils.showToast(activity.context, LoginErrorMessages.getErrorMessage(activity.context, ErrorType.ACCOUNT_LOGIN, status, desc));
				activity.passwordInput.setText("");
				activity.passwordInput.requestFocus();
			}
			break;
		default:
			break;
		}
	}
}
