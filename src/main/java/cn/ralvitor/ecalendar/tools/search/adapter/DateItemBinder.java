/*
 * Builds or recycles a date header row for the search list and fills it from an EventBean with the
 * solar day as two digits, the full formatted date and a background that marks highlighted dates.
 * The row's text views are cached in a holder stored as the view tag, so a recycled view is
 * refilled without new lookups.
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

import java.util.Calendar;

public final class DateItemBinder extends ItemBinder {
    private Calendar calendar = Calendar.getInstance();

    @Override
    public final View getView(Context context, EventBean event, BaseAdapter adapter, View view) {
        if (view == null) {
            holder = new ViewHolder();
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.view_monthlist_nongli, null);
            holder.dayText = (TextView) view.findViewById(R.id.monthlist_text);
            holder.dateText = (TextView) view.findViewById(R.id.monthlist_date_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        calendar.setTimeInMillis(event.time);
        holder.dayText.setText(CalendarUtils.twoDigits(event.sDate));
        holder.dateText.setText(CalendarUtils.formatFullDate(context, true, true, false, event.sYear, event.sMonth, event.sDate));
        // Both branches set a colour because a recycled row may still carry the previous date's
        // background.
        if (event.isHighlighted) {
            view.setBackgroundColor(context.getResources().getColor(R.color.today_color));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.otherdate_color));
        }
        return view;
    }
}
