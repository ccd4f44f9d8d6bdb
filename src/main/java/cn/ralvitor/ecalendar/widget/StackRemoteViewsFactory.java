/*
 * Builds the rows of a home-screen list widget for one month of notes, tasks and, when enabled,
 * system calendar events. onDataSetChanged loads the month's days, merges system calendar events
 * into them, sorts each day's items and flattens them into list_bean, with a previous-month header
 * row first and a next-month footer row last. getCount and getViewAt read only that list:
 * getViewAt picks a layout by needShowViewType and attaches fill-in intents whose extras (type,
 * year, month, date, dataId, lineType) tell the click handler what was tapped. The static
 * eventPosition counter and MyDay4x4Provider.sysCalendarEvents grow together in getViewAt.
 */
package cn.ralvitor.ecalendar.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.CnNongLiUtils;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.common.SysCalendarCacheDataManager;
import cn.ralvitor.ecalendar.manager.SettingsDBManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.Event;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

class StackRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

	private Context mContext;
	private int mAppWidgetId;
	// 系统日历支持类
	SysCalendarCacheDataManager mySysCalendarCacheDataManager;
	/**
	 * Static, so it is shared by every factory instance; starting at -1 makes the first appended
	 * system event get position 0.
	 */
	static int eventPosition = -1;
	private SettingsDBManager sdb;
	Bitmap mapTemp;
	/**
	 * today_year and today_month pick the month shown; the month is 1-based (1 to 12), as the
	 * constructor's default of Calendar.MONTH + 1 shows.
	 */
	private int today_year;
	private int today_month;
	/**
	 * Rows the widget shows, rebuilt in onDataSetChanged and read by getCount and getViewAt.
	 */
	ArrayList<EcalendarLightBean> list_bean = new ArrayList<EcalendarLightBean>();
	/**
	 * Scratch list holding date rows and sorted items in day order, before rows of type 0 are
	 * filtered out into list_bean.
	 */
	ArrayList<EcalendarLightBean> linshi_bean = new ArrayList<EcalendarLightBean>();
	RemoteViews rv;
	MyPreferencesSimple pre;

	/**
	 * Reads the widget id and the month to show from the service intent, falling back to the
	 * current year and month.
	 */
	public StackRemoteViewsFactory(Context context, Intent intent) {
		mContext = context;
		mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
		Calendar calendar = Calendar.getInstance();
		today_year = intent.getIntExtra("year", calendar.get(Calendar.YEAR));
		today_month = intent.getIntExtra("month",
				calendar.get(Calendar.MONTH) + 1);

	}

	@Override
	public int getCount() {

		return list_bean.size();

	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; hasStableIds returns true on that basis.
		return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the framework use its default loading view.
		return null;
	}

	@Override
	public RemoteViews getViewAt(int position) {
		// 阻止数组越界
		if (position > list_bean.size() - 1) {
			// Returns no view for a position past the end of the list.
			return null;
		}
		EcalendarLightBean bean = list_bean.get(position);
		int type = bean.needShowViewType;

		// Types not matched below (e.g. 2, 4, 5, 7) return this layout unfilled; it is a
		// widget-safe empty row (the in-app note row holds a custom view RemoteViews can't inflate).
		rv = new RemoteViews(mContext.getPackageName(),
				R.layout.widget_list_item_empty);// 每个行
		switch (type) {

		// -1是月份的顶部title
		case -1:
			rv = new RemoteViews(mContext.getPackageName(),
					R.layout.widget_headerview);
			// The header bean carries only year and month (set in onDataSetChanged), so
			// cnb_normalDate keeps its default here.
			rv.setTextViewText(
					R.id.textView_preDate,
					UtilsManager.formatInternationalDate(mContext, false, true,
							false, bean.cnb_normalYear, bean.cnb_normalMonth,
							bean.cnb_normalDate));
			Intent head = new Intent();
			Bundle extrasHead = new Bundle();
			extrasHead.putInt("type", -1);
			extrasHead.putInt("year", bean.cnb_normalYear);
			extrasHead.putInt("month", bean.cnb_normalMonth);
			// The action embeds the month number, so header and footer intents for different
			// months differ in action.
			head.setAction("date" + bean.cnb_normalMonth);
			head.putExtras(extrasHead);
			rv.setOnClickFillInIntent(R.id.ll_widgetmymonth_head, head);
			break;

		// 此时是-2月份的底部上一月+下一月
		case -2:
			rv = new RemoteViews(mContext.getPackageName(),
					R.layout.event_header_footerview);
			// Same as the header, but the footer bean holds the month after the shown one.
			rv.setTextViewText(
					R.id.textView_preDate,
					UtilsManager.formatInternationalDate(mContext, false, true,
							false, bean.cnb_normalYear, bean.cnb_normalMonth,
							bean.cnb_normalDate));
			Intent foot = new Intent();
			Bundle extrasFoot = new Bundle();
			extrasFoot.putInt("type", -2);
			extrasFoot.putInt("year", bean.cnb_normalYear);
			extrasFoot.putInt("month", bean.cnb_normalMonth);
			foot.setAction("date" + bean.cnb_normalMonth);
			foot.putExtras(extrasFoot);
			rv.setOnClickFillInIntent(R.id.ll_event_head_foot, foot);
			break;

		// 3的type是日期
		case 3:
			Calendar calendar = Calendar.getInstance();
			int now_year = calendar.get(Calendar.YEAR);
			int now_month = calendar.get(Calendar.MONTH);
			int now_date = calendar.get(Calendar.DATE);
			if (now_year == bean.cnb_normalYear
					&& now_month == bean.cnb_normalMonth
					&& now_date == bean.cnb_normalDate) {
				if (pre == null) {
					pre = MyPreferencesSimple.getInstance(mContext);
				}
			}
			// A date row: two-digit day, weekday and month/year text, with the lunar text cleared.
			rv = new RemoteViews(mContext.getPackageName(),
					R.layout.widget_monthlist_data);
			rv.setTextViewText(R.id.tv_item_date,
					UtilsManager.intTo2String(bean.cnb_normalDate));
			rv.setTextViewText(R.id.tv_item_week, UtilsManager.getWeek(
					bean.cnb_normalYear, bean.cnb_normalMonth,
					bean.cnb_normalDate));
			rv.setTextViewText(
					R.id.tv_item_monthYear,
					UtilsManager.formatInternationalDate(mContext, false, true,
							false, bean.cnb_normalYear, bean.cnb_normalMonth,
							bean.cnb_normalDate));
			rv.setTextViewText(R.id.tv_item_nongli, "");
			Intent nontli = new Intent();
			Bundle extrasnontli = new Bundle();
			extrasnontli.putInt("type", 3);
			extrasnontli.putInt("year", bean.cnb_normalYear);
			extrasnontli.putInt("month", bean.cnb_normalMonth);
			extrasnontli.putInt("date", bean.cnb_normalDate);
			// The click extras carry the full date so the receiver can open that day.
			nontli.setAction("date" + bean.cnb_normalDate);
			nontli.putExtras(extrasnontli);
			rv.setOnClickFillInIntent(R.id.ll_myday_huangli, nontli);

			break;

		case 1:
		case 6:
		case 8:
			rv = new RemoteViews(mContext.getPackageName(),
					R.layout.widget_mymonth_notice);// 每个行
			// lineType 3 rows show either the all-day label or the start time; other rows show the
			// multi-time label when cycle is 6, else the time.
			if (bean.lineType == 3) {
				if (bean.isAlldayTask) {
					rv.setTextViewText(R.id.tv_myday_item_common_time,
							mContext.getString(R.string.allday));
				} else {
					rv.setTextViewText(R.id.tv_myday_item_common_time,
							bean.getHourAndMinute() + " ");
				}
			} else {
				if (bean.cycle == 6) {
					rv.setTextViewText(R.id.tv_myday_item_common_time,
							mContext.getString(R.string.fast_add_title_duoci));
				} else {
					rv.setTextViewText(R.id.tv_myday_item_common_time,
							bean.getHourAndMinute());
				}
			}
			rv.setImageViewResource(R.id.iv_myday_item_common_cat,
					UtilsManager.getIconResIdByLinetypeInMyDay(bean.lineType,
							bean.sub_catId == 5001));
			// 刷新ICON及时间颜色显示
			if (bean.isRing == 0 && bean.lineType != 4) {
				rv.setViewVisibility(R.id.iv_myday_item_common_cat, View.GONE);
				rv.setTextColor(R.id.tv_myday_item_common_time, Color.GRAY);
			} else {
				rv.setViewVisibility(R.id.iv_myday_item_common_cat,
						View.VISIBLE);
				rv.setTextColor(R.id.tv_myday_item_common_time, Color.BLACK);
			}
			// 设置显示的笔记标题，如果笔记标题为空，按类型规则显示笔记标题
			if (TextUtils.isEmpty(bean.title)) {
				rv.setTextViewText(R.id.tv_myday_item_common_title,
						UtilsManager.getNoticeCatName(bean.sub_catId));
			} else {
				rv.setTextViewText(R.id.tv_myday_item_common_title, bean.title);
			}
			// Click extras depend on lineType: 0, 2, 5 and 4 pass catId, 3 passes isSysCalendar
			// and, for system events, a position; other line types get no click intent.
			switch (bean.lineType) {
			// 记录点击事件
			case 0:
			case 2:
			case 5:
				// 设置列表单击事件
				Intent ailketintx = new Intent();
				Bundle extrasalintx = new Bundle();
				extrasalintx.putInt("type", 1);
				extrasalintx.putInt("dataId", bean.id);
				extrasalintx.putInt("lineType", bean.lineType);
				extrasalintx.putInt("catId", bean.catId);
				ailketintx.putExtras(extrasalintx);
				rv.setOnClickFillInIntent(R.id.ll_myday_item_notice_alarm,
						ailketintx);
				break;
			case 3:
				// 单击事件
				Intent in_task = new Intent();
				Bundle bundle_task = new Bundle();
				bundle_task.putInt("type", 1); // 笔记
				bundle_task.putInt("dataId", bean.id);
				bundle_task.putInt("lineType", bean.lineType);
				if (bean.isSysCalendar) {
					// Appends the event and passes the counter as "position"; the receiver can
					// index sysCalendarEvents with it only while the counter and the list length stay in
					// step.
					// The provider's list holds SystemCalendarEvent; the bean carries the Event it was made from.
					SystemCalendarEvent sce = new SystemCalendarEvent();
					// The event id is a long; sce.id keeps it narrowed to int while eventId keeps
					// the full value.
					sce.id = (int) bean.event.id;
					sce.eventId = bean.event.id;
					sce.calendarId = bean.event.calendarId;
					sce.title = bean.event.title;
					sce.startMillis = bean.event.startMillis;
					sce.endMillis = bean.event.endMillis;
					sce.color = bean.event.color;
					sce.hasAlarm = bean.event.hasAlarm;
					MyDay4x4Provider.sysCalendarEvents.add(sce);
					eventPosition++;
					bundle_task.putInt("position", eventPosition);
				}
				bundle_task.putBoolean("isSysCalendar", bean.isSysCalendar);
				rv.setOnClickFillInIntent(R.id.ll_myday_item_notice_alarm,
						in_task);
				in_task.putExtras(bundle_task);
				break;
			case 4:

				// 单击事件
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1); // 笔记
				bundle.putInt("dataId", bean.id);
				bundle.putInt("lineType", bean.lineType);
				bundle.putInt("catId", bean.catId);
				intent.putExtras(bundle);
				rv.setOnClickFillInIntent(R.id.ll_myday_item_notice_alarm,
						intent);
				break;
			default:
				break;
			}
			break;
		}
		return rv;
	}

	@Override
	public int getViewTypeCount() {

		// The framework requires this to be at least the number of distinct layouts getViewAt
		// returns.
		return 6;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDataSetChanged() {

		CnNongLiUtils nongLiUtils = new CnNongLiUtils();
		// Both lists are cleared first so a repeated refresh does not stack rows from the previous
		// load.
		list_bean.clear();
		linshi_bean.clear();
		// 获取当前月的所有天数的天实体类对象
		ArrayList<CnDayBean> mylist = nongLiUtils.LoadMonthDays(mContext,
				today_year, today_month, true, false);

		// System calendar events are merged only when the preference enables them; the cache
		// manager is created once and reused.
		if (MyPreferencesSimple.getInstance(mContext)
				.getIsNeedShowSystemCalendar()) {
			if (mySysCalendarCacheDataManager == null)
				mySysCalendarCacheDataManager = SysCalendarCacheDataManager
						.getInstence(mContext);
			addSystemCalendarDataToMonthData(
					mySysCalendarCacheDataManager.loadSysCalendarByMonth(
							today_year, today_month), mylist);
		}

		for (CnDayBean cdb : mylist) {
			// Entries with year 0 are blank padding days and produce no rows.
			if (cdb.normalYear == 0) // 日期为空则跳过
			{
				continue;
			}
			// A date row is added only for days that have items, and always ahead of those items.
			if (cdb.oneDayAllData.size() != 0) // 当天有数据时，先加入日期项
			{
				EcalendarLightBean nongliBean = new EcalendarLightBean();
				nongliBean.needShowViewType = 3;
				nongliBean.cnb_normalYear = cdb.normalYear;
				nongliBean.cnb_normalMonth = cdb.normalMonth;
				nongliBean.cnb_normalDate = cdb.normalDate;
				nongliBean.cnb_chinaYear_cyl_str = cdb.chinaYear_cyl;
				nongliBean.cnb_chinaMonth_str = cdb.chinaMonth_str;
				nongliBean.nongli_date = cdb.chinaDate_str;
				linshi_bean.add(nongliBean);
			}
			Mycomparator comp = new Mycomparator();
			// Orders the day's items as Mycomparator defines before they are appended.
			Collections.sort(cdb.oneDayAllData, comp);

			// 将当天排序后的数据放到linshi_bean中
			linshi_bean.addAll(cdb.oneDayAllData);
		}

		// 日历标题
		Calendar calendar = Calendar.getInstance();
		// Day 10 is used so that adding or subtracting months never rolls into another month, as
		// day 31 could; for month 1 the header becomes month 12 of the previous year and the
		// footer month 2.
		calendar.set(today_year, today_month - 1, 10);
		EcalendarLightBean headBean = new EcalendarLightBean();
		headBean.needShowViewType = -1;
		// 减一月
		calendar.add(Calendar.MONTH, -1);
		headBean.cnb_normalYear = calendar.get(Calendar.YEAR);
		headBean.cnb_normalMonth = calendar.get(Calendar.MONTH) + 1;
		list_bean.add(headBean);
		for (int i = 0; i < linshi_bean.size(); i++) {
			// Items of view type 0 are dropped; every other row, including date rows, is kept.
			if (linshi_bean.get(i).needShowViewType != 0) {
				list_bean.add(linshi_bean.get(i));
			}
		}
		// 日历底部
		EcalendarLightBean footBean = new EcalendarLightBean();
		footBean.needShowViewType = -2;
		// 加两月
		calendar.add(Calendar.MONTH, 2);
		footBean.cnb_normalYear = calendar.get(Calendar.YEAR);
		footBean.cnb_normalMonth = calendar.get(Calendar.MONTH) + 1;
		list_bean.add(footBean);
	}

	@Override
	public void onDestroy() {

	}

	// 合并系统日历数据到月数据
	private void addSystemCalendarDataToMonthData(
			ArrayList<Event> sysEventsByMonth, ArrayList<CnDayBean> tempList) {
		// A null or empty event list leaves the days unchanged.
		if (sysEventsByMonth == null)
			return;
		if (sysEventsByMonth.size() == 0)
			return;

		// Year and month come from element 0, and days are later indexed as date minus one, so the
		// list must start at day 1 of the shown month.
		int year = tempList.get(0).normalYear;
		int month = tempList.get(0).normalMonth;
		Time tempTime = new Time();
		TimeZone curTimeZ = TimeZone.getDefault();
		// Raw offset in whole hours, e.g. 8 for a zone eight hours ahead; midnight of the first
		// day is shifted by that many hours before its Julian day is taken.
		int hourOffset = curTimeZ.getRawOffset() / 60 / 1000 / 60;
		tempTime.set(0, 0, 0, 1, month - 1, year);
		tempTime.hour += hourOffset;
		int firstJulianDay = Time.getJulianDay(tempTime.toMillis(true),
				tempTime.gmtoff);

		// loop for events
		Calendar countCalendar = Calendar.getInstance();
		for (Event event : sysEventsByMonth) {
			countCalendar.clear();
			// Start and end dates are read in the default time zone to decide between the
			// single-day and multi-day paths.
			countCalendar.setTimeInMillis(event.startMillis);
			int syear = countCalendar.get(Calendar.YEAR);
			int smonth = countCalendar.get(Calendar.MONTH) + 1;
			int sdate = countCalendar.get(Calendar.DAY_OF_MONTH);

			countCalendar.clear();
			countCalendar.setTimeInMillis(event.endMillis);
			int eyear = countCalendar.get(Calendar.YEAR);
			int emonth = countCalendar.get(Calendar.MONTH) + 1;
			int edate = countCalendar.get(Calendar.DAY_OF_MONTH);

			// 一次性事件，单一天显示
			if (sdate == edate && smonth == emonth && syear == eyear) {
				int etnb_year = syear;
				int etnb_month = smonth;
				int etnb_date = sdate;
				// Skips a start date beyond the number of entries in the list.
				if (sdate - 1 < tempList.size()) {
					EcalendarLightBean etnb = UtilsManager.eventParse2ELightBean(event,
							etnb_year, etnb_month, etnb_date, mContext);
					CnDayBean cdb = tempList.get(sdate - 1);
					cdb.eventNum++;
					cdb.addOneBean2oneDayAllData(etnb);
				}
			} else {
				// 多个单元连续显示
				int firstIndex = event.startDay - firstJulianDay; // 可能会出现负数，表示不是当前显示的month
				int lastIndex = event.endDay - firstJulianDay;

				// loop for save every day event
				for (int i = ((firstIndex < 0) ? 0 : firstIndex); i <= lastIndex; i++) {
					countCalendar.set(syear, smonth - 1, sdate);
					countCalendar.set(Calendar.DAY_OF_MONTH, sdate + i
							- firstIndex);
					int etnb_year = countCalendar.get(Calendar.YEAR);
					int etnb_month = countCalendar.get(Calendar.MONTH) + 1;
					int etnb_date = countCalendar.get(Calendar.DAY_OF_MONTH);

					if (etnb_date - 1 < tempList.size()) {
						EcalendarLightBean etnb = UtilsManager.eventParse2ELightBean(event,
								etnb_year, etnb_month, etnb_date, mContext);
						CnDayBean cdb = tempList.get(etnb_date - 1);
						// Only days whose year and month match the computed date get the event,
						// which excludes spans running into other months.
						if (cdb.normalYear == etnb_year
								&& cdb.normalMonth == etnb_month) { // 保证为当前month数据
							cdb.eventNum++;
							cdb.addOneBean2oneDayAllData(etnb);
						}
					}
				}
			}
		}
	}

	/**
	 * Orders all-day tasks (lineType 3) ahead of a non-task, then cycle-6 items first, then by
	 * start minutes ascending; e.g. 9:30 is 570 and 10:00 is 600, giving -1, and equal minutes
	 * give 0.
	 */
	public class Mycomparator implements Comparator<EcalendarLightBean> {
		@Override
		public int compare(EcalendarLightBean fb1, EcalendarLightBean fb2) {
			if (fb1.lineType == 3 && fb2.lineType != 3) {
				if (fb1.isAlldayTask) {
					return -1;
				}
			}
			if (fb1.lineType != 3 && fb2.lineType == 3) {
				if (fb2.isAlldayTask) {
					return 1;
				}
			}
			if (fb1.cycle == 6 && !(fb2.cycle == 6)) {
				return -1;
			} else if (fb2.cycle == 6 && !(fb1.cycle == 6)) {
				return 1;
			}
			int timeFormatMinutes_1 = fb1.shour * 60 + fb1.sminute;
			int timeFormatMinutes_2 = fb2.shour * 60 + fb2.sminute;
			if (timeFormatMinutes_1 >= timeFormatMinutes_2) {

				return (timeFormatMinutes_1 > timeFormatMinutes_2) ? 1 : 0;
			}
			return -1;
		}
	}

}
