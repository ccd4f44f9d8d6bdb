/*
 * Receives results from the system calendar layer for the task detail screen and turns them into
 * handler messages. A loaded event is parsed into activity.task, and its URI is kept; reminders
 * set the task's advance. onCalendarReady starts the reminder query with this same callback, so
 * onReminderLoaded follows it. Code 100 follows a successful parse or a reminder load; -1 follows
 * a missing event or an empty parse.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.tools.task.util.ReminderInfo;
import cn.ralvitor.ecalendar.tools.task.data.TaskCalendarCallback;
import cn.ralvitor.ecalendar.tools.task.util.TaskCalendarUtils;

import java.util.ArrayList;

final class TaskDetailCalendarCallback implements TaskCalendarCallback {
    final TaskDetailAndEditActivity activity;

    TaskDetailCalendarCallback(TaskDetailAndEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onEditableChecked(boolean editable) {
        if (editable) {
            MLog.e("可以编辑的google 日历");
        } else {
            MLog.e("不能编辑的google 日历");
            // A read-only calendar tags contentView with false and drops its click listener, so
            // tapping the content does nothing.
            this.activity.contentView.setTag(Boolean.valueOf(false));
            this.activity.contentView.setOnClickListener(null);
        }

    }

    @Override
    public final void onCursorLoaded(Cursor cursor) {
    }

    @Override
    public final void onEventLoaded(Cursor cursor, Uri eventUri, long begin, long end, boolean found) {
        if (found) {
            String result = TaskCalendarUtils.parseEvent(this.activity.activity, this.activity.task, cursor, begin, end);
            // A null or empty parse result is handled like a missing event.
            if (TextUtils.isEmpty(result)) {
                this.activity.handler.sendEmptyMessage(-1);
            } else {
                this.activity.task.eventUri = eventUri;
                this.activity.handler.sendEmptyMessage(100);
            }
        } else {
            this.activity.handler.sendEmptyMessage(-1);
        }

    }

    @Override
    public final void onReminderLoaded(ArrayList<ReminderInfo> reminders) {
        if (reminders.size() > 0) {
            // Only the first reminder is used, and its minutes become seconds; for example, 15
            // minutes gives an advance of 900.
            this.activity.task.advance = reminders.get(0).getMinutes() * 60;
        } else {
            // With no reminders the advance is zero, and code 100 is still sent below.
            this.activity.task.advance = 0L;
        }

        this.activity.handler.sendEmptyMessage(100);
    }

    @Override
    public final void onCalendarReady() {
        this.activity.systemCalendarSync.queryReminders(this, this.activity.systemCalendarEvent.eventId, this.activity.systemCalendarEvent.startMillis);
    }
}
