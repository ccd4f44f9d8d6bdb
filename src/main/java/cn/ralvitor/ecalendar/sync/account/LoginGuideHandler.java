/*
 * Drives the login guide screen from messages sent by its login threads and listeners, reading the
 * results they leave in activity.profileBean. Messages 0 and 1 show and hide the loading view, and
 * 3 finishes after a relogin. Message 5 handles phone or email login results, 103 handles OAuth
 * and sync results, and 6 to 9 toggle the clear buttons. Messages that arrive once the screen is
 * finishing are dropped.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import im.ecloud.ecalendar.R;

final class LoginGuideHandler extends Handler{
	
	final LoginGuideActivity activity;
	LoginGuideHandler(LoginGuideActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Dropping late messages stops a thread that ends after the user leaves from touching
		// views or finishing the screen again.
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 0:
			activity.loadingView.setVisibility(View.VISIBLE);
			break;
		case 1:
			activity.loadingView.setVisibility(View.GONE);
			break;
		case 2:
			CalendarUtils.showToast((Context) activity, activity.context.getString(R.string.login_enter_account_password));
			break;
		case 3:
			activity.loadingView.setVisibility(View.GONE);
			CalendarUtils.showToast(activity.context, R.string.login_guide_success);
			activity.finish();
			break;
		case 5:
			activity.loadingView.setVisibility(View.GONE);
			if (activity.profileBean != null) {
				if (activity.profileBean.status == 1000) {
					// Status 1000 saves the account before handleLogin runs, then returns
					// RESULT_OK to the caller.
					activity.syncAccount.saveAccount(activity.account);
					CalendarUtils.handleLogin(activity.context, activity.profileBean.uid);
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				} else if (activity.profileBean.status == 1005) {
					// During relogin any 1005, or on a fresh login any desc other than
					// user-not-exist, is treated as a wrong password: the field is cleared and
					// refocused. Only user-not-exist on a fresh login opens a dialog.
					if (activity.isRelogin || !activity.profileBean.desc.equals("user-not-exist")) {
						activity.passwordEdit.setText("");
						activity.passwordEdit.requestFocus();
						String relogin = activity.getString(R.string.login_wrong_password);
						CalendarUtils.showToast(activity.context, relogin);
					} else {
						// Keys join the typed account with the server flag. For example, account a
						// on the main server gives a_0 for this attempt and a_1 for the other
						// server.
						String key_tag = activity.defaultValue + "_" + (ApplicationManager.useAlternateServer ? 1 : 0);
						String key_tag_tmp = activity.defaultValue + "_" + (ApplicationManager.useAlternateServer ? 0 : 1);
						// If the same account has already failed on the other server, registration
						// is offered. Otherwise the dialog offers a retry that switches servers.
						if (activity.errorMessages.get(key_tag_tmp) != null) {
							MessageDialog messageDialog = new MessageDialog(activity);
							messageDialog.setTitle(R.string.login_failed_title);
							messageDialog.setMessage(activity.getString(R.string.login_account_not_found_register));
							messageDialog.setPositiveButton(R.string.login_guide_register, new LoginGuideRegisterClickListener(this));
							messageDialog.setNegativeButton(R.string.login_guide_cancel, new LoginGuideCancelClickListener(this));
							messageDialog.show();
						} else {
							String loginError = activity.getString(R.string.login_account_not_found);
							MessageDialog messageDialog = new MessageDialog(activity);
							messageDialog.setTitle(R.string.login_failed_title);
							// host is the name of the server currently selected, taken from
							// server_alternate or server_main.
							String host = ApplicationManager.useAlternateServer ? activity.getString(R.string.server_alternate) : activity.getString(R.string.server_main);
							messageDialog.setMessage(loginError + activity.getString(R.string.login_try_other_server, host));
							messageDialog.setPositiveButton(R.string.login_guide_retry, new LoginGuideRetryClickListener(this));
							messageDialog.setNegativeButton(R.string.login_guide_cancel, null);
							messageDialog.show();
						}
						// The failure is recorded only for an account that CalendarUtils accepts
						// as valid, so this branch stores nothing for invalid input.
						if (CalendarUtils.isValidAccount(activity.defaultValue)) {
							activity.errorMessages.put(key_tag, 1);
						}
					}
				} else {
					CalendarUtils.showToast(activity.context, R.string.network_error_retry);
				}
			} else {
				CalendarUtils.showToast(activity.context, R.string.network_error_retry);
			}
			break;
		case 6:
			activity.clearPhoneButton.setVisibility(View.VISIBLE);
			break;
		case 7:
			activity.clearPhoneButton.setVisibility(View.GONE);
			activity.phoneEdit.requestFocus();
			break;
		case 8:
			activity.clearPasswordButton.setVisibility(View.VISIBLE);
			break;
		case 9:
			activity.clearPasswordButton.setVisibility(View.GONE);
			activity.passwordEdit.requestFocus();
			break;
		case 17:
			CalendarUtils.showToast(activity.context, R.string.fill_both_fields);
			break;
		case 103:
			// Unlike message 5, a 103 success finishes without saveAccount or setResult.
			if (activity.profileBean != null) {
				if (activity.profileBean.status == 1000) {
					CalendarUtils.handleLogin(activity.context, activity.profileBean.uid);
					activity.finish();
				} else {
					CalendarUtils.showToast(activity.context, R.string.login_failed_retry);
				}
			} else {
				CalendarUtils.showToast(activity.context, R.string.login_failed_retry);
			}
			// The loading view is hidden on every 103 path, success or failure.
			if (activity.loadingView.getVisibility() != View.GONE) {
				activity.loadingView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
