/*
 * Loads one day's timeline events on a background thread and hands them to the owning
 * TimeRangeDialog's day cache under the key the caller built. The loader runs off the UI thread
 * with the dialog's activity and first day of week, and only the map write is posted back to the
 * UI thread.
 */
package cn.ralvitor.ecalendar.ui.picker;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.base.views.timeline.TimelineEvent;
import cn.ralvitor.ecalendar.ui.base.views.timeline.TimelineEventLoader;

import java.util.ArrayList;

final class DayPreloadThread extends Thread {

    private final TimeRangeDialog owner;
    private final int year;
    private final int month;
    private final int day;
    private final String dayKey;

    DayPreloadThread(TimeRangeDialog owner, int year, int month, int day, String dayKey) {
        super();
        this.owner = owner;
        this.year = year;
        this.month = month;
        this.day = day;
        this.dayKey = dayKey;
    }
    @Override
    public final synchronized void start() {
        super.start();
    }

    @Override
    public void run() {
        final ArrayList<TimelineEvent> result = new TimelineEventLoader(owner.activity)
        		.load(owner.activity, owner.firstDayOfWeek, year, month, day);
        // The timeline reads and fills the same map on the UI thread, so the result goes in there.
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.dayCache.put(dayKey, result);
            }
        });
        // Logged as soon as the put is posted, so the entry may not be in the cache yet.
        MLog.e("preload " + dayKey + "的日程");
    }
}
