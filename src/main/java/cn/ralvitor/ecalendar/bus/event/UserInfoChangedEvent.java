package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the EventBus when the user edited the profile.
 */
public class UserInfoChangedEvent {
}
