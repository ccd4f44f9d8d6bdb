package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the calendar and account screens. Week start and temperature unit are read from
 * {@link SettingsManager}, which keeps them.
 */
public class SettingsManager2 {
    private static SettingsManager2 instance;
    final SharedPreferences prefs;
    private final Context context;

    private SettingsManager2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager2(context);
        }
        return instance;
    }

    public int getWeekStart() {
        return SettingsManager.getInstance(context).getWeekStart();
    }

    public int getTemperatureUnit() {
        return SettingsManager.getInstance(context).getTemperatureUnit();
    }

    /**
     * The app chosen for the weather widget's time tap: its name, package and activity, joined by
     * "|", or "" when none is chosen. Kept by {@link MyPreferences}, where the widget settings read it.
     */
    public String getDefaultApp() {
        MyPreferences p = MyPreferences.getInstance(context);
        String packageName = p.getWeatherWidgetTimeClickActionAppPackage();
        return "default".equals(packageName) ? "" : p.getWeatherWidgetTimeClickActionAppName() + "|" + packageName
                + "|" + p.getWeatherWidgetTimeClickActionAppActivityName();
    }

    public void setDefaultApp(String name, String packageName, String activityName) {
        MyPreferences.getInstance(context).setWeatherWidgetTimeClickAction(name, packageName, activityName);
    }

    public String getAvatarData() {
        return prefs.getString("avatarData", "");
    }

    public long getAvatarSyncTime() {
        return prefs.getLong("avatarSyncTime", 0L);
    }

    /** Keeps the avatars of the phone-book people (JSON from the server) and when they came. */
    public void setAvatarData(String data, long time) {
        prefs.edit().putString("avatarData", data).putLong("avatarSyncTime", time).commit();
    }

    public int getCityIndex() {
        return prefs.getInt("cityIndex", 0);
    }

    public String getCycleInfo() {
        return prefs.getString("cycleInfo", "");
    }

    /** Keeps the period tracker's cycle info (JSON: cycle, period, lastDate). */
    public void setCycleInfo(String info) {
        prefs.edit().putString("cycleInfo", info).commit();
    }

    public int getFestivalType() {
        return prefs.getInt("festivalType", 0);
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public int getPendingType() {
        return prefs.getInt("pendingType", 0);
    }

    public long getReminderInterval() {
        return prefs.getLong("reminderInterval", 0L);
    }

    public void setReminderInterval(long interval) {
        prefs.edit().putLong("reminderInterval", interval).commit();
    }

    public String getUserEmail() {
        return prefs.getString("userEmail", "");
    }

    public String getUserKey() {
        return prefs.getString("userKey", "");
    }

    public boolean isGroupGridMode() {
        return prefs.getBoolean("groupGridMode", false);
    }

    public void setGroupGridMode(boolean groupGridMode) {
        prefs.edit().putBoolean("groupGridMode", groupGridMode).commit();
    }

}
