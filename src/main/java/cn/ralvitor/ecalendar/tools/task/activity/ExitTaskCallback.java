package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.RequestCallback;
import cn.ralvitor.eloader.LoaderError;
import im.ecloud.ecalendar.R;

/**
 * Server reply to a participant leaving a shared task from TaskDetailAndEditActivity. Status 1000
 * (or 2001, already gone) removes the local copy and closes the screen.
 */
final class ExitTaskCallback extends RequestCallback {
    final TaskDetailAndEditActivity page;

    ExitTaskCallback(TaskDetailAndEditActivity page) {
        this.page = page;
    }

    @Override
    public final void onSuccess(RespStatusResultBean result) {
        if (result != null && (result.status == 1000 || result.status == 2001)) {
            TaskDetailAndEditActivity.clearDeletedTask(page);
            CalendarUtils.showToast(page.appContext, R.string.deleted);
            page.activity.finish();
        } else {
            CalendarUtils.showToast(page.appContext, R.string.task_not_synced);
        }
    }

    @Override
    public final void onFail(LoaderError error) {
        CalendarUtils.showToast(page.appContext, R.string.task_not_synced);
    }
}
