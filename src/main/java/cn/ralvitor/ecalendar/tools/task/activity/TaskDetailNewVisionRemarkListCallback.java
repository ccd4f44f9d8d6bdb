package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.RemarkListDateSource;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.network.callback.RemarkListListener;
import im.ecloud.ecalendar.R;

/**
 * Applies remark list load results to the activity. Loading the cache and updating the total both
 * set selectedIndex to the list's total. A refresh resets selectedIndex to 0 and updates the
 * remark state in EventDbHelper. Cache loads and refreshes also clear isCache, and every data
 * callback redraws the adapter.
 */
final class TaskDetailNewVisionRemarkListCallback implements RemarkListListener {
	final TaskDetailNewVisionActivity activity;

	TaskDetailNewVisionRemarkListCallback(TaskDetailNewVisionActivity a) {
this.activity = a;	}

	@Override
	public final void onLoadCache() {
		activity.selectedIndex = activity.remarkList.data.total;
		activity.remarkList.isCache = false;
		activity.remarkAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onLoadError(Object obj) {
		// Only a RemarkListDateSource with status 2001 gives feedback; its other statuses pass
		// silently. Any other object, including null, shows the network error.
		if (obj instanceof RemarkListDateSource) {
			RemarkListDateSource rlds = (RemarkListDateSource) obj;
			if (rlds.status == 2001) {
				CalendarUtils.showToast(activity.appContext, R.string.task_deleted_by_owner);
				activity.showNotExistsDialog();
			}
		} else {
			CalendarUtils.showToast(activity.appContext, R.string.network_error_retry);
		}
	}

	@Override
	public final void onRefresh() {
		activity.selectedIndex = 0;
		activity.remarkList.isCache = false;
		activity.remarkAdapter.notifyDataSetChanged();
		// The helper is opened before updateRemarkState, as TaskSubmitCallback also does.
		EventDbHelper.open(activity.appContext);
		EventDbHelper.updateRemarkState(activity.taskBean.sid);
	}

	@Override
	public final void onNotifyChanged() {
		activity.remarkAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onTotalUpdated() {
		activity.selectedIndex = activity.remarkList.data.total;
		activity.remarkAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onEmptyResult(Object obj) {

	}

	@Override
	public final void onRefreshError(Object obj) {
		// Unlike onLoadError, any status other than 2001 here shows remark_load_failed.
		if (obj instanceof RespStatusResultBean) {
			RespStatusResultBean bean = (RespStatusResultBean) obj;
			if (bean.status == 2001) {
				CalendarUtils.showToast(activity.appContext, R.string.task_deleted_by_owner);
				activity.showNotExistsDialog();
			} else {
				CalendarUtils.showToast(activity.appContext, R.string.remark_load_failed);
			}

		} else {
			CalendarUtils.showToast(activity.appContext, R.string.network_error_retry);
		}
	}
}
