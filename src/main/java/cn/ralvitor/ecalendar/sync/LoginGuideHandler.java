package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.LoginInfo;
import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;

/**
 * LoginGuideActivity's handler: 10 register mode, 11 sign-in mode; 6/7 and 8/9 show or hide the
 * clear buttons; 0 shows progress; 1 (sign-in, obj LoginResult) and 2 (registration, obj
 * LoginInfo) close the screen signed in, or show why not.
 */
final class LoginGuideHandler extends Handler {

	private final LoginGuideActivity activity;

	LoginGuideHandler(LoginGuideActivity activity) {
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
		case 1: {
			activity.progressDialog.dismiss();
			LoginResult result = (LoginResult) msg.obj;
			if (result != null && result.status == 1000) {
				CalendarUtils.handleLogin(activity.appContext, result.uid);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				CalendarUtils.showToast(activity.appContext, LoginErrorMessages.getErrorMessage(activity.appContext,
						ErrorType.ACCOUNT_LOGIN, result == null ? -1 : result.status, result == null ? "" : result.desc));
			}
			break;
		}
		case 2: {
			activity.progressDialog.dismiss();
			LoginInfo info = (LoginInfo) msg.obj;
			if (info != null && info.status == 1000) {
				CalendarUtils.handleLogin(activity.appContext, info.uid);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				CalendarUtils.showToast(activity.appContext, LoginErrorMessages.getErrorMessage(activity.appContext,
						ErrorType.REGISTER, info == null ? -1 : info.status, info == null ? "" : info.desc));
			}
			break;
		}
		case 6:
			activity.clearEmailButton.setVisibility(View.VISIBLE);
			break;
		case 7:
			activity.clearEmailButton.setVisibility(View.GONE);
			break;
		case 8:
			activity.clearPasswordButton.setVisibility(View.VISIBLE);
			break;
		case 9:
			activity.clearPasswordButton.setVisibility(View.GONE);
			break;
		case 10:
			activity.loginButton.setVisibility(View.GONE);
			activity.registerButton.setVisibility(View.VISIBLE);
			break;
		case 11:
			activity.loginButton.setVisibility(View.VISIBLE);
			activity.registerButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
