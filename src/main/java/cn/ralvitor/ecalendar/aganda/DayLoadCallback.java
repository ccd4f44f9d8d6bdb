package cn.ralvitor.ecalendar.aganda;

import android.content.Context;

import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.MonthCallback;
import cn.ralvitor.ecalendar.bean.CalendarDay;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.model.DayGroup;
import cn.ralvitor.ecalendar.model.ScheduleItem;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Receives a loaded month for RecordPastActivity and filters its past items off the UI thread.
 */
final class DayLoadCallback implements MonthCallback {
    final RecordPastActivity activity;

    DayLoadCallback(RecordPastActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onMonthLoaded(ArrayList days, boolean cached) {
        final ArrayList<DayGroup> list = toDayGroups(activity, days);
        activity.executor.execute(new Runnable() {
            @Override
            public void run() {
                activity.processItems(list);
            }
        });
    }

    /**
     * The month as ApplicationManager loads it (CalendarDay with its events) in the form the list
     * reads: one DayGroup a day, each event copied into a ScheduleItem. A day the month loader
     * left without events (its events come later, for the views) is read with CalendarDataLoader.
     */
    static ArrayList<DayGroup> toDayGroups(Context context, ArrayList days) {
        ArrayList<DayGroup> groups = new ArrayList<DayGroup>();
        if (days == null) {
            return groups;
        }
        for (Object o : days) {
            CalendarDay day = (CalendarDay) o;
            if (day.year == 0) {
                continue;
            }
            DayGroup group = new DayGroup();
            group.year = day.year;
            group.month = day.month;
            group.date = day.date != 0 ? day.date : day.day;
            ArrayList<CalendarEvent> events = day.events;
            if (events.isEmpty()) {
                events = new CalendarDataLoader().loadDayData(context, group.year, group.month, group.date);
            }
            for (CalendarEvent event : events) {
                ScheduleItem item = new ScheduleItem();
                for (Field f : CalendarEvent.class.getFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        try {
                            f.set(item, f.get(event));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A tapped record opens through EventActionHandler.openByType, which reads type
                // as the line type.
                item.type = item.lineType;
                group.dataList.add(item);
            }
            groups.add(group);
        }
        return groups;
    }
}
