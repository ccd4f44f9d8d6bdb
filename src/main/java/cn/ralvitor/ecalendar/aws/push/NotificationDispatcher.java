package cn.ralvitor.ecalendar.aws.push;

import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.appinfo.PushMessage;

/**
 * Opens what a tapped push message points at: a web page in WebViewActivity, anything else through
 * MsgDetailTmpActivity, which syncs the shared item first.
 */
public class NotificationDispatcher {

	/**
	 * @param extras extras added to the intent, or null
	 */
	public static void dispatch(Context context, PushMessage message, Intent extras) {
		Intent intent;
		if (message.isWebPage) {
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("webTitle", message.webTitle);
			intent.putExtra("webUrl", message.webUrl);
		} else {
			intent = new Intent(context, MsgDetailTmpActivity.class);
			intent.putExtra("msg_type", message.msgType);
			intent.putExtra("msg_key", message.msgKey);
			intent.putExtra("ref_key", message.refKey);
			intent.putExtra("content_type", message.contentType);
		}
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
