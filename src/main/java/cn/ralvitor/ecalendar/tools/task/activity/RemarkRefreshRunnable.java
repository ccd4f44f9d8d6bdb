/*
 * Runnable that shows the soft keyboard for the remark input, reaching the activity through the
 * KeyboardLayoutListener it was built with.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

final class RemarkRefreshRunnable implements Runnable {
    RemarkRefreshRunnable(KeyboardLayoutListener listener) {
        this.listener = listener;
    }

    final KeyboardLayoutListener listener;

    @Override
    public final void run() {
        CalendarUtils.showSoftInput(this.listener.activity.remarkInput);
    }
}
