/*
 * Applies the result of a schedule-detail request to the host activity. On success it merges the
 * response into host.task, recomputes whether the task is editable, reparses the contact list and
 * redraws the screen. The loading view's visibility tells the first load apart from later
 * refreshes. On failure it maps the server status to a toast. During the first load it also closes
 * the screen, because nothing has been shown yet.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ActiveDetailResponseBean;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.listener.ActiveDetailListener;

import org.json.JSONArray;
import im.ecloud.ecalendar.R;

final class ActiveDetailCallback
implements ActiveDetailListener {
    final TaskDetailAndEditActivity host;

    ActiveDetailCallback(TaskDetailAndEditActivity taskDetailAndEditActivity) {
        this.host = taskDetailAndEditActivity;
    }

    @Override
    public final void onSuccess(ActiveDetailResponseBean activeDetailResponseBean) {
        // The task must be updated first, because isEditable and the peoples parse below both read
        // the updated host.task.
        ScheduleUtils.applyActiveDetail(this.host.appContext, activeDetailResponseBean, this.host.task);
        this.host.editable = ScheduleUtils.isEditable(this.host.task);
        try {
            // Reparses from task.peoples so that contactsJson matches the updated task. If the
            // text does not parse, the previous array stays in place.
            this.host.contactsJson = new JSONArray(this.host.task.peoples.toString());
        }
        catch (Exception exception) {
            // keep the previous contacts when the JSON is invalid
        }
        this.host.refreshAllViews();
        // A visible loadingView marks the first load. Only then are the alarm
        // updated, a notice sent and the controls revealed.
        if (this.host.loadingView.getVisibility() == View.VISIBLE) {
            // Runs only on the first successful load, so a later refresh does not re-arm the alarm
            // or send a second notice. The false flag differs from the true used after later
            // edits.
            CalendarAlarmManager.getInstance(this.host.appContext.getApplicationContext()).updateAlarm(this.host.task.id, this.host.task.flag, this.host.task.lineType, this.host.task.subCatId);
            this.host.noticeSender.sendNotice(this.host.task.sid, this.host.task.getTitle(this.host.appContext), 0L, false);
            this.host.loadingView.setVisibility(View.GONE);
            this.host.moreButton.setVisibility(View.VISIBLE);
            this.host.bottomBar.setVisibility(View.VISIBLE);
            this.host.bottomBar.setVisibility(View.VISIBLE);
            this.host.moreButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onFailure(ActiveDetailResponseBean activeDetailResponseBean) {
        if (activeDetailResponseBean != null) {
            // Status 2001 means the owner deleted the task. On the first load the screen closes,
            // because it has nothing to show. Otherwise clearDeletedTask handles the open screen
            // and it stays open.
            if (activeDetailResponseBean.status == 2001) {
                CalendarUtils.showToast(this.host.appContext, R.string.task_deleted_by_owner);
                if (this.host.loadingView.getVisibility() == View.VISIBLE) {
                    this.host.activity.finish();
                    return;
                }
                TaskDetailAndEditActivity.clearDeletedTask(this.host);
                return;
            }
            // Status 1000 only shows a toast and returns early, so the screen stays open even
            // during the first load.
            if (activeDetailResponseBean.status == 1000) {
                CalendarUtils.showToast(this.host.appContext, R.string.task_no_details);
                return;
            }
            CalendarUtils.showToast(this.host.appContext, R.string.network_error_retry);
        } else {
            CalendarUtils.showToast(this.host.appContext, R.string.network_error_retry);
        }
        // Reached for a null response or any status other than 2001 and 1000. The activity closes
        // only if the first load is still pending.
        if (this.host.loadingView.getVisibility() == View.VISIBLE) {
            this.host.activity.finish();
        }
    }
}
