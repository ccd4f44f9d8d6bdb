package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;

/**
 * UI steps of TaskMessageDetailActivity: 0 loading; 1 a task invitation and 7 (or 10) a group
 * invitation to show; 2 a failure with {status, desc}; 3 the answer was taken (arg1 1 accepted);
 * 6 the local calendar changed; 11 the group could not be read.
 */
final class DetailHandler extends Handler {
    final TaskMessageDetailActivity activity;

    DetailHandler(TaskMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.loadingLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                showContent(activity.taskItem.title + "\n" + (activity.taskItem.isAllDay() ? ""
                        : CalendarUtils.formatTime(activity.taskItem.startHour, activity.taskItem.startMinute)));
                break;
            case 7:
            case 10:
                showContent(activity.taskGroup.catName);
                break;
            case 2: {
                activity.loadingLayout.setVisibility(View.GONE);
                String[] result = (String[]) msg.obj;
                activity.statusText.setText(result[1]);
                break;
            }
            case 3:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.bottomPanel.setVisibility(View.GONE);
                activity.statusText.setText(msg.arg1 == 1 ? R.string.task_invite_accepted
                        : R.string.task_invite_refused);
                CalendarUtils.showToast(activity, msg.arg1 == 1 ? R.string.task_invite_accepted_toast
                        : R.string.task_invite_refused_toast);
                break;
            case 6:
                // an invitation's event was stored (arg1 5) or removed (arg1 7)
                activity.modified = true;
                ApplicationManager.refreshAll();
                break;
            case 11:
                activity.loadingLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /** Shows the invitation and, while the user has not answered, the accept/refuse panel. */
    private void showContent(String text) {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.contentLayout.removeAllViews();
        TextView title = new TextView(activity);
        title.setText(text);
        activity.contentLayout.addView(title);
        String uid = SyncManager.getInstance(activity.getApplicationContext()).getUid();
        Integer resp = activity.inviteInfo.responseMap == null || TextUtils.isEmpty(uid) ? null
                : activity.inviteInfo.responseMap.get(uid);
        if (resp != null && resp.intValue() == 1) {
            activity.statusText.setText(R.string.task_invite_accepted);
        } else if (resp != null && resp.intValue() == 2) {
            activity.statusText.setText(R.string.task_invite_refused);
        } else {
            activity.bottomPanel.setVisibility(View.VISIBLE);
        }
    }
}
