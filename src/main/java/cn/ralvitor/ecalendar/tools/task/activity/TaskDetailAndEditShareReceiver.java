/*
 * After a sync broadcast, tries to obtain the task's sid so that sharing can go on. It reads the
 * sid through getEventTitleById with the task id. If the sid is still empty, it shows a toast and
 * closes the syncing dialog; otherwise it requests a share link.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import im.ecloud.ecalendar.R;

final class TaskDetailAndEditShareReceiver extends BroadcastReceiver {
	final TaskDetailAndEditActivity activity;

	TaskDetailAndEditShareReceiver(TaskDetailAndEditActivity activity) {
this.activity = activity;	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A sync's own Complete too: a sync that only uploads ends with nothing else.
		if (action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
				|| action.equals("im.ecloud.ecalendar_cn.ralvitor.ecalendar.sync.SynService.Complete")) {
			// A task that already has a sid is skipped, so later sync broadcasts request no second
			// link.
			if (TextUtils.isEmpty(activity.task.sid)) {
				activity.task.sid = ScheduleUtils.getEventTitleById(activity.activity, String.valueOf(activity.task.id));
				if (TextUtils.isEmpty(activity.task.sid)) {
					MLog.e("同步后，仍没有分享链接");
					CalendarUtils.showToast(activity.appContext, R.string.task_no_share_link);
					if (activity.syncingDialog != null && activity.syncingDialog.isShowing()) {
						activity.syncingDialog.dismiss();
					}
				} else {
					activity.taskRequester.requestShareLink(activity.task.sid, activity.task.getOwnerUid(activity.appContext));
				}
			}
		}
	}
}
