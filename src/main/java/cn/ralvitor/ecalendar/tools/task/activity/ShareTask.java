package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.DBManager;

/**
 * Turns the reminder of PreviewTaskActivity's local item on or off, off the main thread: stored
 * unsynced, the alarm set or cancelled, then the reminder row redrawn (message 1).
 */
final class ShareTask extends Thread {
    final PreviewTaskActivity activity;
    final Context context;

    ShareTask(PreviewTaskActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.taskInfo.ring = activity.taskInfo.ring == 0 ? 1 : 0;
        activity.taskInfo.syncState = 0;
        DBManager.open(context).updateOneDataIsRingToEcalendarTableData(activity.taskInfo.id, activity.taskInfo.flag,
                activity.taskInfo.syncState, activity.taskInfo.ring);
        CalendarAlarmManager.setAlarmEnabled(context, activity.taskInfo.id, activity.taskInfo.ring != 0);
        activity.hasChanged = true;
        activity.handler.sendEmptyMessage(1);
    }
}
