package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Category and festival-country settings of the calendar.
 */
public class CalendarSettings {
    private static CalendarSettings instance;
    final SharedPreferences prefs;
    private final Context context;

    private CalendarSettings(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized CalendarSettings getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarSettings(context);
        }
        return instance;
    }

    /** The user's categories as JSON text. */
    public String getCategoryJson() {
        return prefs.getString("categoryJson", "");
    }

    /** Countries whose festivals are shown, comma-separated codes. */
    public String getSelectedCountries() {
        return prefs.getString("selectedCountries", "");
    }

    public void setSelectedCountries(String selectedCountries) {
        prefs.edit().putString("selectedCountries", selectedCountries).commit();
    }

    public boolean isCountryInitNeeded() {
        return prefs.getBoolean("countryInitNeeded", true);
    }

    public void setCountryInitNeeded(Boolean countryInitNeeded) {
        prefs.edit().putBoolean("countryInitNeeded", countryInitNeeded.booleanValue()).commit();
    }
}
