/*
 * Performs a third-party OAuth login off the UI thread and reports through LoginGuideHandler. It
 * shows the loading view with message 0 and stores the reply in activity.profileBean. A relogin
 * reply sends message 3. Any other reply, or none, sends message 103, preceded by a sync broadcast
 * when both uid and token are present.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;
import android.text.TextUtils;

final class LoginGuideLoginThread extends Thread{
	
	private final LoginGuideActivity activity;
	private final int type;
	private final String username;
	private final String password;
	private final String extra;
	LoginGuideLoginThread(LoginGuideActivity activity,int type,String username,String password,String extra) {
		this.activity = activity;
		this.type = type;
		this.username = username;
		this.password = password;
		this.extra = extra;
	}
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
		activity.profileBean = activity.userManager.oauthLogin(type, username, password, extra, 1);
		if (activity.profileBean != null) {
			if (activity.profileBean.desc.equals("relogin")) {
				activity.handler.sendEmptyMessage(3);
			} else {
				if (!TextUtils.isEmpty(activity.profileBean.uid) && !TextUtils.isEmpty(activity.profileBean.token)) {
					// 这里需要同步数据
					activity.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
				}
				activity.handler.sendEmptyMessage(103);
			}
		} else {
			activity.handler.sendEmptyMessage(103);
		}
	}
}
