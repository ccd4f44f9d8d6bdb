package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the EventBus when the signed-in account changes.
 */
public class AccountChangedEvent {
}
