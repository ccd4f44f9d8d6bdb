package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Marks that calendar data changed, so the calendar views reload it.
 */
public class SettingsStore {
    private static SettingsStore instance;
    final SharedPreferences prefs;
    private final Context context;

    private SettingsStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public boolean isDataChanged() {
        return prefs.getBoolean("dataChanged", false);
    }

    /** Sets the flag; when set, the calendar views also reload on their next show. */
    public void setDataChanged(boolean dataChanged) {
        prefs.edit().putBoolean("dataChanged", dataChanged).commit();
        if (dataChanged) {
            ApplicationManager.setRefreshFlags(true, true, ApplicationManager.refreshWeather, ApplicationManager.refreshNow);
        }
    }
}
