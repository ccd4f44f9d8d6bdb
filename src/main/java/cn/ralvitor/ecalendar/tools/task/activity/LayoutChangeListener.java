package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.ViewTreeObserver;

/**
 * Told of each layout pass of TaskAndImportantMeetingActivity's root; the screen's layout needs
 * nothing redone when the keyboard opens or closes.
 */
final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TaskAndImportantMeetingActivity activity;

    LayoutChangeListener(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
    }
}
