package cn.ralvitor.ecalendar.common;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Loads the month of a date and the month after it off the UI thread, caches both and hands the
 * first, padded, to the callback on the UI thread.
 */
public class MonthBatchRunnable implements Runnable {
    final ApplicationManager app;
    final int year;
    final int month;
    final int day;
    final MonthLoadTask task1;
    final MonthLoadTask task2;
    final Handler handler;
    final MonthCallback callback;

    public MonthBatchRunnable(ApplicationManager app, int year, int month, int day, MonthLoadTask task1,
            MonthLoadTask task2, Handler handler, MonthCallback callback) {
        this.app = app;
        this.year = year;
        this.month = month;
        this.day = day;
        this.task1 = task1;
        this.task2 = task2;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (app.calendarLoader == null) {
            app.calendarLoader = new LunarCalendar();
        }
        final ArrayList days = load(year, month);
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        c.add(Calendar.MONTH, 1);
        final ArrayList next = load(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onMonthLoaded(app.buildMonthList(year, month, days), false);
                }
                task1.execute(new ArrayList[]{days});
                task2.execute(new ArrayList[]{next});
            }
        });
    }

    private ArrayList load(int y, int m) {
        String key = y + cn.ralvitor.ecalendar.manager.CalendarUtils.twoDigits(m);
        ArrayList list = (ArrayList) app.monthDataMap.get(key);
        if (list == null) {
            list = app.calendarLoader.loadMonth(app, y, m, false, true);
            app.fillWeatherToList(list, "MonthBatchRunnable");
            app.monthDataMap.put(key, list);
        }
        return list;
    }
}
