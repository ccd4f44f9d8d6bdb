package cn.ralvitor.ecalendar.common;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Finishes a loaded month: reads each day's events from the store, sorts them and then tells the
 * listeners of {@link ApplicationManager} which kind of refresh it was (mode 0 agenda, 2 after a
 * sync, -1 or 1 the main views).
 */
public class MonthLoadTask extends AsyncTask<ArrayList, Void, ArrayList> {
    final ApplicationManager app;
    final int mode;
    private final CalendarDataLoader loader = new CalendarDataLoader();

    public MonthLoadTask(ApplicationManager app) {
        this(app, 1);
    }

    public MonthLoadTask(ApplicationManager app, int mode) {
        this.app = app;
        this.mode = mode;
    }

    @Override
    protected ArrayList doInBackground(ArrayList... lists) {
        ArrayList days = lists.length > 0 ? lists[0] : null;
        if (days != null) {
            for (Object o : days) {
                cn.ralvitor.ecalendar.bean.CalendarDay day = (cn.ralvitor.ecalendar.bean.CalendarDay) o;
                // The day's records from the app's store, read afresh on each load.
                day.events.clear();
                day.events.addAll(loader.loadDayData(app, day.year, day.month, day.day));
                day.eventCount = day.events.size();
                day.sortEvents(day.events);
            }
        }
        return days;
    }

    @Override
    protected void onPostExecute(ArrayList days) {
        DataChangeListener listener = mode == 0 ? app.refreshListener : app.dataListener;
        if (listener != null) {
            listener.onDataChanged();
        }
        app.notifyDataChanged();
    }
}
