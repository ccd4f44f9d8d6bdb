/*
 * Bridges Google login progress to the login guide: message 0 shows the loading view on start and
 * message 1 hides it. On success it broadcasts the Google OAuth success action, which
 * LoginGuideReceiver turns into an OAuth login. When authorisation is required it opens
 * GoogleLoginActivity for a result under requestPrefs.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;

import cn.ralvitor.ecalendar.sync.account.google.GoogleLoginActivity;
import cn.ralvitor.ecalendar.sync.account.google.GoogleLoginCallback;

final class LoginGuideGoogleListener implements GoogleLoginCallback{
	
	private final LoginGuideActivity activity;
	LoginGuideGoogleListener(LoginGuideActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.handler.sendEmptyMessage(0);
	}
	@Override
	public void onSuccess() {
		activity.context.sendBroadcast(new Intent("im.ecloud.ecalendar_GOOGLE_OAUTHSUCCESS"));
		activity.handler.sendEmptyMessage(1);
	}
	@Override
	public void onAuthRequired() {
		activity.handler.sendEmptyMessage(1);
		activity.startActivityForResult(new Intent(activity.context, GoogleLoginActivity.class), LoginGuideActivity.requestPrefs);
	}
}
