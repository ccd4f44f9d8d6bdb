package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;

/**
 * The calendars of SystemTaskSettingActivity, each ticked when its events are shown; with
 * isGoogle only the Google accounts' calendars.
 */
public class TaskSettingsView extends SystemCalendarView {
    public TaskSettingsView(Activity activity, boolean isGoogle) {
        super(activity);
        if (isGoogle) {
            accountType = "com.google";
        }
    }

    public boolean isLoaded() {
        return isInit();
    }

    /** Reads the calendars again. */
    public void refresh() {
        Init();
    }
}
