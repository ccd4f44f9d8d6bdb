package cn.ralvitor.ecalendar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.bean.TodoItem;

/**
 * The todo screens save a todo through the one store under their own field names (the detail
 * screen: startYear.., doneStatus, subItems; the today list: isDone, subTasks); the list reads
 * back what each one changed.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoStoreTest {

    @Test
    public void eachTodoScreenSavesWhatItChanged() {
        NoteDbHelper db = NoteDbHelper.getInstance(RuntimeEnvironment.application);

        // detail screen: a stored todo with one sub-item, both ticked
        TodoItem detail = new TodoItem();
        detail.id = -1;
        detail.title = "shop";
        detail.parseData("{\"isDone\":0,\"star\":0,\"list\":[{\"text\":\"milk\",\"done\":0}]}");
        detail.subItems.get(0).doneStatus = 1;
        detail.doneStatus = 1;
        detail.startYear = 2026;
        detail.startMonth = 12;
        detail.startDay = 15;
        detail.flag = 5;
        detail.data = detail.buildData();
        detail.id = (int) db.insertTodo(detail);

        TodoItem row = readBack(db, detail.id);
        assertEquals(2026, row.syear);
        assertEquals(15, row.sdate);
        assertEquals(1, row.isDone);
        assertEquals(1, row.subTasks.get(0).isDone);

        // today list: untick the todo, its sub-items follow (as MainTodayTodoActivity.updateItem)
        row.isDone = 0;
        row.subTasks.get(0).isDone = 0;
        row.flag = 6;
        row.data = row.buildData();
        db.updateTodo(row);

        TodoItem again = readBack(db, detail.id);
        assertEquals(0, again.isDone);
        assertEquals(0, again.subTasks.get(0).isDone);
        assertEquals("milk", again.subTasks.get(0).text);
    }

    private static TodoItem readBack(NoteDbHelper db, int id) {
        Cursor c = db.queryRecords(4001);
        TodoItem item = null;
        while (c.moveToNext()) {
            if (c.getInt(c.getColumnIndex("id")) == id) {
                item = new TodoItem();
                item.id = id;
                item.syear = c.getInt(c.getColumnIndex("syear"));
                item.sdate = c.getInt(c.getColumnIndex("sdate"));
                item.data = c.getString(c.getColumnIndex("data"));
                item.parseData(item.data);
            }
        }
        c.close();
        assertTrue(item != null);
        return item;
    }
}
