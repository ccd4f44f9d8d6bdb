package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the EventBus when the app language is changed.
 */
public class LanguageChangedEvent {
}
