/*
 * Handles, on the bind screen's handler, the outcome of binding an email account to a third-party
 * login, plus the visibility of the clear buttons. Message 5 reads the activity's userBean.
 * Success or a relogin reply posts an AccountChangedEvent and closes the screen; status 1005 maps
 * the desc code to a field error or a toast; anything else clears the logged-in flag. Messages 6
 * to 9 show or hide the email and password clear buttons.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bus.event.AccountChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import de.greenrobot.event.EventBus;
import im.ecloud.ecalendar.R;

final class BindOauthHandler extends Handler{
	
	private final BindOauthActivity activity;
	BindOauthHandler(BindOauthActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			// Cleared before any branch, so every message 5 ends the pending-request state,
			// whatever the result.
			activity.requesting = false;
			// 完成登陆
			if (activity.userBean != null) {
				if (activity.userBean.desc.equals("relogin") || activity.userBean.status == 1000) {
					// A relogin reply whose status is not 1000 still returns RESULT_OK but leaves
					// the logged-in flag as it was.
					if (1000 == activity.userBean.status) {
						AccountPrefs.getInstance(activity.appContext).setLoggedIn(true);
					}
					activity.setResult(Activity.RESULT_OK);
					EventBus.getDefault().post(new AccountChangedEvent());
					activity.finish();
				} else if (activity.userBean.status == 1005) {
					AccountPrefs.getInstance(activity.appContext).setLoggedIn(false);
					String status = activity.userBean.desc;
					// Field errors keep the screen open so the input can be corrected, while the
					// two account-exists codes toast and finish instead. A 1005 desc not listed
					// here changes only the logged-in flag.
					if (status.equals("already-bind")) {
						String toastMsg = activity.getString(R.string.bind_email_bound_prefix) + activity.platform + activity.getString(R.string.bind_email_bound_suffix);
						activity.emailInput.setError(CalendarUtils.buildErrorText(toastMsg));
						activity.emailInput.requestFocus();
					} else if (status.equals("email-exists") || status.equals("usr-exists")) {
						activity.emailInput.setError(CalendarUtils.buildErrorTextRes(activity, R.string.bind_email_used));
						activity.emailInput.requestFocus();
					} else if (status.equals("user-pwd-not-match")) {
						activity.passwordInput.setError(CalendarUtils.buildErrorTextRes(activity, R.string.bind_wrong_email_or_password));
						activity.passwordInput.requestFocus();
					} else if (status.equals("open-account-exists")) {
						String toastMsg = activity.getString(R.string.bind_account_exists_prefix) + activity.platform + activity.getString(R.string.bind_account_exists_suffix);
						CalendarUtils.showToast(activity.getApplicationContext(), toastMsg);
						activity.finish();
					} else if (status.equals("etouch-account-already")) {
						String toastMsg = activity.getString(R.string.bind_account_bound_prefix) + activity.platform + activity.getString(R.string.bind_account_bound_suffix);
						CalendarUtils.showToast(activity.getApplicationContext(), toastMsg);
						activity.finish();
					}
				} else {
					// Any non-relogin status other than 1000 or 1005 keeps the screen open for
					// another attempt.
					AccountPrefs.getInstance(activity.appContext).setLoggedIn(false);
					CalendarUtils.showToast(activity.getApplicationContext(), R.string.login_failed_retry);
				}
			} else {
				// With no userBean the flag is cleared and the screen closes, unlike the non-null
				// failure above, which stays open.
				AccountPrefs.getInstance(activity.appContext).setLoggedIn(false);
				CalendarUtils.showToast(activity.getApplicationContext(), R.string.login_failed_retry);
				activity.finish();
			}
			break;
		case 6:
			activity.clearEmailButton.setVisibility(View.VISIBLE);
			break;
		case 7:
			activity.clearEmailButton.setVisibility(View.INVISIBLE);
			// Hiding the clear button also moves focus back to the email field; message 9 does the
			// same for the password.
			activity.emailInput.requestFocus();
			break;
		case 8:
			activity.clearPasswordButton.setVisibility(View.VISIBLE);
			break;
		case 9:
			activity.clearPasswordButton.setVisibility(View.INVISIBLE);
			activity.passwordInput.requestFocus();
			break;
		default:
			break;
		}
	}
}
