package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;

/**
 * A calendar picked for TaskAndImportantMeetingActivity's event: its position and titles; the
 * app's own calendar makes the event a local one.
 */
final class CalendarItemClickListener implements AdapterView.OnItemClickListener {
    final TaskAndImportantMeetingActivity activity;

    CalendarItemClickListener(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalendarBean calendar = (CalendarBean) activity.calendarList.get(position);
        activity.calendarPosition = position;
        activity.eventBean.systemEventId = calendar.isLocal ? -1 : 0;
        activity.setTitles(calendar.displayName, calendar.accountName);
        activity.markModified();
    }
}
