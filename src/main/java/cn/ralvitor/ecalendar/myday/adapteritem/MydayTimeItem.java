/*
 * Builds a time-marker row in the timeline, with a time text and a line image inflated once and
 * cached in a Holder tag. A marker built with isNowTime true is orange and always shows the bean's
 * start hour and minute. Any other marker is grey and shows the all-day label for all-day beans.
 */
package cn.ralvitor.ecalendar.myday.adapteritem;

import cn.ralvitor.ecalendar.myday.adapteritem.MydayListItem.Holder;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

public class MydayTimeItem extends MydayBaseListItem {

	private boolean isNowTime = false;
	
	public MydayTimeItem(boolean isNowTime){
		super();
		this.isNowTime = isNowTime;
	}
	
	@Override
	public View generateItemView(final Context ctx, EcalendarLightBean bean,
			BaseAdapter adapter, ImageLoader2 imageLoader, View convertView, boolean isLoadOnlyFromCache,int position) {
		
		if(convertView==null){
			holder = new Holder();
			convertView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.view_nowtimeline, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_timeline = (ImageView) convertView.findViewById(R.id.iv_timeline);
			// Colors are set only when the view is inflated, so a recycled view keeps the colors
			// it was given then.
			if(isNowTime){
				holder.tv_time.setTextColor(ctx.getResources().getColor(R.color.orange));
				holder.iv_timeline.setBackgroundColor(ctx.getResources().getColor(R.color.orange));
			}else{
				holder.tv_time.setTextColor(ctx.getResources().getColor(R.color.grey));
				holder.iv_timeline.setBackgroundColor(ctx.getResources().getColor(R.color.light_grey_line));
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		
		if(isNowTime){
			// The now marker ignores isAlldayTask and always formats shour and sminute through
			// get24Or12HourTime.
			holder.tv_time.setText(UtilsManager.get24Or12HourTime(bean.shour, bean.sminute));
		}else{
			if(bean.isAlldayTask){
				holder.tv_time.setText(ctx.getResources().getString(R.string.allday));
			}else{
				holder.tv_time.setText(UtilsManager.get24Or12HourTime(bean.shour, bean.sminute));
			}
		}
		
		return convertView;
	}

}
