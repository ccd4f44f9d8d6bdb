package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.ViewTreeObserver;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * Once AddTaskActivity is laid out, puts the cursor in the content field and opens the keyboard.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AddTaskActivity activity;

    GlobalLayoutListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {
        activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.contentEdit.requestFocus();
        CalendarUtils.showSoftInput(activity.contentEdit);
    }
}
