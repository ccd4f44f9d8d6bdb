package cn.ralvitor.ecalendar.tools.task.util;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * A system calendar event as it is read from and written to CalendarContract: ids, texts,
 * times, repeat, reminders and attendees. Intent extras (beginTime, endTime, allDay, title,
 * eventLocation, description, calendar_id) fill a new one.
 */
public class CalendarEventModel {
    /** One reminder: minutes before the event and the method (Reminders.METHOD_*). */
    public static class ReminderEntry {
        private final int minutes;
        private final int method;

        private ReminderEntry(int minutes, int method) {
            this.minutes = minutes;
            this.method = method;
        }

        public static ReminderEntry valueOf(int minutes, int method) {
            return new ReminderEntry(minutes, method);
        }

        /** An alert reminder. */
        public static ReminderEntry valueOf(int minutes) {
            return new ReminderEntry(minutes, CalendarContract.Reminders.METHOD_ALERT);
        }

        public int getMinutes() {
            return minutes;
        }

        public int getMethod() {
            return method;
        }
    }

    /** One attendee of an event. */
    public static class Attendee {
        public String mName;
        public String mEmail;
        public int mStatus;

        public Attendee(String name, String email) {
            mName = name;
            mEmail = email;
        }
    }

    public String mUri;
    public long mId = -1;
    public long mCalendarId = -1;
    public String mTitle;
    public String mLocation;
    public String mDescription;
    public String mRrule;
    public String mOrganizer;
    public String mOrganizerDisplayName;
    public String mOwnerAccount;
    public boolean mIsOrganizer = true;
    public long mStart = -1;
    public long mEnd = -1;
    public String mTimezone;
    public boolean mAllDay = false;
    public boolean mHasAlarm = false;
    public long mOriginalStart = -1;
    public long mOriginalEnd = -1;
    public int mSelfAttendeeStatus = CalendarContract.Attendees.ATTENDEE_STATUS_NONE;
    public long mOwnerAttendeeId = -1;
    public ArrayList<ReminderEntry> mReminders = new ArrayList<ReminderEntry>();
    public ArrayList<Attendee> mAttendeesList = new ArrayList<Attendee>();

    public CalendarEventModel(Context context) {
        mTimezone = TimeZone.getDefault().getID();
    }

    public CalendarEventModel(Context context, Intent intent) {
        this(context);
        if (intent == null) {
            return;
        }
        mStart = intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mStart);
        mEnd = intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, mEnd);
        mAllDay = intent.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
        mTitle = intent.getStringExtra(CalendarContract.Events.TITLE);
        mLocation = intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION);
        mDescription = intent.getStringExtra(CalendarContract.Events.DESCRIPTION);
        mCalendarId = intent.getLongExtra(CalendarContract.Events.CALENDAR_ID, mCalendarId);
    }

    public void addAttendee(Attendee attendee) {
        mAttendeesList.add(attendee);
    }
}
