package cn.ralvitor.ecalendar.eventbus.events;

/**
 * Names of the sources a DataChangedEvent can carry.
 */
public class EventSources {
	/** A change that must not reload the agenda. */
	public static String NO_REFRESH = "no_refresh";
}
