package cn.ralvitor.ecalendar.eventbus.events;

/**
 * Posted on the EventBus to ask the agenda to check for an empty list.
 */
public class EmptyEvent {
}
