package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the EventBus when the user profile was reloaded.
 */
public class UserInfoUpdatedEvent {
}
