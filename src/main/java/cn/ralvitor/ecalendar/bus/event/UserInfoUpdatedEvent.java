package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the EventBus when the user profile changed (the profile screen posts it), so that
 * the personal centre shows the new avatar and name.
 */
public class UserInfoUpdatedEvent {
}
