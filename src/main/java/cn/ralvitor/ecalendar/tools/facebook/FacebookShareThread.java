package cn.ralvitor.ecalendar.tools.facebook;

import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.R;

import java.util.Hashtable;

/**
 * Shares the app on the signed-in user's Facebook feed (share requests, requestType 1) with the
 * token OauthFaceBookActivity got.
 */
final class FacebookShareThread implements Runnable {
	final OauthFaceBookActivity owner;

	FacebookShareThread(OauthFaceBookActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("access_token", owner.accessToken);
		params.put("message", owner.appContext.getString(R.string.app_des));
		try {
			NetManagerApache.getInstance(owner.appContext).doPostAsString("https://graph.facebook.com/me/feed", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
