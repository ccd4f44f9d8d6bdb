package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Replies to a life message (to its writer fromId) and posts message 3 (arg1 1 when sent).
 */
final class SendMessageThread extends Thread {
	final LifeMessageActivity activity;
	final String content;
	final String fromId;
	final String messageId;

	SendMessageThread(LifeMessageActivity activity, String content, String fromId, String messageId) {
		this.activity = activity;
		this.content = content;
		this.fromId = fromId;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		activity.sending = true;
		int status = 0;
		try {
			Hashtable<String, String> params = SendCommentThread.requestParams(activity.getApplicationContext());
			params.put("message_id", messageId);
			params.put("to_uid", fromId);
			params.put("content", content);
			params.put("app_sign", CalendarUtils.getAppSign(params));
			status = new JSONObject(NetworkUtils.getInstance().doPost("https://api.example/api/life/messages/reply", params))
					.optInt("status", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.obtainMessage(3, status == 1000 ? 1 : 0, 0).sendToTarget();
	}
}
