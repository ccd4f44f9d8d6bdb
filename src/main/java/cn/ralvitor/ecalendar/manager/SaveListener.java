package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

/**
 * Told when an item was saved, changed or deleted.
 */
public interface SaveListener {
    void onSaved(CalendarEvent event);
}
