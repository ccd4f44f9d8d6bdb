package cn.ralvitor.ecalendar.ui.schedule;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DBManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Loads the tasks of the coming week for AgendaFragment, one row per task with its date and
 * first reminder, and names the period shown.
 */
final class AgendaPresenter {
    /** Days loaded from today on. */
    static final int DAYS = 7;

    final AgendaFragment fragment;
    private EventListAdapter adapter;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    AgendaPresenter(AgendaFragment fragment) {
        this.fragment = fragment;
    }

    /** Sets up the list and starts the first load. */
    void start() {
        adapter = new EventListAdapter(fragment.getActivity());
        fragment.listView.setAdapter(adapter);
        load();
    }

    /** The title of the period shown. */
    String getCurrentTitle() {
        return fragment.getResources().getString(R.string.request_last_week);
    }

    /** Reads the coming week off the UI thread and shows it. */
    void load() {
        final Activity activity = fragment.getActivity();
        new Thread() {
            @Override
            public void run() {
                final ArrayList<CalendarEvent> items = loadWeek(activity);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        fragment.listView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }.start();
    }

    /**
     * The tasks of today and the next six days, in date order: the store answers the tasks from a
     * day on, so one query from today is read and kept up to the week's last day.
     */
    static ArrayList<CalendarEvent> loadWeek(Activity activity) {
        ArrayList<CalendarEvent> items = new ArrayList<CalendarEvent>();
        DBManager db = DBManager.open(activity);
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH);
        day.add(Calendar.DAY_OF_MONTH, DAYS - 1);
        int last = day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH);
        Cursor c = db.getAllTaskByDateFromEcalendarTableData(today / 10000, today / 100 % 100, today % 100, 0, 0, 0);
        if (c != null) {
            while (c.moveToNext()) {
                int y = c.getInt(c.getColumnIndex("syear"));
                int m = c.getInt(c.getColumnIndex("smonth"));
                int d = c.getInt(c.getColumnIndex("sdate"));
                int date = y * 10000 + m * 100 + d;
                if (date < today || date > last) {
                    continue;
                }
                CalendarEvent event = new CalendarEvent();
                event.id = c.getInt(c.getColumnIndex("id"));
                event.title = c.getString(c.getColumnIndex("title"));
                event.lineType = c.getInt(c.getColumnIndex("lineType"));
                event.year = y;
                event.month = m;
                event.date = d;
                event.hour = c.getInt(c.getColumnIndex("shour"));
                event.minute = c.getInt(c.getColumnIndex("sminute"));
                event.dateText = CalendarUtils.formatDate(activity, false, false, true, y, m, d).trim()
                        + " " + CalendarUtils.twoDigits(event.hour) + ":" + CalendarUtils.twoDigits(event.minute);
                // advance is stored in seconds; the list shows it in minutes
                event.advances = new int[] {(int) (c.getLong(c.getColumnIndex("advance")) / 60)};
                items.add(event);
            }
            c.close();
        }
        Collections.sort(items, new Comparator<CalendarEvent>() {
            @Override
            public int compare(CalendarEvent a, CalendarEvent b) {
                long ka = ((a.year * 100L + a.month) * 100 + a.date) * 10000 + a.hour * 100 + a.minute;
                long kb = ((b.year * 100L + b.month) * 100 + b.date) * 10000 + b.hour * 100 + b.minute;
                return ka < kb ? -1 : (ka == kb ? 0 : 1);
            }
        });
        return items;
    }
}
