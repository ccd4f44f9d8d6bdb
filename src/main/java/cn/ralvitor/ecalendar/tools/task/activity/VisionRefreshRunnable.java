package cn.ralvitor.ecalendar.tools.task.activity;

import a.a.a.c_2;
import cn.ralvitor.ecalendar.common.CommonTool;
import cn.ralvitor.ecalendar.events.model.DataChangedEvent;

final class VisionRefreshRunnable implements Runnable {
    final SystemDetailNewVisionActivity activity;

    VisionRefreshRunnable(SystemDetailNewVisionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        CommonTool.refreshData();
        c_2.a().d(new DataChangedEvent(9));
        // changed is cleared before message 101, which shows a toast and closes the host in
        // VisionHandler.
        this.activity.changed = false;
        this.activity.handler.sendEmptyMessage(101);
    }
}
