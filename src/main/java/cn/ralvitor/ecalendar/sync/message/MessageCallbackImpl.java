package cn.ralvitor.ecalendar.sync.message;

import android.content.Intent;

import cn.ralvitor.ecalendar.bean.MapMessageBean;

/**
 * MyMessageActivity's side of MessageFragment: an opened message is marked read for the unread
 * count broadcast.
 */
final class MessageCallbackImpl implements MessageCallback {

	private final MyMessageActivity activity;

	MessageCallbackImpl(MyMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessageOpened(MapMessageBean message) {
		message.status = 1;
	}

	@Override
	public void onCountChanged(int unread) {
		activity.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_ECALENDAR_MSG_COUNT_UP").putExtra("count", unread));
	}
}
