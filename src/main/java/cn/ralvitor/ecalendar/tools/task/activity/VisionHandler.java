/*
 * Runs the vision detail screen's message-driven steps on the looper of the thread that created
 * it. Codes -1, 100 and 101 match those that VisionCalendarCallback and VisionRefreshRunnable send
 * through activity.handler.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.data.TaskBean;
import im.ecloud.ecalendar.R;

/**
 * Message codes: -1 closes the host, 100 rebuilds originalTask from eventData and redraws, 101 shows a
 * toast and closes the host.
 */
final class VisionHandler extends Handler {
    final SystemDetailNewVisionActivity activity;

    VisionHandler(SystemDetailNewVisionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                this.activity.finish();
                break;
            case 100:
                // A new TaskBean is built on each 100 message and filled from eventData with the
                // activity's state before the views redraw.
                this.activity.originalTask = new TaskBean(this.activity.context);
                CalendarUtils.copyToTaskBean(this.activity.context, this.activity.originalTask, this.activity.eventData, this.activity.state);
                this.activity.updateViews();
                break;
            case 101:
                CalendarUtils.showToast(this.activity.context, R.string.deleted);
                this.activity.finish();
                break;
            default:
                // Any other code is ignored.
                break;
        }

    }
}
