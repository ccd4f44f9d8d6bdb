package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

import android.text.TextUtils;
import android.util.SparseIntArray;

/**
 * Widget values (keyed by "widget" and the widget id, kept where the older widget screens keep
 * them) and display options of the calendar.
 */
public class AppSettings {
    private static AppSettings instance;
    final SharedPreferences prefs;
    private final Context context;

    private AppSettings(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    /** A widget value, "" when unset; kept by {@link MyPreferencesSimple}, the widgets' store. */
    public String getString(String key) {
        return MyPreferencesSimple.getInstance(context).getWidgetIdAndBg(key);
    }

    public void putString(String key, String value) {
        MyPreferencesSimple.getInstance(context).setWidgetIdAndBg(key, value);
    }

    public void remove(String key) {
        MyPreferencesSimple.getInstance(context).deleteWidgetIdAndBg(key);
    }

    /** Values are written at once; kept for callers that commit explicitly. */
    public void commit() {
    }

    /** Year and month last shown by the month widget; kept by {@link MyPreferences}. */
    public int getMonthWidgetYear() {
        return MyPreferences.getInstance(context).getMonthWidgetCurrentYear();
    }

    public int getMonthWidgetMonth() {
        return MyPreferences.getInstance(context).getMonthWidgetCurrentMonth();
    }

    public void setMonthWidgetDate(int year, int month) {
        MyPreferences.getInstance(context).setMonthWidgetCurrentYear(year);
        MyPreferences.getInstance(context).setMonthWidgetCurrentMonth(month);
    }

    public void setMonthWidgetSize(int width, int height) {
        prefs.edit().putInt("monthWidgetWidth", width).putInt("monthWidgetHeight", height).commit();
    }

    /** Year and month chosen on the calendar. */
    public void setYearMonth(int year, int month) {
        prefs.edit().putInt("year", year).putInt("month", month).commit();
    }

    /** Asks the weather views to load again. */
    public void refreshWeather() {
        ApplicationManager.refreshWeather = true;
        ApplicationManager.weatherSettingChanged = true;
    }

    public SparseIntArray getIgnoredCatIds() {
        return toSparse(prefs.getString("ignoredCatIds", ""));
    }

    /** Ids of items added since the widgets last showed them. */
    public SparseIntArray getNewIds() {
        return toSparse(prefs.getString("newIds", ""));
    }

    /** Ids from a comma-separated list, each mapped to itself. */
    static SparseIntArray toSparse(String list) {
        SparseIntArray result = new SparseIntArray();
        if (!TextUtils.isEmpty(list)) {
            for (String s : list.split(",")) {
                try {
                    int id = Integer.parseInt(s.trim());
                    result.put(id, id);
                } catch (NumberFormatException e) {
                    // skip a bad entry
                }
            }
        }
        return result;
    }

    public int getContentHeight() {
        return prefs.getInt("contentHeight", 0);
    }

    public void setContentHeight(int contentHeight) {
        prefs.edit().putInt("contentHeight", contentHeight).commit();
    }

    public String getCountryLabel() {
        return prefs.getString("countryLabel", "");
    }

    public void setCountryLabel(String countryLabel) {
        prefs.edit().putString("countryLabel", countryLabel).commit();
    }

    public boolean isCountryLabelPending() {
        return prefs.getBoolean("countryLabelPending", true);
    }

    public void setCountryLabelPending(Boolean countryLabelPending) {
        prefs.edit().putBoolean("countryLabelPending", countryLabelPending).commit();
    }

    public String getCountryText() {
        return prefs.getString("countryText", "");
    }

    public void setCountryText(String countryText) {
        prefs.edit().putString("countryText", countryText).commit();
    }

    /** The last secretary messages, as JSON, kept to show at once and to compare a refresh with. */
    public String getSecretaryList() {
        return prefs.getString("secretaryList", "");
    }

    public void saveSecretaryList(String json) {
        prefs.edit().putString("secretaryList", json).commit();
    }

    public void setCalendarNotice(boolean calendarNotice) {
        prefs.edit().putBoolean("calendarNotice", calendarNotice).commit();
    }

    public int getDefaultCatId() {
        return prefs.getInt("defaultCatId", 0);
    }

    public int getMonth() {
        return prefs.getInt("month", 0);
    }

    public int getYear() {
        return prefs.getInt("year", 0);
    }

    public int getMonthWidgetHeight() {
        return prefs.getInt("monthWidgetHeight", 0);
    }

    public int getMonthWidgetWidth() {
        return prefs.getInt("monthWidgetWidth", 0);
    }

    public String getNoteCategoryJson() {
        return prefs.getString("noteCategoryJson", "");
    }

    public int getScreenHeight() {
        return prefs.getInt("screenHeight", 0);
    }

    public int getScreenWidth() {
        return prefs.getInt("screenWidth", 0);
    }

    public boolean hasUsedTodo() {
        return prefs.getBoolean("usedTodo", false);
    }

    public void markTodoUsed() {
        prefs.edit().putBoolean("usedTodo", true).commit();
    }

    public boolean hasUserLanguageSetting() {
        return prefs.getBoolean("userLanguageSetting", false);
    }

    public boolean isBound(int platform) {
        return prefs.getBoolean("bound" + "_" + platform, false);
    }

    public void setBound(boolean bound, int platform) {
        prefs.edit().putBoolean("bound" + "_" + platform, bound).commit();
    }

    public boolean isCalendarEnabled() {
        return prefs.getBoolean("calendarEnabled", false);
    }

    public void setCalendarEnabled(boolean calendarEnabled) {
        prefs.edit().putBoolean("calendarEnabled", calendarEnabled).commit();
    }

    public boolean isDialogEnabled() {
        return prefs.getBoolean("dialogEnabled", true);
    }

    public boolean isEventRemindOn() {
        return prefs.getBoolean("eventRemindOn", true);
    }

    public boolean isHupoDisabled() {
        return prefs.getBoolean("hupoDisabled", false);
    }

    public boolean isNativeWeatherPreferred() {
        return prefs.getBoolean("nativeWeatherPreferred", false);
    }

    public boolean isNeedRefresh() {
        return prefs.getBoolean("needRefresh", true);
    }

    public void setNeedRefresh(boolean needRefresh) {
        prefs.edit().putBoolean("needRefresh", needRefresh).commit();
    }

    public boolean isNoticeRemindOn() {
        return prefs.getBoolean("noticeRemindOn", true);
    }

    public boolean isNoticeSuppressed() {
        return prefs.getBoolean("noticeSuppressed", false);
    }

    public boolean isOptionChecked() {
        return prefs.getBoolean("optionChecked", false);
    }

    public void setOptionChecked(boolean optionChecked) {
        prefs.edit().putBoolean("optionChecked", optionChecked).commit();
    }

    public boolean isShowDialog() {
        return prefs.getBoolean("showDialog", true);
    }

    public boolean isShowHoliday() {
        return prefs.getBoolean("showHoliday", true);
    }

    public void setShowHoliday(boolean showHoliday) {
        prefs.edit().putBoolean("showHoliday", showHoliday).commit();
    }

    public boolean isShowLunar() {
        return prefs.getBoolean("showLunar", true);
    }

    public void setShowLunar(boolean showLunar) {
        prefs.edit().putBoolean("showLunar", showLunar).commit();
    }

    public boolean isShowOther() {
        return prefs.getBoolean("showOther", true);
    }

    public void setShowOther(boolean showOther) {
        prefs.edit().putBoolean("showOther", showOther).commit();
    }

    public boolean isShowSolarTerm() {
        return prefs.getBoolean("showSolarTerm", true);
    }

    public void setShowSolarTerm(boolean showSolarTerm) {
        prefs.edit().putBoolean("showSolarTerm", showSolarTerm).commit();
    }

    public boolean isShowSystemCalendar() {
        return prefs.getBoolean("showSystemCalendar", false);
    }

    public boolean isShowWidgetDialog() {
        return prefs.getBoolean("showWidgetDialog", true);
    }

    public boolean isTaskRemindOn() {
        return prefs.getBoolean("taskRemindOn", true);
    }

    public boolean isTodoEntryShown() {
        return prefs.getBoolean("todoEntryShown", false);
    }

    public void markTodoEntryShown() {
        prefs.edit().putBoolean("todoEntryShown", true).commit();
    }

    public boolean isWeatherNoticeEnabled() {
        return prefs.getBoolean("weatherNoticeEnabled", false);
    }

    public boolean isWeatherTabDisabled() {
        return prefs.getBoolean("weatherTabDisabled", false);
    }

    public boolean shouldShowWidgetDialog() {
        return prefs.getBoolean("showWidgetDialog", true);
    }

}
