/*
 * Reads every group row from the event database into TaskItem objects on a worker and marks which
 * rows are visible and which are selected. It then sorts the list and hands it to the activity
 * handler as message 0, where GroupMessageHandler installs it in the list adapter. The selected
 * set comes from the activity's preferences and is looked up by group id. A null or empty cursor
 * still produces a message, carrying an empty list.
 */
package cn.ralvitor.ecalendar.group;

import android.database.Cursor;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.tools.task.calendar.TaskItem;

import java.util.ArrayList;

final class GroupDataLoader implements Runnable
{
    final ManageGroupActivity activity;

    GroupDataLoader(ManageGroupActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        ArrayList<TaskItem> list = new ArrayList<TaskItem>();
        Cursor cursor = EventDbHelper.queryGroups();
        SparseIntArray selectedArray = activity.preferences.getSelectedGroupArray();
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    TaskItem item = new TaskItem();
                    // Columns are read by position, so this depends on the column order
                    // queryGroups returns; column 8 is not read.
                    item.id = cursor.getInt(0);
                    item.sid = cursor.getString(1);
                    item.flag = cursor.getInt(2);
                    item.type = cursor.getInt(3);
                    item.name = cursor.getString(4);
                    item.image = cursor.getString(5);
                    item.updateTime = cursor.getLong(6);
                    item.permission = cursor.getInt(7);
                    // A stored permission of 2 is folded into 1, so no item leaves here with
                    // permission 2.
                    if (item.permission == 2)
                    {
                        item.permission = 1;
                    }
                    item.visible = cursor.getInt(9);
                    item.order = cursor.getInt(10);
                    // One count query runs per group, inside the cursor loop.
                    item.eventCount = EventDbHelper.getEventCount(item.id);
                    item.isVisible = item.visible == 1;
                    // Only key membership counts; the value stored in the selected array is
                    // ignored.
                    item.isSelected = selectedArray.indexOfKey(item.id) >= 0;
                    list.add(item);
                }
                while(cursor.moveToNext());
            }
            cursor.close();
        }
        CalendarUtils.sortGroupList(list);
        activity.handler.obtainMessage(0, list).sendToTarget();
    }
}
