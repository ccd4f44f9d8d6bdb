package cn.ralvitor.ecalendar.common.support;

import android.content.Context;

import cn.ralvitor.ecalendar.common.ApplicationManager;

/**
 * Makes sure the application context is known to code that runs without one (threads started
 * before the application finished starting).
 */
public class ContextInitializer {

    public ContextInitializer(Context context) {
        if (ApplicationManager.appContext == null) {
            ApplicationManager.appContext = context.getApplicationContext();
        }
    }
}
