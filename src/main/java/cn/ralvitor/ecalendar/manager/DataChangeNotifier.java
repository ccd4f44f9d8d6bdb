package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.common.ApplicationManager;

/**
 * Tells the app that stored items changed: every calendar view reloads when it shows again, the
 * shown data listeners are told at once, and the widgets get the data-changed broadcast.
 */
public class DataChangeNotifier {
    /** Broadcast the widgets listen for. */
    public static final String ACTION_DATA_CHANGED = "im.ecloud.ecalendar.ACTION_DATA_CHANGED";
    private static DataChangeNotifier instance;
    private static final java.util.ArrayList<cn.ralvitor.ecalendar.common.DataChangeListener> listeners =
            new java.util.ArrayList<cn.ralvitor.ecalendar.common.DataChangeListener>();
    private final Context context;

    private DataChangeNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DataChangeNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new DataChangeNotifier(context);
        }
        return instance;
    }

    /** The listener is told of every change until removed. */
    public static void addListener(cn.ralvitor.ecalendar.common.DataChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(cn.ralvitor.ecalendar.common.DataChangeListener listener) {
        listeners.remove(listener);
    }

    /** An item was added or changed. */
    public void notifyChange(int id) {
        ApplicationManager.refreshAll();
        ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
        for (cn.ralvitor.ecalendar.common.DataChangeListener l
                : new java.util.ArrayList<cn.ralvitor.ecalendar.common.DataChangeListener>(listeners)) {
            l.onDataChanged();
        }
        Intent intent = new Intent(ACTION_DATA_CHANGED);
        intent.putExtra("id", id);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** The item changed to the flag (7 = deleted). */
    public void notifyChange(int flag, int id) {
        notifyChange(id);
    }

    /** The item changed; flag, line type and sub-category describe it. */
    public void notifyChanged(int id, int flag, int lineType, int subCatId) {
        notifyChange(id);
    }

    /** Some items changed; the app's context is used. */
    public static void notifyChanged() {
        if (ApplicationManager.appContext != null) {
            getInstance(ApplicationManager.appContext).notifyChange(-1);
        } else {
            ApplicationManager.refreshAll();
        }
    }
}
