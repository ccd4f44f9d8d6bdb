/*
 * Binds a time-divider row in the search list, drawn red when built as the current-time marker and
 * black otherwise. Its text is either the all-day and more-times labels joined by a slash, or the
 * bean's start hour and minute formatted by UtilsManager.get24Or12HourTime.
 */
package cn.ralvitor.ecalendar.tools.search.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

public class SearchCatTimeItem extends SearchCatBaseListItem {

	private boolean isNowTime = false;

	public SearchCatTimeItem(boolean isNowTime) {
		this.isNowTime = isNowTime;
	}

	@Override
	public View generateItemView(final Context ctx,final EcalendarLightBean bean,
			final BaseAdapter adapter,ImageLoader2 imageLoader,View convertView, boolean isLoadOnlyFromCache) {
		if (convertView == null) {
			holder = new SearchCatListItem.Holder();
			LayoutInflater li = ((Activity) ctx).getLayoutInflater();
			convertView = li.inflate(R.layout.view_nowtimeline, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_timeline = (ImageView) convertView.findViewById(R.id.iv_timeline);
			// Colours are applied only when the view is inflated, so a recycled view keeps the
			// colours set by the instance that created it.
			if (isNowTime) {
				holder.tv_time.setTextColor(Color.RED);
				holder.iv_timeline.setBackgroundColor(Color.RED);
			} else {
				holder.tv_time.setTextColor(Color.BLACK);
				holder.iv_timeline.setBackgroundColor(Color.BLACK);
			}
			convertView.setTag(holder);
		} else {
			holder = (SearchCatListItem.Holder) convertView.getTag();
		}
		// All-day items show the label instead of a clock time, and shour and sminute are not read
		// for them.
		if (bean.isAlldayTask) {
			holder.tv_time.setText(ctx.getResources().getString(R.string.allday) + "/"
					+ ctx.getResources().getString(R.string.more_times));
		} else {
			holder.tv_time.setText(UtilsManager.get24Or12HourTime(bean.shour, bean.sminute));
		}
		return convertView;
	}

}
