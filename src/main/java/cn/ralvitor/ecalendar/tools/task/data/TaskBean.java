package cn.ralvitor.ecalendar.tools.task.data;

import android.content.Context;

import java.util.TimeZone;

/**
 * A system calendar event as it is written back through CalendarContract: its ids, text, times
 * and the sync state of its row.
 */
public class TaskBean {
    public long eventId = -1;
    public long calendarId = -1;
    /** The event's _SYNC_ID on the server of its account, if any. */
    public String remoteId = "";
    public int syncState;
    public String title = "";
    public String location = "";
    public String description = "";
    public long startMillis;
    public long endMillis;
    public boolean allDay;
    public boolean hasAlarm;
    public String rrule = "";
    public String timezone;

    public TaskBean(Context context) {
        timezone = TimeZone.getDefault().getID();
    }
}
