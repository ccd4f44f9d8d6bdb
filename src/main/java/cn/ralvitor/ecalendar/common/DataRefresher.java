package cn.ralvitor.ecalendar.common;

import android.os.HandlerThread;

/**
 * Background thread that refreshes shared data; {@link #requestRefresh()} asks every screen to
 * reload its data when it shows again.
 */
public class DataRefresher extends HandlerThread {

    public DataRefresher() {
        super("DataRefresher");
    }

    public static void requestRefresh() {
        ApplicationManager.refreshAll();
    }
}
