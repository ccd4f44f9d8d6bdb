/*
 * Binds a list of EcalendarTableNoticeBean events to rows of the event_item layout for a ListView.
 * Each inflated row is reused through a Holder stored as the view's tag. The caller hands over the
 * list with setmAllEventList4Adapter, getCount reads that list, and getView fills one row per
 * bean, showing a date header only on the day's first event. The ring setting from MyPreferences
 * and each bean's isRing together decide the bell icon and the time color. setTaskColor writes the
 * parsed task color into the mRed, mGreen and mBlue fields, which getView reads right after.
 */
package cn.ralvitor.ecalendar.tools.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoticeBean;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class MyTaskEventsListAdapter extends BaseAdapter{
	private ArrayList<EcalendarTableNoticeBean> mEcalendarTableNoticeBean;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private MyPreferences mMyPreferences;
	private int mRed;
	private int mGreen;
	private int mBlue;
	/**
	 * Leaves the context, inflater and preferences null; only the Context constructor prepares
	 * what getView uses.
	 */
	public MyTaskEventsListAdapter(){}
	public MyTaskEventsListAdapter(Context context){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mMyPreferences = MyPreferences.getInstance(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows until
		// setmAllEventList4Adapter has been called.
		return mEcalendarTableNoticeBean==null? 0 :mEcalendarTableNoticeBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mEcalendarTableNoticeBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflation and view lookup happen only for new rows; recycled rows get their Holder back
		// from the tag. Each property set below is therefore set on both branches of its
		// condition, so a reused row clears the previous bean's state.
		if(convertView==null){
			convertView = mLayoutInflater.inflate(R.layout.event_item,null);
			holder = new Holder();
			holder.ll_date = (LinearLayout) convertView.findViewById(R.id.linearLayout_event_item_top);
			holder.tv_date = (TextView) convertView.findViewById(R.id.textView_event_item_date);
			holder.tv_week = (TextView) convertView.findViewById(R.id.textView_event_item_week);
			holder.tv_monthYear = (TextView) convertView.findViewById(R.id.textView_event_item_monthYear);
			holder.tv_time = (TextView) convertView.findViewById(R.id.textView_notice_hourMin);
			holder.tv_eventFrom = (TextView) convertView.findViewById(R.id.textView_notice_from);
			holder.tv_eventTitle = (TextView) convertView.findViewById(R.id.textView_notice_title);
			holder.tv_nongli = (TextView) convertView.findViewById(R.id.textView_event_item_nongli);
			holder.imgv_isRing = (ImageView) convertView.findViewById(R.id.imageView2);
			holder.imgv_color = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		if(mEcalendarTableNoticeBean.size()!=0){
			EcalendarTableNoticeBean bean = mEcalendarTableNoticeBean.get(position);
			holder.tv_eventFrom.setTag(Integer.valueOf(bean.id));
			// Only the first event of a day shows the header with day, weekday and lunar text;
			// later events of that day hide it.
			if(bean.isOneDayFirstEvent){
				holder.ll_date.setVisibility(View.VISIBLE);
				holder.tv_date.setText(UtilsManager.intTo2String(bean.sdate));
				holder.tv_week.setText(bean.getWeek(bean.syear, bean.smonth, bean.sdate));
				holder.tv_nongli.setText(bean.nongliDataInfo);
			}else{
				holder.ll_date.setVisibility(View.GONE);
			}
			// The bell and the highlighted time need both the global ring setting and a nonzero
			// isRing on the bean. If either is off, the bell is hidden and the time text is gray.
			boolean isTaskRing = mMyPreferences.getScheduleIsRing();
			if(isTaskRing){
				if (bean.isRing==0) {
					holder.imgv_isRing.setVisibility(View.GONE);
					holder.tv_time.setTextColor(Color.rgb(128, 128, 128));
				}else{
					holder.imgv_isRing.setVisibility(View.VISIBLE);
					holder.tv_time.setTextColor(Color.rgb(255,119,0));
				}
			}else{
				holder.imgv_isRing.setVisibility(View.GONE);
				holder.tv_time.setTextColor(Color.rgb(128, 128, 128));
			}
			
			
			if (!TextUtils.isEmpty(bean.fromAccountType)) {
				holder.tv_eventFrom.setVisibility(View.VISIBLE);
				holder.tv_eventFrom.setText(bean.fromAccountType);
			}else{
				holder.tv_eventFrom.setVisibility(View.GONE);
			}
			holder.tv_monthYear.setText(bean.syear+"-"+UtilsManager.intTo2String(bean.smonth));
			holder.tv_eventTitle.setText(bean.title);
			// All-day tasks show fixed text in place of the hour and minute pair.
			if(bean.isAlldayTask){
				holder.tv_time.setText("all day");
			}else{
				holder.tv_time.setText(UtilsManager.intTo2String(bean.shour)+":"+UtilsManager.intTo2String(bean.sminute));
			}
			// Non-system events parse their hex string through setTaskColor, which sets the shared
			// fields read on the next line. System calendar events already carry a packed int
			// color and use it directly.
			if(!bean.isSysCalendar){
				setTaskColor(bean.color);
				holder.imgv_color.setBackgroundColor(Color.rgb(mRed, mGreen, mBlue));
			}else{
				holder.imgv_color.setBackgroundColor(bean.colorIntValue);
			}
		}
		return convertView;
	}
	
	
	/**
	 * Expects "#RRGGBB"; for example "#FF7700" gives 255, 119, 0. A null or empty string gives
	 * the default task color "#00ccff". A string shorter than seven characters throws.
	 */
	private void setTaskColor(String color){
		if(!TextUtils.isEmpty(color)){
			mRed = Integer.parseInt(color.substring(1, 3), 16);
			mGreen = Integer.parseInt(color.substring(3, 5), 16);
			mBlue = Integer.parseInt(color.substring(5, 7), 16);
		}else{
			mRed = 0x00;
			mGreen = 0xcc;
			mBlue = 0xff;
		}
	}
	class Holder{
		LinearLayout ll_date;
		TextView tv_date,tv_week,tv_monthYear;
		TextView tv_eventTitle,tv_time,tv_eventFrom;
		ImageView imgv_color;
		ImageView imgv_isRing;
		TextView tv_nongli;
	}
	/**
	 * Stores the caller's list reference as given and does not call notifyDataSetChanged, so the
	 * caller must trigger a refresh after setting or changing the list.
	 */
	public void setmAllEventList4Adapter(ArrayList<EcalendarTableNoticeBean> mAllEventList4Adapter) {
		this.mEcalendarTableNoticeBean = mAllEventList4Adapter;
	}

}
