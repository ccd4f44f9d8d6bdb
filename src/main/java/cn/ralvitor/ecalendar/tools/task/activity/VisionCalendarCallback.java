/*
 * Turns system calendar results into handler messages for SystemDetailNewVisionActivity. Parsed
 * event data and the event URI go into eventData, and a read-only calendar is only logged.
 * onCalendarReady queries reminders for systemEvent's id and start time with this callback, and
 * onReminderLoaded then sets the advance and sends 100.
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

final class VisionCalendarCallback implements TaskCalendarCallback {
    final SystemDetailNewVisionActivity activity;

    VisionCalendarCallback(SystemDetailNewVisionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onEditableChecked(boolean editable) {
        if (editable) {
            MLog.e("可以编辑的google 日历");
        } else {
            MLog.e("不能编辑的google 日历");
        }

    }

    @Override
    public final void onCursorLoaded(Cursor cursor) {
    }

    @Override
    public final void onEventLoaded(Cursor cursor, Uri eventUri, long begin, long end, boolean found) {
        if (found) {
            // An empty or null result from parseEvent sends -1, the same as a missing event.
            String result = TaskCalendarUtils
                    .parseEvent(this.activity, this.activity.eventData, cursor,
                            begin, end);
            if (TextUtils.isEmpty(result)) {
                this.activity.handler.sendEmptyMessage(-1);
            } else {
                this.activity.eventData.eventUri = eventUri;
                this.activity.handler.sendEmptyMessage(100);
            }
        } else {
            this.activity.handler.sendEmptyMessage(-1);
        }

    }

    @Override
    public final void onReminderLoaded(ArrayList<ReminderInfo> reminders) {
        if (reminders.size() > 0) {
            // Only the first reminder counts: 10 minutes becomes an advance of 600, and no
            // reminders give 0.
            this.activity.eventData.advance = reminders.get(0).getMinutes() * 60;
        } else {
            this.activity.eventData.advance = 0L;
        }

        // Code 100 is sent whether or not a reminder was found.
        this.activity.handler.sendEmptyMessage(100);
    }

    @Override
    public final void onCalendarReady() {
        this.activity.calendarEventManager.queryReminders(this, this.activity.systemEvent.eventId,
                this.activity.systemEvent.startMillis);
    }
}
