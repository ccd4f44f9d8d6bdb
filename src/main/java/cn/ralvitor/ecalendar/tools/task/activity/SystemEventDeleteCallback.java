package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.data.CalendarEventManager;
import im.ecloud.ecalendar.R;

/** A device-calendar event shown on TaskDetailAndEditActivity has been deleted: the screen closes. */
final class SystemEventDeleteCallback implements CalendarEventManager.DeleteCallback {
    final TaskDetailAndEditActivity page;

    SystemEventDeleteCallback(TaskDetailAndEditActivity page) {
        this.page = page;
    }

    @Override
    public final void onDeleted(boolean success) {
        if (success) {
            page.isChanged = false;
            CalendarUtils.showToast(page.appContext, R.string.deleted);
            page.activity.finish();
        } else {
            CalendarUtils.showToast(page.appContext, R.string.task_not_synced);
        }
    }
}
