/*
 * Handles the reply to a request to leave a shared task. The start shows the syncing dialog.
 * Success removes the local event, turns off its alarm, clears its mark, shows a toast and closes
 * the screen. Failure dismisses the dialog and shows a toast: leave-failed for a server status,
 * network error for anything else.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.net.listener.PushAliasListener;
import im.ecloud.ecalendar.R;

final class SubmitCallback
implements PushAliasListener {
    final TaskDetailAndEditActivity host;

    SubmitCallback(TaskDetailAndEditActivity taskDetailAndEditActivity) {
        this.host = taskDetailAndEditActivity;
    }

    @Override
    public final void onStart() {
        this.host.syncingDialog.show();
    }

    @Override
    public final void onSuccess(Object object) {
        EventDbHelper.getInstance(this.host.activity);
        // Local cleanup runs in this order: event row deleted, alarm turned off, mark set to
        // empty. Each step is keyed by task.id.
        EventDbHelper.deleteEvent(this.host.task.id);
        CalendarAlarmManager.getInstance(this.host.appContext);
        CalendarAlarmManager.setAlarmEnabled(this.host.appContext, this.host.task.id, false);
        CalendarAlarmManager.getInstance(this.host.activity);
        CalendarAlarmManager.updateMark(this.host.task.id, "");
        CalendarUtils.showToast(this.host.appContext, R.string.task_left);
        this.host.activity.finish();
        this.host.syncingDialog.dismiss();
    }

    @Override
    public final void onFailure(Object object) {
        this.host.syncingDialog.dismiss();
        // A RespStatusResultBean means the server answered and refused. Any other object is
        // treated as a network error.
        if (object instanceof RespStatusResultBean) {
            CalendarUtils.showToast(this.host.appContext, R.string.task_leave_failed);
            return;
        }
        CalendarUtils.showToast(this.host.appContext, R.string.network_error_retry);
    }
}
