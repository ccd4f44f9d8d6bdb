package cn.ralvitor.ecalendar.tools.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.provider.CalendarContract;

import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.TaskBean;
import cn.ralvitor.ecalendar.tools.task.activity.ScheduleUtils;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.tools.task.util.TaskCalendarUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The rules the task screens rest on: reminder times, repeat values, members and the reading of
 * system calendar rows.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRulesTest {

    @Test
    public void alarmRingsTheAdvanceBeforeTheStart() {
        TaskBean task = preparedTask(0, 10, 2);
        // 15 minutes before 00:10 on 1 March is 23:55 on 28 February
        assertEquals(2026, task.alarmYear);
        assertEquals(2, task.alarmMonth);
        assertEquals(28, task.alarmDate);
        assertEquals(23, task.alarmHour);
        assertEquals(55, task.alarmMinute);
    }

    @Test
    public void reminderOffRingsAtTheStart() {
        TaskBean task = preparedTask(9, 0, 0);
        assertEquals(9, task.alarmHour);
        assertEquals(0, task.alarmMinute);
    }

    @Test
    public void repeatWithoutEndStartsThePickerOnTheStartDay() {
        TaskBean task = new TaskBean();
        task.startYear = 2026;
        task.startMonth = 5;
        task.startDate = 20;
        task.repeatEndTime = 0;
        assertArrayEquals(new int[] {2026, 5, 20}, ScheduleUtils.getCycleEndDate(task));
        Calendar end = Calendar.getInstance();
        end.set(2026, 11, 31, 23, 59, 59);
        task.repeatEndTime = end.getTimeInMillis();
        assertArrayEquals(new int[] {2026, 12, 31}, ScheduleUtils.getCycleEndDate(task));
    }

    @Test
    public void weekFlagsAreReadMondayFirst() {
        boolean[] flags = ScheduleUtils.parseWeekFlags("1111100");
        assertTrue(flags[0]);
        assertTrue(flags[4]);
        assertFalse(flags[5]);
        assertFalse(flags[6]);
    }

    @Test
    public void membersLeaveOutTheSignedInUser() throws Exception {
        ArrayList<ContactBean> list = new ArrayList<ContactBean>();
        ContactBean self = new ContactBean();
        self.uid = "42";
        ContactBean other = new ContactBean();
        other.name = "Li";
        other.phone = "13800000000";
        list.add(self);
        list.add(other);
        JSONArray json = new JSONArray(ScheduleUtils.contactsToJson(list, "42"));
        assertEquals(1, json.length());
        assertEquals("13800000000", json.getJSONObject(0).getString("phone"));
    }

    @Test
    public void memberChangesAreSplitIntoAddedAndRemoved() {
        ContactBean a = contact("1");
        ContactBean b = contact("2");
        ContactBean c = contact("3");
        ArrayList<ContactBean> before = new ArrayList<ContactBean>();
        before.add(a);
        before.add(b);
        ArrayList<ContactBean> after = new ArrayList<ContactBean>();
        after.add(b);
        after.add(c);
        ArrayList<ContactBean>[] diff = ScheduleUtils.diffContacts(before, after);
        assertEquals(1, diff[0].size());
        assertEquals("3", diff[0].get(0).uid);
        assertEquals(1, diff[1].size());
        assertEquals("1", diff[1].get(0).uid);
    }

    @Test
    public void durationsAndRepeatRulesAreRead() {
        assertEquals(86400000L, TaskCalendarUtils.parseDuration("P1D"));
        assertEquals(5400000L, TaskCalendarUtils.parseDuration("PT1H30M"));
        assertEquals(0, TaskCalendarUtils.repeatTypeOf(""));
        assertEquals(3, TaskCalendarUtils.repeatTypeOf("FREQ=WEEKLY;BYDAY=MO"));
        assertEquals(1, TaskCalendarUtils.repeatTypeOf("FREQ=YEARLY"));
    }

    @Test
    public void anAllDayEventEndsOnItsLastDay() {
        MatrixCursor cursor = new MatrixCursor(new String[] {CalendarContract.Events._ID,
                CalendarContract.Events.TITLE, CalendarContract.Events.ALL_DAY,
                CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
                CalendarContract.Events.HAS_ALARM});
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(2026, 6, 1);
        long start = utc.getTimeInMillis();
        utc.add(Calendar.DAY_OF_MONTH, 2);
        cursor.addRow(new Object[] {7L, "Trip", 1, start, utc.getTimeInMillis(), 0});
        cursor.moveToFirst();
        ScheduleEvent event = new ScheduleEvent();
        assertEquals("7", TaskCalendarUtils.parseEvent(null, event, cursor, 0, 0));
        assertEquals("Trip", event.title);
        assertEquals(1, event.startDay);
        assertEquals(2, event.endDay);
        assertTrue(event.isAllDay());
    }

    /** A task on 1 March 2026 at hour:minute with a 15-minute advance, prepared as for saving. */
    private static TaskBean preparedTask(int hour, int minute, int remindType) {
        TaskBean task = new TaskBean();
        task.startYear = 2026;
        task.startMonth = 3;
        task.startDate = 1;
        task.startHour = hour;
        task.startMinute = minute;
        task.remindType = remindType;
        task.advance = 900;
        ScheduleUtils.prepareEvent(task);
        return task;
    }

    private static ContactBean contact(String uid) {
        ContactBean bean = new ContactBean();
        bean.uid = uid;
        return bean;
    }
}
