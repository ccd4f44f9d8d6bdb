package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;

/**
 * TaskSettingsView for devices before API 14, with the lifecycle calls its screen forwards.
 */
public class LegacyTaskSettingsView extends TaskSettingsView {
    public LegacyTaskSettingsView(Activity activity, boolean isGoogle) {
        super(activity, isGoogle);
    }

    /** Redraws the rows loaded. */
    public void redraw() {
        invalidate();
    }

    /** Reads the calendars again, which may have changed while the screen was away. */
    public void resume() {
        refresh();
    }

    public void pause() {
    }

    public void destroy() {
    }
}
