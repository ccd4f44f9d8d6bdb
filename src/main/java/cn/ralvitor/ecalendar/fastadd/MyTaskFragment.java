/*
 * Lets the user create or edit one calendar entry, kept either as a local row through DBManager or
 * as an event in the Android system calendar provider. onCreate reads the launch arguments and the
 * host activity's intent. onCreateView then branches on the task id: -2 marks a system event,
 * which is fetched once the calendar-account query finishes; -1 fills defaults for a new entry;
 * any other id is read from the database on a worker thread. Worker threads and provider callbacks
 * post numbered messages to mHandler, which updates views on the main thread, while
 * viewControlCenter swaps each optional section with its add button. Saving runs save2DBAndOut,
 * which chooses between public-category, new or edited, and local or system paths; mBean holds the
 * entry throughout and is cloned into tmpBean when the view is torn down.
 */
package cn.ralvitor.ecalendar.fastadd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract.Calendars;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastDataChange;
import cn.ralvitor.ecalendar.FastDataChangeSuccess;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.bean.NewSelectTimeBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CategorySelectOrCreateDialog;
import cn.ralvitor.ecalendar.common.CompressPicture;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.NoticeSendMessageDialog;
import cn.ralvitor.ecalendar.common.SysCalendarCacheDataManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.DefaultBgController;
import cn.ralvitor.ecalendar.manager.ImageDownloader;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.systemcalendar.AsyncQueryService;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskRemarkEditActivity;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;
import cn.ralvitor.ecalendar.tools.task.util.CalendarEventModel;
import cn.ralvitor.ecalendar.tools.task.util.ColorChoisePopWindow;
import cn.ralvitor.ecalendar.tools.task.util.DataCallBack;
import cn.ralvitor.ecalendar.tools.task.util.EditEventHelper;
import cn.ralvitor.ecalendar.tools.task.util.EditSystemEventUtil;
import cn.ralvitor.ecalendar.tools.task.util.ResizeLayout;
import cn.ralvitor.ecalendar.tools.task.view.SelectAdvanceAndCycleView;
import cn.ralvitor.ecalendar.tools.task.view.SelectTimeView;

import com.umeng.analytics.MobclickAgent;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in instance fields shared by the lifecycle methods, mHandler and the anonymous
 * listeners. The worker threads started by DownloadImage and getDataBeanFromDB write into mBean or
 * the bitmap fields, and they reach the views only by posting messages to mHandler.
 */
public class MyTaskFragment extends Fragment {
	private static final String TAG = "MyTaskFragment";
	// 视图控制标识
	private static final int CHOISE_TIME = 0, NOTICE = 1, CHOISE_REMIND_CYCLE = 2, ADDRESS = 3, PEOPLE = 4, REMARK = 5,REMARK2 = 6, ALL = -1, ALL_all = -2, HANDLE_CATEGORY = 1111;
	// 键盘变化
	private static final int MSG_RESIZE = 101, BIGGER = 1, SMALLER = 2;
	/**
	 * onActivityResult handles result code 0 by dropping the cached category dialog, resetting
	 * calendarId to -1 and posting HANDLE_CATEGORY with the returned id and name.
	 */
	public static final int REQUEST_SELECT_CATEGORY = 0;
	private static final int REQUEST_SELECT_CONTACTS = 2;// 选择联系人
	private static final int REQUEST_SELECT_PLACE = 3;// 选择地点
	private static final int REQUEST_SELECT_REMARK = 4;// 编辑备注
	/**
	 * Also a handler message code. initView posts it rather than calling requestFocus directly, so
	 * the focus request runs after onCreateView has returned the inflated view.
	 */
	public static final int EDITTEXT_ADD_REQUEST_FOCUS = 102;//设置输入焦点
	/**
	 * Used when an entry has neither cover nor color, and stored into mBean.color whenever a cover
	 * picture is picked.
	 */
	public static final String TASK_DEFULT_COLOR = "#00ccff";
	/**
	 * Filled in onCreate from DefaultBgController; a brand-new entry downloads this URL as its
	 * cover.
	 */
	public String TASK_DEFULT_IMAGE;
	/**
	 * The single entry object that every view, picker and save path reads and writes.
	 * getDataBeanFromDB fills its fields off the main thread before posting message 3.
	 */
	private EcalendarTableTaskAndMeetingBean mBean = new EcalendarTableTaskAndMeetingBean();
	/**
	 * Set to a clone in onDestroyView. onCreateView puts it back as mBean, so a recreated view
	 * shows the same entry.
	 */
	private EcalendarTableTaskAndMeetingBean tmpBean;// 切换tab时暂存的数据
	/**
	 * Holds the bean's serialized form as it was when loaded. Save compares it with beanToString()
	 * to tell whether anything changed, and for a new entry it stays empty.
	 */
	private String editData = "";// 编辑前的数据，用于判断是否修改
	/**
	 * Raw note of a local entry. It is passed to the remark editor and copied into mBean.note on
	 * save when calendarId is -1.
	 */
	private String mStrNoteTempLocal;// 本地备注内容
	private LinearLayout mLL_choise_cycleandring, mLL_time_s, mLL_time_e,mLL_time_a, mLL_timechoise, mLL_bar;
	private TextView tv_startDate, tv_endDate, tv_startTime, tv_endTime, mTv_ring, mTv_cycle, mTv_remark, mTv_peoples,mTv_category;
	private EditText mTv_remark2;
	private RelativeLayout mLL_Peoples, mLL_Notice, mLL_Remark,mLL_Category_Rl;
	private RelativeLayout mLL_Address,mLL_Remark2;
	private EditText mEdit_title;
	private EditText mEt_address;
	private Button mBtn_address, mBtn_notice, mBtn_people, mBtn_remark;
	private Intent mIntent;
	private View mRootView;
	private ColorChoisePopWindow mColorPopWindow;//颜色选择控制popupwindow
	private Calendar mCalendar;
	private CategorySelectOrCreateDialog mCategoryListDialog;// 日历类别选择dialog
	/**
	 * -1 selects the new-entry path in onCreateView, -2 a system-calendar event, and any other
	 * value is a row id read from the database.
	 */
	private int mTaskId = -1;// 默认新增
	/**
	 * Chooses between RESULT_OK and RESULT_CANCELED at the end of a save; the edit paths set it to
	 * false when nothing changed.
	 */
	private boolean isNeedSetResultOk = true;// 表示是否需要回传数据到活动
	private ImageButton mBtn_Color;
	private InputMethodManager mInputMethodManager;
	/**
	 * Only the -1 branch of onCreateView sets this to true. It decides which cover/color rules
	 * setViewData uses and which save branch runs.
	 */
	private boolean mIsNewTask = false;// 默认为编辑
	/**
	 * Rebuilt from mBean by initDateTime each time the time panel opens. updateTimeView parses the
	 * picker's result string into it and copies the fields back into mBean.
	 */
	private NewSelectTimeBean mTimeBean = null;// 创建一个时间bean对象（包含普通、农历、重复、提醒的信息）
	/**
	 * Cached picker positions. getAlarmAdvancePosition and getCyclePosition derive them from
	 * mBean, and handler messages 4 and 44 turn them back into bean fields.
	 */
	private int mTemp_Advance_Position = 1, mTemp_cycle_Position = 0;// 传递给SelectAdvanceAndCycleView类的两个变量：用于显示默认选择的提前时间
																		// 和 重复选择时间
	private int mTemp_cycleweek_Position = 0;
	/**
	 * A seven-character string of 0 and 1 for the custom repeat days. Message 44 converts it with
	 * converBinary2Decimal when position 5 is chosen.
	 */
	private String mSelectedWeekStr = "0000000";
	/**
	 * The 480 default is replaced in onCreate and is used only to size the cover download.
	 */
	private int mScreenWidth = 480;// 获取屏幕宽度
	private Activity mActivity;
	private ImageView mIv_Face,mIv_remark_Face;// 日程图片、备注缩略图
	/**
	 * Written by DownloadImage's worker thread and read by handler message 51, which runs on the
	 * main thread.
	 */
	private Bitmap mBitmap = null,bitmap4remarkFace=null;// 图片
	/**
	 * Initial values, taken from the arguments in onCreate or set directly by setData.
	 */
	private int date_init, hour_init, minute_init, month_init, year_init, catid, mSub_catId;
	private String title_init, catName;
	private boolean isWidgetAdd = false;
	private ImageDownloader mImageLoader = null;// 图片下载类
	/**
	 * When true, save takes the public branch and hands the bean to fastDataChange rather than
	 * writing it itself. The category dialog and the category result update it.
	 */
	private boolean currentCatIsOpen = false;// 当前选择的类别是否是公开的类别
	private boolean mIsAllDayTask=false;
	private RelativeLayout mCalendarsSpinner;// 包含 spinner的相对布局
    private ImageView mCalendarsSpinnerlogo;// spinner的图标logo
    /**
     * Filled by the asynchronous provider query in getCalendarAccount. Message 3 searches it for
     * the event's calendar, and the category dialog receives it through loadData.
     */
    private ArrayList<CalendarBean> mCalendarBeans;// 整个日历列表
    /**
     * Built in message 3 from a loaded system event. save2SystemCalendar copies its original start
     * and end into the model it writes.
     */
    private CalendarEventModel mOriginalModel; // 用于存放从系统读取的日历数据  或 保存到系统数据的数据
    private ProgressDialog pdialog;// 延时提示dialog
    private SelectTimeView mSelectTimeView;
    /**
     * Set by setData and onDestroyView. onCreateView restores from tmpBean only when this flag is
     * set and a clone exists.
     */
    private boolean mIsSwitchTab =false;// tab
    /**
     * EditFlag is -1 for an insert and 0 for an edit, and it is passed to setTaskBean2Model and
     * insertData2System. mEventColor comes from the intent extra "eventColor", with -1 when the
     * extra is missing.
     */
    private int EditFlag=-1,mEventColor;//默认：-1【新增】。0【编辑】  颜色
    /**
     * Both come from the host intent and default to -1. The event id selects the system event to
     * load, and the start time is passed along with that query.
     */
    private long eventStartMillis,mEventId;// 开始时间       日历活动id
    /**
     * setViewData shows the reminder section only when this is true and isRing is non-zero. A new
     * entry leaves it false until the reminder picker is confirmed.
     */
    private boolean mIsNoticeShow=false;// 是否显示提醒
    /**
     * Receives the results of the system-calendar queries. Success posts message 3 and a failed
     * event query posts message 6, so view work happens on the handler.
     */
    private DataCallBack  mDataCallBack =new DataCallBack(){
    	@Override
    	public void queryEvent2SystemCallBack(Cursor c,
    			Uri mUri, long calI_Id, long eventI_Id,boolean isSuccess) {
    		UtilsManager.printlog4zxl("i", TAG, "loadSuccess-->"+isSuccess);
    		if(isSuccess){
    			//有查询结果
    			editData=EditEventHelper.setEBeanFromCursor(mActivity, mBean, c, calI_Id, eventI_Id);
    			UtilsManager.println("Dev☆--->"+editData);
    			mBean.mUri=mUri;	//获取uri
    			// The intent's color int is stored as decimal text. setViewData parses it back for
    			// system tasks, treating 0 as the default color; a missing extra gives -1, which
    			// as a color int is opaque white.
    			mBean.color=String.valueOf(mEventColor);
    			mHandler.sendEmptyMessage(3);
    		}else{
    			//查询失败
    			mHandler.sendEmptyMessage(6);
    		}
    	}
    	@Override
    	public void queryReminder2SystemCallBack(
    			ArrayList<CalendarEventModel.ReminderEntry> ReminderEntrys) {
    		if(ReminderEntrys!=null&&ReminderEntrys.size()>0){
    			// Only the first reminder is used. Minutes are converted to seconds, so a
    			// 15-minute reminder becomes 900.
    			mBean.advance=(long)(ReminderEntrys.get(0).getMinutes()*60);
    			UtilsManager.printlog4zxl("e", TAG, "mBean.advance->"+mBean.advance);
    		}else{
    			// No reminders gives an advance of 0, which getAlarmAdvancePosition maps to
    			// position 1 when isRing is non-zero.
    			mBean.advance=0;
    		}
    		// Both query callbacks post message 3, so setViewData can run once for the event data
    		// and again after the reminder arrives.
    		mHandler.sendEmptyMessage(3);
    	}
    	@Override
    	public void addReminder2SystemCallBack(int token, Object cookie, ContentProviderResult[] results) {
    	}
    };
   /**
    * Created in onCreate. It runs the provider queries and writes for system events and reports
    * through mDataCallBack.
    */
   private EditSystemEventUtil mSystemEventUtil;// 能操作系统数据的工具类
	/**
	 * Packs every value under the keys that onCreate reads back, so the keys must stay in step;
	 * the minute goes under "minute".
	 */
	public static MyTaskFragment newInstance(boolean isAllDayTask,int year, int month, int date, int hour, int min,
			int catid, String catname, int sub_catId, int id, String title,boolean isWidgetAdd,boolean isopen) {
		MyTaskFragment f = new MyTaskFragment();
		// Supply index input as an argument.
		Bundle b = new Bundle();
		b.putBoolean("isAllDayTask", isAllDayTask);
		b.putInt("year", year);
		b.putInt("month", month);
		b.putInt("date", date);
		b.putInt("hour", hour);
		b.putInt("minute", min);
		b.putInt("catid", catid);
		b.putString("catname", catname);
		b.putInt("sub_catId", sub_catId);
		b.putInt("id", id);
		b.putString("title", title);
		b.putBoolean("isWidgetAdd", isWidgetAdd);
		b.putBoolean("currentCatIsOpen", isopen);
		f.setArguments(b);

		return f;
	}
	
	/**
	 * Unlike newInstance, this writes the fields directly, so they take effect at the next
	 * onCreateView. Setting mIsSwitchTab makes that call restore from tmpBean when a clone exists.
	 */
	public void setData(boolean isAllDayTask,int year, int month, int date, int hour, int min,
			int catid, String catname, int sub_catId, int id, String title,boolean isWidgetAdd,boolean isopen) {
		mIsAllDayTask=isAllDayTask;
		year_init = year;
		month_init = month;
		date_init = date;
		hour_init = hour;
		minute_init = min;
		this.catid = catid;
		catName = catname;
		mSub_catId = sub_catId;
		mTaskId = id;
		title_init = title;
		this.isWidgetAdd = isWidgetAdd;
		this.currentCatIsOpen=isopen;
		
		mIsSwitchTab=true;
	}
	/**
	 * Used by the public save branch and, after a new local insert, through onFastDataSave.
	 */
	private FastDataChange fastDataChange;
	public void setFastDataChange(FastDataChange fastDataChange){
		this.fastDataChange=fastDataChange;
	}
	/**
	 * Returns an empty string until the view has been created.
	 */
	public String getTitleText(){
		return mEdit_title!=null?mEdit_title.getText().toString():"";
	}
	@Override
	public void onResume() {
		// The title set through setTitleText is stored in the arguments, so it is applied on the
		// next resume even if the view didn't exist when it was set.
		Bundle b=getArguments();
		if(b!=null){
			String titleText=b.getString("titleText");
			if(!TextUtils.isEmpty(titleText)&&mEdit_title!=null){
				mEdit_title.setText(titleText);
				mEdit_title.setSelection(titleText.length());
				// Removing the key makes the text apply once, so a later resume does not overwrite
				// what the user has typed since.
				b.remove("titleText");
			}
		}
		super.onResume();
	}
	
