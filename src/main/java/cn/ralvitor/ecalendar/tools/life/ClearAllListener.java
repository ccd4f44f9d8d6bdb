package cn.ralvitor.ecalendar.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Confirms "clear all" on LifeMessageActivity: the server forgets the user's life messages;
 * message 4 (arg1 1 when done).
 */
final class ClearAllListener implements View.OnClickListener {
	final LifeMessageActivity activity;

	ClearAllListener(LifeMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new Thread() {
			public void run() {
				int status = 0;
				try {
					Hashtable<String, String> params = SendCommentThread.requestParams(activity.getApplicationContext());
					params.put("app_sign", CalendarUtils.getAppSign(params));
					status = new JSONObject(NetworkUtils.getInstance().doPost("https://api.example/api/life/messages/clear", params))
							.optInt("status", 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.handler.obtainMessage(4, status == 1000 ? 1 : 0, 0).sendToTarget();
			}
		}.start();
	}
}
