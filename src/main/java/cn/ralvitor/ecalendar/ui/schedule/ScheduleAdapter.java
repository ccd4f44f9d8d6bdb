/*
 * RecyclerView adapter over a list of CalendarEvent items, each drawn by a ScheduleViewHolder. The
 * EventActionHandler is kept in a package-visible field and the SaveListener in a final field.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.manager.SaveListener;

import java.util.ArrayList;

/**
 * 日程 Adapter
 */

public final class ScheduleAdapter extends RecyclerView.Adapter {
    private ArrayList<CalendarEvent> items;
    private final SaveListener settings;
    private Context context;
    EventActionHandler listener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // while leaving attachment to RecyclerView.
        return new ScheduleViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.xiaomi_emoji_previous_footview, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ScheduleViewHolder) holder).bind(this.items.get(position));
    }

    public ScheduleAdapter(Context context, ArrayList<CalendarEvent> items, EventActionHandler listener, SaveListener settings) {
        this.context = context;
        // The list is kept by reference, so the caller's changes show once the adapter is
        // notified.
        this.items = items;
        this.listener = listener;
        this.settings = settings;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
