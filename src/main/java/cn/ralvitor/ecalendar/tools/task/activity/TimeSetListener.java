package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/** The start and end times chosen on TaskAndImportantMeetingActivity's time bar. */
final class TimeSetListener implements cn.ralvitor.ecalendar.common.TimeSetListener {
    final TaskAndImportantMeetingActivity activity;

    TimeSetListener(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTimeChanged(int hour, int minute) {
        activity.eventBean.hour = activity.eventBean.startHour = hour;
        activity.eventBean.minute = activity.eventBean.startMinute = minute;
        activity.startTimeView.setText(CalendarUtils.formatTime(hour, minute));
        activity.markModified();
    }

    @Override
    public void onEndTimeChanged(int hour, int minute) {
        activity.eventBean.endHour = activity.eventBean.toHour = hour;
        activity.eventBean.endMinute = activity.eventBean.toMinute = minute;
        activity.endTimeView.setText(CalendarUtils.formatTime(hour, minute));
        activity.markModified();
    }
}
