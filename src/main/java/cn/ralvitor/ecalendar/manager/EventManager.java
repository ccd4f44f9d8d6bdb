package cn.ralvitor.ecalendar.manager;

import android.app.Activity;

/**
 * Acts on the items of a screen (open, complete, delete) through an {@link EventActionHandler}.
 */
public class EventManager {
    public final EventActionHandler handler;

    public EventManager(Activity activity) {
        handler = new EventActionHandler(activity);
    }
}
