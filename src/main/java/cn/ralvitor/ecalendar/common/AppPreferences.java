package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Alarm and task-tip settings; city and temperature unit are read from {@link SettingsManager}.
 */
public class AppPreferences {
    private static AppPreferences instance;
    final SharedPreferences prefs;
    private final Context context;

    private AppPreferences(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public String getCityName() {
        return SettingsManager.getInstance(context).getCityName();
    }

    public String getCityKey() {
        return SettingsManager.getInstance(context).getCityKey();
    }

    public int getTemperatureUnit() {
        return SettingsManager.getInstance(context).getTemperatureUnit();
    }

    /** The alarm settings as JSON text. */
    public String getAlarmSetting() {
        return prefs.getString("alarmSetting", "");
    }

    public void setAlarmSetting(String alarmSetting) {
        prefs.edit().putString("alarmSetting", alarmSetting).commit();
    }

    public boolean isTaskTipShown() {
        return prefs.getBoolean("taskTipShown", false);
    }

    public void setTaskTipShown() {
        prefs.edit().putBoolean("taskTipShown", true).commit();
    }
}
