/*
 * Refreshes shared data through CommonTool, posts a DataChangedEvent with code 9 on the default
 * EventBus, clears the activity's changed flag and sends message 101 to its handler, in that
 * order.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.common.CommonTool;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;

final class VisionRefreshRunnable implements Runnable {
    final SystemDetailNewVisionActivity activity;

    VisionRefreshRunnable(SystemDetailNewVisionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        CommonTool.refresh();
        EventBus.getDefault().post(new DataChangedEvent(9));
        // changed is cleared before 101 is queued, so the flag is already false when the handler
        // handles it.
        this.activity.changed = false;
        this.activity.handler.sendEmptyMessage(101);
    }
}
