package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.CommonTool;
import cn.ralvitor.ecalendar.tools.task.data.CalendarEventManager;

/**
 * After a system calendar event was deleted: the views reload and the listener is told.
 */
final class SystemEventDeleteCallback implements CalendarEventManager.DeleteCallback {
    final EventActionHandler handler;
    final SaveListener listener;
    final CalendarEvent item;

    SystemEventDeleteCallback(EventActionHandler handler, SaveListener listener, CalendarEvent item) {
        this.handler = handler;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onDeleted(boolean success) {
        if (success) {
            CommonTool.refresh();
            if (listener != null) {
                listener.onSaved(item);
            }
        }
    }
}
