/*
 * Binds an event search result row with a time line, an icon, a title, an optional note and a
 * title colour for past events. A fresh view is inflated and its widgets cached in a holder tag,
 * while a recycled view reuses that holder. Each field is written on every bind, with both
 * branches of each choice, so values from the previously shown event are overwritten on recycled
 * rows.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import im.ecloud.ecalendar.R;

public final class EventItemBinder extends ItemBinder {
    @Override
    public final View getView(Context context, EventBean event, BaseAdapter adapter, View view) {
        if (view == null) {
            holder = new ViewHolder();
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.aganda_item_common_new, null);
            holder.timeText = (TextView) view.findViewById(R.id.item_time_text);
            holder.titleText = (TextView) view.findViewById(R.id.event_title_text);
            holder.contentText = (TextView) view.findViewById(R.id.event_content_text);
            holder.iconImage = (ImageView) view.findViewById(R.id.event_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Activity activity = (Activity) context;
        Resources resources = activity.getResources();
        // The time line is built in order: an optional shared label, then the date plus either the
        // all-day label or the event's time text. Example: a shared, timed event gives the label,
        // a space, the date, a space and the time.
        StringBuilder builder = new StringBuilder();
        if (event.showLabel) {
            builder.append(activity.getResources().getString(R.string.search_shared)).append(" ");
        }
        // An all-day event gets the date and the all-day label only when subCatId is 8001; other
        // all-day events show just the label prefix, or an empty line.
        if (event.subCatId == 8001 && event.isAllDay()) {
            builder.append(CalendarUtils.formatDate(event.sYear, event.sMonth, event.sDate, event.isNormal) + " " + resources.getString(R.string.search_all_day));
        }
        if (!event.isAllDay()) {
            builder.append(CalendarUtils.formatDate(event.sYear, event.sMonth, event.sDate, event.isNormal) + " " + event.getTimeText());
        }
        holder.timeText.setText(builder);
        // Icon depends on the line type and sub category
        if (2 == event.lineType && 1003 == event.subCatId) {
            holder.iconImage.setImageDrawable(resources.getDrawable(R.drawable.search_icon_birthday));
        } else if (5 == event.lineType && 5001 == event.subCatId) {
            holder.iconImage.setImageDrawable(resources.getDrawable(R.drawable.search_icon_alarm));
        } else if (5 == event.lineType && 5017 == event.subCatId) {
            holder.iconImage.setImageDrawable(resources.getDrawable(R.drawable.search_icon_drink));
        } else {
            holder.iconImage.setImageDrawable(resources.getDrawable(R.drawable.search_icon_event));
        }
        // An empty or null title is replaced by the event_no_title string.
        if (TextUtils.isEmpty(event.title)) {
            holder.titleText.setText(activity.getString(R.string.event_no_title));
        } else {
            holder.titleText.setText(event.title);
        }
        // GONE rather than INVISIBLE, so a row without a note collapses instead of leaving a gap.
        if (TextUtils.isEmpty(event.note)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(event.note);
        }
        if (event.isPast) {
            holder.titleText.setTextColor(resources.getColor(R.color.grey));
        } else {
            holder.titleText.setTextColor(resources.getColor(R.color.gray1));
        }
        return view;
    }
}
