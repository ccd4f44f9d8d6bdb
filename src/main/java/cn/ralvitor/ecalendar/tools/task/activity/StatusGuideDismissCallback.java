package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.PopupWindow;

/** The status guide bubble of TaskDetailAndEditActivity has closed. */
final class StatusGuideDismissCallback implements PopupWindow.OnDismissListener {
    final TaskDetailAndEditActivity page;

    StatusGuideDismissCallback(TaskDetailAndEditActivity page) {
        this.page = page;
    }

    @Override
    public final void onDismiss() {
        page.isGuideShowing = false;
    }
}
