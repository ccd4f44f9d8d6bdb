package cn.ralvitor.ecalendar.eventbus.events;

/**
 * Posted on the EventBus when the remark counts of events change.
 */
public class RemarkCountUpdateEvent {
}
