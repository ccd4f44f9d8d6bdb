package cn.ralvitor.ecalendar.common;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Loads a month off the UI thread (or takes the one already cached), caches it and hands the
 * padded month to the callback on the UI thread, then finishes it with the task.
 */
public class MonthFetchRunnable implements Runnable {
    final ApplicationManager app;
    final int year;
    final int month;
    final String key;
    final MonthLoadTask task;
    final Handler handler;
    final MonthCallback callback;

    public MonthFetchRunnable(ApplicationManager app, int year, int month, String key, MonthLoadTask task, Handler handler,
            MonthCallback callback) {
        this.app = app;
        this.year = year;
        this.month = month;
        this.key = key;
        this.task = task;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // a fetch queued earlier for the same month may have cached it: that list is handed on as
        // getMonthData hands on a cached month, so every page shows the one list that its load and a
        // save's reload (refreshDataByMonth) fill
        final ArrayList cached = (ArrayList) app.monthDataMap.get(key);
        final ArrayList days = cached != null ? cached : app.calendarLoader.loadMonth(app, year, month, false, true);
        if (cached == null) {
            app.fillWeatherToList(days, "MonthFetchRunnable");
            app.monthDataMap.put(key, days);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onMonthLoaded(app.buildMonthList(year, month, days), cached != null);
                }
                if (cached == null) {
                    task.execute(new ArrayList[]{days});
                }
            }
        });
    }
}
