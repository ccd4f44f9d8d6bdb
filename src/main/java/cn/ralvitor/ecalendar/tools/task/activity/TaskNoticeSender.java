package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;

/**
 * Tells the app's other screens that a shared task (lineType 8) changed on the detail screen, so
 * the lists that show it reload.
 */
final class TaskNoticeSender {

    /** changed: the user changed the task here (else it was only loaded anew from the server). */
    void sendNotice(String sid, String title, long time, boolean changed) {
        DataChangedEvent event = new DataChangedEvent(8);
        event.source = sid;
        event.mode = changed ? 1 : 0;
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}
