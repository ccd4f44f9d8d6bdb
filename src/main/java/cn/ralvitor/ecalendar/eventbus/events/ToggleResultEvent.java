package cn.ralvitor.ecalendar.eventbus.events;

/**
 * Posted on the EventBus when a follow or unfollow request finished.
 */
public class ToggleResultEvent {
	public boolean success;
	/** True when the toggle removed the follow. */
	public boolean cancelled;
}
