/*
 * Reacts to a toggle request. On success, if the activity is still open, it requests the detail
 * for task.sid again and sends a change notice. On failure, or when the activity is finishing, it
 * does nothing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.net.listener.ToggleListener;

final class ToggleCallback
implements ToggleListener {
    final TaskDetailAndEditActivity host;

    ToggleCallback(TaskDetailAndEditActivity taskDetailAndEditActivity) {
        this.host = taskDetailAndEditActivity;
    }

    @Override
    public final void onResult(boolean success) {
        if (!success) return;
        if (this.host.activity.isFinishing()) return;
        this.host.detailLoader.requestDetail(this.host.task.sid);
        this.host.noticeSender.sendNotice(this.host.task.sid, this.host.task.getTitle(this.host.appContext), 0L, true);
    }
}
