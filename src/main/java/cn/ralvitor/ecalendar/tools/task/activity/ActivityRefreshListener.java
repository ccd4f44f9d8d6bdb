/*
 * Pull-to-refresh callback that passes every refresh request straight to the activity's reloadData
 * and keeps no state of its own.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.ui.base.views.pull.RefreshListener;

final class ActivityRefreshListener implements RefreshListener {
    ActivityRefreshListener(TaskDetailAndEditActivity activity) {
        this.activity = activity;
    }

    final TaskDetailAndEditActivity activity;

    @Override
    public final void onRefresh() {
        this.activity.reloadData();
    }
}
