/*
 * Builds the common timeline row. It inflates the layout once and caches its subviews in the
 * holder. Each call then rebinds everything from the bean: the waiting marker, the creator line,
 * contact and address for sub-category 1000, the colors, the time label with the title, and the
 * ring icon with its tap listener. Colors depend on category. Sub-category 1000 uses the bean's
 * color string, or its color int for system rows, falling back to task colors. lineType 2 uses
 * festival colors, and everything else uses alarm colors.
 */
package cn.ralvitor.ecalendar.myday.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

public class MydayCommonItem extends MydayBaseListItem {
    @Override
    public View generateItemView(final Context ctx,
                                 final EcalendarLightBean bean,
                                 final BaseAdapter adapter,
                                 ImageLoader2 imageLoader,
                                 View convertView,
                                 boolean isLoadOnlyFromCache,
                                 int position) {
        if(convertView == null){
            holder = new MydayListItem.Holder();
            convertView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.myday_timeline_item_newcommon, null);
            holder.ll_wait = (LinearLayout) convertView.findViewById(R.id.layout_wait);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_myday_item_common_time);
            holder.ll_ringArea = (LinearLayout) convertView.findViewById(R.id.ll_myday_item_common_ring);
            holder.ll_bg = (RelativeLayout) convertView.findViewById(R.id.ll_bg);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.tv_creater = (TextView) convertView.findViewById(R.id.textView_creater);
            holder.tv_contact = (TextView) convertView.findViewById(R.id.textView_contact);
            holder.tv_address = (TextView) convertView.findViewById(R.id.textView_address);
            convertView.setTag(holder);
        }else {
            holder = (MydayListItem.Holder) convertView.getTag();
        }
        // Each visibility is set both ways because a recycled view keeps the previous row's state.
        holder.ll_wait.setVisibility(bean.isWaiting? View.VISIBLE : View.GONE);
        if(!TextUtils.isEmpty(bean.createrNick)){
            String f = ctx.getResources().getString(R.string.youchuanjian);
            holder.tv_creater.setText(String.format(f,bean.createrNick));
            holder.tv_creater.setVisibility(View.VISIBLE);
        }else {
            holder.tv_creater.setVisibility(View.GONE);
        }
        // Rows other than 1000 hide both fields here; for 1000 each is shown below only when its
        // text is non-empty.
        holder.tv_contact.setVisibility(bean.sub_catId == 1000?View.VISIBLE:View.GONE);
        holder.tv_address.setVisibility(bean.sub_catId == 1000?View.VISIBLE:View.GONE);

        int time_color;
        int bg_color;
        if(bean.sub_catId == 1000){//普通日程
            holder.tv_contact.setVisibility(TextUtils.isEmpty(bean.contactsStr)?View.GONE:View.VISIBLE);
            holder.tv_address.setVisibility(TextUtils.isEmpty(bean.address)?View.GONE:View.VISIBLE);
            holder.tv_contact.setText(bean.contactsStr);
            holder.tv_address.setText(bean.address);
            if(!bean.isSysCalendar){//在线日程
                if(!TextUtils.isEmpty(bean.color)){
                    // The same color string yields the time color with "FF" and the background
                    // color with "44".
                    time_color = UtilsManager.getColorByString(bean.color,"FF");
                    bg_color = UtilsManager.getColorByString(bean.color,"44");
                }else{
                    bg_color = ctx.getResources().getColor(R.color.myday_task_bg);
                    time_color = ctx.getResources().getColor(R.color.myday_task_text);
                }
            }else{//系统日程
                // A negative int has the alpha high bit set; other values fall back to task
                // colors. Masking with 0x44ffffff keeps the RGB bits and limits alpha, so
                // 0xFF3366CC becomes 0x443366CC, while the second mask leaves the value as is.
                if(bean.colorIntValue < 0){
                    bg_color = bean.colorIntValue&0x44ffffff;
                    time_color = bean.colorIntValue&0xffffffff;
                }else{
                    bg_color = ctx.getResources().getColor(R.color.myday_task_bg);
                    time_color = ctx.getResources().getColor(R.color.myday_task_text);
                }
            }
        }else if(bean.lineType == 2){//节假日日程
            bg_color = ctx.getResources().getColor(R.color.myday_festival_bg);
            time_color = ctx.getResources().getColor(R.color.myday_festival_text);
        }else{//闹钟日程
            bg_color = ctx.getResources().getColor(R.color.myday_alarm_bg);
            time_color = ctx.getResources().getColor(R.color.myday_alarm_text);
        }
        // lineType 3 shows "all day" only for all-day tasks and never checks cycle; other rows
        // with cycle 6 show the more-times text instead of the hour.
        String time = bean.getHourAndMinute();
        if (bean.lineType == 3) {
            if (bean.isAlldayTask) {
                time = ctx.getResources().getString(R.string.allday);
            }
        } else if (bean.cycle == 6){
            time = ctx.getResources().getString(R.string.more_times);
        }
        // the title is user text, so it is escaped before going into the markup
        holder.tv_time.setText(Html
                .fromHtml("<font color='"
                        + time_color + "'>" + time + "</font><font color='" + "#000000" + "'>&nbsp;&nbsp;" + TextUtils.htmlEncode(String.valueOf(bean.title)) + "</font>"));
        // The type marker uses the same color as the time text, so each row's stripe matches its
        // label.
        holder.iv_type.setBackgroundColor(time_color);
        holder.ll_bg.setBackgroundColor(bg_color);
        // The ring area shows whether the reminder is on, and a tap toggles it.
        holder.ll_ringArea.setBackgroundResource(bean.isRing != 0 ? R.drawable.btn_remind_on : R.drawable.btn_remind_off);
        // The listener is set again on every bind, so a tap acts on the bean now shown, not on the
        // one the recycled view first held.
        setRingAreaListener(holder, bean, ctx, adapter);
        return convertView;
    }

}
