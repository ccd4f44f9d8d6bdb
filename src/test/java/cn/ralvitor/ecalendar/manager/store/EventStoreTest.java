package cn.ralvitor.ecalendar.manager.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.AlarmItem;
import cn.ralvitor.ecalendar.bean.NoticeData;
import cn.ralvitor.ecalendar.bean.TodoItem;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The calendar store: rows come back in the table's column order, records keep their fields at
 * the indexes their screens read, and the sync flags 5 (new), 6 (changed), 7 (deleted) hold.
 */
@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    private Application app;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        EventDbHelper.getInstance(app);
        NoteDbHelper.getInstance(app);
    }

    private static TodoItem todo(String title) {
        TodoItem item = new TodoItem();
        item.title = title;
        item.flag = 5;
        item.syear = 2024;
        item.smonth = 3;
        item.sdate = 9;
        item.data = item.buildData();
        return item;
    }

    @Test
    public void rowsComeInTableColumnOrder() {
        TodoItem item = todo("buy milk");
        item.id = (int) EventDbHelper.insert(item);
        Cursor c = EventDbHelper.queryTodos();
        String[] names = c.getColumnNames();
        for (int i = 0; i < DBManager.EcalendarTableData.columns.length; i++) {
            assertEquals(DBManager.EcalendarTableData.columns[i], names[i]);
        }
        assertTrue(c.moveToFirst());
        assertEquals(item.id, c.getInt(0));
        assertEquals(4, c.getInt(5));
        assertEquals("buy milk", c.getString(6));
        assertEquals(2024, c.getInt(12));
        assertEquals(4001, c.getInt(28));
        c.close();
    }

    @Test
    public void syncFlagsNewChangedDeleted() {
        TodoItem item = todo("call mum");
        item.id = (int) EventDbHelper.insert(item);
        assertEquals(5, flagOf(item.id));
        EventDbHelper.updateSyncState(item.id, 6, 0);
        assertEquals(6, flagOf(item.id));
        EventDbHelper.markDeleted(item.id);
        assertEquals(7, flagOf(item.id));
        assertEquals(0, EventDbHelper.getTodoCount());
        Cursor c = EventDbHelper.queryTodos();
        assertFalse(c.moveToFirst());
        c.close();
        assertEquals("", EventDbHelper.querySid(item.id));
    }

    @Test
    public void noticeReadsBackAtItsScreenIndexes() {
        NoticeData n = new NoticeData();
        n.flag = 5;
        n.type = 2;
        n.title = "Anna";
        n.catId = 1003;
        n.alarmOn = 1;
        n.calendarType = 1;
        n.year = 1990;
        n.month = 3;
        n.date = 15;
        n.hour = 9;
        n.advance = 86400;
        n.cycle = 1;
        n.contactName = "Anna";
        n.contactPhone = "123";
        n.data = n.buildData();
        int id = (int) NoteDbHelper.insert(n);
        Cursor c = NoteDbHelper.queryById(id);
        assertTrue(c.moveToFirst());
        NoticeData back = new NoticeData();
        back.flag = c.getInt(2);
        back.title = c.getString(6);
        back.catId = c.getInt(8);
        back.alarmOn = c.getInt(9);
        back.calendarType = c.getInt(11);
        back.year = c.getInt(12);
        back.month = c.getInt(13);
        back.date = c.getInt(14);
        back.hour = c.getInt(15);
        back.advance = c.getLong(22);
        back.cycle = c.getInt(23);
        back.data = c.getString(25);
        back.parseData(back.data);
        c.close();
        assertEquals(n.toCompareString(), back.toCompareString());
        assertEquals(1, EventDbHelper.getBirthdayCount());
    }

    @Test
    public void alarmsAreSubCategory5001InTheDayQuery() {
        AlarmItem a = new AlarmItem();
        a.flag = 5;
        a.category = 5;
        a.title = "wake up";
        a.createYear = 2024;
        a.createMonth = 5;
        a.createDay = 20;
        a.hour = 7;
        a.dateType = 1;
        int id = (int) NoteDbHelper.insertAlarm(a);
        Cursor c = EventDbHelper.queryDayEvents(2024, 5, 20, 2024, 4, 13, false);
        boolean found = false;
        while (c.moveToNext()) {
            if (c.getInt(0) == id) {
                found = true;
                assertEquals(5001, c.getInt(28));
            }
        }
        c.close();
        assertTrue(found);
    }

    private static int flagOf(int id) {
        Cursor c = NoteDbHelper.queryById(id);
        c.moveToFirst();
        int flag = c.getInt(2);
        c.close();
        return flag;
    }
}
