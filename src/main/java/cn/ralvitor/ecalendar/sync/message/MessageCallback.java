package cn.ralvitor.ecalendar.sync.message;

import cn.ralvitor.ecalendar.bean.MapMessageBean;

/**
 * What MessageFragment tells its activity: a message was opened, the unread count changed.
 */
interface MessageCallback {

	void onMessageOpened(MapMessageBean message);

	void onCountChanged(int unread);
}
