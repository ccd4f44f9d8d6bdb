package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the EventBus when the screens should reload their data.
 */
public class RefreshEvent {
}
