package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseIntArray;

import java.util.UUID;

import cn.ralvitor.ecalendar.sync.SyncManager;

/**
 * The app's general settings, also those of the calendar and account screens. City, week start
 * and temperature unit are kept by {@link MyPreferences} and widget values by
 * {@link AppSettings}; this class reads and writes those stores, so each setting has one place.
 */
public class SettingsManager {
    private static SettingsManager instance;
    final SharedPreferences prefs;
    private final Context context;

    private SettingsManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context);
        }
        return instance;
    }

    /** Drops the instance; the next getInstance reads the store again. */
    public void release() {
        synchronized (SettingsManager.class) {
            instance = null;
        }
    }

    /** A new unique id for a note. */
    public String generateNoteId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getCityName() {
        return MyPreferences.getInstance(context).getCityName();
    }

    public String getCityKey() {
        return MyPreferences.getInstance(context).getCityKey();
    }

    public void setCity(String cityName, String cityKey) {
        MyPreferences.getInstance(context).setCity(cityName, cityKey);
    }

    /** First day of the week: 0 Sunday, 1 Monday, 6 Saturday. */
    public int getWeekStart() {
        return MyPreferences.getInstance(context).getWeekFirstDay();
    }

    /** Temperature unit: 0 Celsius, 1 Fahrenheit. */
    public int getTemperatureUnit() {
        return MyPreferences.getInstance(context).getTemperatureUnitsType();
    }

    public String getValue(String key) {
        return AppSettings.getInstance(context).getString(key);
    }

    public void putValue(String key, String value) {
        AppSettings.getInstance(context).putString(key, value);
    }

    public void remove(String key) {
        AppSettings.getInstance(context).remove(key);
    }

    /** Today's date as yyyymmdd, as last set. */
    public int getToday() {
        return prefs.getInt("today", 0);
    }

    public void setToday(int year, int month, int day) {
        prefs.edit().putInt("today", year * 10000 + month * 100 + day).commit();
    }

    /** Category ids the user hid, as id to id. */
    public SparseIntArray getHiddenCatIds() {
        return AppSettings.toSparse(prefs.getString("hiddenCatIds", ""));
    }

    /** The signed-in user's id, "" when signed out. */
    public String getUserId() {
        return SyncManager.getInstance(context).getUid();
    }

    public String getToken() {
        return SyncManager.getInstance(context).getToken();
    }

    /** The date format the user chose for new notes, "" for the default. */
    public String getDateFormat() {
        return prefs.getString("dateFormat", "");
    }

    public String getDateText() {
        return prefs.getString("dateText", "");
    }

    public boolean getDayFlag() {
        return prefs.getBoolean("dayFlag", false);
    }

    public void setDayFlag(boolean dayFlag) {
        prefs.edit().putBoolean("dayFlag", dayFlag).commit();
    }

    public String getFacebookUid() {
        return prefs.getString("facebookUid", "");
    }

    public String getImei() {
        return prefs.getString("imei", null);
    }

    public String getImsi() {
        return prefs.getString("imsi", null);
    }

    public void setImeiImsi(String imei, String imsi) {
        prefs.edit().putString("imei", imei).putString("imsi", imsi).commit();
    }

    public long getLastUpdateTime() {
        return prefs.getLong("lastUpdateTime", 0L);
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        prefs.edit().putLong("lastUpdateTime", lastUpdateTime).commit();
    }

    public int getNotificationTextColor() {
        return prefs.getInt("notificationTextColor", 0);
    }

    public String getPlaceCity() {
        return prefs.getString("placeCity", "");
    }

    public void setPlaceCity(String placeCity) {
        prefs.edit().putString("placeCity", placeCity).commit();
    }

    public String getPushAlias() {
        return prefs.getString("pushAlias", "");
    }

    public void setPushAlias(String pushAlias) {
        prefs.edit().putString("pushAlias", pushAlias).commit();
    }

    public int getScreenHeight() {
        return prefs.getInt("screenHeight", 0);
    }

    public String getServerUserInfo() {
        return prefs.getString("serverUserInfo", "");
    }

    /**
     * The temperature unit as the weather notification screen counts it: the unit type itself (0
     * Celsius, 1 Fahrenheit), one less than its entry in R.array.temp_unit, whose entry 0 is
     * "Automatic"; kept by {@link MyPreferences} as the unit type.
     */
    public int getUnitIndex() {
        return getTemperatureUnit();
    }

    public long getUpdateInterval() {
        return prefs.getLong("updateInterval", 3 * 60 * 60 * 1000L);
    }

    public int getWeatherDate() {
        return prefs.getInt("weatherDate", 0);
    }

    /** The day (yyyyMMdd) whose new-day step the service's tick has run. */
    public void setWeatherDate(int weatherDate) {
        prefs.edit().putInt("weatherDate", weatherDate).commit();
    }

    public long getWeatherInterval() {
        return prefs.getLong("weatherInterval", 3 * 60 * 60 * 1000L);
    }

    public String getWeatherTemp() {
        return prefs.getString("weatherTemp", "");
    }

    public long getWeatherUpdateInterval() {
        return prefs.getLong("weatherUpdateInterval", 3 * 60 * 60 * 1000L);
    }

    public boolean isAutoLocationEnabled() {
        return prefs.getBoolean("autoLocationEnabled", true);
    }

    public boolean isGuest() {
        return prefs.getBoolean("guest", false);
    }

    public boolean isHupoWeatherHidden() {
        return prefs.getBoolean("hupoWeatherHidden", false);
    }

    public boolean isOauthBound(int platform) {
        return prefs.getBoolean("oauthBound" + "_" + platform, false);
    }

    public void setOauthBound(boolean oauthBound, int platform) {
        prefs.edit().putBoolean("oauthBound" + "_" + platform, oauthBound).commit();
    }

    public boolean isRemindEnabled() {
        return prefs.getBoolean("remindEnabled", true);
    }

    public void setRemindEnabled(boolean remindEnabled) {
        prefs.edit().putBoolean("remindEnabled", remindEnabled).commit();
    }

    public boolean isRemindOn() {
        return prefs.getBoolean("remindOn", true);
    }

    public boolean isStatusBarWeatherEnabled() {
        return prefs.getBoolean("statusBarWeatherEnabled", false);
    }

    public void setStatusBarWeatherEnabled(boolean statusBarWeatherEnabled) {
        prefs.edit().putBoolean("statusBarWeatherEnabled", statusBarWeatherEnabled).commit();
    }

    public boolean isTaskEnabled(int type) {
        return prefs.getBoolean("taskEnabled" + "_" + type, true);
    }

    /** The weather notification screen's check box: the ongoing weather notification on or off. */
    public boolean isWeatherEnabled() {
        return prefs.getBoolean("weatherEnabled", true);
    }

    public void setWeatherEnabled(boolean enabled) {
        prefs.edit().putBoolean("weatherEnabled", enabled).commit();
    }

    public void setWeatherInterval(long interval) {
        prefs.edit().putLong("weatherInterval", interval).commit();
    }

    /**
     * Stores the unit picked on the weather notification screen. "Automatic" (-1) has no rule of
     * its own: it stores the unit that {@link MyPreferences} gives when none is set (1,
     * Fahrenheit), so every screen and widget shows the same unit.
     */
    public void setUnitIndex(int unitIndex) {
        MyPreferences.getInstance(context).setTemperatureUnitsType(unitIndex < 0 ? 1 : unitIndex);
    }

    public void setAutoLocationEnabled(boolean autoLocationEnabled) {
        prefs.edit().putBoolean("autoLocationEnabled", autoLocationEnabled).commit();
    }

    public void markInitialized() {
        prefs.edit().putBoolean("initialized", true).commit();
    }

    public void saveAreaCode(String areaCode) {
        prefs.edit().putString("areaCode", areaCode).commit();
    }

    public void setLanguage(int language) {
        prefs.edit().putInt("language", language).commit();
    }

    public void setLoginByPhone(boolean loginByPhone) {
        prefs.edit().putBoolean("loginByPhone", loginByPhone).commit();
    }

    public void setInternational(boolean international) {
        prefs.edit().putBoolean("international", international).commit();
    }

    /** Keeps the style (row 0 to 2 of the configure screen) chosen for a widget type. */
    public void setWidgetStyle(int style, int widget) {
        prefs.edit().putInt("widgetStyle" + "_" + widget, style).commit();
    }

    public boolean shouldShowWidgetDialog() {
        return prefs.getBoolean("showWidgetDialog", true);
    }

    public boolean useHttpServer() {
        return prefs.getBoolean("useHttpServer", false);
    }

    public void setTaskEnabled(boolean taskEnabled, int type) {
        prefs.edit().putBoolean("taskEnabled" + "_" + type, taskEnabled).commit();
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
