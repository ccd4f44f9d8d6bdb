package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Handler;
import android.os.Message;

/** The UI side of PreviewTaskActivity: 0 shows the loaded item, 1 its reminder state. */
final class UiHandler extends Handler {
    final PreviewTaskActivity activity;

    UiHandler(PreviewTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.showTaskInfo();
        } else if (msg.what == 1) {
            activity.refreshRingView();
        }
    }
}
