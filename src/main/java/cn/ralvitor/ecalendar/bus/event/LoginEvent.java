package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the EventBus when a login of the given type finished.
 */
public class LoginEvent {
	public int type;
	public boolean success;
	public String data = "";

	public LoginEvent(int type, boolean success) {
		this.type = type;
		this.success = success;
	}
}
