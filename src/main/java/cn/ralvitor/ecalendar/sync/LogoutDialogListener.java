package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/**
 * Logout confirmed: ends the session on the server and here, tells the app that the user
 * changed, and closes the screen.
 */
final class LogoutDialogListener implements View.OnClickListener {
	private final PersonalCenterActivity activity;

	LogoutDialogListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final AccountHelper helper = AccountHelper.getInstance(activity);
		new Thread() {
			@Override
			public void run() {
				helper.logout();
				activity.uiHandler.sendEmptyMessage(PersonalCenterHandler.MSG_LOGGED_OUT);
			}
		}.start();
	}
}
