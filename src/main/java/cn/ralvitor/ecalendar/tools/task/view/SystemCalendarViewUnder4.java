package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;

/**
 * The system calendar page for devices before API 14, with the lifecycle calls that
 * MyTaskViewPagerItemView forwards to it.
 */
public class SystemCalendarViewUnder4 extends SystemCalendarView {
    public SystemCalendarViewUnder4(Activity activity) {
        super(activity);
    }

    /** Reloads the calendars, which may have changed while the page was away. */
    public void onResume() {
        if (isInit()) {
            Init();
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
