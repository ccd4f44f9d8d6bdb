/*
 * Fetches the user's profile from the Facebook Graph API on a worker thread and hands it to
 * OauthFaceBookActivity through its handler. Message 1 is sent before the request. Message 2
 * follows once the id, name and raw reply are stored on the activity. Message 4, carrying an error
 * text, is sent on failure.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.content.Context;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.Hashtable;

import org.json.JSONObject;

final class FacebookProfileThread extends Thread {
	final OauthFaceBookActivity activity;
	final String token;
	final Context context;

	FacebookProfileThread(OauthFaceBookActivity activity, String token,
			Context context) {
		this.activity = activity;
		this.token = token;
		this.context = context;
	}

	public final void run() {
		activity.handler.sendEmptyMessage(1);
		Hashtable<String, String> hashtable = new Hashtable<String, String>();
		hashtable.put("access_token", token);
		hashtable.put("fields", "id,name,birthday,picture");
		try {
			String resultStr = NetworkUtils.getInstance().doGet("https://graph.facebook.com/v2.3/me", hashtable);
			// Any exception, from the request or from parsing, goes to the catch; a missing "id"
			// or "name" key leaves an empty string.
			JSONObject retJson = new JSONObject(resultStr);
			activity.userId = retJson.has("id") ? retJson.getString("id") : "";
			activity.userName = retJson.has("name") ? retJson.getString("name") : "";
			activity.userInfo = resultStr;
			activity.handler.sendEmptyMessage(2);
		} catch (Exception e) {
			Message msg = activity.handler.obtainMessage(4);
			msg.getData().putString("msg", context.getString(R.string.qing_xian_yu_yun_you_shou_dong));
			activity.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
