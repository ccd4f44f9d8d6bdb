/*
 * Performs an account and password login off the UI thread, using the area code typed on the
 * screen, then reports through LoginGuideHandler. A relogin reply sends message 3. Otherwise
 * message 5 is sent, preceded by a sync broadcast when a uid came back.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;
import android.text.TextUtils;

final class LoginGuidePhoneLoginThread extends Thread{
	
	private final LoginGuideActivity activity;
	private final String account;
	private final String password;
	LoginGuidePhoneLoginThread(LoginGuideActivity activity,String account,String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
		activity.profileBean = activity.userManager.login(account, password, activity.areaCodeText.getText().toString().trim());
		// Set before the handler is messaged, so message 5 builds its per-server failure keys from
		// this account.
		activity.defaultValue = account;
		if (activity.profileBean != null) {
			if (activity.profileBean.desc.equals("relogin")) {
				activity.handler.sendEmptyMessage(3);
			} else {
				if (!TextUtils.isEmpty(activity.profileBean.uid) ) {
					activity.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
				}
				activity.handler.sendEmptyMessage(5);
			}
		} else {
			activity.handler.sendEmptyMessage(5);
		}
	}
}
