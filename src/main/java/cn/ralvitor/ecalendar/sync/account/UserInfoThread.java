/*
 * Fetches the signed-in user's profile on a worker thread and reports to owner.userInfoCallback.
 * It picks the main or alternate server from ApplicationManager.useAlternateServer, sends params
 * as a GET query and parses the reply as JSON. Only status 1000 saves the data object through
 * saveProfile and calls onSuccess. Every other status, an empty status or a JSON parse error calls
 * onFailure, on this worker thread.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import im.ecloud.ecalendar.R;

final class UserInfoThread extends Thread{
	
	private final AccountHelper owner;
	private final Hashtable params;
	UserInfoThread(AccountHelper owner, Hashtable params) {
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public void run() {
		super.run();
		String domain = "https://v2-client.calendar.example/api/auth/userinfo?";
		if (ApplicationManager.useAlternateServer) {
			domain = "https://client.intl-calendar.example/api/auth/userinfo?";
		}
		String str = NetworkUtils.getInstance().doGet(domain, params);
		try {
			JSONObject object = new JSONObject(str);
			// optString gives an empty string when status is missing, which the empty check below
			// sends to onFailure.
			String state = object.optString("status");
			String e_status = object.optString("desc");
			if (!TextUtils.isEmpty(state)) {
				// A 1000 reply without a data object throws JSONException before onSuccess, so it
				// ends in onFailure instead.
				if ("1000".equals(state)) {
					// 成功
					owner.saveProfile(object.getJSONObject("data"));
					owner.userInfoCallback.onSuccess();
				} else if ("1005".equals(state)) {
					owner.context.getString(R.string.user_info_load_failed);
					owner.userInfoCallback.onFailure();
				} else if ("1002".equals(state)) {
					// 手机或邮箱错误
					if (e_status.equals("invalid-email")) {
						owner.context.getString(R.string.email_invalid);
						owner.userInfoCallback.onFailure();
					} else if (e_status.equals("invalid-phone")) {
						owner.context.getString(R.string.phone_invalid);
						owner.userInfoCallback.onFailure();
					} else {
						owner.userInfoCallback.onFailure();
					}
				} else {
					owner.userInfoCallback.onFailure();
				}
			} else {
				owner.userInfoCallback.onFailure();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			e.getMessage().toString();
			owner.userInfoCallback.onFailure();
		}
	}
}
