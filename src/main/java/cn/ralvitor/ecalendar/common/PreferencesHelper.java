package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which one-time guides were shown.
 */
public class PreferencesHelper {
    private static PreferencesHelper instance;
    final SharedPreferences prefs;
    private final Context context;

    private PreferencesHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesHelper(context);
        }
        return instance;
    }

    public boolean isStatusGuideShown() {
        return prefs.getBoolean("statusGuideShown", false);
    }

    public void setStatusGuideShown() {
        prefs.edit().putBoolean("statusGuideShown", true).commit();
    }
}
