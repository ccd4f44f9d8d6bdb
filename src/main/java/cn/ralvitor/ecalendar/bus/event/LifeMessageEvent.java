package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the EventBus when the life messages have been read.
 */
public class LifeMessageEvent {
}
