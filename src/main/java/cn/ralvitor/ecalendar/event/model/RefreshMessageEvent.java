package cn.ralvitor.ecalendar.event.model;

/**
 * Posted on the EventBus when the message list should reload. type 0 reloads all, 1 and 2 one
 * kind of message.
 */
public class RefreshMessageEvent {
	public int type;

	public RefreshMessageEvent(int type) {
		this.type = type;
	}
}
