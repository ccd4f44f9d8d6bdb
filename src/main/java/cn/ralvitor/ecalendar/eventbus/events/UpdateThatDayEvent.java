package cn.ralvitor.ecalendar.eventbus.events;

/**
 * Posted on the EventBus when one day's events should be reloaded.
 */
public class UpdateThatDayEvent {
}
