/*
 * Row holder for ScheduleAdapter: bind shows an event's title and a formatted time and attaches a
 * ScheduleItemClickListener for that event to the whole row.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * 日程ViewHolder
 */
public final class ScheduleViewHolder extends RecyclerView.ViewHolder {
    final ScheduleAdapter adapter;
    private TextView dateView;
    private TextView titleView;
    private View itemView;

    public final void bind(CalendarEvent calendarEvent) {
        this.titleView.setText(calendarEvent.title);
        // editTime is shown unless it is 0, which falls back to time. For example, time 1000 with
        // editTime 0 formats 1000, while editTime 2000 formats 2000.
        this.dateView.setText(CalendarUtils.formatTime(ApplicationManager.getInstance(), calendarEvent.editTime == 0 ? calendarEvent.time : calendarEvent.editTime));
        // A new listener on each bind replaces the old one, so a recycled row never acts on the
        // event it showed before.
        this.itemView.setOnClickListener(new ScheduleItemClickListener(this, calendarEvent));
    }

    public ScheduleViewHolder(ScheduleAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.titleView = (TextView) view.findViewById(R.id.previous_footview);
        this.dateView = (TextView) view.findViewById(R.id.tv_item_date);
        this.itemView = view;
    }
}
