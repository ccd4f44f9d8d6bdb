/*
 * Binds a time divider row that shows an event's hour and minute, or a combined all-day and
 * no-time label. The constructor flag fixes the text colour for every row this instance inflates.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import im.ecloud.ecalendar.R;

public final class TimeItemBinder extends ItemBinder {
    private boolean highlighted = false;

    public TimeItemBinder(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public final View getView(Context context, EventBean event, BaseAdapter adapter, View view) {
        if (view == null) {
            holder = new ViewHolder();
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.view_nowtimeline, null);
            holder.timeText = (TextView) view.findViewById(R.id.item_date_text);
            // The colour is applied only when the row is inflated, so a recycled view keeps the
            // colour it was created with.
            if (highlighted) {
                holder.timeText.setTextColor(context.getResources().getColor(R.color.red_light));
            } else {
                holder.timeText.setTextColor(context.getResources().getColor(R.color.gray1));
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (event.isAllDay()) {
            // All-day events show both labels joined by a slash; timed events show formatTime of
            // sHour and sMinute.
            holder.timeText.setText(context.getResources().getString(R.string.search_all_day) + "/"
                    + context.getResources().getString(R.string.search_no_time));
        } else {
            holder.timeText.setText(CalendarUtils.formatTime(event.sHour, event.sMinute));
        }
        return view;
    }
}
