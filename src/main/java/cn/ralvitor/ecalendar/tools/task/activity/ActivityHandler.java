/*
 * Handles messages posted to the host activity's handler. Code 200 loads the "url" string from the
 * message bundle. Code 100 rebuilds originalTask from the current task and redraws. Code 101 shows
 * a deleted toast and closes the screen. Code 300 hides the loading icon. Code -1 closes the
 * activity, and any other code is ignored.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.data.TaskBean;
import im.ecloud.ecalendar.R;

final class ActivityHandler
extends Handler {
    final TaskDetailAndEditActivity host;

    ActivityHandler(TaskDetailAndEditActivity taskDetailAndEditActivity) {
        this.host = taskDetailAndEditActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default: {
                return;
            }
            case 200: {
                String url = message.getData().getString("url");
                TaskDetailAndEditActivity.loadUrl(this.host, url);
                return;
            }
            case 100: {
                // originalTask is replaced by a new bean filled by copyToTaskBean from task and
                // originalFlag, before the views are refreshed from the two.
                this.host.originalTask = new TaskBean(this.host.appContext);
                CalendarUtils.copyToTaskBean(this.host.appContext, this.host.originalTask, this.host.task, this.host.originalFlag);
                this.host.refreshAllViews();
                return;
            }
            case 101: {
                CalendarUtils.showToast(this.host.appContext, R.string.deleted);
                this.host.activity.finish();
                return;
            }
            case 300: {
                this.host.loadingIconView.setVisibility(View.GONE);
                return;
            }
            // -1 has no body of its own and falls out of the switch into the finish call below.
            // Every other case returns before reaching it.
            case -1: 
        }
        this.host.activity.finish();
    }
}