	/**
	 * Creates an argument bundle when none exists, then stores the title for onResume to apply.
	 */
	public void setTitleText(String temp){
		Bundle b=getArguments();
		if(b==null)b=new Bundle();
		b.putString("titleText", temp);
		setArguments(b);
	}
	
	/**
	 * Does nothing before the view exists. Appending fires the title TextWatcher, which can reveal
	 * the optional sections.
	 */
	public void appendEditTitle(String data){
		if(mEdit_title!=null){
			mEdit_title.append(data);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilsManager.printlog4zxl("i", TAG, "onCreate");
		mActivity = getActivity();
		// The default cover URL has to be resolved before onCreateView, because the new-entry path
		// downloads it there.
		TASK_DEFULT_IMAGE = DefaultBgController.getInstance(
				mActivity.getApplicationContext()).getEventBgUrl();
		mIntent = mActivity.getIntent();
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		Bundle bundle = getArguments();
		if (bundle != null) {
			//从系统日历进来
			eventStartMillis = mIntent.getLongExtra("startMillis", -1);
			mEventId = mIntent.getLongExtra("eventId", -1);
			mEventColor = mIntent.getIntExtra("eventColor", -1);
			catid = bundle.getInt("catid", -1);
			catName = bundle.getString("catname");
			// A missing sub_catId falls back to 1000, and onCreateView copies it into
			// mBean.sub_catId on the non-restore paths.
			mSub_catId = bundle.getInt("sub_catId", 1000);
			mTaskId = bundle.getInt("id", -1);
			mIsAllDayTask=bundle.getBoolean("isAllDayTask", false);
			// The fallback is five minutes from now.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MINUTE, 5);
			year_init = bundle.getInt("year", cal.get(Calendar.YEAR));
			// Calendar.MONTH is zero-based, so the fallback adds 1; a MONTH of 2 gives 3. This
			// matches the bean's 1-based smonth, which other code passes back as smonth - 1.
			month_init = bundle.getInt("month", cal.get(Calendar.MONTH) + 1);
			date_init = bundle.getInt("date", cal.get(Calendar.DATE));
			hour_init = bundle.getInt("hour", cal.get(Calendar.HOUR_OF_DAY));
			minute_init = bundle.getInt("minute", cal.get(Calendar.MINUTE));
			title_init = bundle.getString("title");
			isWidgetAdd = bundle.getBoolean("isWidgetAdd", false);
			currentCatIsOpen=bundle.getBoolean("currentCatIsOpen", false);

			UtilsManager.printlog4zxl("d", TAG, "传过来的时间：" + year_init + "-" + month_init + "-" + date_init + " " + hour_init + ":" + minute_init);
			// setViewData later sets this to the entry's start. The edit save path uses it both to
			// detect a moved start and to compute bean.time.
			mCalendar = Calendar.getInstance();
		}
		mSystemEventUtil = new EditSystemEventUtil(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		UtilsManager.printlog4zxl("i", TAG, "onCreateView");
		initView(inflater, container);
		// The provider's Calendars table needs API level 14 or higher. Older devices get an
		// unclickable selector with no icon, and since setCalendarsCursor never runs there, a -2
		// event is never loaded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getCalendarAccount();
		}else{
		    mCalendarsSpinner.setVisibility(View.VISIBLE);
		    mCalendarsSpinner.setClickable(false);
		    mCalendarsSpinnerlogo.setVisibility(View.INVISIBLE);
		}
		
		// tmpBean and mIsSwitchTab are both set in onDestroyView, so a recreated view takes the
		// restore branch below with the cloned state.
		if (tmpBean != null) {
			mBean = tmpBean;
		}
		if (mIsSwitchTab&&tmpBean!=null) {// 选项卡tab的方式切换过来
			UtilsManager.printlog4zxl("i", TAG, "Switch");
			// Both branches refill the views. An empty title additionally collapses every optional
			// section, the same layout a new entry starts with.
			if (TextUtils.isEmpty(mEdit_title.getText().toString().trim())) {
				setViewData();
				viewControlCenter(ALL_all, false);// 选择时间、联想词、重复&提醒、地址、日历类别、联系人、备注都隐藏掉
			}else{
				setViewData();
			}
		} else {
			UtilsManager.printlog4zxl("i", TAG, "New");
			mBean.sub_catId = mSub_catId;
			// No data is loaded here. setCalendarsCursor starts the event query after the calendar
			// list is ready, so message 3 can look up the event's calendar.
			if (mTaskId == -2) {// 从系统活动中获得数据
				mIsNoticeShow=true;
				mIsNewTask=false;
				hideView4Edit();// 隐藏 参与人、地址、备注
				// This is the only place mIsSystemTask is set, which makes the id -2 path the only
				// one that edits a system event in place.
				mIsSystemTask=true;
				hideView4SystemTaskEdit();
				EditFlag=0;//编辑模式
			} else if (mTaskId == -1) {// 新建日程
				// The starting custom repeat mask has the first five of its seven positions set.
				mSelectedWeekStr = "1111100";
				mIsNewTask = true;// 设置变量：表示创新
				if (!TextUtils.isEmpty(catName)) {
					mTv_category.setText(catName);
					mBean.catId = catid;
				} else {
					mTv_category.setText(mActivity.getResources().getText(R.string.defaultgroup));
					mBean.catId = -1;
				}
				// Both were just cleared, so the default image URL is downloaded as the cover.
				mBean.color="";
				mBean.cover="";
				if(TextUtils.isEmpty(mBean.cover)){//设置默认封面
					DownloadImage(TASK_DEFULT_IMAGE,true);
				}else{
					DownloadImage(mBean.cover,true);
				}
				if (!TextUtils.isEmpty(title_init)) {
					mEdit_title.setText(title_init);
					mEdit_title.setSelection(title_init.length());
				}
				// The bean derives its start fields from the init values, and getEndTime then
				// derives the end fields from that start.
				mBean.getInitTime(year_init, month_init, date_init, hour_init, minute_init, 0,0, 2);
				mBean.getEndTime();
				tv_startDate.setText(UtilsManager.getDateText(mBean.syear,mBean.smonth, mBean.sdate, mActivity));
				tv_endDate.setText(UtilsManager.getDateText(mBean.eyear,mBean.emonth, mBean.edate, mActivity));
				// 开始日期等于结束日期时，隐藏结束日期
				if(mBean.syear==mBean.eyear&&mBean.smonth==mBean.emonth&&mBean.sdate==mBean.edate){
					tv_endDate.setVisibility(View.GONE);
				}else{
					tv_endDate.setVisibility(View.VISIBLE);
				}
				// All-day display hides both times and always shows the end date, even when it
				// falls on the start day.
				mBean.isAllDayTask=mIsAllDayTask;
				if(mBean.isAllDayTask){
					tv_endDate.setVisibility(View.VISIBLE);
					tv_endTime.setVisibility(View.GONE);
					tv_startTime.setVisibility(View.GONE);
				}else{
					tv_startTime.setVisibility(View.VISIBLE);
					tv_endTime.setVisibility(View.VISIBLE);
					tv_startTime.setText(UtilsManager.get24Or12HourTime(mBean.shour,mBean.sminute));
					tv_endTime.setText(UtilsManager.get24Or12HourTime(mBean.ehour,mBean.eminute));
				}
				mTv_ring.setText(UtilsManager.formatAdvanceStr(mBean.isRing != 0,mBean.advance));
				mTv_cycle.setText(UtilsManager.formatCycleStr(mBean.cycle,mBean.cycleWeek));
				// The cached positions decide what the reminder picker preselects the first time
				// it opens.
				mTemp_Advance_Position = getAlarmAdvancePosition(mBean.advance);
				mTemp_cycle_Position = getCyclePosition();
				mTemp_cycleweek_Position = getCycleWeekPosition();
				viewControlCenter(ALL_all,false);// 选择时间、联想词、重复&提醒、地址、日历类别、联系人、备注都隐藏掉
			} else {// 其他情况：表示编辑已有日程
				mIsNoticeShow=true;
				hideView4Edit();// 隐藏 参与人、地址、备注
				mIsNewTask = false;
				// The row is read on a worker thread. Views are filled when that thread posts
				// message 3 and setViewData runs.
				getDataBeanFromDB(mTaskId, mActivity.getApplicationContext());
			}
		}
		return mRootView;
	}

	/**
	 * Starts an asynchronous query for visible calendars the user can write to. onQueryComplete
	 * turns each row into a CalendarBean and calls setCalendarsCursor in every case, including a
	 * null or empty cursor, so the -2 load still begins.
	 */
	private void getCalendarAccount() {
		//获取系统日历账户
		UtilsManager.printlog4zxl("i", TAG, "getCalendarAccount()");
        mCalendarBeans = new ArrayList<CalendarBean>();
        AsyncQueryService mService = new AsyncQueryService(mActivity) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                if (cursor != null) {
                    try {
                        if (cursor.getCount() < 1) {
                            UtilsManager.printlog4zxl("e", TAG, "cursor.getCount() < 1");
                        } else {
                            UtilsManager.printlog4zxl("e", TAG, "cursor.getCount()=" + cursor.getCount());
                            // getColumnIndexOrThrow throws IllegalArgumentException for a missing
                            // column. The catch below then leaves the list empty or partly filled,
                            // and finally still closes the cursor.
                            final int mIdColumn = cursor.getColumnIndexOrThrow(Calendars._ID);
                            final int mNameColumn = cursor.getColumnIndexOrThrow(Calendars.CALENDAR_DISPLAY_NAME);
                            final int mColorColumn = cursor.getColumnIndexOrThrow(Calendars.CALENDAR_COLOR);
                            final int mVisibleColumn = cursor.getColumnIndexOrThrow(Calendars.VISIBLE);
                            final int mOwnerAccountColumn = cursor.getColumnIndexOrThrow(Calendars.OWNER_ACCOUNT);
                            final int mAccountName=cursor.getColumnIndexOrThrow(Calendars.ACCOUNT_NAME);
	                        //遍历所有日历
	                        cursor.moveToPosition(-1);
	                        while (cursor.moveToNext()) {
	                            final CalendarBean cb = new CalendarBean();
	                            cb._id = cursor.getLong(mIdColumn);
	                            cb.displayName = cursor.getString(mNameColumn) == null ? "" : cursor.getString(mNameColumn);
	                            cb.color = cursor.getInt(mColorColumn);
	                            // A calendar counts as selected when its VISIBLE column is
	                            // non-zero.
	                            cb.selected = cursor.getInt(mVisibleColumn) != 0;
	                            cb.ownerAccount = cursor.getString(mOwnerAccountColumn) == null ? "" : cursor.getString(mOwnerAccountColumn);
	                            cb.accountName=cursor.getString(mAccountName)==null?"":cursor.getString(mAccountName);
	                            mCalendarBeans.add(cb);
	                        }
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } finally {
	                    cursor.close();
                    }
                }else{
                	UtilsManager.printlog4zxl("e", TAG, "cursor==null!");
                }
	            // Runs after the cursor is closed, whether or not rows were read.
	            setCalendarsCursor(mCalendarBeans, true);//设置类别项
            }
        };
        int mQueryToken = mService.getNextToken();
        //查询可见的日历
        String[] CALENDARS_PROJECTION = new String[] {
        		Calendars._ID, // 0
        		Calendars.CALENDAR_DISPLAY_NAME, // 1
        		Calendars.OWNER_ACCOUNT, // 2
        		Calendars.CALENDAR_COLOR, // 3
        		Calendars.CAN_ORGANIZER_RESPOND, // 4
        		Calendars.CALENDAR_ACCESS_LEVEL, // 5
        		Calendars.VISIBLE, // 6
        		Calendars.MAX_REMINDERS, // 7
        		Calendars.ALLOWED_REMINDERS, // 8
        		Calendars.ALLOWED_ATTENDEE_TYPES, // 9
        		Calendars.ALLOWED_AVAILABILITY, // 10
        		Calendars.ACCOUNT_NAME//11
        };
        //查询日程读写权限
        String CALENDARS_WHERE_WRITEABLE_VISIBLE = Calendars.CALENDAR_ACCESS_LEVEL + ">="
                + Calendars.CAL_ACCESS_CONTRIBUTOR + " AND " + Calendars.VISIBLE + "=1";
        // The selection keeps calendars whose access level is at least contributor and that are
        // visible, sorted by account name.
        mService.startQuery(mQueryToken, null, Calendars.CONTENT_URI, CALENDARS_PROJECTION, CALENDARS_WHERE_WRITEABLE_VISIBLE, null,
                Calendars.ACCOUNT_NAME);
	}
	/**
	 * Message 2 shows the progress dialog. Message 3 or 6, posted from mDataCallBack, closes it.
	 */
	private void getDataBeanFromSystemCalendar(long eventId){
		//从系统查询活动数据
		UtilsManager.printlog4zxl("d", TAG, "getDataBeanFromSystemCalendar->eventId:"+eventId);
		mHandler.sendEmptyMessage(2);
		mSystemEventUtil.queryData2System(mDataCallBack,eventId, eventStartMillis);
	}
	/**
	 * Copies the current start, end, calendar type and all-day flag, so the picker always opens at
	 * the values stored in mBean.
	 */
	private void initDateTime(){
		mTimeBean=new NewSelectTimeBean(mBean.syear, mBean.smonth,
				mBean.sdate, mBean.shour, mBean.sminute, mBean.eyear,
				mBean.emonth, mBean.edate, mBean.ehour, mBean.eminute,mBean.isNormal,mBean.isAllDayTask);
	}
	private void showSoftInput() {
		mInputMethodManager.showSoftInput(mEt_address, 0);
	}

