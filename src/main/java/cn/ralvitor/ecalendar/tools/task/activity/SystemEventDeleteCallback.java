package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.common.CommonTool;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.data.CalendarEventManager;

import de.greenrobot.event.EventBus;

/**
 * After a system calendar event is deleted from TaskDetailAndEditActivity: refreshes the
 * calendar views and closes the screen without saving.
 */
final class SystemEventDeleteCallback implements CalendarEventManager.DeleteCallback {
    final TaskDetailAndEditActivity page;

    SystemEventDeleteCallback(TaskDetailAndEditActivity page) {
        this.page = page;
    }

    @Override
    public final void onDeleted(boolean success) {
        if (success) {
            page.isChanged = false;
            CommonTool.refresh();
            EventBus.getDefault().post(new DataChangedEvent(9));
            CalendarUtils.showToast(page.appContext, 2131231282);
            page.activity.finish();
        } else {
            CalendarUtils.showToast(page.appContext, 2131231703);
        }
    }
}
