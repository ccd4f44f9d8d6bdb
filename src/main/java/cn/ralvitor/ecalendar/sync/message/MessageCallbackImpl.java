package cn.ralvitor.ecalendar.sync.message;

import android.content.Intent;

import cn.ralvitor.ecalendar.bean.MapMessageBean;
import cn.ralvitor.ecalendar.tools.task.activity.TaskMessageDetailActivity;

/**
 * MyMessageActivity's side of MessageFragment: an opened message is marked read for the unread
 * count broadcast; an invitation (types 10, 11 and 20) opens its detail for result 2, after which
 * the list reloads.
 */
final class MessageCallbackImpl implements MessageCallback {

	private final MyMessageActivity activity;

	MessageCallbackImpl(MyMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageOpened(MapMessageBean message) {
		message.status = 1;
		if (message.msg_type == 10 || message.msg_type == 11 || message.msg_type == 20) {
			activity.startActivityForResult(new Intent(activity, TaskMessageDetailActivity.class).putExtra("invite_key", message.ref_key)
					.putExtra("msg_type", message.msg_type).putExtra("msg_key", message.message_key), 2);
		}
	}

	@Override
	public void onCountChanged(int unread) {
		activity.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_ECALENDAR_MSG_COUNT_UP").putExtra("count", unread));
	}
}
