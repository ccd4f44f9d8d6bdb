package cn.ralvitor.ecalendar.tools.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches, while started, for apps the system installs and tells the listener set on it (the
 * apps screen, while it is in front).
 */
final class AppStatusMonitor {
    private static AppStatusMonitor instance;
    private final Context context;
    private DownloadListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (listener != null && intent.getData() != null) {
                listener.onInstalled(intent.getData().getSchemeSpecificPart());
            }
        }
    };

    private AppStatusMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    static synchronized AppStatusMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new AppStatusMonitor(context);
        }
        return instance;
    }

    void start() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
    }

    void stop() {
        context.unregisterReceiver(receiver);
    }

    void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    void clearDownloadListener() {
        this.listener = null;
    }
}
