package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Icons of installed apps.
 */
public class IconLoader {
    final Context context;

    public IconLoader(Context context) {
        this.context = context;
    }

    /** The icon of the installed app, or null when it is not installed. */
    public Drawable getIcon(String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }
}
