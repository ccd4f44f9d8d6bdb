package cn.ralvitor.ecalendar.service;

import android.view.View;

/**
 * Hides the alarm data view.
 */
final class HideRunnable implements Runnable {
    final ShowAlarmDataView view;

    HideRunnable(ShowAlarmDataView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setVisibility(View.GONE);
    }
}
