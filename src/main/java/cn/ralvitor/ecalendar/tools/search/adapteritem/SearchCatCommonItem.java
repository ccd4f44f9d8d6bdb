/*
 * Builds the common row for a calendar entry. It inflates the layout and caches a Holder on first
 * use, then binds the title, time, author line, ring coloring and category icon from the bean, and
 * finally attaches the base class's ring toggle. The ring state is shown by color alone: when
 * isRing is 0 the icon turns grayscale and the time turns gray, and any other value restores the
 * icon and the task text color. Each of these fields is set on every call, so nothing from a
 * recycled row's previous bean remains.
 */
package cn.ralvitor.ecalendar.tools.search.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

public class SearchCatCommonItem extends SearchCatBaseListItem {
    public View generateItemView(Context ctx, EcalendarLightBean bean, BaseAdapter adapter,
            ImageLoader2 cacheImageLoader2, View convertView, boolean isLoadOnlyFromCache) {
        // A view is inflated only when none is recycled, and the ctx cast requires an Activity.
        // Storing the holder as the view's tag lets a recycled view skip the findViewById lookups.
        if (convertView == null) {
            holder = new SearchCatListItem.Holder();
            LayoutInflater layoutInflater = ((Activity) ctx).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.myday_timeline_item_common, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_myday_item_common_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_myday_item_common_time);
            holder.iv_type = (ImageViewCustom) convertView.findViewById(R.id.iv_myday_item_common_cat);
            holder.ll_ringArea = (LinearLayout) convertView.findViewById(R.id.ll_myday_item_common_ring);
            holder.btn_backviewJump = (Button) convertView.findViewById(R.id.button_backview_edit);
            holder.btn_backviewZhiding = (Button) convertView.findViewById(R.id.button_backview_del);
            holder.btn_backviewShare = (Button) convertView.findViewById(R.id.button_backview_share);
            holder.sys_task_author = (TextView) convertView.findViewById(R.id.tv_sys_task_author);
            convertView.setTag(holder);
        } else {
            holder = (SearchCatListItem.Holder) convertView.getTag();
        }
        // An empty or null title falls back to the category name for sub_catId.
        if (TextUtils.isEmpty(bean.title)) {
            holder.tv_title.setText(UtilsManager.getNoticeCatName(bean.sub_catId));
        } else {
            holder.tv_title.setText(bean.title);
        }
        // The hour and minute are set first and may then be overridden. A lineType 3 all-day task
        // shows the all-day text, and any other lineType with cycle 6 shows the more-times text. A
        // lineType 3 task that is not all day keeps the hour and minute.
        holder.tv_time.setText(bean.getHourAndMinute());
        if (bean.lineType == 3) {
            if (bean.isAlldayTask) {
                holder.tv_time.setText(ctx.getResources().getString(R.string.allday));
            }
        } else {
            if (bean.cycle == 6)
                holder.tv_time.setText(ctx.getResources().getString(R.string.more_times));
        }
        // The author line prefers the event's display name for lineType 3 rows that have an event,
        // then falls back to the creator nick. With neither, the line is hidden, which also clears
        // text left on a recycled view.
        if (bean.lineType == 3 && bean.event != null && !TextUtils.isEmpty(bean.event.displayName)) {
            String sline = ctx.getResources().getString(R.string.youchuanjian);
            holder.sys_task_author.setText(String.format(sline, bean.event.displayName));
            holder.sys_task_author.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(bean.createrNick)) {
            String sline = ctx.getResources().getString(R.string.youchuanjian);
            holder.sys_task_author.setText(String.format(sline, bean.createrNick));
            holder.sys_task_author.setVisibility(View.VISIBLE);
        } else {
            holder.sys_task_author.setVisibility(View.GONE);
        }
        if (bean.isRing != 0) {
            holder.iv_type.setColorFilter(null);
            holder.tv_time.setTextColor(ctx.getResources().getColor(R.color.myday_task_text));
        } else {
            // A saturation of 0 strips all color from the icon, so a silenced entry appears gray.
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            holder.iv_type.setColorFilter(f);
            holder.tv_time.setTextColor(Color.GRAY);
        }
        // For sub category 1003, icon_birPic is loaded through the cache loader with the 1003
        // category icon as a fallback, when the bean has one. Otherwise the icon is chosen by
        // sub_catId for lineType 3 rows that have an event, and by lineType for all other rows.
        if (bean.sub_catId == 1003) {
            if (!TextUtils.isEmpty(bean.icon_birPic)) {
                cacheImageLoader2.displayImage(holder.iv_type, bean.icon_birPic,
                        UtilsManager.getNoticeCatIcon(1003), -1L, isLoadOnlyFromCache);
            } else {
                holder.iv_type.setImageResource(UtilsManager.getNoticeCatIcon(bean.sub_catId));
            }
        } else {
            if (bean.lineType == 3 && bean.event != null)
                holder.iv_type.setImageResource(UtilsManager.getNoticeCatIcon(bean.sub_catId));
            else
                holder.iv_type.setImageResource(UtilsManager.getNoticeCatIcon(bean.lineType));
        }
        // Attached last, so the listener captures this row's current bean and the adapter.
        super.setRingAreaListener(holder, bean, ctx, adapter);
        return convertView;
    }
}
