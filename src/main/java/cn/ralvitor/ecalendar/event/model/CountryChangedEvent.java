package cn.ralvitor.ecalendar.event.model;

/**
 * Posted on the EventBus when the chosen countries' festivals change.
 */
public class CountryChangedEvent {
}
