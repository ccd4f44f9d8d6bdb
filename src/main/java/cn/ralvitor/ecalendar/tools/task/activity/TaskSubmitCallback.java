package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.network.callback.PushAliasListener;
import im.ecloud.ecalendar.R;

/**
 * Handles the result of leaving a task, and shows the loading dialog on request. On success it
 * deletes the local event, updates the remark state, refreshes alarms and the notice, shows
 * task_left and finishes the screen. On failure it closes the dialog: a RespStatusResultBean gives
 * task_leave_failed, and anything else gives the network error.
 */
final class TaskSubmitCallback implements PushAliasListener {
	final TaskDetailNewVisionActivity activity;

	TaskSubmitCallback(TaskDetailNewVisionActivity activity) {
this.activity = activity;	}

	@Override
	public final void showLoading() {
		activity.loadingDialog.show();
	}

	@Override
	public final void onSubmitSuccess(Object obj) {
		EventDbHelper.open(activity.activity);
		EventDbHelper.deleteEvent(activity.taskBean.id);
		EventDbHelper.updateRemarkState(activity.taskBean.sid);
		CalendarAlarmManager.refreshAlarms(activity.appContext);
		CalendarAlarmManager.refreshAlarm(activity.appContext, activity.taskBean.id, false);
		CalendarAlarmManager.refreshAlarms(activity.activity);
		CalendarAlarmManager.refreshNotice(activity.taskBean.id, "");
		CalendarUtils.showToast(activity.appContext, R.string.task_left);
		activity.activity.finish();
		// The dismiss is reached after finish(), because finish() only schedules the close.
		activity.loadingDialog.dismiss();
	}

	@Override
	public final void onSubmitFailure(Object obj) {
		activity.loadingDialog.dismiss();
		if (obj instanceof RespStatusResultBean) {
			CalendarUtils.showToast(activity.appContext, R.string.task_leave_failed);
		} else {
			CalendarUtils.showToast(activity.appContext, R.string.network_error_retry);
		}
	}
}
