/*
 * Turns the result of a MembersActivity request into a toast, a failure message or a done message,
 * shown with the activity's context.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.contact.ToastCallback;
import im.ecloud.ecalendar.R;

final class ToastErrorCallback implements ToastCallback {
    final MembersActivity activity;

    ToastErrorCallback(MembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailed() {
        CalendarUtils.showToast(this.activity.context, R.string.request_failed);
    }

    @Override
    public final void onSucceeded() {
        CalendarUtils.showToast(this.activity.context, R.string.request_done);
    }
}
