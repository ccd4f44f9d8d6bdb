package cn.ralvitor.ecalendar.tools.task.util;

import android.app.Activity;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.tools.task.view.TaskDetailView4Task;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Reads a system calendar event row (CalendarContract.Events) into a ScheduleEvent.
 */
public final class TaskCalendarUtils {
    private TaskCalendarUtils() {
    }

    /**
     * Fills event from the current row of cursor; begin and end are the instance's start and end
     * (end 0 takes DTEND, or DTSTART plus the DURATION for a repeating event). Returns the event
     * id as text, or "" when the row has no id.
     */
    public static String parseEvent(Activity activity, ScheduleEvent event, Cursor cursor, long begin, long end) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events._ID));
        if (id <= 0) {
            return "";
        }
        event.title = string(cursor, CalendarContract.Events.TITLE);
        event.location = string(cursor, CalendarContract.Events.EVENT_LOCATION);
        event.remark = string(cursor, CalendarContract.Events.DESCRIPTION);
        boolean allDay = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.ALL_DAY)) != 0;
        long dtStart = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTSTART));
        long start = begin > 0 ? begin : dtStart;
        if (end <= 0) {
            end = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTEND));
            if (end <= 0) {
                end = start + parseDuration(string(cursor, CalendarContract.Events.DURATION));
            }
        }
        Calendar c = Calendar.getInstance();
        if (allDay) {
            // all-day times are stored as UTC midnights
            c.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        c.setTimeInMillis(start);
        event.startYear = c.get(Calendar.YEAR);
        event.startMonth = c.get(Calendar.MONTH) + 1;
        event.startDay = c.get(Calendar.DAY_OF_MONTH);
        event.startHour = c.get(Calendar.HOUR_OF_DAY);
        event.startMinute = c.get(Calendar.MINUTE);
        // an all-day event ends at the next midnight, which is shown as its last day
        c.setTimeInMillis(allDay && end > start ? end - 1 : end);
        event.endYear = c.get(Calendar.YEAR);
        event.endMonth = c.get(Calendar.MONTH) + 1;
        event.endDay = c.get(Calendar.DAY_OF_MONTH);
        event.endHour = c.get(Calendar.HOUR_OF_DAY);
        event.endMinute = c.get(Calendar.MINUTE);
        event.startMillis = start;
        event.endMillis = end;
        event.allDay = allDay;
        event.allDayFlag = allDay ? 1 : 0;
        event.repeatRule = string(cursor, CalendarContract.Events.RRULE);
        // the app's cycle and weekday bits, which the task detail and edit screen shows and its picker opens on
        EcalendarTableTaskAndMeetingBean repeat = cycleOf(event.repeatRule);
        event.repeatType = event.cycle = repeat.cycle;
        event.cycleWeek = repeat.cycleWeek;
        event.remindType = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.HAS_ALARM)) != 0 ? 2 : 0;
        event.title = TextUtils.isEmpty(event.title) ? "" : event.title;
        return String.valueOf(id);
    }

    /** The app's cycle of an RRULE: 0 once, 1 yearly, 2 monthly, 3 weekly (daily is weekly on every day). */
    public static int repeatTypeOf(String rrule) {
        return cycleOf(rrule).cycle;
    }

    /** The cycle and cycleWeek (weekday bits, Monday 64 ... Sunday 1) of an RRULE, read as the task detail reads them. */
    public static EcalendarTableTaskAndMeetingBean cycleOf(String rrule) {
        EcalendarTableTaskAndMeetingBean bean = new EcalendarTableTaskAndMeetingBean();
        TaskDetailView4Task.setCycleAndCycleweek(rrule, bean);
        return bean;
    }

    /** Milliseconds of an RFC 2445 duration such as "P1D", "PT3600S" or "PT1H30M". */
    public static long parseDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        long total = 0;
        long number = 0;
        for (int i = 0; i < duration.length(); i++) {
            char ch = duration.charAt(i);
            if (Character.isDigit(ch)) {
                number = number * 10 + (ch - '0');
            } else {
                switch (ch) {
                    case 'W': total += number * 7 * 86400000L; break;
                    case 'D': total += number * 86400000L; break;
                    case 'H': total += number * 3600000L; break;
                    case 'M': total += number * 60000L; break;
                    case 'S': total += number * 1000L; break;
                    default: break;
                }
                number = 0;
            }
        }
        return total;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return "";
        }
        return cursor.getString(index);
    }
}
