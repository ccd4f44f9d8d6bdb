package cn.ralvitor.ecalendar.common;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Loads a month off the UI thread, caches it and hands the padded month to the callback on the
 * UI thread, then finishes it with the task.
 */
public class MonthLoadRunnable implements Runnable {
    final ApplicationManager app;
    final int year;
    final int month;
    final String key;
    final MonthLoadTask task;
    final Handler handler;
    final MonthCallback callback;

    public MonthLoadRunnable(ApplicationManager app, int year, int month, String key, MonthLoadTask task, Handler handler,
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
        final ArrayList days = app.calendarLoader.loadMonth(app, year, month, false, true);
        app.fillWeatherToList(days, "MonthLoadRunnable");
        app.monthDataMap.put(key, days);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onMonthLoaded(app.buildMonthList(year, month, days), false);
                }
                task.execute(new ArrayList[]{days});
            }
        });
    }
}
