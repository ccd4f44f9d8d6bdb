package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the EventBus when a phone or account bind of the given type finished.
 */
public class TaskBindEvent {
	public String type = "";
	public boolean success;
	public boolean confirmed;

	public TaskBindEvent(String type, boolean success) {
		this.type = type;
		this.success = success;
	}
}
