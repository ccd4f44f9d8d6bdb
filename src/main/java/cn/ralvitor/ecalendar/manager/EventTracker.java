package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.common.MLog;

/**
 * Usage events (a category and an action, e.g. "priority", "clickToDone"). They are only logged;
 * nothing is sent.
 */
public class EventTracker {

    public static void onEvent(String category, String action) {
        MLog.d("event", category, action);
    }
}
