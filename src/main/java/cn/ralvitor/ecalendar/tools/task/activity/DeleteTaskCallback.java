package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.RequestCallback;

import cn.ralvitor.eloader.LoaderError;
import im.ecloud.ecalendar.R;

/**
 * Server reply to a participant leaving a shared task from TaskDetailNewVisionActivity. Status
 * 1000 (or 2001, already gone) removes the local copy and closes the screen.
 */
final class DeleteTaskCallback extends RequestCallback {
    final TaskDetailNewVisionActivity activity;

    DeleteTaskCallback(TaskDetailNewVisionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(RespStatusResultBean result) {
        if (result != null && (result.status == 1000 || result.status == 2001)) {
            TaskDetailNewVisionActivity.quitSchedule(activity);
            CalendarUtils.showToast(activity.appContext, R.string.deleted);
            activity.finish();
        } else {
            activity.skipSave = false;
            MLog.e("delete task fail=>" + result);
            CalendarUtils.showToast(activity.appContext, R.string.task_not_synced);
        }
    }

    @Override
    public final void onPreSuccess(RespStatusResultBean result) {
    }

    @Override
    public final void onFail(LoaderError error) {
        activity.skipSave = false;
        CalendarUtils.showToast(activity.appContext, R.string.task_not_synced);
    }
}
