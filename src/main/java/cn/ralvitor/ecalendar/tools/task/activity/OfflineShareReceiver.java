package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import im.ecloud.ecalendar.R;

final class OfflineShareReceiver extends BroadcastReceiver {
	final TaskDetailNewVisionActivity activity;

	OfflineShareReceiver(TaskDetailNewVisionActivity activity) {
this.activity = activity;	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The task bean is refreshed on every sync-success broadcast, before the action is checked.
		// The sync's own Complete, all that a sync which only uploads ends with, refreshes nothing,
		// so unsaved edits stay: it only gives a share waiting on the sync dialog its sid.
		boolean complete = action.equals("im.ecloud.ecalendar_cn.ralvitor.ecalendar.sync.SynService.Complete");
		if (!complete) {
			ScheduleUtils.refreshTaskBean(activity.appContext, activity.taskBean);
		}
		if (complete || action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")) {
			// Acts only while the sync dialog is up. A new link is requested only if none is
			// cached in shareImage.
			if (activity.syncDialog.isShowing()) {
				activity.taskBean.sid = ScheduleUtils.getEventTitleById(activity.activity, String.valueOf(activity.taskBean.id));
				if (TextUtils.isEmpty(activity.taskBean.sid)) {
					MLog.e("同步后，仍没有分享链接");
					CalendarUtils.showToast(activity.appContext, R.string.task_no_share_link);
					if (activity.syncDialog != null && activity.syncDialog.isShowing()) {
						activity.syncDialog.dismiss();
					}
				} else if (TextUtils.isEmpty(activity.shareImage)) {
					MLog.e("reAcquire分享链接");
					activity.taskRequest.requestShareLink(activity.taskBean.sid, activity.taskBean.getOwnerUid(activity.appContext));
				}
			}
		}
	}
}
