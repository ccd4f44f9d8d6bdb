package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The skin setting; {@link MyPreferences} keeps the skin in use.
 */
public class ConfigManager {
    private static ConfigManager instance;
    final SharedPreferences prefs;
    private final Context context;

    private ConfigManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /** The skin in use: "" for the default, a colour preset key or the name of a background. */
    public String getSkin() {
        return MyPreferences.getInstance(context).getusedSkin();
    }
}
