/*
 * Builds the date header row: it inflates view_monthlist_nongli once, then writes the day,
 * weekday, year-month and lunar text from the bean's cnb_ fields and nongli_date. No listener is
 * attached, and the adapter, image loader and position arguments are not read.
 */
package cn.ralvitor.ecalendar.myday.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

public class MydayDateItem extends MydayBaseListItem {
    @Override
    public View generateItemView(final Context ctx,
                                 final EcalendarLightBean bean,
                                 final BaseAdapter adapter,
                                 ImageLoader2 imageLoader,
                                 View convertView,
                                 boolean isLoadOnlyFromCache,
                                 int position) {
        // Views are looked up only on first inflation; recycled rows take them from the tag.
        if(convertView == null){
            holder = new MydayListItem.Holder();
            convertView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.view_monthlist_nongli, null);
            holder.tv_item_date = (TextView) convertView.findViewById(R.id.tv_item_date);
            holder.tv_item_week = (TextView) convertView.findViewById(R.id.tv_item_week);
            holder.tv_item_monthYear = (TextView) convertView.findViewById(R.id.tv_item_monthYear);
            holder.tv_item_nongli = (TextView) convertView.findViewById(R.id.tv_item_nongli);
            convertView.setTag(holder);
        }else {
            holder = (MydayListItem.Holder) convertView.getTag();
        }
        // The day number goes through intTo2String, the same helper used for the month below.
        holder.tv_item_date.setText(UtilsManager.intTo2String(bean.cnb_normalDate));
        // The weekday is computed from year, month and day rather than stored in the bean.
        holder.tv_item_week.setText(UtilsManager.getWeek(bean.cnb_normalYear,bean.cnb_normalMonth,bean.cnb_normalDate));
        // Year and formatted month are joined with a hyphen.
        holder.tv_item_monthYear.setText(bean.cnb_normalYear+"-"+UtilsManager.intTo2String(bean.cnb_normalMonth));
        // Lunar month text and nongli_date are joined with no separator.
        holder.tv_item_nongli.setText(bean.cnb_chinaMonth_str+bean.nongli_date);
        return convertView;
    }
}
