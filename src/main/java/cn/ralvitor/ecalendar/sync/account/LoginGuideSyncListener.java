/*
 * Maps a third-party sync login onto the login guide's messages. Start shows the loading view.
 * Success broadcasts a sync request and finishes through message 3. Failure goes to message 103,
 * which reads activity.profileBean.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;

import cn.ralvitor.ecalendar.sync.account.wnl.thirdparty.LoginGuideSyncCallback;

final class LoginGuideSyncListener implements LoginGuideSyncCallback{
	
	private final LoginGuideActivity activity;
	LoginGuideSyncListener(LoginGuideActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.handler.sendEmptyMessage(0);
	}
	@Override
	public void onSuccess() {
		activity.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
		activity.handler.sendEmptyMessage(3);
	}
	@Override
	public void onFailure() {
		activity.handler.sendEmptyMessage(103);
	}
}
