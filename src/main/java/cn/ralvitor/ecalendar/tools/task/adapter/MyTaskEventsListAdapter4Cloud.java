/*
 * Binds EcalendarTableNoticeBean tasks to rows of the event_item_cloud layout for a ListView,
 * reusing rows through a Holder kept in the view tag. The caller supplies the list through
 * setmAllEventList4Adapter, and getView fills each row. A row shows a date header for a day's
 * first task, a waiting bar, and a reminder state shown by keeping or graying the type icon's
 * colors. It also shows the sender's name and locale-formatted date and time. Task colors come
 * from a hex string parsed by setTaskColor into the mRed, mGreen and mBlue fields, or from a
 * packed int for system calendar beans.
 */
package cn.ralvitor.ecalendar.tools.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoticeBean;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class MyTaskEventsListAdapter4Cloud extends BaseAdapter {
	private ArrayList<EcalendarTableNoticeBean> mEcalendarTableNoticeBean;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private MyPreferences mMyPreferences;
	private int mRed;
	private int mGreen;
	private int mBlue;

	public MyTaskEventsListAdapter4Cloud(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mMyPreferences = MyPreferences.getInstance(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested before the list is set.
		return mEcalendarTableNoticeBean == null ? 0 : mEcalendarTableNoticeBean.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.event_item_cloud, null);
			holder = new Holder();
			holder.ll_date = (RelativeLayout) view.findViewById(R.id.cloud_event_item_date_top_bar);// 上面的日期
			holder.tv_date = (TextView) view.findViewById(R.id.textView_event_item_date);// 天
			holder.tv_week = (TextView) view.findViewById(R.id.textView_event_item_week);// 星期
			holder.tv_monthYear = (TextView) view.findViewById(R.id.textView_event_item_monthYear);// 年
			holder.iv_type = (ImageViewCustom) view.findViewById(R.id.iv_myday_item_common_cat);// 颜色
			holder.tv_time = (TextView) view.findViewById(R.id.textView_notice_hourMin);// 提醒的时间
			holder.img_color = (ImageView) view.findViewById(R.id.imageView1);// 日程颜色
			holder.tv_eventTitle = (TextView) view.findViewById(R.id.textView_notice_title);// 任务名
			holder.sys_task_author = (TextView) view.findViewById(R.id.tv_sys_task_author);// 用户显示任务发布者昵称
			holder.ll_wait = (LinearLayout) view.findViewById(R.id.layout_wait);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		if (mEcalendarTableNoticeBean.size() != 0) {
			EcalendarTableNoticeBean bean = mEcalendarTableNoticeBean.get(position);
			// Set on every bind, whether shown or hidden, so a recycled row never keeps the
			// previous task's waiting bar.
			holder.ll_wait.setVisibility(bean.isWaiting ? View.VISIBLE : View.GONE);
			// 上面的日期
			if (bean.isOneDayFirstEvent) {
				holder.ll_date.setVisibility(View.VISIBLE);
				holder.tv_date.setText(UtilsManager.intTo2String(bean.sdate));
				holder.tv_week.setText(bean.getWeek(bean.syear, bean.smonth, bean.sdate));
			} else {
				holder.ll_date.setVisibility(View.GONE);
			}
			boolean isTaskRing = mMyPreferences.getScheduleIsRing();
			// 是否有提醒
			if (isTaskRing && bean.isRing != 0) {
				holder.iv_type.setColorFilter(null);
				holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.myday_task_text));
			} else {
				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(0);
				ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
				holder.iv_type.setColorFilter(f);
				holder.tv_time.setTextColor(Color.GRAY);
			}
			//谁传递的此任务
			if (bean.lineType == 3&&bean.event!=null&&!TextUtils.isEmpty(bean.event.displayName)) {
				holder.sys_task_author.setText(String.format(mContext.getResources().getString(R.string.youchuanjian), bean.event.displayName));
				holder.sys_task_author.setVisibility(View.VISIBLE);
			}else{
				holder.sys_task_author.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(bean.createrNick)){
					holder.sys_task_author.setText(String.format(mContext.getResources().getString(R.string.youchuanjian), bean.createrNick));
					holder.sys_task_author.setVisibility(View.VISIBLE);
				}else{
					holder.sys_task_author.setVisibility(View.GONE);
				}
			}

			// 左上年
			holder.tv_monthYear.setText(UtilsManager.formatInternationalDate(mContext,false,true,false,bean.syear,bean.smonth,0));
			// 左下标题
			holder.tv_eventTitle.setText(bean.title);
			// 时间
			if (bean.isAlldayTask) {
				holder.tv_time.setText(mContext.getResources().getText(R.string.allday));
			} else {
				holder.tv_time.setText(UtilsManager.get24Or12HourTime(bean.shour,bean.sminute));
			}
			// 颜色
			if (!bean.isSysCalendar) {
				// This setTaskColor leaves the fields untouched on an empty string, so the default
				// "#00ccff" is substituted here. Without it, the row would reuse whatever color
				// the previous row parsed.
				setTaskColor(TextUtils.isEmpty(bean.color) ? "#00ccff" : bean.color);
				holder.img_color.setBackgroundColor(Color.rgb(mRed, mGreen, mBlue));
			} else {
				// A colorIntValue of 0 is treated as no color and replaced by the default; as a
				// packed ARGB int, 0 would paint the view fully transparent.
				if (bean.colorIntValue == 0) {
					holder.img_color.setBackgroundColor(UtilsManager.getTheColorByString("#00ccff"));
				} else {
					holder.img_color.setBackgroundColor(bean.colorIntValue);
				}
			}
		}
		return view;
	}

	/**
	 * Parses "#RRGGBB" into the shared color fields; for example, "#00ccff" gives 0, 204, 255. An
	 * empty string leaves the previous values in place. The string needs at least seven characters
	 * with hex digits after the first, or substring and parseInt throw.
	 */
	private void setTaskColor(String color) {
		if (!TextUtils.isEmpty(color)) {
			mRed = Integer.parseInt(color.substring(1, 3), 16);
			mGreen = Integer.parseInt(color.substring(3, 5), 16);
			mBlue = Integer.parseInt(color.substring(5, 7), 16);
		}
	}

	class Holder {
		RelativeLayout ll_date;
		TextView tv_date, tv_week, tv_monthYear;
		TextView tv_eventTitle, tv_time, sys_task_author;
		ImageViewCustom iv_type;
		ImageView img_color;
		LinearLayout ll_wait;
	}

	/**
	 * Stores the list reference as given, without calling notifyDataSetChanged; the caller must
	 * refresh the list view afterwards.
	 */
	public void setmAllEventList4Adapter(ArrayList<EcalendarTableNoticeBean> mAllEventList4Adapter) {
		this.mEcalendarTableNoticeBean = mAllEventList4Adapter;
	}

}