	/** 隐藏输入法软键盘 */
	private void hideSoftInput() {
		// With HIDE_NOT_ALWAYS, a keyboard that was opened with SHOW_FORCED stays on screen.
		mInputMethodManager.hideSoftInputFromWindow(mEdit_title.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 返回重复规则的索引
	 * 
	 * @return
	 */
	private int getCyclePosition() {
		// Converts mBean.cycle into a repeat-picker position; message 44 performs the reverse
		// mapping. For isNormal 1: cycle 0 and 1 map to themselves, 2 and 4 both map to 2, 5 maps
		// to 4, and 3 maps to 3 or 5. Any other value stays at 0.
		int cycle = 0;
		if (mBean.isNormal == 1) {
			if (mBean.cycle == 0) {
				cycle = 0;
			} else if (mBean.cycle == 1) {
				cycle = 1;
			} else if (mBean.cycle == 2) {
				cycle = 2;
			} else if (mBean.cycle == 4) {
				cycle = 2;
			} else if (mBean.cycle == 3) {
				// Counts the days set in the mask. Exactly one day gives position 3, while a mask
				// with two days set gives position 5, the custom choice.
				String week = mBean.getCycleWeekToString(mBean.cycleWeek);
				boolean mSelectedWeek[] = UtilsManager.showWeekChecked2(week);
				int flag = 0;
				for (int i = 0; i < mSelectedWeek.length; i++) {
					if (mSelectedWeek[i]) {
						flag++;
					}
				}
				if (flag == 1) {
					cycle = 3;
				} else {
					cycle = 5;
				}
			}else if(mBean.cycle==5){
				cycle = 4;
			}
		} else {// 农历暂不支持每周
			// When isNormal is not 1, only cycle 0, 1 and 2 have positions; every other value
			// returns 0.
			if (mBean.cycle == 0) {
				cycle = 0;
			} else if (mBean.cycle == 1) {
				cycle = 1;
			} else if (mBean.cycle == 2) {
				cycle = 2;
			}
		}
		return cycle;
	}

	/**
	 * 视图控制中心
	 * 
	 * @param flag
	 *            视图标识
	 * @param isViewShow
	 *            是否显示
	 */
	private void viewControlCenter(int flag, boolean isViewShow) {
		switch (flag) {
		// Case -1 with true only reveals sections: the reminder when its text differs from the
		// first notice_name_arr entry, and the address, people and remark sections when their text
		// is empty, so they open ready for input. With false, all four collapse to their add
		// buttons.
		case -1:
			UtilsManager.printlog4zxl("i", TAG, "ALL;isViewShow:" + isViewShow);
			if (isViewShow) {
				String noticeNames[]=ApplicationManager.ctx.getResources().getStringArray(R.array.notice_name_arr);
				if (!TextUtils.equals(mTv_ring.getText().toString().trim(), noticeNames[0])) {
					mLL_Notice.setVisibility(View.VISIBLE);
					mBtn_notice.setVisibility(View.GONE);
				}
				if (TextUtils.equals(mEt_address.getText().toString().trim(), ""))
				{
					mLL_Address.setVisibility(View.VISIBLE);
					mBtn_address.setVisibility(View.GONE);
				}
				if (TextUtils.equals(mTv_peoples.getText().toString().trim(), ""))
				{
					mLL_Peoples.setVisibility(View.VISIBLE);
					mBtn_people.setVisibility(View.GONE);
				}
				// isShown is true only when the view and all its ancestors are visible, so this
				// picks the remark field that is currently on screen.
				if(mLL_Remark2.isShown()){//系统活动编辑
					if (TextUtils.equals(mTv_remark2.getText().toString().trim(),""))
					{
						mLL_Remark.setVisibility(View.VISIBLE);
						mBtn_remark.setVisibility(View.GONE);
					}
				}else{
					if (TextUtils.equals(mTv_remark.getText().toString().trim(), ""))
					{
						mLL_Remark.setVisibility(View.VISIBLE);
						mBtn_remark.setVisibility(View.GONE);
					}
				}
				
			} else {
				mLL_Remark.setVisibility(View.GONE);
				mBtn_remark.setVisibility(View.VISIBLE);
				mLL_Peoples.setVisibility(View.GONE);
				mBtn_people.setVisibility(View.VISIBLE);
				mLL_Address.setVisibility(View.GONE);
				mBtn_address.setVisibility(View.VISIBLE);
				mLL_Notice.setVisibility(View.GONE);
				mBtn_notice.setVisibility(View.VISIBLE);
			}
			break;
		case ALL_all:// 有数据的模块显示，否则隐藏
			UtilsManager.printlog4zxl("i", TAG, "ALL_all;isViewShow:" + isViewShow);
			// True shows the category row and shows each section only if its text is non-empty,
			// otherwise its add button. False hides the sections, their buttons and the category
			// row, leaving only the title and time.
			if(isViewShow){
				String noticeNames[]=ApplicationManager.ctx.getResources().getStringArray(R.array.notice_name_arr);
				mLL_Category_Rl.setVisibility(View.VISIBLE);
				if(!TextUtils.equals(mTv_ring.getText().toString().trim(), noticeNames[0])){
					mLL_Notice.setVisibility(View.VISIBLE);
					mBtn_notice.setVisibility(View.GONE);
				}else{
					mLL_Notice.setVisibility(View.GONE);
					mBtn_notice.setVisibility(View.VISIBLE);
				}
				if(!TextUtils.equals(mEt_address.getText().toString().trim(), "")){
					mLL_Address.setVisibility(View.VISIBLE);
					mBtn_address.setVisibility(View.GONE);
				}else{
					mLL_Address.setVisibility(View.GONE);
					mBtn_address.setVisibility(View.VISIBLE);
				}
				if(!TextUtils.equals(mTv_peoples.getText().toString().trim(), "")){
					mLL_Peoples.setVisibility(View.VISIBLE);
					mBtn_people.setVisibility(View.GONE);
				}else{
					mLL_Peoples.setVisibility(View.GONE);
					mBtn_people.setVisibility(View.VISIBLE);
				}
				// Which remark section is shown follows isCategoryIsSystem, set by the category
				// dialog, and not mIsSystemTask.
				if(isCategoryIsSystem){//系统活动编辑
					if(!TextUtils.equals(mTv_remark2.getText().toString().trim(), "")){
						mLL_Remark2.setVisibility(View.VISIBLE);
						mBtn_remark.setVisibility(View.GONE);
					}else{
						mLL_Remark2.setVisibility(View.GONE);
						mBtn_remark.setVisibility(View.VISIBLE);
					}
					mLL_Remark.setVisibility(View.GONE);
				}else{
					if(!TextUtils.equals(mTv_remark.getText().toString().trim(), "")){
						mLL_Remark.setVisibility(View.VISIBLE);
						mBtn_remark.setVisibility(View.GONE);
					}else{
						mLL_Remark.setVisibility(View.GONE);
						mBtn_remark.setVisibility(View.VISIBLE);
					}
					mLL_Remark2.setVisibility(View.GONE);
				}
			}else{
				mLL_Category_Rl.setVisibility(View.GONE);
				mLL_Remark.setVisibility(View.GONE);
				mBtn_remark.setVisibility(View.GONE);
				mLL_Peoples.setVisibility(View.GONE);
				mBtn_people.setVisibility(View.GONE);
				mLL_Address.setVisibility(View.GONE);
				mBtn_address.setVisibility(View.GONE);
				mLL_Notice.setVisibility(View.GONE);
				mBtn_notice.setVisibility(View.GONE);
			}
			break;
		case CHOISE_TIME:// 选择时间（包含滚轮选择）
			UtilsManager.printlog4zxl("i", TAG, "CHOISE_TIME;isViewShow:" + isViewShow);
			if (isViewShow) {// 选择时间（包含滚轮选择）显示
				// The SelectTimeView is rebuilt from mBean each time the panel opens, so picks
				// that were not confirmed are discarded.
				if (!mLL_timechoise.isShown()) {
					initDateTime();
					if(mIsSystemTask){
						mSelectTimeView=new SelectTimeView(mActivity, mTimeBean,false);
					}else{
						mSelectTimeView=new SelectTimeView(mActivity, mTimeBean,false);
					}
					mLL_timechoise.removeAllViews();
					mLL_timechoise.addView(mSelectTimeView);
					mSelectTimeView.setClickEvent(mClickEvent);
					mSelectTimeView.setmCallBack(mCallBack);
					hideSoftInput();// 隐藏键盘
					//设置动画
					if (!mLL_choise_cycleandring.isShown()) {
						mLL_timechoise.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.visibily_bottom_in));
						mLL_bar.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.visibily_bottom_out));
					}
					//设置可见
					mLL_timechoise.setVisibility(View.VISIBLE);
					// The time panel, the reminder panel and the bar are mutually exclusive;
					// opening one hides the other two.
					mLL_choise_cycleandring.setVisibility(View.GONE);
					mLL_bar.setVisibility(View.GONE);
					// 复位日程重复、提前选择
					if (mSelectAdvanceAndCycleView != null) {
						// Any unconfirmed choices in the hidden reminder picker are discarded.
						mSelectAdvanceAndCycleView.reset();
					}
					mBtn_Color.setVisibility(View.GONE);
				}
			} else {
				// Closing brings back the color button, and the bar slides in only if it is
				// hidden.
				if (mLL_timechoise.isShown()) {
					mLL_timechoise.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.visibily_bottom_out));
					mLL_timechoise.setVisibility(View.GONE);
					mBtn_Color.setVisibility(View.VISIBLE);
				}
				if (!mLL_bar.isShown()) {
					mLL_bar.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.visibily_bottom_in));
					mLL_bar.setVisibility(View.VISIBLE);
				}
			}
			break;
		case NOTICE:// 仅仅控制 提醒模块的显示与否
			UtilsManager.printlog4zxl("i", TAG, "NOTICE;isViewShow:" + isViewShow);
			if (isViewShow) {
				mLL_Notice.setVisibility(View.VISIBLE);
				mBtn_notice.setVisibility(View.GONE);
			} else {
				mLL_Notice.setVisibility(View.GONE);
				mBtn_notice.setVisibility(View.VISIBLE);
			}
			break;
		case CHOISE_REMIND_CYCLE:// 选择提醒、重复选项
			UtilsManager.printlog4zxl("i", TAG, "CHOISE_REMIND_CYCLE;isViewShow:" + isViewShow);
			if (isViewShow) {// 选择提醒、重复选项显示
				if (!mLL_choise_cycleandring.isShown()) {
					// The picker is built once and reused through setData. onDestroyView nulls it,
					// because it belongs to the old view hierarchy.
					if (mSelectAdvanceAndCycleView == null) {
						// The final flag is true when isNormal is 0.
						mSelectAdvanceAndCycleView = new SelectAdvanceAndCycleView(mActivity, mTemp_Advance_Position, mTemp_cycle_Position,mTemp_cycleweek_Position, mSelectedWeekStr,mBean.isNormal == 0 ? true : false);
						mSelectAdvanceAndCycleView.setListener(mAdvanceAndCycleListener);
						mLL_choise_cycleandring.addView(mSelectAdvanceAndCycleView);
					} else {
						mSelectAdvanceAndCycleView.setData(mTemp_Advance_Position, mTemp_cycle_Position, mTemp_cycleweek_Position, mSelectedWeekStr,mBean.isNormal == 0);
					}
					hideSoftInput();// 隐藏键盘
					//设置动画
					if (!mLL_timechoise.isShown()) {
						mLL_choise_cycleandring.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.visibily_bottom_in));
						mLL_bar.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.visibily_bottom_out));
					}
					//设置可见
					mLL_choise_cycleandring.setVisibility(View.VISIBLE);
					mLL_timechoise.setVisibility(View.GONE);
					mLL_bar.setVisibility(View.GONE);
					mBtn_Color.setVisibility(View.GONE);
				}
			} else {
				if (mLL_choise_cycleandring.isShown()) {
					mLL_choise_cycleandring.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.visibily_bottom_out));
					mLL_choise_cycleandring.setVisibility(View.GONE);
					mBtn_Color.setVisibility(View.VISIBLE);
				}
				// Reset runs on every close, even if the panel was already hidden.
				if (mSelectAdvanceAndCycleView != null) {
					mSelectAdvanceAndCycleView.reset();
				}
				if (!mLL_bar.isShown()) {
					mLL_bar.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.visibily_bottom_in));
					mLL_bar.setVisibility(View.VISIBLE);
				}
			}
			break;
		case ADDRESS:// 仅仅控制 地址的显示与否
			UtilsManager.printlog4zxl("i", TAG, "ADDRESS;isViewShow:" + isViewShow);
			if (isViewShow) {
				mLL_Address.setVisibility(View.VISIBLE);
				mBtn_address.setVisibility(View.GONE);
			} else {
				mLL_Address.setVisibility(View.GONE);
				mBtn_address.setVisibility(View.VISIBLE);
			}
			break;
		case PEOPLE:// 仅仅控制与人的显示与否
			UtilsManager.printlog4zxl("i", TAG, "PEOPLE;isViewShow:" + isViewShow);
			if (isViewShow) {
				mLL_Peoples.setVisibility(View.VISIBLE);
				mBtn_people.setVisibility(View.GONE);
			} else {
				mLL_Peoples.setVisibility(View.GONE);
				mBtn_people.setVisibility(View.VISIBLE);
			}
			break;
		case REMARK:// 仅仅控制备注的显示与否
			UtilsManager.printlog4zxl("i", TAG, "REMARK;isViewShow:" + isViewShow);
			if (isViewShow) {
				mLL_Remark.setVisibility(View.VISIBLE);
				mBtn_remark.setVisibility(View.GONE);
			} else {
				mLL_Remark.setVisibility(View.GONE);
				mBtn_remark.setVisibility(View.VISIBLE);
			}
			break;
		case REMARK2:
			UtilsManager.printlog4zxl("i", TAG, "REMARK2;isViewShow:" + isViewShow);
			if (isViewShow) {
				mLL_Remark2.setVisibility(View.VISIBLE);
				mBtn_remark.setVisibility(View.GONE);
			} else {
				mLL_Remark2.setVisibility(View.GONE);
				mBtn_remark.setVisibility(View.VISIBLE);
			}
			break;
		default:
			UtilsManager.printlog4zxl("i", TAG, "default;isViewShow:" + isViewShow);
			break;
		}
	}

	private int getCycleWeekPosition() {
		// Returns the day index the picker preselects. Cycles 4 and 5 store it as position + 1
		// (see message 44), so a cycleWeek of 3 gives 2; cycle 3 with exactly one day set gives
		// that day's index; every other case gives 0.
		int cycleWeek = 0;
		if (mBean.cycle == 0) {
			cycleWeek = 0;
		} else if (mBean.cycle == 1) {
			cycleWeek = 0;
		} else if (mBean.cycle == 2) {
			cycleWeek = 0;
		} else if (mBean.cycle == 4) {
			cycleWeek = mBean.cycleWeek - 1;
		} else if (mBean.cycle == 3) {
			String week = mBean.getCycleWeekToString(mBean.cycleWeek);
			boolean mSelectedWeek[] = UtilsManager.showWeekChecked2(week);
			// j ends at the last set index, which is used only when exactly one day is set.
			int flag = 0, j = 0;
			for (int i = 0; i < mSelectedWeek.length; i++) {
				if (mSelectedWeek[i]) {
					flag++;
					j = i;
				}
			}
			if (flag == 1) {
				cycleWeek = j;
			} else {
				cycleWeek = 0;
			}
		}else if(mBean.cycle==5){
			cycleWeek = mBean.cycleWeek - 1;
		}
		return cycleWeek;
	}

	/**
	 * 返回提醒的索引
	 * 
	 * @param advance
	 * @return
	 */
	private int getAlarmAdvancePosition(long advance) {
		// Maps the advance in seconds to a picker position. Position 0 means off and is returned
		// whenever isRing is 0, whatever the argument is; 0 seconds gives 1, and 1800 gives 4.
		int advanceId = 0;
		if (mBean.isRing == 0) {
			advanceId = 0;
		} else {
			// Any advance outside the seven listed values also returns position 0.
			if (advance == 0) {
				advanceId = 1;
			} else if (advance == 300) {// 5分钟
				advanceId = 2;
			} else if (advance == 600) {
				advanceId = 3;
			} else if (advance == 1800) {
				advanceId = 4;
			} else if (advance == 3600) {
				advanceId = 5;
			} else if (advance == 86400) {
				advanceId = 6;
			} else if (advance == 86400 * 3) {
				advanceId = 7;
			}
		}
		return advanceId;
	}
	/**
	 * 隐藏部分模块数据_系统活动编辑
	 */
	private void hideView4SystemTaskEdit() {
		// Layout for an entry in a system calendar: the plain remark field replaces the rich
		// remark, and the color and people controls are hidden.
		mLL_Remark.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(mTv_remark2.getText().toString())){
			viewControlCenter(REMARK2, true);
		}else{
			viewControlCenter(REMARK2, false);
		}
		mBtn_Color.setVisibility(View.GONE);
		mLL_Peoples.setVisibility(View.GONE);
		mBtn_people.setVisibility(View.GONE);
		mTv_category.setVisibility(View.VISIBLE);
	}
	private void showView4SystemTaskAdd() {
		// Layout for a local entry: the rich remark is used, the color button returns, and people
		// show by content.
		mLL_Remark2.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(mTv_remark.getText().toString())){
			viewControlCenter(REMARK, true);
		}else{
			viewControlCenter(REMARK, false);
		}
		mBtn_Color.setVisibility(View.VISIBLE);
		if("".equals(mTv_peoples.getText().toString().trim())){//隐藏参与人
			mBtn_people.setVisibility(View.VISIBLE);//显示选择参与人按钮
			mLL_Peoples.setVisibility(View.GONE);;//隐藏默认已选模块
		}else{//显示参与人
			mBtn_people.setVisibility(View.GONE);//隐藏选择参与人按钮
			mLL_Peoples.setVisibility(View.VISIBLE);;//显示默认已选模块
		}
		mTv_category.setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏部分模块数据_关键看有没有编辑活动过
	 */
	private void hideView4Edit() {
		// Hides the sections without changing their add buttons; setViewData or later messages
		// show them again by content.
		mLL_Peoples.setVisibility(View.GONE);
		mLL_Address.setVisibility(View.GONE);
		mLL_Remark.setVisibility(View.GONE);
	}

	public void setCalendarsCursor(ArrayList<CalendarBean> calendarBeans,boolean userVisible) {
		// Runs when the calendar list is ready. For id -2 the event load starts only now, so
		// message 3 can find its calendar in mCalendarBeans.
		if(mTaskId == -2){
			EditFlag=0;
			getDataBeanFromSystemCalendar(mEventId);//获取某一活动的全部数据
		}
		// An "isEdit" extra locks the calendar selector; without it the selector is clickable and
		// shows its icon.
		if(mIntent.getBooleanExtra("isEdit", false)){//编辑
			mCalendarsSpinner.setClickable(false);
			mCalendarsSpinnerlogo.setVisibility(View.INVISIBLE);
		}else{//新增
			mCalendarsSpinner.setClickable(true);
			mCalendarsSpinnerlogo.setVisibility(View.VISIBLE);
		}
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		mRootView = inflater.inflate(R.layout.fragment_taskcreateandedit,container, false);
		if (mRootView != null) {
			ResizeLayout layout = (ResizeLayout) mRootView.findViewById(R.id.LinearLayout_root);
			layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
				@Override
				public void OnResize(int w, int h, int oldw, int oldh) {
					// A shrinking height is treated as the keyboard appearing. The handler then
					// closes both picker panels so they do not compete with the keyboard.
					int change = BIGGER;
					if (h < oldh) {// 键盘显示
						change = SMALLER;
					}
					mHandler.obtainMessage(MSG_RESIZE, change, 0).sendToTarget();
				}
			});
		}
		mTv_category = (TextView) mRootView.findViewById(R.id.Button_mybook);// 日历类别
		mIv_Face = (ImageView) mRootView.findViewById(R.id.lv_face_bg);// 图片
		mIv_remark_Face= (ImageView) mRootView.findViewById(R.id.lv_remark_face);//备注缩略图片
		mBtn_Color = (ImageButton) mRootView.findViewById(R.id.btn_task_color);
		// onClick() returns a new listener on every call, but all of them switch on the view id,
		// so a single switch handles every button.
		mBtn_Color.setOnClickListener(onClick());
		// 时间段模块
		mLL_time_s = (LinearLayout) mRootView.findViewById(R.id.linearLayout_task_Stime); // 开始时间选择区域
		mLL_time_s.setOnClickListener(onClick());
		mLL_time_e = (LinearLayout) mRootView.findViewById(R.id.linearLayout_task_Etime); // 结束时间选择区域
		mLL_time_e.setOnClickListener(onClick());
		mLL_time_a = (LinearLayout) mRootView.findViewById(R.id.linearLayout_task_is_all_day); // 是否全天
		mLL_time_a.setOnClickListener(onClick());
		// 提醒、重复选择区域
		mLL_choise_cycleandring = (LinearLayout) mRootView.findViewById(R.id.ll_choise_cycleandring);// 提醒、重复选择区域
		mLL_Notice = (RelativeLayout) mRootView.findViewById(R.id.linearLayout_task_notetime); // 提醒、重复开启区域
		mLL_Category_Rl=(RelativeLayout) mRootView.findViewById(R.id.linearlayout_category_Rl);//日历类别
		mLL_Notice.setOnClickListener(onClick());
		mRootView.findViewById(R.id.linearLayout_task_notetime).setOnClickListener(onClick());
		// 地址region
		mLL_Address = (RelativeLayout) mRootView.findViewById(R.id.linearLayout_task_adress); // 地址
		// 联系人region
		mLL_Peoples = (RelativeLayout) mRootView.findViewById(R.id.linearLayout_task_peoples);// 联系人
		// 备注
		mLL_Remark = (RelativeLayout) mRootView.findViewById(R.id.linearLayout_task_beizhu);// 备注
		mLL_Remark2= (RelativeLayout) mRootView.findViewById(R.id.linearLayout_task_beizhu2);//系统活动日程
		mLL_Remark2.setVisibility(View.GONE);//默认隐藏
		// 时间选择模块
		mLL_timechoise = (LinearLayout) mRootView.findViewById(R.id.ll_timechoise); // 时间选择区域
		mLL_bar = (LinearLayout) mRootView.findViewById(R.id.linearLayout_bar); // 包含title的模块
		// 绑定事件
		mTv_category.setOnClickListener(onClick());
		mLL_Peoples.setOnClickListener(onClick());
		mRootView.findViewById(R.id.btn_back).setOnClickListener(onClick());
		mBtn_address = (Button) mRootView.findViewById(R.id.btn_position);
		mBtn_address.setOnClickListener(onClick());
		mBtn_notice = (Button) mRootView.findViewById(R.id.btn_notice);
		mBtn_notice.setOnClickListener(onClick());
		mBtn_people = (Button) mRootView.findViewById(R.id.btn_people);
		mBtn_people.setOnClickListener(onClick());
		mBtn_remark = (Button) mRootView.findViewById(R.id.btn_remark);
		mBtn_remark.setOnClickListener(onClick());
		mRootView.findViewById(R.id.btn_taskAndMeeting_save).setOnClickListener(onClick());
		mRootView.findViewById(R.id.button_delete_ring).setOnClickListener(onClick());
		mRootView.findViewById(R.id.button_delete_position).setOnClickListener(onClick());
		mRootView.findViewById(R.id.button_delete_people).setOnClickListener(onClick());
		mRootView.findViewById(R.id.button_delete_beizhu).setOnClickListener(onClick());
		mRootView.findViewById(R.id.button_delete_beizhu2).setOnClickListener(onClick());

		mEdit_title = (EditText) mRootView.findViewById(R.id.editText_taskAndMetting_taskContent);
		mHandler.sendEmptyMessage(EDITTEXT_ADD_REQUEST_FOCUS);// 请求标题输入焦点
		mEdit_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewControlCenter(CHOISE_TIME, false);
				viewControlCenter(CHOISE_REMIND_CYCLE, false);
			}
		});
		mEdit_title.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				UtilsManager.printlog4zxl("e", TAG, "beforeTextChanged");
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				UtilsManager.printlog4zxl("e", TAG, "onTextChanged");
			}
			@Override
			public void afterTextChanged(Editable s) {
				UtilsManager.printlog4zxl("e", TAG, "afterTextChanged");
				// The sections are revealed when the title goes from empty to non-empty. isChange
				// keeps further typing from revealing them again, and clearing the title resets
				// it.
				if(!TextUtils.isEmpty(mEdit_title.getText().toString().trim())){
					UtilsManager.printlog4zxl("e", TAG, "mEdit_title->“”");
					if(!isChange){
						viewControlCenter(ALL_all, true);
					}
					isChange=true;
				}else{
					isChange=false;
				}
				
			}
			
		});
		tv_startDate = (TextView) mRootView.findViewById(R.id.textView_task_StimeYearMonthDate1);
		tv_endDate = (TextView) mRootView.findViewById(R.id.textView_task_EtimeYearMonthDate1);
		tv_startTime = (TextView) mRootView.findViewById(R.id.textView_task_StimeHourMin1);
		tv_endTime = (TextView) mRootView.findViewById(R.id.textView_task_EtimeHourMin1);
		mTv_ring = (TextView) mRootView.findViewById(R.id.tv_task_noteContent);
		mTv_cycle = (TextView) mRootView.findViewById(R.id.tv_task_recyleContent);
		mEt_address = (EditText) mRootView.findViewById(R.id.et_task_address);
		mTv_remark = (TextView) mRootView.findViewById(R.id.editText_task_beizhu);
		mTv_remark2 = (EditText) mRootView.findViewById(R.id.editText_task_beizhu2);//系统活动日程
		mLL_Remark.setOnClickListener(onClick());
		mTv_peoples = (TextView) mRootView.findViewById(R.id.textView_task_people); // 人
		mCalendarsSpinner = (RelativeLayout) mRootView.findViewById(R.id.calendar_selector_group);
		mCalendarsSpinner.setClickable(false);//不允许改变所属日历，设置不可点击
		mCalendarsSpinner.setOnClickListener(onClick());
        mCalendarsSpinnerlogo = (ImageView) mRootView.findViewById(R.id.imageView3);
        mCalendarsSpinnerlogo.setVisibility(View.INVISIBLE);
	}

	private void setViewIsShowByCalendarId(long calendarId) {
		// A calendarId of -1 means a local entry; any other id means a system calendar.
		if (-1L == calendarId) {
			showView4SystemTaskAdd();
		} else {
			hideView4SystemTaskEdit();
		}
	}

	private SelectAdvanceAndCycleView.AdvanceAndCycleListener mAdvanceAndCycleListener = new SelectAdvanceAndCycleView.AdvanceAndCycleListener() {
		@Override
		public void cancel() {
			// Cancel refreshes the positions from the bean, so the picker reopens at the saved
			// values.
			viewControlCenter(CHOISE_REMIND_CYCLE, false);
			mTemp_Advance_Position = getAlarmAdvancePosition(mBean.advance);
			mTemp_cycle_Position = getCyclePosition();
			mTemp_cycleweek_Position = getCycleWeekPosition();
		}
		@Override
		public void ok(int advanceP, int cycleP, int cycleWeekP,String selectedWeekStr) {
			viewControlCenter(CHOISE_REMIND_CYCLE, false);
			UtilsManager.printlog4zxl("i", TAG, "advanceP:" + advanceP + " cycleP:" + cycleP + " cycleWeekP:" + cycleWeekP + " selectedWeekStr:" + selectedWeekStr);
			// The picker reports positions, not bean values. Messages 4 and 44, handled in the
			// order posted, convert them into advance, isRing, cycle and cycleWeek.
			mTemp_Advance_Position = advanceP;
			mTemp_cycle_Position = cycleP;
			mTemp_cycleweek_Position = cycleWeekP;
			mSelectedWeekStr = selectedWeekStr;
			mHandler.sendEmptyMessage(4);
			mHandler.sendEmptyMessage(44);
			viewControlCenter(NOTICE, true);
			mIsNoticeShow=true;
		}
	};
	
	private SelectTimeView.ClickCallBack mCallBack=new SelectTimeView.ClickCallBack(){
		@Override
		public void clickButton(int num,boolean isAllDay) {
			// num 1 highlights the start row and num 2 the end row.
			if(num==1){ 
				mLL_time_s.setBackgroundColor(getResources().getColor(R.color.light_green));
				mLL_time_e.setBackgroundColor(Color.WHITE);
			}else if(num==2){
				mLL_time_e.setBackgroundColor(getResources().getColor(R.color.light_green));
				mLL_time_s.setBackgroundColor(Color.WHITE);
			}
			// For num 3 the layout follows the opposite of isAllDay: false gets the all-day look
			// and true the timed look.
			if(num==3){
				if(!isAllDay){
					mLL_time_a.setBackgroundColor(getResources().getColor(R.color.light_green));
					tv_endDate.setVisibility(View.VISIBLE);
					tv_startTime.setVisibility(View.GONE);
					tv_endTime.setVisibility(View.GONE);
				}else{
					mLL_time_a.setBackgroundColor(Color.WHITE);
					tv_startTime.setVisibility(View.VISIBLE);
					tv_endTime.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	private boolean isChange=false;
	private SelectTimeView.ClickEvent mClickEvent = new SelectTimeView.ClickEvent() {
		@Override
		public void click(int flag,Intent intent) {
			// Both highlights are cleared whatever was tapped.
			mLL_time_s.setBackgroundColor(Color.WHITE);
			mLL_time_e.setBackgroundColor(Color.WHITE);
			if (flag == 1) {// 点击的是确定按钮 将base返回的字符串传递给bean对象
				String result=intent.getStringExtra("returnMsg");
				boolean isShowEndDateTime=intent.getBooleanExtra("isEndDateTimeSelected", false);
				updateTimeView(result,isShowEndDateTime);
				viewControlCenter(CHOISE_TIME, false);
			} else if (flag == 0) {// 点击的是关闭按钮
				// Closing without confirming restores the all-day display from mBean, undoing any
				// toggle the picker showed through mCallBack.
				viewControlCenter(CHOISE_TIME, false);
				if(mBean.isAllDayTask){
					mLL_time_a.setBackgroundColor(getResources().getColor(R.color.light_green));
					tv_endDate.setVisibility(View.VISIBLE);
					tv_startTime.setVisibility(View.GONE);
					tv_endTime.setVisibility(View.GONE);
				}else{
					mLL_time_a.setBackgroundColor(Color.WHITE);
					tv_startTime.setVisibility(View.VISIBLE);
					tv_endTime.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	private ColorChoisePopWindow.SubmitColor2Bean mSubmitColor2Bean = new ColorChoisePopWindow.SubmitColor2Bean() {
		@Override
		public void submitColor2Bean(String color) {
			// A chosen color clears the cover, because setViewData prefers a cover over a color.
			mBean.color = color;
			mBean.cover = "";
		}
	};
	private boolean isCategoryIsSystem=false;//是否是系统日历
	private CategorySelectOrCreateDialog.ItemClickListener itemClickListener=new CategorySelectOrCreateDialog.ItemClickListener() {
		@Override
		public void itemClick(long _id,int id, String name,boolean isOpen) {//将选中的日历传递过来
			// Id 0 means a system calendar. Message 33 with arg1 0 keeps the category row
			// clickable, and currentCatIsOpen is reset so the save does not take the public
			// branch.
			if(id==0){// 系统日历
				isCategoryIsSystem=true;
				mBean.calendarId=_id;
				mBean.calendarAccount=name;
				mHandler.obtainMessage(33, 0, 0).sendToTarget();
				currentCatIsOpen=false;//设置是私有日历
				MobclickAgent.onEvent(mActivity, "add_event_sys");
			}else{
				// Any other id is a local category. calendarId -1 makes setViewIsShowByCalendarId
				// choose the local layout, and an analytics event is sent depending on whether the
				// category is public.
				isCategoryIsSystem=false;
				mBean.calendarId=-1;//设置为新增
				currentCatIsOpen=isOpen;
				mHandler.obtainMessage(HANDLE_CATEGORY, id, 0, name).sendToTarget();
				if(isOpen){//公开
					MobclickAgent.onEvent(mActivity, "add_event_share");
				}else{//私有
					MobclickAgent.onEvent(mActivity, "add_event_private");
				}
				
			}
		}
	};

	/**
	 * Runs every view update that worker threads and callbacks request; codes 1 and 1111 reuse the
	 * NOTICE and HANDLE_CATEGORY constants. Because it is created at field initialisation, it
	 * belongs to the thread that constructs the fragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 is posted after a place result and shows or hides the address section
			// according to mBean.address.
			case NOTICE:
				if (!TextUtils.isEmpty(mBean.address)) {
					viewControlCenter(ADDRESS, true);// 智能模块的显示
					mEt_address.setText(mBean.address);
				}else{
					viewControlCenter(ADDRESS, false);// 智能模块的显示
				}
				break;

			case 2:
				// A new dialog is created on each message 2. Messages 3, 6 and 33 cancel whichever
				// dialog is current.
				pdialog = new ProgressDialog(mActivity);  
				pdialog.setCanceledOnTouchOutside(false);//点击其他地方不取消
				pdialog.setMessage(mActivity.getResources()
						.getString(R.string.loading));
				pdialog.show();
				break;
			case 3:
				// This block runs only for a system event loaded through the provider, and before
				// setViewData.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH&&mIsSystemTask){
					// When the event's calendar is not in the list, the search returns 0 and the
					// first calendar is used.
					int defaulPosition=findDefaultCalendarPosition(mCalendarBeans, mBean.mCalendarId);
					mBean.calendarId=mCalendarBeans.get(defaulPosition)._id;
					setViewIsShowByCalendarId(mBean.calendarId);
					mBean.calendarAccount=mCalendarBeans.get(defaulPosition).accountName;
					mHandler.obtainMessage(33, 1, 0, mCalendarBeans.get(defaulPosition).displayName).sendToTarget();
					mOriginalModel=new CalendarEventModel(mActivity);
					// The model built from the freshly loaded bean is kept as mOriginalModel, the
					// "before" state that save2SystemCalendar passes to the provider write.
					UtilsManager.setTaskBean2Model(mActivity,mOriginalModel,mBean,EditFlag);
				}
				if (pdialog != null) {
					pdialog.cancel();
				}
				setViewData();
				break;
			case 4:
				mBean.advance = mBean
						.getAdvanceTime(mTemp_Advance_Position);
				// Position 0 turns the reminder off with isRing 0; any other position sets isRing
				// 2. In both cases the bean's advance comes from getAdvanceTime for that position.
				if (mTemp_Advance_Position == 0) {// 表示无提醒
					mBean.isRing = 0;
					mBean.advance = mBean.getAdvanceTime(0);
				} else {
					mBean.isRing = 2;// 有提醒
					mBean.advance = mBean
							.getAdvanceTime(mTemp_Advance_Position);
				}
				String tempStr=UtilsManager.formatAdvanceStr(mBean.isRing != 0, mBean.advance);
				mTv_ring.setText(tempStr);
				// The position is recomputed from the resulting seconds, so it always agrees with
				// what getAlarmAdvancePosition reports.
				mTemp_Advance_Position = getAlarmAdvancePosition(mBean.advance);
				break;
			case 6:// 处理链接系统活动的异常
				// A failed system-event load shows a toast and closes the activity.
				if (pdialog != null&&pdialog.isShowing()) {
					pdialog.cancel();
				}
				UtilsManager.Toast(mActivity.getApplicationContext(), "读取系统活动失败！");
				mActivity.finish();
				break;
			case 7:// 加载封面图片
				if (!TextUtils.isEmpty(mBean.cover)) {
					DownloadImage(mBean.cover,true);
				}
				break;
			case 33:// 初始化所属日历
				if (pdialog != null) {
					pdialog.cancel();
				}
				// arg1 0 comes from the category dialog and keeps the row clickable. Any other
				// value comes from a loaded event and locks it.
				int flag=msg.arg1;
				if(flag==0){
					mTv_category.setClickable(true);
				}else{
					mTv_category.setClickable(false);
				}
				// An empty account name falls back to the default group label and catId -1.
				if (!TextUtils.isEmpty(mBean.calendarAccount)) {
					mTv_category.setText(mBean.calendarAccount);
				} else {
					mTv_category.setText(mActivity.getString(R.string.defaultgroup));
					mBean.catId = -1;
				}
				setViewIsShowByCalendarId(mBean.calendarId);
				break;

			case 44:
				// Reverse of getCyclePosition. With isNormal 1, position 2 becomes cycle 4 with
				// cycleWeek set to the day index + 1, so index 2 stores 3; otherwise it becomes
				// cycle 2.
				if (mTemp_cycle_Position == 2) {
					if (mBean.isNormal == 1) {
						mBean.cycle = 4;
						mBean.cycleWeek = mTemp_cycleweek_Position + 1;
						mTv_cycle.setText(UtilsManager.formatCycleStr(mBean.cycle,mBean.cycleWeek));
					} else {
						mBean.cycle = 2;
						mTv_cycle.setText(UtilsManager.formatCycleStr(mBean.cycle,mBean.cycleWeek));
					}
				} else if (mTemp_cycle_Position == 4) {
					mBean.cycle = 5;
					mBean.cycleWeek = mTemp_cycleweek_Position + 1;
					mTv_cycle.setText(UtilsManager.formatCycleStr(mBean.cycle,mBean.cycleWeek));
				} else if (mTemp_cycle_Position == 3) {// 每周
					mBean.cycle = 3;
					// Builds a one-day mask; for example, index 2 gives "0010000", which is then
					// converted to the stored cycleWeek.
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < 7; i++) {
						if (i == mTemp_cycleweek_Position) {
							sb.append("1");
						} else {
							sb.append("0");
						}
					}
					mBean.cycleWeek = UtilsManager.converBinary2Decimal(sb.toString());
					mTv_cycle.setText(UtilsManager.formatCycleStr(mBean.cycle,mBean.cycleWeek));
				} else if (mTemp_cycle_Position == 5) {// 每周 自定义
					mBean.cycle = 3;
					// The custom mask comes straight from the picker's string.
					mBean.cycleWeek = UtilsManager.converBinary2Decimal(mSelectedWeekStr);
					// An all-zero mask turns repetition off.
					if (mBean.cycleWeek == 0) {
						mBean.cycle = 0;
					}
					mTv_cycle.setText(UtilsManager.formatCycleStr(mBean.cycle,mBean.cycleWeek));
				} else {
					// Positions 0 and 1 are stored as cycle 0 and 1 with no day mask.
					mBean.cycle = mTemp_cycle_Position;
					mBean.cycleWeek = 0;
					mTv_cycle.setText(UtilsManager.formatCycleStr(mBean.cycle,mBean.cycleWeek));
				}
				break;
			case HANDLE_CATEGORY:// 选择处理所属类别
				// An empty name falls back to the default group and catId -1. In both cases the
				// layout then follows calendarId.
				String catname = (String) msg.obj;
				int catId = msg.arg1;
				if (!TextUtils.isEmpty(catname)) {
					mTv_category.setText(catname);
					mBean.catId = catId;
				} else {
					mTv_category.setText(mActivity.getString(R.string.defaultgroup));
					mBean.catId = -1;
				}
				setViewIsShowByCalendarId(mBean.calendarId);
				break;
				/*
				 * 下列case语句用于设置显示图片
				 */
			case 51:
				// arg1 is 1 for the cover and 0 for the remark thumbnail, matching what
				// DownloadImage posts.
				int arg1 = msg.arg1;
				boolean iscover=arg1==1?true:false;
				if(iscover){
					if (mBitmap != null) {
						UtilsManager.printlog4zxl("i", TAG, "设置封面。。。。");
						mIv_Face.setImageBitmap(mBitmap);
					}else if(!TextUtils.isEmpty(mBean.color)){
						mIv_Face.setBackgroundColor(UtilsManager.getTheColorByString(mBean.color));
					}else{
						mBean.color = TASK_DEFULT_COLOR;
						mIv_Face.setBackgroundColor(UtilsManager.getTheColorByString(TASK_DEFULT_COLOR));
					}
				}else{//设置备注缩略图
					if(bitmap4remarkFace!=null){
						UtilsManager.printlog4zxl("i", TAG, "设置备注缩略图。。。。");
						mIv_remark_Face.setImageBitmap(bitmap4remarkFace);
					}else{
						mIv_remark_Face.setVisibility(View.GONE);
					}
				}
				break;
			case MSG_RESIZE:// 处理键盘改动
				switch (msg.arg1) {
				case BIGGER:
					UtilsManager.printlog4zxl("d", TAG, "键盘隐藏");
					break;
				case SMALLER:// 键盘显示状态下，强制隐藏时间段、重复提醒模块
					UtilsManager.printlog4zxl("d", TAG, "键盘显示");
					// The keyboard and the picker panels would overlap, so both panels close when
					// the keyboard appears.
					viewControlCenter(CHOISE_TIME, false);
					viewControlCenter(CHOISE_REMIND_CYCLE, false);
					break;
				default:
					break;
				}

				break;

			case EDITTEXT_ADD_REQUEST_FOCUS:
				if (mRootView != null) {
					mEdit_title.requestFocus();
				}
				break;

			case 110:
				String noteStr=(String) msg.obj;
				UtilsManager.printlog4zxl("i", TAG, "handler-noteStr:"+noteStr);
				// The non-greedy pattern removes each tag and newline separately. For example,
				// "<p>Hi</p>" followed by a newline becomes "Hi".
				String temp = noteStr==null?"":noteStr.replaceAll("(<.*?>)|\n", "");// 去掉标签和换行符
				if (!TextUtils.isEmpty(temp.trim())) {
					mTv_remark.setText(temp.trim());
					viewControlCenter(REMARK, true);
				} else {
					viewControlCenter(REMARK, false);
					// A note with no visible text gets a label by media type: audio only, file
					// only, image only, or a generic label for any mix. When none of the three
					// markers appears, the section stays hidden.
					if (noteStr.contains(".mp3") && !noteStr.contains("img src") && !noteStr.contains("file src")) {
						mTv_remark.setText(mActivity.getResources().getString(R.string.task_in_beizhu1));
						viewControlCenter(REMARK, true);
					}else if(noteStr.contains("file src") && !noteStr.contains("img src") && !noteStr.contains(".mp3")){
						mTv_remark.setText(mActivity.getResources().getString(R.string.task_in_beizhu2));
						viewControlCenter(REMARK, true);
					} 
					else if (!noteStr.contains("file src") && noteStr.contains("img src") && !noteStr.contains(".mp3")) {
						mTv_remark.setText(mActivity.getResources().getString(R.string.task_in_beizhu));
						viewControlCenter(REMARK, true);
					} else if (noteStr.contains("file src")||noteStr.contains("img src") || noteStr.contains(".mp3")) {
						mTv_remark.setText(mActivity.getResources().getString(R.string.task_in_beizhu3));
						viewControlCenter(REMARK, true);
					}
				}
				break;

			case 111:// 显示地址输入框
				if (mRootView != null) {
					viewControlCenter(ADDRESS, true);
					mEt_address.requestFocus();
					mEt_address.findFocus();// 请求焦点
					// Opens the address section, focuses the field and raises the keyboard for it.
					showSoftInput();
				}
				break;
			case 222:
				if(mRootView!=null){
					viewControlCenter(REMARK2, true);
					mTv_remark2.requestFocus();
					mTv_remark2.findFocus();// 请求焦点
					// Same steps for the plain remark field that system-calendar entries use.
					showSoftInput2();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private View.OnClickListener onClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				switch (v.getId()) {
				// Back leaves with RESULT_CANCELED and does not save.
				case R.id.btn_back:
					mActivity.setResult(Activity.RESULT_CANCELED);
					hideSoftInput();
					mActivity.finish();
					break;
				case R.id.btn_task_color:
					// The first click creates the popup window; later clicks toggle it.
					if (mColorPopWindow == null) {
						mColorPopWindow = new ColorChoisePopWindow(mBtn_Color,mIv_Face, mActivity, MyTaskFragment.this,mBean.color, mSubmitColor2Bean);
					} else {
						if (mColorPopWindow.isShowing()) {
							mColorPopWindow.dismiss();
						} else {
							mColorPopWindow.show(mBtn_Color);
						}
					}
					break;
				case R.id.linearLayout_task_Stime:
					// When the panel is closed, opening it first builds mSelectTimeView, so clickS
					// runs on the new view.
					if (mSelectTimeView != null&&mLL_timechoise.isShown()) {
						mSelectTimeView.clickS();
					} else {
						viewControlCenter(CHOISE_TIME, true);
						mSelectTimeView.clickS();
					}
					mLL_time_s.setBackgroundColor(getResources().getColor(R.color.light_green));
					mLL_time_e.setBackgroundColor(Color.WHITE);
					break;
				case R.id.linearLayout_task_Etime:
					if (mSelectTimeView != null&&mLL_timechoise.isShown()) {
						mSelectTimeView.clickE();
					} else {
						viewControlCenter(CHOISE_TIME, true);
						mSelectTimeView.clickE();
					}
					mLL_time_e.setBackgroundColor(getResources().getColor(R.color.light_green));
					mLL_time_s.setBackgroundColor(Color.WHITE);
					break;
				case R.id.linearLayout_task_notetime:
				case R.id.btn_notice:
					viewControlCenter(CHOISE_REMIND_CYCLE, true);
					break;
				case R.id.button_delete_ring:// 删除提醒
					// Turns off the reminder and the repetition and resets the cached positions;
					// advance and cycleWeek keep their old values.
					mBean.isRing = 0;
					mBean.cycle = 0;
					mTemp_Advance_Position = 0;
					mTemp_cycle_Position = 0;
					mTemp_cycleweek_Position = 0;
					viewControlCenter(NOTICE, false);
					break;
				case R.id.button_delete_position:
					// Clears the text, the place data, the coordinates and the map picture.
					// save2DBAndOut copies the address only when the field is non-empty, so this
					// is where the bean's address is emptied.
					mEt_address.setText("");
					mBean.clearPlace();
					mBean.address = "";
					mBean.x = 0.0;
					mBean.y = 0.0;
					mBean.mapPicPath = "";
					viewControlCenter(ADDRESS, false);
					break;
				case R.id.linearLayout_task_peoples:
				case R.id.btn_people:
					intent = new Intent(mActivity, SelectContactActivity.class);
					// The current contacts go out as a JSON string; the selection comes back
					// through REQUEST_SELECT_CONTACTS.
					intent.putExtra("contacts", mBean.contacts.toString());
					startActivityForResult(intent, REQUEST_SELECT_CONTACTS);
					break;
				case R.id.button_delete_people:
					mTv_peoples.setText("");
					mBean.contacts = new JSONArray();
					viewControlCenter(PEOPLE, false);
					break;
				case R.id.linearLayout_task_beizhu:
					// Rich remarks are not editable for system events; there the tap does nothing.
					if(!mIsSystemTask){// 非系统日程才可编辑备注
						intent = new Intent(mActivity, TaskRemarkEditActivity.class);
						intent.putExtra("isCreate", false);
						intent.putExtra("note",mStrNoteTempLocal);
						intent.putExtra("catId", mBean.catId);
						intent.putExtra("data", mBean.data);
						intent.putExtra("sid", mBean.sid);
						startActivityForResult(intent, REQUEST_SELECT_REMARK);
					}
					break;
				case R.id.button_delete_beizhu:
					mTv_remark.setText("");
					mBean.note = "";
					mStrNoteTempLocal="";
					viewControlCenter(REMARK, false);
					break;
				case R.id.btn_position:
					mHandler.obtainMessage(111).sendToTarget();
					break;
				case R.id.btn_remark:
					// A local entry opens the remark editor in create mode; a system-calendar
					// entry gets the inline plain remark field through message 222.
					if(mBean.calendarId==-1){//新增本地日历活动
						intent = new Intent(mActivity, TaskRemarkEditActivity.class);
						intent.putExtra("isCreate", true);
						startActivityForResult(intent, REQUEST_SELECT_REMARK);
					}else{//编辑或者新增系统日历活动
						mHandler.obtainMessage(222).sendToTarget();
					}
					break;
				case R.id.Button_mybook:
					if (mCategoryListDialog == null) {
						// When an existing entry belongs to a public category, a toast is shown
						// and the dialog is never built, so the category cannot be changed.
						if(!mIsNewTask){//编辑
							if(CategorySelectOrCreateDialog.getCategoryIsOpenById(mActivity, mBean.catId)){//当前类别为公开类别
								UtilsManager.Toast(mActivity, R.string.str_category_msg);
								break;
							}
						}
						// The dialog is built once and cached; the category result in
						// onActivityResult clears it so it is rebuilt.
						mCategoryListDialog = new CategorySelectOrCreateDialog(mActivity,MyTaskFragment.this,itemClickListener,mIsNewTask?false:true, mBean.catId);
						mCategoryListDialog.loadData(mCalendarBeans);
					}
					// Showing a dialog after the activity begins finishing would fail, so it is
					// skipped.
					if(!mActivity.isFinishing()){
						mCategoryListDialog.show();
					}
					break;
				case R.id.btn_taskAndMeeting_save:
					// The title must be non-empty after trimming. The 500-character limit is
					// checked on the untrimmed text.
					if (mEdit_title.getText().toString().trim().equals("")) {
						mEdit_title.setError(UtilsManager.errorHtml(mActivity, R.string.canNotNull));
						mEdit_title.requestFocus();// 请求焦点
					} else if (mEdit_title.getText().toString().length() > 500) {
						mEdit_title.setError(UtilsManager.errorHtml(mActivity, R.string.taskContent_outof_bound));
						mEdit_title.requestFocus();// 请求焦点
					} else {
						save2DBAndOut(mBean);
					}
					break;
				case R.id.linearLayout_task_is_all_day:
					// Toggles the bean's all-day flag and its display. An open picker is told
					// through clickA so it shows the same state.
					if (!mBean.isAllDayTask) {
						mBean.isAllDayTask = true;
						mLL_time_a.setBackgroundColor(getResources().getColor(R.color.light_green));
						tv_endDate.setVisibility(View.VISIBLE);
						tv_startTime.setVisibility(View.GONE);
						tv_endTime.setVisibility(View.GONE);
					} else {
						mBean.isAllDayTask = false;
						mLL_time_a.setBackgroundColor(Color.WHITE);
						tv_startTime.setVisibility(View.VISIBLE);
						tv_endTime.setVisibility(View.VISIBLE);
						tv_startTime.setText(UtilsManager.get24Or12HourTime(mBean.shour,mBean.sminute));
						tv_endTime.setText(UtilsManager.get24Or12HourTime(mBean.ehour,mBean.eminute));
					}
					if(mSelectTimeView!=null&&mLL_timechoise.isShown()){
						mSelectTimeView.clickA();
					}
					break;
				case R.id.button_delete_beizhu2:
					mTv_remark2.setText("");
					// Clears the note directly, because system entries keep their note in the
					// plain remark field.
					mBean.note="";
					viewControlCenter(REMARK2, false);
					break;
				}
			}
		};
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			Intent data) {
		UtilsManager.printlog4zxl("i", TAG, "requestCode:" + requestCode+ " resultCode:" + resultCode);
		// Results other than RESULT_OK are ignored, so cancelling any picker changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_SELECT_REMARK) {// 备注
				String resultNote = data.getExtras().getString("remark");
				// The remark editor also returns a JSON object with a "medias" array; save uses it
				// when building bean.data.
				resultMedia=data.getExtras().getString("remarkMedia");//语音和图片信息
				String resultPicPath=data.getExtras().getString("remarkpicpath");
				UtilsManager.printlog4zxl("i", TAG, "接受REMARK->" + resultNote);
				mStrNoteTempLocal=resultNote;
				// A returned picture path is loaded as the remark thumbnail and shown by message
				// 51.
				if (!TextUtils.isEmpty(resultPicPath)) {
					mIv_remark_Face.setVisibility(View.VISIBLE);
					DownloadImage(resultPicPath,false);
				}else{
					mIv_remark_Face.setVisibility(View.GONE);
				}
				mHandler.obtainMessage(110, resultNote).sendToTarget();
				
			}else if (requestCode == 44) {// 更换封面图片
				// Request 44 returns cover pictures; only the first one is compressed and used,
				// and the color falls back to the default.
				if(data!=null){
					ArrayList<String> images = data.getStringArrayListExtra("pictures");
					if (images != null && images.size() > 0) {
						CompressPicture cp = new CompressPicture();
						mBean.cover =cp.compressImage(images.get(0), 0,false);
						mBean.color = TASK_DEFULT_COLOR;
						mHandler.sendEmptyMessage(7);
					} else {
						mBean.cover = "";
					}
					// The color popup is closed after a cover is picked.
					mColorPopWindow.dismiss();
				}
				
			} else if (requestCode == REQUEST_SELECT_CATEGORY) {// 接受传递类别
				// Clearing the cached dialog forces it to be rebuilt with fresh data the next time
				// it opens.
				mCategoryListDialog=null;
				UtilsManager.printlog4zxl("i", TAG, "接受类别！");
				int tempId = data.getIntExtra("catid", -1);
				String tempName = data.getStringExtra("catname");
				mBean.calendarId=-1;
				currentCatIsOpen=data.getBooleanExtra("isOpen", false);
				mHandler.obtainMessage(1111, tempId, 0, tempName).sendToTarget();
			} else if (requestCode == REQUEST_SELECT_CONTACTS) {// 接受联系人事件处理
				String contactsArray=data.getStringExtra("contacts");
				updateContactView(contactsArray);
				UtilsManager.printlog4zxl("i", TAG, "接受联系人->" + contactsArray);
			} 
			else if (requestCode == REQUEST_SELECT_PLACE) {
				String location = data.getStringExtra("location");
				// The bean parses the place JSON itself. Message 1 then shows or hides the address
				// section from mBean.address.
				mBean.jsonStringToPlace(location);
				mHandler.sendEmptyMessage(NOTICE);
				UtilsManager.printlog4zxl("i", TAG, "接受location:" + location);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * This is not a Fragment callback, so it runs only when the host activity calls it. It returns
	 * false when a back press closed a picker panel, and true otherwise.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 拦截系统back键
			if (mLL_choise_cycleandring.isShown()) {// 开启提醒-重复
				viewControlCenter(CHOISE_REMIND_CYCLE, false);
				// The reminder panel is checked before the time panel; the two are never open
				// together.
				return false;
			} else if (mLL_timechoise.isShown()) {// 选择时间控件
				viewControlCenter(CHOISE_TIME, false);
				mLL_time_s.setBackgroundColor(Color.WHITE);
				mLL_time_e.setBackgroundColor(Color.WHITE);
				return false;
			}
		}
		return true;
	};
	private SelectAdvanceAndCycleView mSelectAdvanceAndCycleView;// 选择日程提醒的自定义控件

	@Override
	public void onDestroyView() {
		// Marks the next onCreateView as a restore, and saves a clone of the bean for it.
		mIsSwitchTab=true;
		mSelectAdvanceAndCycleView = null;//清除选择日程提醒的自定义控件
		// A clone is stored so that edits made before the view is recreated do not reach the saved
		// copy.
		tmpBean=mBean.clone();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Drops references to the views, dialogs and bitmaps. The progress dialog is dismissed so
		// it does not outlive the activity.
		mSelectTimeView=null;
		mColorPopWindow=null;
		mCategoryListDialog=null;
		if (mBitmap != null) {
			mBitmap = null;
		}
		if (bitmap4remarkFace != null) {
			bitmap4remarkFace = null;
		}
		if(pdialog!=null){
			pdialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * The lock is held while the thread is created and started; the download runs on the new
	 * thread. When it finishes, message 51 shows the result on the main thread.
	 */
	private synchronized void DownloadImage(final String path,final boolean iscover) {
		UtilsManager.printlog4zxl("i", TAG, "DownloadImage->iscover:"+iscover+" path:"+path);
		new Thread() {
			@Override
			public void run() {
				// The cover is sized from the screen width and the remark thumbnail at 80. An
				// empty path stores a null bitmap, which message 51 handles.
				if(iscover){//封面
					if (!TextUtils.isEmpty(path)) {
						if (mImageLoader == null) {
							mImageLoader = new ImageDownloader(MidData.notebookPicturePath);
						}
						mBitmap = mImageLoader.loadImageBySyncWidth(path,UtilsManager.getImageWidth(mScreenWidth));
					} else {
						mBitmap = null;
					}
				}else{//备注缩略图
					if (!TextUtils.isEmpty(path)) {
						if (mImageLoader == null) {
							mImageLoader = new ImageDownloader(MidData.notebookPicturePath);
						}
						bitmap4remarkFace = mImageLoader.loadImageBySyncWidth(path,80);
					} else {
						bitmap4remarkFace = null;
					}
				}
				
				// arg1 1 means the cover and 0 the remark thumbnail.
				mHandler.obtainMessage(51, iscover?1:0, 0).sendToTarget();
			}
		}.start();
	}
	/**
	 * Linear search by calendar id. It returns the first match, or 0 when nothing matches, so the
	 * first calendar is the fallback.
	 */
	private int findDefaultCalendarPosition(ArrayList<CalendarBean> calendarBeans,int cid){
		UtilsManager.printlog4zxl("e", TAG, "findDefaultCalendarPosition->calendarBeans.size():"+calendarBeans.size());
		for(int i=0;i<calendarBeans.size();i++){
			UtilsManager.printlog4zxl("d", TAG, "cid->"+cid);
			if(calendarBeans.get(i)._id==cid){
				return i;
			}
		}
		return 0;
	}
	/**
	 * Raises the keyboard for the plain remark field used by system-calendar entries.
	 */
	private void showSoftInput2() {
		mInputMethodManager.showSoftInput(mTv_remark2, 0);
	}
	//从数据库中获取一条
	private void getDataBeanFromDB(final int taskId,final Context ctx) {
		// Reads one row off the main thread. Message 2 shows the loading dialog; message 3 closes
		// it and fills the views.
		new Thread(){
			@Override
			public void run(){
				mHandler.sendEmptyMessage(2);
				DBManager db = DBManager.open(ctx.getApplicationContext());
				Cursor cur = db.getOneDataFromEcalendarTableData(taskId);
				if (cur != null && cur.moveToFirst()) {
					// The column indexes 0 to 28 must match the column order of the row returned
					// by getOneDataFromEcalendarTableData.
					mBean.id = cur.getInt(0);
					mBean.sid = cur.getString(1);
					mBean.flag = cur.getInt(2);
					mBean.isSyn = cur.getInt(3);
					mBean.tx = cur.getLong(4);
					mBean.lineType = cur.getInt(5);
					mBean.title = cur.getString(6);
					mBean.note = cur.getString(7);
					mStrNoteTempLocal=mBean.note;
					mBean.catId = cur.getInt(8);
					mBean.isRing = cur.getInt(9);
					mBean.ring = cur.getString(10);
					mBean.isNormal = cur.getInt(11);
					mBean.syear = cur.getInt(12);
					mBean.smonth = cur.getInt(13);
					mBean.sdate = cur.getInt(14);
					mBean.shour = cur.getInt(15);
					mBean.sminute = cur.getInt(16);
					mBean.nyear = cur.getInt(17);
					mBean.nmonth = cur.getInt(18);
					mBean.ndate = cur.getInt(19);
					mBean.nhour = cur.getInt(20);
					mBean.nminute = cur.getInt(21);
					mBean.advance = cur.getLong(22);
					mBean.cycle = cur.getInt(23);
					mBean.cycleWeek = cur.getInt(24);
					mBean.data = cur.getString(25);
					mBean.otherData = cur.getString(26);
					mBean.time = cur.getLong(27);
					mBean.sub_catId = cur.getInt(28);
					// The bean parses the data column into its extra fields before the snapshot is
					// taken, so editData covers them too.
					mBean.stirngToBeanData(mBean.data);
					// When no row matches, message 3 is never posted, and the views and the dialog
					// shown by message 2 are left as they are.
					editData=mBean.beanToString();
					mHandler.sendEmptyMessage(3);
				}
				if (cur != null) {
					cur.close();
				}
			}
		}.start();
		
	}
	private boolean mIsSystemTask=false;
	/**
	 * 保存日程以及数据出表的逻辑处理
	 * 
	 * @param bean
	 *            数据
	 */
	private void save2DBAndOut(EcalendarTableTaskAndMeetingBean bean) {
		// Validation happens in the click handler; this method assumes the title is non-empty and
		// at most 500 characters.
		DBManager db = DBManager.open(mActivity);
		// The reminder fields are computed before any branch serializes or writes the bean.
		setAlarmTime();
		bean.title = mEdit_title.getText().toString().trim();
		// An empty address field leaves bean.address as it was; the delete button is what clears
		// it.
		if (!"".equals(mEt_address.getText().toString().trim()))
		{
			bean.address = mEt_address.getText().toString().trim();
		}
		// A local entry takes its note from the rich editor's result, and a system entry from the
		// plain remark field.
		if(mBean.calendarId==-1){
			mBean.note=mStrNoteTempLocal;
		}else{
			mBean.note=mTv_remark2.getText().toString();
		}
		UtilsManager.printlog4zxl("d", TAG, "保存是否是公开日程："+ currentCatIsOpen);
		// The public branch does not write to the database here. The bean goes to fastDataChange,
		// and the activity finishes in its success callback.
		if (currentCatIsOpen) {
			/**
			 * 有关公开日历的处理
			 */
			UtilsManager.printlog4zxl("d", TAG, "新增公开日历！！！");
			if(resultMedia!=null){
				try {
					JSONArray array=new JSONObject(resultMedia).getJSONArray("medias");
					bean.data = bean
							.beanDataToString4media(array);
				} catch (JSONException e) {
					bean.data = bean.beanDataToString();
					e.printStackTrace();
				}
			}else{
				bean.data = bean.beanDataToString();
			}
			if (fastDataChange != null) {
				// An id of 0 or more gets flag 6, and any other id gets flag 5. isSyn 0 is set
				// before the bean is handed over.
				if (bean.id >= 0) {
					bean.flag = 6;
				} else {
					bean.flag = 5;
				}
				bean.isSyn = 0;
				fastDataChange.oneFastDataChange(bean,
						new FastDataChangeSuccess() {
							@Override
							public void onFastDataChangeSuccess(int id) {
								// The activity finishes with RESULT_OK only after the change is
								// reported as successful.
								getActivity().setResult(Activity.RESULT_OK);
								getActivity().finish();
							}
						});
			}
		} else {
			if (mIsNewTask) {// 新建日程
				if(mBean.calendarId==-1){
					UtilsManager.printlog4zxl("d", TAG, "新增普通日历！！！");
					// Calendar months are zero-based, so smonth - 1 is passed. The start becomes
					// bean.time in milliseconds.
					mCalendar.set(bean.syear, bean.smonth - 1, bean.sdate,bean.shour, bean.sminute);
					bean.time = mCalendar.getTimeInMillis();
					isNeedSetResultOk = true;
					// 有参与人时先询问是否短信通知，再保存
					if (mBean.contacts.length() > 0) {
						// The save steps run inside the dialog's callback, once the user has
						// chosen whether to notify by SMS.
						NoticeSendMessageDialog dialog=new NoticeSendMessageDialog(mActivity,new NoticeSendMessageDialog.SmsNotice(){
							@Override
							public void isSmsNotice(boolean is) {
								bean.isSmsNotice=is;
								if(resultMedia!=null){
									try {
										JSONArray array=new JSONObject(resultMedia).getJSONArray("medias");
										bean.data = bean.beanDataToString4media(array);
									} catch (JSONException e) {
										bean.data = bean.beanDataToString();
										e.printStackTrace();
									}
								}else{
									bean.data = bean.beanDataToString();
								}
								bean.id=(int)db.insertOneDataToEcalendarTableData(bean);
								SynService.oneDataChanged(mActivity.getApplicationContext(), bean.id);
								RefreshManager.getInstance(mActivity).refreshSoftwareView(bean.flag, bean.id);
								if (isNeedSetResultOk) {
									mActivity.setResult(Activity.RESULT_OK, mIntent);// 改变数据状态
								} else {
									mActivity.setResult(Activity.RESULT_CANCELED);// 改变数据状态
								}
								hideSoftInput();
								if (isWidgetAdd) {
									UtilsManager.Toast(mActivity, R.string.add_data);
								}
								mActivity.finish();
								
							}
						});
						dialog.show();
						// Returns early, so the shared result and finish steps below run only in
						// the callback.
						return;
					}
					if(resultMedia!=null){
						try {
							JSONArray array=new JSONObject(resultMedia).getJSONArray("medias");
							bean.data = bean.beanDataToString4media(array);
						} catch (JSONException e) {
							bean.data = bean.beanDataToString();
							e.printStackTrace();
						}
					}else{
						bean.data = bean.beanDataToString();
					}
					bean.id=(int)db.insertOneDataToEcalendarTableData(bean);
					SynService.oneDataChanged(mActivity.getApplicationContext(), bean.id);
					// The new local insert is also reported through onFastDataSave with the start
					// date, then falls through to the shared refresh and finish.
					fastDataChange.onFastDataSave(0, false, bean.syear, bean.smonth, bean.sdate);
				}else{
					UtilsManager.printlog4zxl("d", TAG, "新增系统日历！！！");
					UtilsManager.println("editData--->"+editData);
					UtilsManager.println("mBean.beanToString()--->"+mBean.beanToString());
					// editData is empty for a new entry, so the compare decides whether the write
					// runs. The system cache is cleared after the write.
					if(!editData.equals(mBean.beanToString())){
						ApplicationManager.setFirstPage3TabDataIsNeedRefreshWhenResume(true, true, false);
						save2SystemCalendar(mBean);
						SysCalendarCacheDataManager.clearCache();//清除系统缓存日历活动数据
						UtilsManager.printlog4zxl("e", TAG, "保存系统活动数据！");
					}else{
						UtilsManager.printlog4zxl("e", TAG, "保存系统活动数据未改动！");
						isNeedSetResultOk = false;
					}
				
				}
			} else if (mIsSystemTask) {// 系统日程处理
				/**
				 * 有关系统日历的处理  编辑
				 */
				UtilsManager.printlog4zxl("d", TAG, "编辑系统日历！！！");
				// The data column is rebuilt without media, since system entries have no rich
				// remark.
				bean.data = bean.beanDataToString();
				if(!editData.equals(mBean.beanToString())){//数据修改
					ApplicationManager.setFirstPage3TabDataIsNeedRefreshWhenResume(true, true, false);
					// With the reminder off, the event's reminders are deleted. With a zero
					// advance, a single on-time reminder with method 1 is saved; other advances
					// make no reminder call here.
					if(mBean.isRing==0){//关闭闹钟
						mSystemEventUtil.deleteReminders(mEventId, mDataCallBack);
						UtilsManager.printlog4zxl("e", TAG, "关闭系统日历闹钟~~~~");
					}else if(mBean.advance==0){
						UtilsManager.printlog4zxl("e", TAG, "打开系统日历闹钟~on time");
				        ArrayList<CalendarEventModel.ReminderEntry> entries = new ArrayList<CalendarEventModel.ReminderEntry>();
						// An on-time reminder uses 0 minutes.
						CalendarEventModel.ReminderEntry entry=CalendarEventModel.ReminderEntry.valueOf(0, 1);// 准时提醒，方式为1（通知）
						entries.add(entry);
						mSystemEventUtil.saveReminders(mEventId, entries, mDataCallBack);
					}
					save2SystemCalendar(mBean);
					SysCalendarCacheDataManager.clearCache();//清除系统缓存日历活动数据
					UtilsManager.printlog4zxl("e", TAG, "保存系统活动数据！");
					isNeedSetResultOk = true;
				}else{
					UtilsManager.printlog4zxl("e", TAG, "保存系统活动数据未改动！");
					isNeedSetResultOk = false;
				}
			}else{
				UtilsManager.printlog4zxl("d", TAG, "编辑普通日历！！！");
				/**
				 * 有关普通日历的处理
				 */
				if(resultMedia!=null){
					try {
						JSONArray array=new JSONObject(resultMedia).getJSONArray("medias");
						bean.data = bean.beanDataToString4media(array);
					} catch (JSONException e) {
						bean.data = bean.beanDataToString();
						e.printStackTrace();
					}
				}else{
					bean.data = bean.beanDataToString();
				}
				// An unchanged entry is neither written nor resynced.
				if(!editData.equals(bean.beanToString())){
					bean.flag = 6;// 编辑日程
					bean.isSyn = 0;
					// 有时间改变时，重新设置时间
					if (bean.sminute != mCalendar.get(Calendar.MINUTE)
							|| bean.shour != mCalendar.get(Calendar.HOUR_OF_DAY)
							|| bean.sdate != mCalendar.get(Calendar.DATE)
							|| bean.smonth != mCalendar.get(Calendar.MONTH) + 1
							|| bean.syear != mCalendar.get(Calendar.YEAR)) {
						// The start is compared field by field with mCalendar, which setViewData
						// set to the loaded start. bean.time is recomputed only when one of the
						// five fields differs.
						mCalendar.set(bean.syear, bean.smonth - 1, bean.sdate,bean.shour, bean.sminute);
						bean.time = mCalendar.getTimeInMillis();
					}
					isNeedSetResultOk = true;
					UtilsManager.printlog4zxl("d", TAG, "日程修改旧数据！");
					// The row's end columns keep the end, as the task screens and month page read them.
					bean.nyear = bean.eyear;
					bean.nmonth = bean.emonth;
					bean.ndate = bean.edate;
					bean.nhour = bean.ehour;
					bean.nminute = bean.eminute;
					db.updateOneDataToEcalendarTableData(bean);
					SynService.oneDataChanged(mActivity.getApplicationContext(), bean.id);
				}else{
					UtilsManager.printlog4zxl("d", TAG, "日程数据未改变！不处理。");
					isNeedSetResultOk = false;
					// Returns before setResult, so the activity finishes with whatever result it
					// already had.
					mActivity.finish();
					return;
				}
				
			}
			// Every branch that falls through here has written or skipped its save. The refresh
			// gets the bean's flag and id, then the result is set and the activity finishes.
			RefreshManager.getInstance(mActivity).refreshSoftwareView(bean.flag, bean.id);
			if (isNeedSetResultOk) {
				mActivity.setResult(Activity.RESULT_OK, mIntent);// 改变数据状态
			} else {
				mActivity.setResult(Activity.RESULT_CANCELED);// 改变数据状态
			}
			hideSoftInput();
			if (isWidgetAdd) {
				UtilsManager.Toast(mActivity, R.string.add_data);
			}
			mActivity.finish();
		}
	}
	/**
	 * 保存日程到系统日历
	 * @param bean
	 */
	private void save2SystemCalendar(EcalendarTableTaskAndMeetingBean bean){
		// Builds the provider model from the bean according to EditFlag.
		CalendarEventModel model=new CalendarEventModel(mActivity);
		UtilsManager.setTaskBean2Model(mActivity,model, bean,EditFlag);
		// For an edit, the original start and end are copied from the loaded model; for a new
		// entry mOriginalModel is null and they are left as setTaskBean2Model set them.
		if(mOriginalModel!=null){
			model.mOriginalStart=mOriginalModel.mOriginalStart;
			model.mOriginalEnd=mOriginalModel.mOriginalEnd;
		}
		// EditFlag tells the helper whether to insert or to update against the original model.
		mSystemEventUtil.insertData2System(model,mOriginalModel,EditFlag);
		UtilsManager.printlog4zxl("d", TAG, "save2SystemCalendar:"+bean.toString());
	}
	
	private String getCategoryNameById() {
		// Falls back to the default group label when no category row matches.
		String categoryName = mActivity.getResources().getString(R.string.defaultgroup);
		DBManager db = DBManager.open(mActivity);
		Cursor cur = db.getOneNoteBookGroupById(mBean.catId);
		if (cur != null && cur.moveToFirst()) {
			// Column 4 of the category row holds the name shown.
			categoryName = cur.getString(4);
		}
		if (cur != null) {
			cur.close();
		}
		return categoryName;
	}

	/**
	 * 设置填充视图的方法
	 */
	private void setViewData() {
		// Picker positions are refreshed from the bean first, so the pickers open at the stored
		// values.
		mTemp_Advance_Position = getAlarmAdvancePosition(mBean.advance);
		mTemp_cycle_Position = getCyclePosition();
		mTemp_cycleweek_Position = getCycleWeekPosition();
		mSelectedWeekStr = mBean.getCycleWeekToString(mBean.cycleWeek);
		if (mIsNewTask) {// 新建日程时设置视图
			// For a new entry a cover takes priority over a color; with neither, the default color
			// is written into the bean.
			if (TextUtils.isEmpty(mBean.cover)&&!TextUtils.isEmpty(mBean.color)) {
				mIv_Face.setBackgroundColor(UtilsManager.getTheColorByString(mBean.color));
			} else if(!TextUtils.isEmpty(mBean.cover)&&TextUtils.isEmpty(mBean.color)){
				DownloadImage(mBean.cover,true);
			}else if(!TextUtils.isEmpty(mBean.cover)&&!TextUtils.isEmpty(mBean.color)){
				DownloadImage(mBean.cover,true);
			}else{
				mBean.color = TASK_DEFULT_COLOR;
				mIv_Face.setBackgroundColor(UtilsManager.getTheColorByString(TASK_DEFULT_COLOR));
			}
		} else {// 编辑日程时设置视图
			if (!TextUtils.isEmpty(mBean.cover)) {
				DownloadImage(mBean.cover,true);
			} else if (!TextUtils.isEmpty(mBean.color)) {
				if(mIsSystemTask){//系统日历颜色
					// A system color is the decimal text of an int color; "-16776961", for
					// example, parses to 0xFF0000FF, opaque blue. A value of 0 falls back to the
					// default color.
					if(Integer.parseInt(mBean.color)==0){
						mIv_Face.setBackgroundColor(UtilsManager.getTheColorByString(TASK_DEFULT_COLOR));
					}else{
						mIv_Face.setBackgroundColor(Integer.parseInt(mBean.color));
					}
				}else{
					mIv_Face.setBackgroundColor(UtilsManager.getTheColorByString(mBean.color));
				}
			} else {
				mBean.color = TASK_DEFULT_COLOR;
				mIv_Face.setBackgroundColor(UtilsManager.getTheColorByString(TASK_DEFULT_COLOR));
			}
		}
		UtilsManager.printlog4zxl("i", TAG, "mBean.color:"+mBean.color);
		UtilsManager.printlog4zxl("i", TAG, "mBean.cover:"+mBean.cover);
		// mCalendar is set to the entry's start here so that save can detect a changed start.
		mCalendar.set(mBean.syear, mBean.smonth - 1, mBean.sdate, mBean
				.shour, mBean.sminute);
		// Setting the title fires the TextWatcher, which can reveal the optional sections.
		mEdit_title.setText(mBean.title);
		mEdit_title.setSelection(mEdit_title.getText().toString().length());// 将光标放在文字最后默认
		if (TextUtils.isEmpty(mBean.address)) {
			viewControlCenter(ADDRESS, false);// 智能模块的显示
			mEt_address.setText("");
		} else {
			viewControlCenter(ADDRESS, true);// 智能模块的显示
			mEt_address.setText(mBean.address);
			mEt_address.setSelection(mBean.address.length());// 将光标放在文字最后默认
		}
		// System entries show their note as plain editable text. Local entries show a tag-stripped
		// summary and a thumbnail of the first image.
		if(mIsSystemTask){//系统活动显示备注
			if (!TextUtils.isEmpty(mBean.note)) {
				mTv_remark2.setText(mBean.note);
				mTv_remark2.setSelection(mBean.note.length());
				viewControlCenter(REMARK2, true);
			}else{
				viewControlCenter(REMARK2, false);
			}
		}else{
			if (!TextUtils.isEmpty(mBean.note)) {
				viewControlCenter(REMARK, true);
				// The same stripping as message 110: tags and newlines are removed and the rest is
				// trimmed.
				String tempNote = mBean.note.replaceAll("(<.*?>)|\n", "").trim();
				String temp="";
				// Only the first image source in the note is used as the thumbnail.
				ArrayList<String> tempImage=TaskRemarkEditActivity.getImageSrcs(mBean.note);
				if(tempImage.size()>0){
					temp=tempImage.get(0);
				}
				if (!TextUtils.isEmpty(temp)) {
					mIv_remark_Face.setVisibility(View.VISIBLE);
					DownloadImage(temp,false);
				}else{
					mIv_remark_Face.setVisibility(View.GONE);
				}
				// A note without visible text gets a media-type label. A note without any of the
				// three markers is labelled according to its links.
				if(TextUtils.isEmpty(tempNote)){
					String noteStr=mBean.note;
					if (noteStr.contains(".mp3") && !noteStr.contains("img src") && !noteStr
							.contains("file src")) {
						mTv_remark.setText(mActivity.getResources().getString(R.string.task_in_beizhu1));
					} else if (noteStr.contains("file src") && !noteStr.contains("img src") && !noteStr.contains(".mp3")) {
						mTv_remark.setText(mActivity.getResources().getString(R.string.task_in_beizhu2));
					} else if (!noteStr.contains("file src") && noteStr.contains("img src") && !noteStr.contains(".mp3")) {
						mTv_remark.setText(mActivity.getResources().getString(R.string.task_in_beizhu));
					} else if (!noteStr.contains("file src")&&!noteStr.contains("img src")&&!noteStr.contains(".mp3")) {
						if(noteStr.contains("http://")&&noteStr.contains(".mp3")){
							mTv_remark.setText(mActivity.getResources().getString(R.string.task_in_beizhu1));
						}else if(noteStr.contains("http://")&&noteStr.contains(".jpg")){
							mTv_remark.setText(mActivity.getResources().getString(R.string.task_in_beizhu));
						} else if(noteStr.contains("http://")){
							mTv_remark.setText(mActivity.getResources().getString(R.string.task_in_beizhu2));
						}else{
							mTv_remark.setText(mActivity.getResources().getString(R.string.task_in_beizhu3));
						}
					}else {
						mTv_remark.setText(mActivity.getResources().getString(R.string.task_in_beizhu3));
					}
				}else if (!TextUtils.isEmpty(tempNote)) {
					mTv_remark.setText(tempNote);
				} else {
					viewControlCenter(REMARK, false);
					mTv_remark.setText("");
				}
			} else {
				viewControlCenter(REMARK, false);
			}
		}
		// catId -1 is the default group; any other value is looked up in the database on this
		// thread.
		if (mBean.catId == -1) {
			mTv_category.setText(mActivity.getResources().getText(R.string.defaultgroup));
		} else {
			mTv_category.setText(getCategoryNameById());
		}
		UtilsManager.printlog4zxl("e", TAG, "mBean.advance:" + mBean.advance+ "  mBean.cycle:" + mBean.cycle+ "  mBean.cycleWeek:" + mBean.cycleWeek);
		// The reminder section is shown only when the reminder is on and mIsNoticeShow is set;
		// otherwise the "off" text is shown.
		if (mBean.isRing==0||!mIsNoticeShow) {
			mTv_ring.setText(UtilsManager.formatAdvanceStr(false,mBean.advance));
			mTv_cycle.setText(UtilsManager.formatCycleStr(mBean.cycle,mBean.cycleWeek));
			viewControlCenter(NOTICE, false);
		}else{
			mTv_ring.setText(UtilsManager.formatAdvanceStr(true,mBean.advance));
			mTv_cycle.setText(UtilsManager.formatCycleStr(mBean.cycle,mBean.cycleWeek));
			viewControlCenter(NOTICE, true);
		}
		tv_startDate.setText(UtilsManager.getDateText(mBean.syear,mBean.smonth, mBean.sdate,mActivity));
		tv_endDate.setText(UtilsManager.getDateText(mBean.eyear,mBean.emonth, mBean.edate,mActivity));
		// The end date is hidden when it falls on the start day, unless the entry is all-day.
		if(mBean.syear==mBean.eyear&&mBean.smonth==mBean.emonth&&mBean.sdate==mBean.edate){
			tv_endDate.setVisibility(View.GONE);
		}else{
			tv_endDate.setVisibility(View.VISIBLE);
		}
		if(mBean.isAllDayTask){
			tv_endDate.setVisibility(View.VISIBLE);
			tv_startTime.setVisibility(View.GONE);
			tv_endTime.setVisibility(View.GONE);
		}else{
			tv_startTime.setVisibility(View.VISIBLE);
			tv_endTime.setVisibility(View.VISIBLE);
			tv_startTime.setText(UtilsManager.get24Or12HourTime(mBean.shour,mBean.sminute));
			tv_endTime.setText(UtilsManager.get24Or12HourTime(mBean.ehour,mBean.eminute));
		}
		// Contacts are filled only for entries that are not system events.
		if(!mIsSystemTask){
			updateContactView(mBean.contacts.toString());//填充参与者
		}
	}

	/**
	 * 设置提醒时间，并且，设置字段nyear、nmonth、ndate、nhour、nminute，分别对应年、月、日、小时、分钟
	 */
	private void setAlarmTime() {
		// Computes the reminder moment as the start minus the advance and stores it in the n*
		// fields. For example, a start at 09:00 with an advance of 1800 gives 08:30. An edited
		// local entry later has these fields overwritten with its end.
		if (mBean.isNormal == 1) {// 阳历
			Calendar c = Calendar.getInstance();
			// Calendar.set does not clear the seconds or milliseconds of the current time, but
			// only the minute-level fields are read back.
			c.set(mBean.syear, mBean.smonth - 1, mBean.sdate, mBean.shour,mBean.sminute);
			// On the solar path the n* fields are written only when the reminder is on, and an
			// advance outside the six listed values leaves the start unchanged.
			if (mBean.isRing != 0) {// 有提醒
				if (mBean.advance == 300) {// 5分钟
					c.add(Calendar.MINUTE, -5);
				} else if (mBean.advance == 600) {
					c.add(Calendar.MINUTE, -10);
				} else if (mBean.advance == 1800) {
					c.add(Calendar.MINUTE, -30);
				} else if (mBean.advance == 3600) {
					c.add(Calendar.HOUR_OF_DAY, -1);
				} else if (mBean.advance == 86400) {
					c.add(Calendar.DATE, -1);
				} else if (mBean.advance == (86400 * 3)) {
					c.add(Calendar.DATE, -3);
				}
				// Reading the fields back after the subtraction carries across midnight and month
				// ends; for example, 00:10 with an advance of 86400 gives the previous day at
				// 00:10.
				mBean.nyear = c.get(Calendar.YEAR);
				mBean.nmonth = c.get(Calendar.MONTH) + 1;
				mBean.ndate = c.get(Calendar.DATE);
				mBean.nhour = c.get(Calendar.HOUR_OF_DAY);
				mBean.nminute = c.get(Calendar.MINUTE);
			}
		} else {// 阴历
			Calendar c = Calendar.getInstance();
			CnNongLiManager cm = new CnNongLiManager();
			// A lunar start is converted to a solar date, the advance is subtracted on that date,
			// and the result is converted back to lunar. Unlike the solar path, this path writes
			// the n* fields even when the reminder is off.
			long[] long1 = cm.nongliToGongli(mBean.syear, mBean.smonth,
					mBean.sdate, false);
			c.set((int) long1[0], (int) long1[1] - 1, (int) long1[2],
					mBean.shour, mBean.sminute);
			if (mBean.isRing != 0) {// 有提醒
				if (mBean.advance == 300) {// 5分钟
					c.add(Calendar.MINUTE, -5);
				} else if (mBean.advance == 600) {
					c.add(Calendar.MINUTE, -10);
				} else if (mBean.advance == 1800) {
					c.add(Calendar.MINUTE, -30);
				} else if (mBean.advance == 3600) {
					c.add(Calendar.HOUR_OF_DAY, -1);
				} else if (mBean.advance == 86400) {
					c.add(Calendar.DATE, -1);
				} else if (mBean.advance == (86400 * 3)) {
					c.add(Calendar.DATE, -3);
				}
			}
			// Hour and minute come from the solar calendar, because the conversion returns only
			// year, month and day.
			long[] long2 = new CnNongLiManager().calGongliToNongli(c.get(Calendar.YEAR),
					c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
			mBean.nyear = (int) long2[0];
			mBean.nmonth = (int) long2[1];
			mBean.ndate = (int) long2[2];
			mBean.nhour = c.get(Calendar.HOUR_OF_DAY);
			mBean.nminute = c.get(Calendar.MINUTE);
		}
	}
	
	private void updateContactView(String contactsArray) {
		// Empty input clears the contacts and hides the people section.
		if (TextUtils.isEmpty(contactsArray)) {
			mBean.contacts = new JSONArray();
			viewControlCenter(PEOPLE, false);
		} else {
			try {
				// Invalid JSON is handled by the catch block below, which clears the contacts and
				// the text.
				JSONArray array = new JSONArray(contactsArray);
				StringBuilder sb = new StringBuilder();
				int length = array.length();
				if (length == 0) {
					viewControlCenter(PEOPLE, false);
					mTv_peoples.setText("");
					mBean.contacts = new JSONArray();
				} else {
					for (int i = 0; i < length; i++) {
						// Objects without "name" are skipped. For example,
						// [{"name":"A"},{"phone":"1"},{"name":"B"}] displays as "A,B".
						if (array.getJSONObject(i).has("name")) {
							sb.append(array.getJSONObject(i).getString("name"))
									.append(",");
						}
					}
					// 去掉末尾的逗号；没有任何名字时为空
					String result = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
					// The section shows only when at least one name was found, but the whole array
					// is stored either way.
					if (!TextUtils.isEmpty(result)) {
						viewControlCenter(PEOPLE, true);
					} else {
						viewControlCenter(PEOPLE, false);
					}
					mTv_peoples.setText(result);
					mBean.contacts = array;
				}
			} catch (JSONException e) {
				// Unparseable contacts are cleared, so the bean never keeps an array that failed
				// to parse.
				mBean.contacts = new JSONArray();
				mTv_peoples.setText("");
				viewControlCenter(PEOPLE, false);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Set from the remark editor result. When not null, every save branch that builds bean.data
	 * reads its "medias" array and falls back to the plain serialization on JSONException.
	 */
	private String resultMedia;
	private void updateTimeView(String timeStr,boolean isShowEndDateTime) {
		// The picker's result string is parsed into mTimeBean, then every start, end, type and
		// all-day field is copied into mBean.
		mTimeBean.stringToBean(timeStr);
		mBean.syear=mTimeBean.s_year;
		mBean.smonth=mTimeBean.s_month;
		mBean.sdate=mTimeBean.s_date;
		mBean.shour=mTimeBean.s_hour;
		mBean.sminute=mTimeBean.s_minute;
		mBean.eyear=mTimeBean.e_year;
		mBean.emonth=mTimeBean.e_month;
		mBean.edate=mTimeBean.e_date;
		mBean.ehour=mTimeBean.e_hour;
		mBean.eminute=mTimeBean.e_minute;
		mBean.isNormal=mTimeBean.isNormal;
		mBean.isAllDayTask=mTimeBean.isAllDayTask;
		tv_startDate.setText(UtilsManager.getDateText(mBean.syear,mBean.smonth, mBean.sdate,mActivity));
		tv_endDate.setText(UtilsManager.getDateText(mBean.eyear,mBean.emonth, mBean.edate,mActivity));
		// The end date's visibility follows the picker's flag, but all-day mode below always shows
		// it.
		if(isShowEndDateTime){
			tv_endDate.setVisibility(View.VISIBLE);
		}else{
			tv_endDate.setVisibility(View.GONE);
		}
		// All-day hides both times; otherwise the times are reformatted from the new values.
		if(mBean.isAllDayTask){
			tv_endDate.setVisibility(View.VISIBLE);
			tv_startTime.setVisibility(View.GONE);
			tv_endTime.setVisibility(View.GONE);
		}else{
			tv_startTime.setVisibility(View.VISIBLE);
			tv_endTime.setVisibility(View.VISIBLE);
			tv_startTime.setText(UtilsManager.get24Or12HourTime(mBean.shour,mBean.sminute));
			tv_endTime.setText(UtilsManager.get24Or12HourTime(mBean.ehour,mBean.eminute));
		}
	}
	
}
