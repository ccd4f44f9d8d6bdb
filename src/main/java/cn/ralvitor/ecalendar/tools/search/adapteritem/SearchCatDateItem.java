/*
 * Builds a date header row showing the day number and a formatted year-month-day label, on a
 * background that marks today. The week and lunar fields are cleared on each bind, so no text from
 * a recycled row remains in them.
 */
package cn.ralvitor.ecalendar.tools.search.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

public class SearchCatDateItem extends SearchCatBaseListItem {
    private Calendar cal = Calendar.getInstance();
    public View generateItemView(Context ctx, EcalendarLightBean bean, BaseAdapter adapter, ImageLoader2 cacheImageLoader2, View convertView, boolean isLoadOnlyFromCache){
        // A view is inflated only when none is recycled, and its Holder is stored as the tag. The
        // cast means ctx must be an Activity.
        if (convertView == null) {
            holder = new SearchCatListItem.Holder();
            LayoutInflater layoutInflater = ((Activity) ctx).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.view_monthlist_nongli, null);
            holder.tv_item_date = (TextView) convertView.findViewById(R.id.tv_item_date);
            holder.tv_item_week = (TextView) convertView.findViewById(R.id.tv_item_week);
            holder.tv_item_monthYear = (TextView) convertView.findViewById(R.id.tv_item_monthYear);
            holder.tv_item_nongli = (TextView) convertView.findViewById(R.id.tv_item_nongli);
            convertView.setTag(holder);
        } else {
            holder = (SearchCatListItem.Holder) convertView.getTag();
        }
        cal.setTimeInMillis(bean.time);
        // The day and label come from sdate, syear and smonth, not from bean.time.
        holder.tv_item_date.setText(UtilsManager.intTo2String(bean.sdate));
        holder.tv_item_week.setText("");
        holder.tv_item_monthYear.setText(UtilsManager.formatInternationalDate(ctx, true, true, false, bean.syear, bean.smonth, bean.sdate));
        holder.tv_item_nongli.setText("");
        // Both branches set the background, so a recycled view never keeps today's color by
        // mistake.
        if (bean.isToday) {
            convertView.setBackgroundColor(ctx.getResources().getColor(R.color.today_color));
        } else {
            convertView.setBackgroundColor(ctx.getResources().getColor(R.color.otherdate_color));
        }
        return convertView;
    }
}
