package cn.ralvitor.ecalendar.sync.account;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.GetPswBean;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;
import cn.ralvitor.ecalendar.xmlParser.GetPswParser;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Asks the account server to start a password reset: by mail for an email, by SMS code for a
 * phone. 0 goes to the handler before, then 1 (sent) or 2 with the reason in "content".
 */
final class PasswordRequestThread extends Thread {

	private final GetBackPswActivity activity;
	private final String region;
	private final String phone;
	private final String email;

	PasswordRequestThread(GetBackPswActivity activity, String region, String phone, String email) {
		this.activity = activity;
		this.region = region;
		this.phone = phone;
		this.email = email;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
		int status = -1;
		String desc = "";
		try {
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("app_key", "YOUR_APP_KEY");
			if (!TextUtils.isEmpty(email)) {
				params.put("email", email);
				GetPswBean bean = new GetPswParser().getFromNet(activity.getApplicationContext(), params);
				status = Integer.parseInt(bean.resultCode.trim());
				desc = bean.resultDes;
			} else {
				params.put("phone", phone);
				params.put("user_name", region);
				params.put("email", "");
				params.put("area_code", "");
				JSONObject json = new JSONObject(NetworkUtils.getInstance().doGet("https://api.example/api/resetpwd_request?", params));
				status = json.optInt("status", -1);
				desc = json.optString("desc");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (status == 1000) {
			activity.pendingPhone = phone;
			activity.pendingEmail = email;
			activity.handler.sendEmptyMessage(1);
		} else {
			Message msg = activity.handler.obtainMessage(2);
			msg.getData().putString("content", LoginErrorMessages.getErrorMessage(activity.getApplicationContext(),
					ErrorType.RESET_PASSWORD, status, desc));
			activity.handler.sendMessage(msg);
		}
	}
}
