package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.bean.GetPswBean;
import cn.ralvitor.ecalendar.xmlParser.GetPswParser;

import java.util.Hashtable;

/**
 * Asks for a password reset mail for an email off the main thread: 0 before, then 1 (sent) or 2
 * (refused, the server's status in arg1).
 */
final class ResetPasswordThread extends Thread {

	private final GetBackPswActivity activity;
	private final String userName;
	private final String code;

	ResetPasswordThread(GetBackPswActivity activity, String userName, String code) {
		this.activity = activity;
		this.userName = userName;
		this.code = code;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
		int status = -1;
		try {
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("app_key", "YOUR_APP_KEY");
			params.put("email", userName);
			params.put("code", code == null ? "" : code);
			GetPswBean bean = new GetPswParser().getFromNet(activity.getApplicationContext(), params);
			status = Integer.parseInt(bean.resultCode.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (status == 1000) {
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.obtainMessage(2, status, 0).sendToTarget();
		}
	}
}
