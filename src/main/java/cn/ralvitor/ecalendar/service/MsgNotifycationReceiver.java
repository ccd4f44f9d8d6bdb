/*
 * Handles the broadcast sent when a notification is tapped. It either opens the message list or
 * rebuilds a push message from the intent extras and hands it to the dispatcher.
 */
package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.appinfo.PushMessage;
import cn.ralvitor.ecalendar.aws.push.NotificationDispatcher;
import cn.ralvitor.ecalendar.sync.message.MyMessageActivity;

public class MsgNotifycationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context,Intent intent){
		// Broadcasts with any other action are ignored.
		if(intent.getAction().equals("im.ecloud.ecalendar_ACTION_SUSENT_ECALENDAR_CLICK_NOTIFYCATIONBAR")){
			boolean toMsgList = intent.getBooleanExtra("toMsgList", false);
			if(toMsgList){
				Intent messageListIntent = new Intent(context,MyMessageActivity.class);
				// Needed because a receiver's context is not an activity.
				messageListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(messageListIntent);
			}else{
				PushMessage message = new PushMessage();
				// The type defaults to 22 when absent. Types 22 and 24 also carry a content type,
				// type 30 marks a web page with its title and URL, and any other type keeps only
				// the two keys.
				message.msgType = intent.getIntExtra("msg_type",22);
				message.refKey = intent.getStringExtra("ref_key");
				message.msgKey = intent.getStringExtra("msg_key");
				switch(message.msgType){
					case 22:
					case 24:
						message.contentType = intent.getStringExtra("content_type");
						break;
					case 30:
						message.isWebPage = true;
						message.webTitle = intent.getStringExtra("webTitle");
						message.webUrl = intent.getStringExtra("webUrl");
						break;
				}
				NotificationDispatcher.dispatch(context.getApplicationContext(), message, null);
			}
		}
	}
}
