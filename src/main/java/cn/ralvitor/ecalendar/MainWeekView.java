/*
 * Shows a calendar one week per page: a flow view holds three week pages (previous, current and
 * next), the current page is filled through ApplicationManager.getDataByWeek, and the two
 * neighbour pages are filled later with the weeks 7 days back and 7 days forward. nowView_year,
 * nowView_month and nowView_date hold the date the current page is built around. The swipe
 * listener, the delayed neighbour loader and the data callbacks all read and write them.
 * Selections reach the ECalendarListener as OnOneDaySelect (second argument 0 for automatic picks,
 * 1 for taps) or OnOneDayLongClick. setTheDate does nothing until Init has run, and a view that is
 * not the default one runs Init only after an 800 ms delay.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.common.MyWeekView;

import com.umeng.analytics.MobclickAgent;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

public class MainWeekView extends LinearLayout{
	private Activity myActivity = null;
	private ApplicationManager myApplication = null;
	private MyFlowView myFlowView;
	private ECalendar.ECalendarListener myECalendarListener = null;
	/**
	 * Base date of the current page, with a 1-based month; the selection code treats a date of 0
	 * as unset.
	 */
	private int nowView_year,nowView_month,nowView_date;
	/**
	 * Filled by getTodayYMD with a 1-based month, and used by Init as the fallback date.
	 */
	private int today_year,today_month,today_date;
	private boolean isInit = false;
	/**
	 * Set whenever a neighbour load is scheduled, so onSelected schedules it at most once per
	 * current-page load.
	 */
	private boolean isPreAndNextLoaded = false;
	/**
	 * True while this view is the selected one; setTheDate and the data callback only report
	 * automatic selections while it holds.
	 */
	private boolean isViewShow = false;
	private MyFlowView.MyFlowViewListener flowViewListener = new MyFlowView.MyFlowViewListener() {
		// After a swipe, the first bean of the new page becomes the base date, and only the
		// neighbour on the side just moved toward is refetched, one week from that first day.
		public void OnSelectChanged(boolean willShowNext) {
			//获取现在的view
			MyWeekView weekView;
			weekView = (MyWeekView)myFlowView.getNowSelectView();
			ArrayList<CnDayBean> mylist = weekView.getDayBeans();
			if(mylist != null && mylist.size() > 0)
			{
				CnDayBean oneDay = mylist.get(0);
				nowView_year = oneDay.normalYear;
				nowView_month = oneDay.normalMonth;
				nowView_date = oneDay.normalDate;
				if(willShowNext == true){
					calAndAddNextWeek(nowView_year,nowView_month,oneDay.normalDate);
				}
				else{
					calAndAddPreWeek(nowView_year,nowView_month,oneDay.normalDate);
				}
				if(myECalendarListener != null){
					CnDayBean theViewDay = null;
					// Today is reported only when the page's first day shares today's year and
					// month. A week that starts in the previous month but contains today falls
					// through to the first-day pick below. The month test on each bean stops a day
					// with the same number in the adjoining month from matching.
					if(nowView_year == today_year && nowView_month == today_month){
						for(CnDayBean cb : mylist){
							if(cb.normalMonth == today_month){
								if(cb.normalDate == today_date){
									theViewDay = cb;
									nowView_date = today_date;
									break;
								}
							}
						}
					}
					if(theViewDay == null){
						// nowView_date was just set to the first day's date, so unless today
						// matched, the week's first day is reported.
						int theSelectDate = nowView_date;
						if(theSelectDate == 0){
							theSelectDate = oneDay.normalDate;
						}
						for(CnDayBean cb : mylist){
							if(cb.normalDate == theSelectDate){
								theViewDay = cb;
								break;
							}
						}
					}
					if(theViewDay != null){
						myECalendarListener.OnOneDaySelect(0, 0, theViewDay.normalYear, theViewDay.normalMonth, theViewDay.normalDate, theViewDay.chinaYear_cyl, theViewDay.chinaMonth_str, theViewDay.chinaDate_str);
					}
				}
			}
		}
	};
	
	/**
	 * Goes through message 2 rather than loading directly; CalAndShowTheData removes this runnable
	 * so that a stale pending load is cancelled.
	 */
	private Runnable loadNextAndPreWeek = new Runnable() {
		public void run() {
			handler.sendEmptyMessage(2);
		}
	};
	
	/**
	 * Taps report with second argument 1, and position indexes the current page's bean list; a
	 * position past its end is ignored.
	 */
	private MyWeekView.MyWeekViewOnItemClickListener OnItemClickListener = new MyWeekView.MyWeekViewOnItemClickListener() {
		public void onItemClick(int position, Rect rect) {
			MyWeekView weekView = (MyWeekView)myFlowView.getNowSelectView();
			ArrayList<CnDayBean> list = weekView.getDayBeans();
			if(list != null && list.size() > position){
				CnDayBean theViewDay = list.get(position);
				if(myECalendarListener != null){
					myECalendarListener.OnOneDaySelect(0, 1, theViewDay.normalYear, theViewDay.normalMonth, theViewDay.normalDate, theViewDay.chinaYear_cyl, theViewDay.chinaMonth_str, theViewDay.chinaDate_str);
				}
			}
		}
	};
	
	private MyWeekView.MyWeekViewOnItemLongClickListener OnItemLongClickListener = new MyWeekView.MyWeekViewOnItemLongClickListener() {
		public void onItemLongClick(int position) {
			MyWeekView weekView = (MyWeekView)myFlowView.getNowSelectView();
			ArrayList<CnDayBean> list = weekView.getDayBeans();
			if(list != null && list.size() > position){
				CnDayBean theViewDay = list.get(position);
				if(myECalendarListener != null){
					myECalendarListener.OnOneDayLongClick(theViewDay);
				}
			}
		}
	};
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Refills both neighbour pages around the current base date.
			case 2:
				calAndAddNextWeek(nowView_year,nowView_month,nowView_date);
				calAndAddPreWeek(nowView_year,nowView_month,nowView_date);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * A year, month or date of 0 means today. The default view is marked shown and built at once,
	 * while others build 800 ms later.
	 */
	public MainWeekView(Activity activity,boolean isTheDefaultSelectView,ECalendar.ECalendarListener listener, final int year, final int month, final int date) {
		super(activity);
		myActivity = activity;
		myECalendarListener = listener;
		View view = myActivity.getLayoutInflater().inflate(R.layout.main_weekview, null);
		myFlowView = (MyFlowView) view.findViewById(R.id.myflowview);
		myFlowView.setMyFlowViewListener(flowViewListener);
		addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		// Today must be known before Init, which falls back to it.
		getTodayYMD(false);
		if(isTheDefaultSelectView == true){
			isViewShow = true;
			Init(year,month,date);
		}
		else{
			handler.postDelayed(new Runnable() {
				public void run() {
					Init(year,month,date);
				}
			}, 800);
		}
	}
	
	/**
	 * Calendar.MONTH is 0-based, hence the +1. Passing true also makes each of the three pages
	 * re-read today.
	 */
	public void getTodayYMD(boolean isNeedResetViewToday)
	{
		Calendar calendar = Calendar.getInstance();
		today_year = calendar.get(Calendar.YEAR);
		today_month = calendar.get(Calendar.MONTH) + 1;
		today_date = calendar.get(Calendar.DATE);
		if(isNeedResetViewToday == true && myFlowView != null){
			MyWeekView view_now = (MyWeekView) myFlowView.getNowSelectView();
			MyWeekView view_pre = (MyWeekView) myFlowView.getPreView();
			MyWeekView view_next = (MyWeekView) myFlowView.getNextView();
			if(view_now != null){
				view_now.getTodayYMD();
			}
			if(view_pre != null){
				view_pre.getTodayYMD();
			}
			if(view_next != null){
				view_next.getTodayYMD();
			}
		}
	}
	
	/**
	 * Builds the three pages with shared click listeners and hands them to the flow view in
	 * previous, current, next order. isInit is set first because setTheDate ignores calls until it
	 * is true, and the forced refresh loads the current page.
	 */
	private void Init(int year,int month,int date)
	{
		MyWeekView preWeekView = new MyWeekView(myActivity,null);
		preWeekView.setOnItemClickListener(OnItemClickListener);
		preWeekView.setOnItemLongClickListener(OnItemLongClickListener);
		MyWeekView nowWeekView = new MyWeekView(myActivity,null);
		nowWeekView.setOnItemClickListener(OnItemClickListener);
		nowWeekView.setOnItemLongClickListener(OnItemLongClickListener);
		MyWeekView nextWeekView = new MyWeekView(myActivity,null);
		nextWeekView.setOnItemClickListener(OnItemClickListener);
		nextWeekView.setOnItemLongClickListener(OnItemLongClickListener);
		myFlowView.addItemView(preWeekView, nowWeekView, nextWeekView);
		isInit = true;
		if(year == 0 || month == 0 || date == 0){
			setTheDate(today_year, today_month, today_date,true);
		}
		else{
			setTheDate(year, month, date,true);
		}
		
	}
	
	public void reloadData(){
		CalAndShowTheData(nowView_year,nowView_month,nowView_date);
	}
	
	public void setECalendarListener(ECalendar.ECalendarListener listener){
		myECalendarListener = listener;
	}

	/**
	 * Drops the pending page loads and the listener when the screen holding this view goes.
	 */
	public void release(){
		// A null token clears every post and message on the handler, including the delayed Init
		// and any pending neighbour load.
		handler.removeCallbacksAndMessages(null);
		myECalendarListener = null;
	}
	
	/**
	 * Logs an analytics event each time the view is shown, and schedules the neighbour load if
	 * Init is done and none is scheduled yet.
	 */
	public void onSelected(boolean isSelected){
		isViewShow = isSelected;
		if(isViewShow == true){
			MobclickAgent.onEvent(myActivity.getApplicationContext(), "cal_view", "week");
		}
		if(isViewShow == true && isPreAndNextLoaded == false && isInit == true){
			isPreAndNextLoaded = true;
			handler.postDelayed(loadNextAndPreWeek, 300);
		}
	}
	
	public void setTheDate(int year,int month,int date,boolean isForceRefresh){
		if(isInit == true){
			if(isForceRefresh == false){
				//第一个判断：是否差别超过6天（一个星期多余1天，肯定需要更新。）
				int dis = Math.abs(nowView_year * 10000 + nowView_month * 100 + nowView_date - year * 10000 - month * 100 - date);
				if(dis == 0){
					return;
				}
				boolean isNeedRefresh ;
				if(dis > 6){
					isNeedRefresh = true;
				}
				else{
					//判断是不是在同一周之内
					Calendar cal = Calendar.getInstance();
					cal.set(year, month - 1, date);
					// Steps back DAY_OF_WEEK-1 days to the Sunday starting the week; a Wednesday
					// (4) moves back 3 days. Two dates fall in the same week when their Sundays
					// give the same whole-day count.
					cal.add(Calendar.DATE, -cal.get(Calendar.DAY_OF_WEEK) + 1);
					long theDate = cal.getTimeInMillis() / (24 * 60 * 60 * 1000);
					cal.set(nowView_year, nowView_month - 1, nowView_date);
					cal.add(Calendar.DATE, -cal.get(Calendar.DAY_OF_WEEK) + 1);
					if(theDate == cal.getTimeInMillis() / (24 * 60 * 60 * 1000)){
						isNeedRefresh = false;
					}
					else{
						isNeedRefresh = true;
					}
				}
				// Same week: only the highlighted day changes, the listener is told if the view is
				// shown, and no data is refetched.
				if(isNeedRefresh == false){
					nowView_date = date;
					MyWeekView weekView = (MyWeekView)myFlowView.getNowSelectView();
					ArrayList<CnDayBean> mylist = weekView.getDayBeans();
					if(myECalendarListener != null && mylist != null){
						CnDayBean theViewDay = null;
						int thedate = nowView_date;
						// A date of 0 falls back to matching day 1.
						if(thedate == 0){
							thedate = 1;
						}
						for(CnDayBean d : mylist){
							if(d.normalDate == thedate){
								theViewDay = d;
								break;
							}
						}
						if(theViewDay != null){
							if(isViewShow == true){
								myECalendarListener.OnOneDaySelect(0, 0, theViewDay.normalYear, theViewDay.normalMonth, theViewDay.normalDate, theViewDay.chinaYear_cyl, theViewDay.chinaMonth_str, theViewDay.chinaDate_str);
							}
						}
					}
					weekView.findAndSelectDay(nowView_date);
					return;
				}
			}
			// Forced, or in a different week: reload the current page around the new date.
			CalAndShowTheData(year,month,date);
		}
	}
	
	/**
	 * Sets the base date, cancels a pending neighbour load and requests the current week. If the
	 * view is shown, the neighbours load after 300 ms. Otherwise the flag is cleared so onSelected
	 * can schedule them later.
	 */
	private void CalAndShowTheData(int year,int month,int date){
		if(myApplication == null){
			myApplication = ApplicationManager.getInstance();
		}
		nowView_year = year;
		nowView_month = month;
		nowView_date = date;
		handler.removeCallbacks(loadNextAndPreWeek);
		// Captured now so the callback fills the page that was current when the request was made.
		final MyWeekView weekView = (MyWeekView)myFlowView.getNowSelectView();
		myApplication.getDataByWeek(year, month, date,
				new ApplicationManager.GetDataSuccessListener() {
					public void getDataSuccess4Myday(CnDayBean cdb) {
					}
					
					public void getDataSuccess(ArrayList<CnDayBean> mylist) {
						if(myECalendarListener != null){
							CnDayBean theViewDay = null;
							// nowView_date is read when the callback runs, so a date change made
							// in the meantime decides which day gets reported and highlighted.
							for(CnDayBean d : mylist){
								if(d.normalDate == nowView_date){
									theViewDay = d;
									break;
								}
							}
							if(theViewDay != null){
								if(isViewShow == true){
									myECalendarListener.OnOneDaySelect(0, 0, theViewDay.normalYear, theViewDay.normalMonth, theViewDay.normalDate, theViewDay.chinaYear_cyl, theViewDay.chinaMonth_str, theViewDay.chinaDate_str);
								}
							}
						}
						weekView.setDayBeans(mylist,nowView_date);
					}
				}
			);
		if(isViewShow == true){
			isPreAndNextLoaded = true;
			handler.postDelayed(loadNextAndPreWeek, 300);
		}
		else{
			isPreAndNextLoaded = false;
		}
	}
	
	/**
	 * Calendar.add rolls over month and year, so day 3 of a month lands 7 days earlier in the
	 * previous month. The result is converted back to a 1-based month before the request.
	 */
	private void calAndAddPreWeek(int year,int month,int date){
		final MyWeekView weekView;
		Calendar cal = Calendar.getInstance();
		cal.set(year,month - 1,date);
		cal.add(Calendar.DATE, -7);
		if(myApplication == null){
			myApplication = ApplicationManager.getInstance();
		}
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);
		weekView = (MyWeekView)myFlowView.getPreView();
		myApplication.getDataByWeek(y, m, d,
			new ApplicationManager.GetDataSuccessListener() {
				public void getDataSuccess4Myday(CnDayBean cdb) {
				}
				
				public void getDataSuccess(ArrayList<CnDayBean> mylist) {
					// The highlight uses the base date's day number at callback time, not the
					// neighbour week's own date.
					weekView.setDayBeans(mylist,nowView_date);
				}
			}
		);
	}
	
	/**
	 * Mirror of calAndAddPreWeek, 7 days forward, filling the next page.
	 */
	private void calAndAddNextWeek(int year,int month,int date){
		final MyWeekView weekView;
		Calendar cal = Calendar.getInstance();
		cal.set(year,month - 1,date);
		cal.add(Calendar.DATE, 7);
		if(myApplication == null){
			myApplication = ApplicationManager.getInstance();
		}
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);
		weekView = (MyWeekView)myFlowView.getNextView();
		myApplication.getDataByWeek(y, m, d,
			new ApplicationManager.GetDataSuccessListener() {
				public void getDataSuccess4Myday(CnDayBean cdb) {
				}
				
				public void getDataSuccess(ArrayList<CnDayBean> mylist) {
					weekView.setDayBeans(mylist,nowView_date);
				}
			}
		);
	}
	
	public void notifyDataSetChanged(int year,int month){
		// Passes the change to all three pages, but only once the flow view reports itself
		// initialised.
		if(myFlowView != null 
				&& myFlowView.isInit() == true){
			((MyWeekView)myFlowView.getNowSelectView()).notifyDataSetChanged(year,month);
			((MyWeekView)myFlowView.getPreView()).notifyDataSetChanged(year,month);
			((MyWeekView)myFlowView.getNextView()).notifyDataSetChanged(year,month);
		}
	}
	
	/**
	 * Turns off the ad bitmap on the current page only, while resumeAdBitmap turns it back on for
	 * all three pages.
	 */
	public void recycleAdBitmap() {
		if(myFlowView != null){
			MyWeekView mwv = ((MyWeekView)myFlowView.getNowSelectView());
			if(mwv != null){
				mwv.setShowAdBitmap(false);
			}
		}
	}

	public void resumeAdBitmap() {
		if(myFlowView != null){
			MyWeekView mwv = ((MyWeekView)myFlowView.getNowSelectView());
			MyWeekView mwv1 = ((MyWeekView)myFlowView.getNextView());
			MyWeekView mwv2 = ((MyWeekView)myFlowView.getPreView());
			if(mwv != null){
				mwv.setShowAdBitmap(true);
			}
			if(mwv1 != null){
				mwv1.setShowAdBitmap(true);
			}
			if(mwv2 != null){
				mwv2.setShowAdBitmap(true);
			}
		}
	}
}
