package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

/**
 * Settings of menus, reminders and display options.
 */
public class SettingsManager3 {
    private static SettingsManager3 instance;
    final SharedPreferences prefs;
    private final Context context;

    private SettingsManager3(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsManager3 getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager3(context);
        }
        return instance;
    }

    /** Stores a widget value in {@link AppSettings}, the widgets' store. */
    public void putString(String key, String value) {
        AppSettings.getInstance(context).putString(key, value);
    }

    /** Removes the gesture password. */
    public void clearLockPassword() {
        ApplicationManager.getInstance().getLockedHelper().clearLock();
    }

    public boolean isLoggedIn() {
        return AccountPrefs.getInstance(context).isLoggedIn();
    }

    /** The VIP status that the account keeps. */
    public boolean isVip() {
        return AccountPrefs.getInstance(context).isVip();
    }

    public String getDefaultCategoryJson() {
        return prefs.getString("defaultCategoryJson", "");
    }

    public String getMenuSettings() {
        return prefs.getString("menuSettings", "");
    }

    public void setMenuSettings(String menuSettings) {
        prefs.edit().putString("menuSettings", menuSettings).commit();
    }

    public String getRecentContacts() {
        return prefs.getString("recentContacts", "");
    }

    public void setRecentContacts(String recentContacts) {
        prefs.edit().putString("recentContacts", recentContacts).commit();
    }

    public String getSceneJson() {
        return prefs.getString("sceneJson", "");
    }

    /** Which tools ToolsActivity lists, "1" or "0" each: theme, alarm, calculator, period, hour interval, horoscope, holidays. */
    public String getToolsConfig() {
        return prefs.getString("toolsConfig", "1,1,1,1,1,1,1");
    }

    public boolean isAgentEnabled() {
        return prefs.getBoolean("agentEnabled", true);
    }

    public boolean isAlarmRemindEnabled() {
        return prefs.getBoolean("alarmRemindEnabled", true);
    }

    public boolean isJapaneseLunarShown() {
        return prefs.getBoolean("japaneseLunarShown", false);
    }

    public boolean isMarkIconShown() {
        return prefs.getBoolean("markIconShown", true);
    }

    public boolean isNoticeRemindEnabled() {
        return prefs.getBoolean("noticeRemindEnabled", true);
    }

    public boolean isNotifyEnabled() {
        return prefs.getBoolean("notifyEnabled", true);
    }

    public boolean isShowCalendarIcons() {
        return prefs.getBoolean("showCalendarIcons", true);
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean("soundEnabled", true);
    }

    public boolean isVibrateEnabled() {
        return prefs.getBoolean("vibrateEnabled", true);
    }

    public void setSoundEnabled(boolean enabled) {
        prefs.edit().putBoolean("soundEnabled", enabled).commit();
    }

    public void setVibrateEnabled(boolean enabled) {
        prefs.edit().putBoolean("vibrateEnabled", enabled).commit();
    }

    public void setNotifyEnabled(boolean enabled) {
        prefs.edit().putBoolean("notifyEnabled", enabled).commit();
    }

    public boolean isWeekNumberShown() {
        return prefs.getBoolean("weekNumberShown", false);
    }

    public void setRingState(String id, boolean ringState) {
        prefs.edit().putBoolean("ringState" + "_" + id, ringState).commit();
    }

}
