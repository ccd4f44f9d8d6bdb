/*
 * Runs after a task is removed. It calls CommonTool.refresh and posts DataChangedEvent(9) on the
 * default EventBus. It then sends message 101 to the host handler, which shows the deleted toast
 * and closes the activity.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.CommonTool;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;

final class PostEventRunnable
implements Runnable {
    final TaskDetailAndEditActivity host;

    PostEventRunnable(TaskDetailAndEditActivity taskDetailAndEditActivity) {
        this.host = taskDetailAndEditActivity;
    }

    @Override
    public final void run() {
        CommonTool.refresh();
        de.greenrobot.event.EventBus.getDefault().post(new DataChangedEvent(9));
        this.host.handler.sendEmptyMessage(101);
    }
}
