/*
 * Shows the user's tasks as a day-grouped list that starts with the current month and grows one
 * month at a time through a tappable header (earlier) and footer (later). The first load runs on a
 * plain thread that annotates and sorts one month of entries, then posts message 3 to mHandler.
 * That handler replaces mAllEventList and, when the preference asks for it, merges the month's
 * system calendar events before refreshing the adapter. Header and footer taps go through
 * MyTaskDataLoader, and mHandler's 1127 case prepends or appends their results to the same list.
 * Long-press actions share, edit, delete or open an entry; share and edit fill the shared
 * mETTAMBean first. Init must run before any reload, since it creates the views and records
 * today's date.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoticeBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.common.CnNongLiUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.DataActionDialog;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.common.SysCalendarCacheDataManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;
import cn.ralvitor.ecalendar.tools.systemcalendar.Event;
import cn.ralvitor.ecalendar.tools.task.activity.MyTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailActivityNew;
import cn.ralvitor.ecalendar.tools.task.adapter.MySelectSystemCalendarAdapterUnder4;
import cn.ralvitor.ecalendar.tools.task.adapter.MyTaskEventsListAdapter;
import cn.ralvitor.ecalendar.tools.task.util.LoadDataBean;
import cn.ralvitor.ecalendar.tools.task.util.MyTaskDataLoader;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskListView extends LinearLayout implements AdapterView.OnItemClickListener ,AdapterView.OnItemLongClickListener {
	private Activity mActivity;
	private View mRootView;
	private ListView mMyTaskLV;
	
	private TextView tv_pastEventDate;
	private TextView tv_futureEventDate;
	private View mHeaderView;
	private View mFooterView;
	private LayoutInflater mInflater;
	/**
	 * Year and month of the last month loaded below the list. They start at today's month, and
	 * each footer tap moves them forward by one.
	 */
	private int nextYear_future;	//点击了查看下个月事件的计数
	private int nextMonth_future;	//点击了查看下个月事件的计数
	/**
	 * Year and month of the last month loaded above the list. They start at today's month, and
	 * each header tap moves them back by one.
	 */
	private int lastYear_passed;	//点击了查看上个月事件的计数
	private int lastMonth_passed;	//点击了查看上个月事件的计数
	
	
	/**
	 * Rows shown by the adapter, ordered by start time. List position p (1 to size) maps to index
	 * p-1, because the header view takes position 0.
	 */
	private ArrayList<EcalendarTableNoticeBean> mAllEventList;
	private SysCalendarCacheDataManager mSysCalendarCacheDataManager;
	private MyTaskDataLoader mDataLoader;	
	private CnNongLiManager nongLiManager=null;
	private MyPreferences mMyPreferences;
	/**
	 * Filled by getTaskFromDB or parseEvent2EcalendarTableTaskAndMeetingBean just before sharing
	 * or editing. It stays null until the first long-press share or edit creates it.
	 */
	private EcalendarTableTaskAndMeetingBean mETTAMBean; // 任務的所有字段都存储在这里面，编辑任务的时候直接从数据库里面获取，然后给这个bean赋值
	
	private MyTaskEventsListAdapter mTaskEventsListAdapter;
	private int mTodayYear;
	private int mTodayMonth;
	private int mTodayDate;
	
	private boolean mIsInited = false;
	/**
	 * Target list position for the scroll after a full reload; -1 means nothing has been counted
	 * yet.
	 */
	private int nowPosition = -1;
	/**
	 * Set by resetYearMonthDate on each full reload, so that cal2showAllList counts rows and
	 * refreshListViewData scrolls once; it is then cleared.
	 */
	private boolean isNeedGoPointPosition = false;
	
	/**
	 * The constructor only inflates the layout and creates the loader; views are looked up and
	 * data loaded in Init.
	 */
	public MyTaskListView(Activity activity) {
		super(activity);
		mActivity = activity;
		mRootView = mActivity.getLayoutInflater().inflate(R.layout.myevent_activity, null);
		
		mAllEventList = new ArrayList<EcalendarTableNoticeBean>();
		
		// The loader receives mHandler, so its results are handled by mHandler below rather than
		// on the loader's thread.
		mDataLoader = new MyTaskDataLoader(mActivity,mHandler,this);
		addView(mRootView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Guarded so repeated calls build the header, footer and adapter only once.
	 */
	public void Init(){
		if(!mIsInited){
			mIsInited = true;
			init();
		}
	}
	
	public void notifyDataSetChanged(){
		if(mTaskEventsListAdapter != null)
			mTaskEventsListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Both reloads restart from the current month, dropping any months added through header or
	 * footer taps.
	 */
	public void reloadData4Add(){
		initMyTaskListData();
	}
	
	/**
	 * Also marks the table data as needing backup, which the add path does not do.
	 */
	public void reloadData4Delete(){
		initMyTaskListData();
		MyPreferences.getInstance(mActivity).setIsTableDataNeedBackUp(true);
	}
	
	/**
	 * Copies one row of the task table into mETTAMBean by fixed column index; mETTAMBean must
	 * already exist. If no row matches, the bean keeps its previous values.
	 */
	private void getTaskFromDB(int id){
		DBManager db = DBManager.open(mActivity);
		Cursor cur = db.getOneDataFromEcalendarTableData(id);
		if (cur != null && cur.moveToFirst()) {
			mETTAMBean.id = cur.getInt(0);
			mETTAMBean.sid = cur.getString(1);
			mETTAMBean.flag = cur.getInt(2);
			mETTAMBean.isSyn = cur.getInt(3);
			mETTAMBean.tx = cur.getLong(4);
			mETTAMBean.lineType = cur.getInt(5);
			mETTAMBean.title = cur.getString(6);
			mETTAMBean.note = cur.getString(7);
			mETTAMBean.catId = cur.getInt(8);
			mETTAMBean.sub_catId = cur.getInt(28);  // 子类型存在28列里面
			// A zero sub-type falls back to the main category unless lineType is 1. For example,
			// catId 3 with sub_catId 0 and lineType 2 gives sub_catId 3.
			if(mETTAMBean.sub_catId == 0){
				if(mETTAMBean.lineType != 1)
					mETTAMBean.sub_catId = mETTAMBean.catId;
			}
			mETTAMBean.isRing = cur.getInt(9);
			mETTAMBean.ring = cur.getString(10);
			mETTAMBean.isNormal = cur.getInt(11);
			mETTAMBean.syear = cur.getInt(12);
			mETTAMBean.smonth = cur.getInt(13);
			mETTAMBean.sdate = cur.getInt(14);
			mETTAMBean.shour = cur.getInt(15);
			mETTAMBean.sminute = cur.getInt(16);
			mETTAMBean.nyear = cur.getInt(17);
			mETTAMBean.nmonth = cur.getInt(18);
			mETTAMBean.ndate = cur.getInt(19);
			mETTAMBean.nhour = cur.getInt(20);
			mETTAMBean.nminute = cur.getInt(21);
			mETTAMBean.advance = cur.getLong(22);
			mETTAMBean.cycle = cur.getInt(23);
			mETTAMBean.cycleWeek = cur.getInt(24);
			mETTAMBean.data = cur.getString(25);
			mETTAMBean.otherData = cur.getString(26);
			mETTAMBean.time = cur.getLong(27);
			// Parses the stored data string into the bean's remaining fields once the raw columns
			// are set.
			mETTAMBean.stirngToBeanData(mETTAMBean.data);
		}
		// The cursor is closed whether or not a row was found.
		if (cur != null) {
			cur.close();
		}
	}
	
	/**
	 * Uses mETTAMBean.id, which the edit action set through getTaskFromDB when it launched the
	 * editor. Refresh code 6 is sent before the list reloads.
	 */
	public void handle4EditRetrun(){
		// 发送刷新消息
		RefreshManager.getInstance(mActivity.getApplicationContext()).refreshSoftwareView(6, mETTAMBean.id);
		reloadData4Delete();
	}
	
	public boolean isInit(){
		return mIsInited;
	}
	
	/**
	 *  初始化数据
	 */
	private void init() {
		initView();
		initMyTaskListData();
	}
	
	private void initMyTaskListData(){
		// Message code 3 selects the full reload path in getNextOrLastMonthNoticeFromDB, which
		// loads today's month.
		getNextOrLastMonthNoticeFromDB(3, mActivity.getApplicationContext(), mTodayYear, mTodayMonth );			//获取日程信息，显示1个月的
	}
	
	/**
	 * 初始化UI
	 */
	private void initView() {
		nongLiManager = new CnNongLiManager();
		mMyPreferences = MyPreferences.getInstance(mActivity.getApplicationContext());
		
		Calendar cal = Calendar.getInstance();
		mTodayYear = cal.get(Calendar.YEAR);
		mTodayMonth = cal.get(Calendar.MONTH) + 1;
		mTodayDate = cal.get(Calendar.DATE);
		
		// All four month cursors start at today; the header and footer labels are set by the first
		// load.
		nextYear_future=mTodayYear;
		nextMonth_future=mTodayMonth;
		lastYear_passed=mTodayYear;
		lastMonth_passed=mTodayMonth;

		mMyTaskLV = (ListView)mRootView.findViewById(R.id.listView_event);
		mMyTaskLV.setOnItemClickListener(this);
		mMyTaskLV.setOnItemLongClickListener(this);
		mInflater = LayoutInflater.from(mActivity);

		// Header and footer inflate the same layout and share one click listener, which tells them
		// apart by view identity.
		mHeaderView = mInflater.inflate(R.layout.event_header_footerview, null);
		mHeaderView.setOnClickListener(onClick());
		tv_pastEventDate = (TextView) mHeaderView.findViewById(R.id.textView_preDate);
		tv_pastEventDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.event_load_up,0,0,0);
		mFooterView = mInflater.inflate(R.layout.event_header_footerview, null);
		mFooterView.setOnClickListener(onClick());
		tv_futureEventDate = (TextView) mFooterView.findViewById(R.id.textView_preDate);
		tv_futureEventDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.event_load_down,0,0,0);
		
		mMyTaskLV.addHeaderView(mHeaderView);
		mMyTaskLV.addFooterView(mFooterView);
		mTaskEventsListAdapter = new MyTaskEventsListAdapter(mActivity);
		mMyTaskLV.setAdapter(mTaskEventsListAdapter);
	}

	/**
	 * 获取需要分享的内容
	 * 
	 * @return
	 */
	private String getShareContent() {
		getResources().getString(R.string.nongli_bankuohao);

		// Builds the text as the title, an optional address, then invitee names joined by
		// full-width commas with the trailing one dropped. Anything past 80 characters is cut and
		// "..." added, followed by a final newline; for example, a 95-character body becomes its
		// first 80 characters plus "...". Reads mETTAMBean, so the caller must fill it first.
		StringBuffer sb = new StringBuffer();
		new CnNongLiManager();
		sb.append(mETTAMBean.title).append("\n");
		if(mETTAMBean.address != null && !"".equals(mETTAMBean.address))
		{
			sb.append("\n");
			sb.append(getResources().getString(R.string.address)+"：").append(mETTAMBean.address);
		}
		
		int length = mETTAMBean.contacts == null ? 0 : mETTAMBean.contacts.length();
		if(mETTAMBean.contacts != null && length > 0)
		{
			sb.append("\n");
			sb.append(getResources().getString(R.string.invite)+"：");
			for(int i=0; i<length; i++)
			{
				try {
					JSONObject obj = mETTAMBean.contacts.getJSONObject(i);
					if(obj.has("name"))
					{
						sb.append(obj.getString("name")).append("，");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(sb.charAt(sb.length()-1) == '，')
				sb.deleteCharAt(sb.length()-1);
		}
		
		if(sb.length() > 80)
		{
			sb = new StringBuffer(sb.substring(0, 80));
			sb.append("...");
		}
		
		sb.append("\n");
		return sb.toString();
	}
	// 把系统日历传来的event解析成iCal的bean
 	private void parseEvent2EcalendarTableTaskAndMeetingBean(Event event){
		Calendar cal = Calendar.getInstance();
		boolean isAllDayTask = event.allDay;
		
		mETTAMBean.id = (int) event.id;
		mETTAMBean.sid = "";
		mETTAMBean.flag = 5;
		mETTAMBean.isSyn = 1;
		mETTAMBean.tx = 0;
		mETTAMBean.lineType = 3;
		mETTAMBean.title = String.valueOf(event.title);
		mETTAMBean.note = "";
		mETTAMBean.address = "";
		mETTAMBean.contacts = null;
		mETTAMBean.sub_catId = 1000;
		mETTAMBean.isRing = 1;
		mETTAMBean.ring = "";
		mETTAMBean.isNormal = 1;
		cal.setTimeInMillis(event.startMillis);
		mETTAMBean.syear = cal.get(Calendar.YEAR);
		mETTAMBean.smonth = cal.get(Calendar.MONTH) + 1;
		mETTAMBean.sdate = cal.get(Calendar.DATE);
		mETTAMBean.shour = cal.get(Calendar.HOUR_OF_DAY);
		mETTAMBean.sminute = cal.get(Calendar.MINUTE);
		mETTAMBean.time = cal.getTimeInMillis();
		mETTAMBean.nyear = mETTAMBean.syear;
		mETTAMBean.nmonth = mETTAMBean.smonth;
		mETTAMBean.ndate = mETTAMBean.sdate;
		mETTAMBean.nhour = mETTAMBean.shour;
		mETTAMBean.nminute = mETTAMBean.sminute;
		
		// For all-day events the end is the start plus the day span, keeping the start's time of
		// day; for example, startDay 10 and endDay 12 add 2 days. Timed events take the end
		// directly from endMillis.
		if (isAllDayTask) {
			int days = event.endDay -event.startDay;
			if(days > 0){
				cal.add(Calendar.DATE, days);
			}
		}else{
			cal.clear();
			cal.setTimeInMillis(event.endMillis);
		}
		
		mETTAMBean.eyear = cal.get(Calendar.YEAR);
		mETTAMBean.emonth = cal.get(Calendar.MONTH) + 1;
		mETTAMBean.edate = cal.get(Calendar.DATE);
		mETTAMBean.ehour = cal.get(Calendar.HOUR_OF_DAY);
		mETTAMBean.eminute = cal.get(Calendar.MINUTE);
		mETTAMBean.advance = 0;
		mETTAMBean.cycleWeek = 0;
		mETTAMBean.data = "";
		mETTAMBean.otherData = "";
		mETTAMBean.color = String.valueOf(UtilsManager.getDisplayColorFromColor(event.color));
	}	
 	
	/**
	 * Long-press opens the action dialog for a list row. Position 0 (header) and size+1 (footer)
	 * fall outside the range and return false, so no dialog shows for them.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		if (position >= 1 && position <= mAllEventList.size()) {
			final EcalendarTableNoticeBean etb = mAllEventList.get(position - 1);
			if(etb != null){
				// 长按弹出窗口的提示显示，一个分享，一个编辑，一个删除
				final DataActionDialog dialogNew = new DataActionDialog(mActivity);
				// System calendar entries are shown without the edit action.
				if(etb.isSysCalendar){
					dialogNew.setEdit(false);
				}else{
					dialogNew.setEdit(true);
				}
				dialogNew.setButtonListener(new DataActionDialog.ButtonListener() {

					@Override
					public void onItemClick(int which) {
						if (which == 1) {

							if (mETTAMBean == null) {
								mETTAMBean = new EcalendarTableTaskAndMeetingBean();
							}
							if(etb.isSysCalendar){
								parseEvent2EcalendarTableTaskAndMeetingBean(etb.event);
							}else{
								getTaskFromDB(etb.id);
							}
							// 注意，这里获取share内容的时候是从mETTAMBean里面获取的，所以在这之前，一定要先对mETTAMBean赋值
							// mETTAMBean的赋值是根据id从数据库获取的，所以之前先要调用getTaskFromDB方法。
							SharePopWindow sharePopWindow = new SharePopWindow(
									mActivity);
							// The share id is the server sid when present, otherwise empty.
							String contentId = "";
							if(!TextUtils.isEmpty(mETTAMBean.sid))
								contentId = mETTAMBean.sid;
							sharePopWindow.setShareContent(contentId, getShareContent(), "");
							sharePopWindow.showAtCenter(mRootView);
							dialogNew.dismiss();
						} else if (which == 2) {
							// Entries whose data reports a reference cannot be edited; pressing
							// edit on them only shows a toast.
							if(etb.getRefer(etb.data)){
								UtilsManager.Toast(mActivity, mActivity.getResources().getString(R.string.task_msg_noedit));
							}else{
								if (mETTAMBean == null) {
									mETTAMBean = new EcalendarTableTaskAndMeetingBean();
								}
								Intent it = new Intent(mActivity, FastAddContentActivity.class);
								it.putExtra("sub_catid", 1000);
								it.putExtra("id", etb.id);
								// Request code 1989 identifies the editor result. The bean is
								// loaded after launching so that handle4EditRetrun can later
								// report its id.
								mActivity.startActivityForResult(it, 1989);
								getTaskFromDB(etb.id);
								dialogNew.dismiss();
							}
						} else if (which == 3) {
							MessageDialog dialog = new MessageDialog(mActivity);
							dialog.setTitle(R.string.notice);
							dialog.setMessage(mActivity.getResources().getString(R.string.task_delete));
							dialog.setPositiveButton(R.string.btn_ok, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The row is removed from the list before deleteTask, which
									// then reloads the whole month anyway.
									mAllEventList.remove(etb);
									deleteTask(etb);
								}
							});
							dialog.setNegativeButton(R.string.btn_cancel ,null);
							dialog.show();
							dialogNew.dismiss();
						} else if (which == 4) {
							openItemDetail(position);
							dialogNew.dismiss();
						}
					}
				});
				dialogNew.show();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Opens the detail screen with request code 4008. System calendar events travel through
	 * MidData.event_cache plus their time, color, alarm and calendar extras, while stored tasks
	 * rely on dataId.
	 */
	private void openItemDetail(int position) {
		if (position >= 1 && position <= mAllEventList.size()) {
			EcalendarTableNoticeBean etb = mAllEventList.get(position - 1);
			if(etb != null){
				Intent in_task = new Intent(mActivity, TaskDetailActivityNew.class);
				if(etb.isSysCalendar){
					MidData.event_cache = etb.event;
					in_task.putExtra("startMillis", etb.event.startMillis);
					in_task.putExtra("id", etb.event.id);
					in_task.putExtra("color",etb.event.color);
					in_task.putExtra("endMillis", etb.event.endMillis);
					in_task.putExtra("hasAlarm", etb.event.hasAlarm);
					in_task.putExtra("calendarId", etb.event.calendarId);
				}
				in_task.putExtra("isSysCalendar", etb.isSysCalendar);
				in_task.putExtra("dataId", etb.id);

				mActivity.startActivityForResult(in_task, 4008);
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		openItemDetail(position);
	}
	
	/**
	 * 点击查看前一个月和后一个月事件
	 */
	public View.OnClickListener onClick() {
		// Each tap first calls setProgress, so a listener must be set via
		// setCancleProgressListener before the header or footer is tapped.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancleProgressListener.setProgress();
				if(v == mHeaderView){
					Calendar cal_1 = Calendar.getInstance();				
					// Setting day 1 before moving the month stops the lenient Calendar from
					// spilling into the following month on short months. MONTH set to
					// lastMonth_passed-2 gives the previous month, and a value of -1 rolls into
					// December of the prior year.
					cal_1.set(lastYear_passed,lastMonth_passed-1, 1);
					cal_1.set(Calendar.MONTH, lastMonth_passed -2);
					
					lastYear_passed = cal_1.get(Calendar.YEAR);
					lastMonth_passed = cal_1.get(Calendar.MONTH) + 1;
					// The label names the month a further tap would load. With cal_1 at February
					// (MONTH 1) it reads January; with cal_1 at January (MONTH 0) it reads
					// December of the year before.
					tv_pastEventDate.setText(getResources().getString(R.string.task_chakan) 
							+ (cal_1.get(Calendar.MONTH) == 0? cal_1.get(Calendar.YEAR) - 1 : cal_1.get(Calendar.YEAR)) 
							+ getResources().getString(R.string.str_year) 
							+(cal_1.get(Calendar.MONTH) == 0 ? 12 : cal_1.get(Calendar.MONTH)) 
							+ getResources().getString(R.string.task_chakan2));				
					// Code 5 is the request the handler's 1127 case prepends.
					getNextOrLastMonthNoticeFromDB(5, mActivity.getApplicationContext(), cal_1.get(Calendar.YEAR), cal_1.get(Calendar.MONTH) + 1 );					
				}else if(v == mFooterView){
					//下一月
					Calendar cal_0 = Calendar.getInstance();
					// Uses the same day-1 step. MONTH set to nextMonth_future gives the next
					// month, and a value of 12 rolls into January of the next year.
					cal_0.set(nextYear_future, nextMonth_future-1,1);
					cal_0.set(Calendar.MONTH,nextMonth_future);
					
					nextYear_future = cal_0.get(Calendar.YEAR);
					nextMonth_future = cal_0.get(Calendar.MONTH) + 1;
					// The label names the month after the one being loaded. With cal_0 at November
					// (MONTH 10) it reads December; at December, MONTH+2 is 13, so it reads
					// January of the next year.
					tv_futureEventDate.setText(getResources().getString(R.string.task_chakan) 
							+ (cal_0.get(Calendar.MONTH) + 2 == 13? cal_0.get(Calendar.YEAR) + 1 : cal_0.get(Calendar.YEAR)) 
							+ getResources().getString(R.string.str_year) 
							+ (cal_0.get(Calendar.MONTH) + 2 == 13 ? 1 : cal_0.get(Calendar.MONTH) + 2) 
							+ getResources().getString(R.string.task_chakan2));				
					// Code 4 is the request the handler's 1127 case appends.
					getNextOrLastMonthNoticeFromDB(4, mActivity.getApplicationContext(), cal_0.get(Calendar.YEAR), cal_0.get(Calendar.MONTH) +1 );
				}
			}
		};
		return onClickListener;
	}	
	
	// 获取某一天的农历月日文字，用于列表中的日期标题
	private String getOneDayNongliInfo(int year,int month,int date){
		Calendar cal = Calendar.getInstance();
		cal.set(year, month-1, date);
		nongLiManager = new CnNongLiManager();
		long[] data = nongLiManager.calGongliToNongli(year, month, date);
		CnDayBean cdb = new CnDayBean(mActivity.getApplicationContext());
		cdb.chinaYear = (int)data[0];
		cdb.chinaMonth = (int)data[1];
		cdb.chinaDate = (int)data[2];
		cdb.chinaMonth_str = new StringBuilder().append(data[6]==1?mActivity.getString(R.string.run):"").append(CnNongLiManager.lunarMonth[cdb.chinaMonth-1]).toString();
		cdb.chinaDate_str = CnNongLiManager.lunarDate[cdb.chinaDate-1];
		return cdb.chinaMonth_str + cdb.chinaDate_str;
	}	
	/**
	 * Code 3 resets the month cursors, relabels the header and footer relative to today and loads
	 * on its own thread. Codes 4 and 5 hand the month to MyTaskDataLoader along with the user's
	 * first weekday.
	 */
	private void  getNextOrLastMonthNoticeFromDB(final int msgWhat,final Context ctx,final int year,final int month) {
		if(msgWhat == 3){
			resetYearMonthDate();
			Calendar cal = Calendar.getInstance();
			cal.set(mTodayYear, mTodayMonth-1, 1);
			// clear() drops the time fields before the date is set again.
			cal.clear();
			cal.set(mTodayYear, mTodayMonth-1, 1);
			// MONTH set to mTodayMonth is the month after today's; the label adds 1 back to its
			// 0-based value.
			cal.set(Calendar.MONTH, mTodayMonth);
			
			tv_futureEventDate.setText(getResources().getString(R.string.task_chakan) + cal.get(Calendar.YEAR) 
					+ getResources().getString(R.string.str_year)  + (cal.get(Calendar.MONTH) +1) 
					+ getResources().getString(R.string.task_chakan2));			
			
			cal.clear();
			cal.set(mTodayYear, mTodayMonth-1, 1);
			// mTodayMonth-2 is the month before today's, rolling back into the previous year in
			// January.
			cal.set(Calendar.MONTH, mTodayMonth -2);
			
			tv_pastEventDate.setText(getResources().getString(R.string.task_chakan) + cal.get(Calendar.YEAR) 
					+ getResources().getString(R.string.str_year)  + (cal.get(Calendar.MONTH) +1) 
					+ getResources().getString(R.string.task_chakan2));			
			
			new Thread(){

				@Override
				public void run() {
					CnNongLiUtils utils = new CnNongLiUtils();
					ArrayList<EcalendarTableNoticeBean> tempList = utils.LoadMonthDays2Task(ctx,year,month);
					// Annotation and sorting run off the main thread; only the finished list is
					// posted.
					cal2showAllList(tempList);
					mHandler.obtainMessage(msgWhat, tempList).sendToTarget();
				}
			}.start();
		}else{
			LoadDataBean bean = new LoadDataBean();
			bean.context = ctx;
			bean.firstDay = mMyPreferences.getWeekFirstDay();
			bean.year = year;
			bean.month = month;
			mDataLoader.loadDataInBackground(bean,msgWhat);
		}
	}
	
	protected void startBackgroundThread() {
		mDataLoader.startBackgroundThread();
	}

	protected void stopBackgroundThread() {
		mDataLoader.stopBackgroundThread();
	}
	
	/**
	 * Messages that arrive after the activity starts finishing are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			if(mActivity.isFinishing()){
				return;
			}
			switch (msg.what) {
			// Header and footer results: arg1 4 appends and arg1 5 prepends. An empty or null list
			// only hides the progress indicator.
			case 1127:
					ArrayList<EcalendarTableNoticeBean> list_temp = (ArrayList<EcalendarTableNoticeBean>) msg.obj;			
					if(list_temp != null && list_temp.size() >= 1){
						if (msg.arg1 == 4) {
							mAllEventList.addAll(list_temp);	
						} else if (msg.arg1 == 5) {
							mAllEventList.addAll(0, list_temp);
						}
						refreshListViewData(mAllEventList);
					}else{
						cancleProgressListener.cancleProgress();
					}
				break;
			// Full reload: the loaded month replaces everything shown.
			case 3:
					ArrayList<EcalendarTableNoticeBean> tempList = (ArrayList<EcalendarTableNoticeBean>) msg.obj;
					if(tempList != null){
						mAllEventList.clear();
						mAllEventList.addAll(tempList);
						// 需要显示系统日历时才加系统日历的数据
						if(MyPreferencesSimple.getInstance(mActivity).getIsNeedShowSystemCalendar()){
							// This discards any count left by the background pass. The
							// cal2showAllList call inside handleSomething recounts it before
							// refreshListViewData.
							nowPosition = -1;
							if(Build.VERSION.SDK_INT >= 14){  // 如果是4.0以上，不需要每次都load数据库，直接从SysCalendarCacheDataManager里面load数据
								// The static flags clear the shared cache once and are then reset,
								// so later reloads reuse the cached events.
								if(SystemCalendarView.isReloadData){
									SysCalendarCacheDataManager.clearCache();
									SystemCalendarView.isReloadData = false;
								}
								// 系统日历的数据重新更新
								handleSomething();
							}else{
								if(MySelectSystemCalendarAdapterUnder4.isShow4Under4){
									SysCalendarCacheDataManager.clearCache();
									MySelectSystemCalendarAdapterUnder4.isShow4Under4 = false;
								}
								handleSomething();
							}
						}else{
							refreshListViewData(mAllEventList);
						}
					}
					break;
			}
		}
	};		
	
	/**
	 * Orders by start year, month, day, hour and minute, ascending; entries with equal start
	 * minutes compare as 0.
	 */
	private class MycomparatorSmall2Big implements Comparator<EcalendarTableNoticeBean> { 
		@Override
		public int compare(EcalendarTableNoticeBean bean1, EcalendarTableNoticeBean bean2) {
			if (bean1.syear > bean2.syear)
				return 1;
			else if (bean1.syear == bean2.syear)
				if (bean1.smonth > bean2.smonth)
					return 1;
				else if (bean1.smonth == bean2.smonth)
					if (bean1.sdate > bean2.sdate)
						return 1;
					else if (bean1.sdate == bean2.sdate){
						if (bean1.shour > bean2.shour)
							return 1;
						else if (bean1.shour == bean2.shour)
							if (bean1.sminute > bean2.sminute)
								return 1;
							else if (bean1.sminute == bean2.sminute)
								return 0;
							else
								return -1;
						else
							return -1;
					}else
						return -1;
				else
					return -1;
			else
				return -1;
		}
	}
	
	/**
	 * Uses the same keys as MycomparatorSmall2Big, in descending order.
	 */
	private class MycomparatorBig2Small implements Comparator<EcalendarTableNoticeBean> { 
		
		@Override
		public int compare(EcalendarTableNoticeBean bean1, EcalendarTableNoticeBean bean2) {
			if (bean1.syear > bean2.syear)
				return -1;
			else if (bean1.syear == bean2.syear)
				if (bean1.smonth > bean2.smonth)
					return -1;
				else if (bean1.smonth == bean2.smonth)
					if (bean1.sdate > bean2.sdate)
						return -1;
					else if (bean1.sdate == bean2.sdate){
						if (bean1.shour> bean2.shour)
							return -1;
						else if (bean1.shour == bean2.shour)
							if (bean1.sminute > bean2.sminute)
								return -1;
							else if (bean1.sminute == bean2.sminute)
								return 0;
							else
								return 1;
						else
							return 1;
					}else
						return 1;
				else
					return 1;
			else
				return 1;
		}
	}
	
	// 把所有的事件进行分类整理，判断出哪个事件是需要显示日期标题的，然后把农历日期记录下来
	public void cal2showAllList(ArrayList<EcalendarTableNoticeBean> allNoticeList){
		// For each entry, stores the day gap and next occurrence from jianGeDays relative to
		// today, plus the category name and icon; the leap-month flag is stored only when isNormal
		// is not 1. It then sorts ascending and marks the first entry of each calendar day with
		// its lunar label.
		CnNongLiUtils utils = new CnNongLiUtils();
		for(Iterator<EcalendarTableNoticeBean> ite_etnb = allNoticeList.iterator() ; ite_etnb.hasNext();){
			EcalendarTableNoticeBean etnb = ite_etnb.next();
			if(etnb.isNormal == 1){
				int[] result = utils.jianGeDays(true, mTodayYear, mTodayMonth, mTodayDate, false, etnb.syear,etnb.smonth,etnb.sdate,0,etnb.cycleWeek);
				etnb.jiangeDays = result[0];
				etnb.nextYear = result[1];
				etnb.nextMonth = result[2];
				etnb.nextDate = result[3];
				etnb.nextHour = etnb.shour;
				etnb.nextMinute = etnb.sminute;				
			}else{
				int[] result = utils.jianGeDays(false, mTodayYear, mTodayMonth, mTodayDate, false, etnb.syear,etnb.smonth,etnb.sdate,0,etnb.cycleWeek);
				etnb.jiangeDays = result[0];
				etnb.nextYear = result[1];
				etnb.nextMonth = result[2];
				etnb.nextDate = result[3];
				etnb.isNextLeapMonth = result[4] == 1;
				etnb.nextHour = etnb.shour;
				etnb.nextMinute = etnb.sminute;				
			}
			etnb.catName = UtilsManager.getNoticeCatName(etnb.sub_catId);
			etnb.catIcon = UtilsManager.getNoticeCatIcon(etnb.sub_catId);
		}
		MycomparatorSmall2Big comp = new MycomparatorSmall2Big();
		Collections.sort(allNoticeList, comp);
		EcalendarTableNoticeBean tempBean = null;
		for(Iterator<EcalendarTableNoticeBean> ite_allNoticeList = allNoticeList.iterator() ; ite_allNoticeList.hasNext();){
			EcalendarTableNoticeBean bean = ite_allNoticeList.next();
			
			// Only the day of month is compared with today, not the year or month.
			if (isNeedGoPointPosition) {
				if (bean.sdate < mTodayDate)
					nowPosition++;
			}

			// Every flag is reset first, so a re-run on a merged list leaves only one first entry
			// per day.
			bean.isOneDayFirstEvent = false;
			if(tempBean == null){
				tempBean = bean;
				bean.isOneDayFirstEvent = true;
				bean.nongliDataInfo = getOneDayNongliInfo(bean.syear,bean.smonth,bean.sdate);
			}
			if(bean.sdate != tempBean.sdate || bean.syear != tempBean.syear || bean.smonth != tempBean.smonth){
				tempBean = bean;
				bean.isOneDayFirstEvent = true;
				bean.nongliDataInfo = getOneDayNongliInfo(bean.syear,bean.smonth,bean.sdate);
			}
		}

		// Starting from -1, k earlier rows give k+1. Since the header sits at position 0, that is
		// the list position of the first row not counted as earlier; for example, 3 earlier rows
		// give 4.
		if (isNeedGoPointPosition)
			nowPosition += 2;
	}
	// 加载某一屏数据时候，需要有一个实现取消进度条的接口，为拖动返回页面进行回调
	public interface CancleProgressListener{
		public void setProgress();
		public void cancleProgress();
	}

	/**
	 * Must be set before any load finishes, since refreshListViewData and the empty-result path
	 * call it without a null check.
	 */
	private CancleProgressListener cancleProgressListener;
	public void setCancleProgressListener(CancleProgressListener cancleProgressListener) {
		this.cancleProgressListener = cancleProgressListener;
	}	
	/**
	 * Hands the list to the adapter, then, for a full reload only, scrolls to nowPosition (or to
	 * the top when it is not positive) and disarms the scroll. The progress indicator is hidden at
	 * the end.
	 */
	private void refreshListViewData(ArrayList<EcalendarTableNoticeBean> all){
		if(mTaskEventsListAdapter == null){
			mTaskEventsListAdapter = new MyTaskEventsListAdapter(mActivity);
			mTaskEventsListAdapter.setmAllEventList4Adapter(all);
			mMyTaskLV.setAdapter(mTaskEventsListAdapter);
		}else{
			mTaskEventsListAdapter.setmAllEventList4Adapter(all);
			mTaskEventsListAdapter.notifyDataSetChanged();
		}
		if(isNeedGoPointPosition ){
			if(nowPosition > 0){
				mMyTaskLV.setSelection(nowPosition);
			}else{
				mMyTaskLV.setSelection(0);
			}
			isNeedGoPointPosition = false;
			nowPosition = -1;
		}
		cancleProgressListener.cancleProgress();
	}
	
	// 已经拿到了数据库里面的非系统日历的任务，现在从SysCalendarCacheDataManager里面收集系统对应月份的系统日历数据
	private void handleSomething(){
		// Appends today's month of system calendar events from the shared cache to mAllEventList,
		// then re-annotates, re-sorts and shows the merged list.
		if(mSysCalendarCacheDataManager == null)
			mSysCalendarCacheDataManager = SysCalendarCacheDataManager.getInstence(mActivity);
		ArrayList<Event> tempSystemEvents = mSysCalendarCacheDataManager.loadSysCalendarByMonth(mTodayYear, mTodayMonth);
		mAllEventList.addAll(MyTaskDataLoader.handleRetrunSystemEvents(mTodayYear, mTodayMonth, tempSystemEvents, mActivity));
		cal2showAllList(mAllEventList);
		refreshListViewData(mAllEventList);
	}
	// 不是和服务器绑定的任务，直接从数据库里面删除。如果是和服务器绑定的任务 ，把flag设置为7，在同步的时候，和服务器取消绑定
	private void deleteTask(EcalendarTableDataBean bean) {
		DBManager db = DBManager.open(mActivity);
		if (TextUtils.isEmpty(bean.sid))
			db.deleteOneDataFromEcalendarTableData(bean.id);
		else {
			
			bean.isSyn = 0;
			bean.flag = 7;
			db.updateOneDataToEcalendarTableDataLight(bean.id, bean.flag,
					bean.isSyn, false);
		}
		reloadData4Delete();
		RefreshManager.getInstance(
				mActivity).refreshSoftwareView(7, bean.id);
		SynService
				.oneDataChanged(mActivity, bean.id);
		((MyTaskActivity) mActivity)
				.getUnsynNum();
	}
	/**
	 * Arms the one-time scroll and puts both month cursors back on today's month.
	 */
	private  void resetYearMonthDate(){
		isNeedGoPointPosition = true;
		nextYear_future=mTodayYear;
		nextMonth_future=mTodayMonth;
		lastYear_passed=mTodayYear;
		lastMonth_passed=mTodayMonth;
	}
}
