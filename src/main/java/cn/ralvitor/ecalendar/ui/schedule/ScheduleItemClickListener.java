package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Opens the detail of the event in this ScheduleAdapter row.
 */
final class ScheduleItemClickListener implements View.OnClickListener {
    final ScheduleViewHolder holder;
    final CalendarEvent event;

    ScheduleItemClickListener(ScheduleViewHolder holder, CalendarEvent event) {
        this.holder = holder;
        this.event = event;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        holder.adapter.listener.openItem(event);
    }
}
