package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the EventBus with the outcome of a bind or login request.
 */
public class ResultEvent {
	public boolean success;
	public int code;

	public ResultEvent(boolean success, int code) {
		this.success = success;
		this.code = code;
	}
}
