/*
 * Shows the details of one calendar task inside a vertical LinearLayout: title, start and end,
 * reminder switch, repeat rule, address, remark preview, category and invited people. The
 * constructor inflates the layout and binds the child views. initData then picks a mode (opened
 * from a notification, a system-calendar event, or a local task) and posts message 0 to mHandler,
 * whose setViewData fills the views. Slow work (the invite-status request, the reminder toggle's
 * database write, image downloads) runs on plain worker threads and reports back through mHandler
 * messages 1, 2, 22 and 51, so view updates happen on the handler's thread. mBean is the state
 * every step reads, and noticeIsRing plus mIsNeedRefresh decide whether leaving the screen
 * triggers a refresh.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.bean.InviteStatusBean;
import cn.ralvitor.ecalendar.bean.InviteStatusListBean;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageDownloader;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.tools.search.SearchListActivity;
import cn.ralvitor.ecalendar.tools.systemcalendar.Event;
import cn.ralvitor.ecalendar.tools.task.CustomLinearLayout;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailActivityNew;
import cn.ralvitor.ecalendar.tools.task.activity.TaskRemarkDetailActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskRemarkEditActivity;
import cn.ralvitor.ecalendar.tools.task.adapter.PeopleAdapter4Taskdetail;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.xmlParser.InviteStatusParser;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailView4Task extends LinearLayout {
    private static final String TAG = "TaskDetailView4Task";
	private EActivity mActivity;
	/**
	 * Set once the task was replaced from outside (onActivityResult or setBean2View4SystemUp4), so
	 * onKeyDown and onPause always refresh even when the reminder state is unchanged.
	 */
	private boolean mIsNeedRefresh = false;
	private boolean mIsAllDayTask = false;
	/**
	 * Snapshot of mBean.isRing taken when the data is loaded; it is not updated by the toggle, so
	 * comparing it with the current isRing tells whether the user changed the reminder.
	 */
	private boolean noticeIsRing = false;
	private ImageView lv_title_bg_detail;
	private Bitmap bmp = null;
	private ImageDownloader imageLoader = null;
	private int mScreenWidth = 480;

	private TextView tVTaskComment;
	private TextView tVTaskTimeZone;
	private LinearLayout mLlAddress;private ImageView iv_switch;
	private LinearLayout ll_openOrcloseRing;
	private LinearLayout mLlPeoples;
	private CustomLinearLayout mClContactsPeoples;
	private ImageView mImgOpenOrCloseRing;
	private LinearLayout mLlBeizhu;
	private TextView mTvBeizhu;
	private TextView mTvTitle;
	private TextView mTvStartDate;
	private TextView mTvStartTime;
	private TextView mTvEndDate;
	private TextView mTvEndTime;
	private TextView mTvRingTime;
	private TextView mTvIsCycle;
	private TextView mTvAddress;
	private LinearLayout mLlCategory;
	private TextView mTvfenglei;
	private MyPreferences mMyPreferences;
	private View view;
	/**
	 * Message code that binds the contact list adapter; it is posted both directly and at the end
	 * of message 2.
	 */
	private static final int HANDLE_PEOPLE = 22;
	
	/**
	 * Read by the ring-switch click handler and by initIsRingView; false for notification views
	 * and for tasks that carry a refer value (tasks the user was invited to).
	 */
	private boolean mIsCanEditTask = true;
	private boolean isComeFromNotification = false;
	private boolean mIsSystemTask = false;

	private EcalendarTableTaskAndMeetingBean mBean;
	/**
	 * getlistBean holds statuses passed in by the caller and is used only in notification mode;
	 * listBean is the working list that message 2 matches against the contacts.
	 */
	private InviteStatusListBean getlistBean, listBean;
	/**
	 * Request parameters for the invite-status call; getDataFromNet fills either the refer pair or
	 * content_id depending on which side of the invitation this task is.
	 */
	private String refer_uid = "", refer_data_id = "", content_id = "";
	private ArrayList<ContactBean> mContactBeans;
	private ImageView mIv_remark_Face;// 日程内容图片
	private Bitmap bitmap4remarkFace = null;
	public interface Click{
		void click();
	};
	private Click mClick;
	/**
	 * Static, so one listener is shared by every instance; onPause reports through it whether the
	 * task list must reload.
	 */
	public static TaskDetailActivityNew.RefreshListener refreshListener;
	
	/**
	 * The caller must pass a non-null bean except in system-task mode on API below 14, where
	 * initData replaces it with one built from the cached event.
	 */
	public TaskDetailView4Task(EActivity context,boolean isComeformMessage,boolean isSystemtask,EcalendarTableTaskAndMeetingBean mETTAMBean,InviteStatusListBean tempListBean,ImageView lv_title_bg) {
		super(context);
		UtilsManager.printlog4zxl("d", TAG, "创建TaskDetailView4Task");
		lv_title_bg_detail = lv_title_bg;
		mActivity = context;
		isComeFromNotification = isComeformMessage;
		mIsSystemTask = isSystemtask;
		mBean =mETTAMBean;//传入的bean
		getlistBean =tempListBean;//传入的网络bean
		listBean =new InviteStatusListBean();//初始化一个

		// The mHandler and clickListener field initializers have already run at this point,
		// because Java runs field initializers before the constructor body, so init can post
		// messages and attach listeners.
		init();
	}

	private void init() {
		setOrientation(VERTICAL);

		view = LayoutInflater.from(mActivity).inflate(R.layout.task_detail_view_task_new, null);
		// initView must run before initData, because initData and the handler messages it posts
		// use the view fields bound here.
		initView();
		initData();
		addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	private void initData() {
		// 获得窗口大小
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		
		mMyPreferences = MyPreferences.getInstance(mActivity.getApplicationContext());
		// Notification mode is read-only: it never queries the network itself and relies on the
		// statuses passed in through getlistBean.
		if (isComeFromNotification) {// 收到通知
			if (mBean == null) {
				UtilsManager.Toast(mActivity, "数据获取错误，请重试！");
				mActivity.finish();
				return;
			}
			mIsCanEditTask = false;
			mIsAllDayTask = mBean.isAllDayTask;
			
			// The message is queued, not handled inline, so setViewData runs after the constructor
			// returns and the view has been added.
			mHandler.sendEmptyMessage(0);
			
		} else {
			
			// On API 14 and above this branch keeps the bean as passed and posts no redraw;
			// setBean2View4SystemUp4 posts message 0 with a caller-chosen flag.
			if (mIsSystemTask) {// 系统任务，隐藏联系人及分类
				hideView4SystemTaskEdit();
				
				if (Build.VERSION.SDK_INT < 14) {
					mBean = new EcalendarTableTaskAndMeetingBean();
					ll_openOrcloseRing.setClickable(false);
					parseEvent2Bean();
				}
				
			} else {

				UtilsManager.printlog4zxl("d", TAG, "是否编辑？mETTAMBean.refer==null？y：n->"+mBean.refer);
				// A non-null refer marks a task received through an invitation, which this screen
				// does not allow to be edited.
				if (mBean.refer != null) {
					mIsCanEditTask = false;
				} else {
					mIsCanEditTask = true;
				}
				
				mIsAllDayTask = mBean.isAllDayTask;
				mHandler.sendEmptyMessage(0);
				
				// Any non-zero isRing counts as on; closeOrOpenOneLocalAlarm writes 2 for on and 0
				// for off.
				if(mBean.isRing==0){
					noticeIsRing=false;
				}else{
					noticeIsRing=true;
				}
				
				// Runs after message 0 is queued, so the people list first shows with default
				// statuses and is updated later by message 2.
				getDataFromNet();
			}
		}
	}
	/**
	 * Shows or hides the comment bar; callers may toggle it at any time after construction.
	 */
	public void contorlCommitBar(boolean isShow){
		if(isShow){
			tVTaskComment.setVisibility(View.VISIBLE);
		}else{
			tVTaskComment.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the invite response of each contact and merges it into listBean, returning early
	 * with no contacts, with neither a refer nor a sid, with no network, or with no logged-in
	 * user.
	 */
	private void getDataFromNet() {
		content_id = mBean.sid;
		if (mBean.contacts.length() == 0) {
			UtilsManager.printlog4zxl("d", TAG, "return没有联系人");
			return;
		} else {
			// Inviter requests need the task sid, so a local task that was never synced has
			// nothing to query.
			if (mBean.refer == null && TextUtils.isEmpty(content_id)) {
				UtilsManager.printlog4zxl("d", TAG, "return参数都为空");
				return;
			}
			if (!NetManagerApache.isNetworkAvailable(mActivity)) {
				UtilsManager.Toast(mActivity, R.string.checknet);
				UtilsManager.printlog4zxl("d", TAG, "return没有网络");
				return;
			} else {
				final SynPreferences spf = SynPreferences.getInstance(mActivity.getApplicationContext());
				if (TextUtils.isEmpty(spf.getUID())) {
					UtilsManager.Toast(mActivity, R.string.msg_nologin);
					UtilsManager.printlog4zxl("d", TAG, "return没有登录");
					return;
				}
				// The invitee sends the inviter's uid and data id and blanks content_id; the
				// inviter sends only content_id, and the refer fields keep their earlier values,
				// which start empty.
				if (mBean.refer != null) {
					refer_uid = mBean.refUid;
					refer_data_id = mBean.refDataId;
					content_id = "";
					UtilsManager.printlog4zxl("d", TAG, "被邀请方");
				} else {
					UtilsManager.printlog4zxl("d", TAG, "邀请方");
				}
				// The HTTP call runs on a new thread; only its result is handed back to the
				// handler thread.
				new Thread() {
					@Override
					public void run() {
						try {
							Hashtable<String, String> table = new Hashtable<String, String>();
							table.put("app_key", "YOUR_APP_KEY");
							table.put("uid", spf.getUID());
							table.put("acctk", spf.getAcctk());
							table.put("up", "ANDROID");
							table.put("device", spf.getloginDeviceNumber());
							table.put("refer_uid", refer_uid);
							table.put("refer_data_id", refer_data_id);
							table.put("content_id", content_id);
							InviteStatusParser parser = new InviteStatusParser(mActivity.getApplicationContext());
							UtilsManager.printlog4zxl("e", TAG, "table->"+table.keySet().toString());
							final InviteStatusListBean tmpListBean = parser.getMsgFromNetwork(mHandler, "https://api.calendar.example/api/auth/invite_status?", table);
							// An empty or failed response changes nothing, so the contacts keep
							// whatever status they already show.
							if (tmpListBean != null && tmpListBean.list != null && tmpListBean.list.size() > 0) {
								// The list is appended on the handler thread so message 2 never
								// reads it while this worker writes it; the list is not cleared
								// first, so repeated calls add entries again.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										listBean.list.addAll(tmpListBean.list);
										mHandler.sendEmptyMessage(2);
									}
								});
							} 
						} catch (Exception e) {
							UtilsManager.printlog4zxl("e", TAG, "查询异常！");
							e.printStackTrace();
						}
					}
				}.start();
			}
		}		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: reminder on at open (noticeIsRing true), toggled off (isRing 0), so the result
		// is set and view 6 refreshed; toggled twice (1 to 0 to 2), isRing is non-zero again and
		// no refresh is needed unless mIsNeedRefresh is set.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((noticeIsRing && mBean.isRing == 0) ||(!noticeIsRing && mBean.isRing!=0) || mIsNeedRefresh) {
				mActivity.setResult(Activity.RESULT_OK);
				RefreshManager.getInstance(mActivity.getApplicationContext()).refreshSoftwareView(6, mBean.id);
			}
			mActivity.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Replaces the shown task for the system-calendar flow and posts message 0 whose arg1 selects
	 * whether setViewData redraws the header cover or color (1) or leaves it (0).
	 */
	public void setBean2View4SystemUp4(EcalendarTableTaskAndMeetingBean mConfirmBean,boolean isNeedRefreshBackground) {
		UtilsManager.printlog4zxl("i", TAG, "onActivityResultSystem！");
		mIsNeedRefresh = true;
		mBean = mConfirmBean;
		mIsAllDayTask = mBean.isAllDayTask;
		mHandler.obtainMessage(0, isNeedRefreshBackground ? 1 : 0, 0).sendToTarget();
	}

	/**
	 * Applies an edited task from a worker thread: message 0 redraws on the handler thread, the
	 * invite statuses are fetched again, the list view is refreshed and the table is marked for
	 * backup.
	 */
	public void onActivityResult(final EcalendarTableTaskAndMeetingBean mConfirmBean) {
		UtilsManager.printlog4zxl("i", TAG, "onActivityResult！");
		new Thread(new Runnable() {
			@Override
			public void run() {
				mIsNeedRefresh = true;
				mBean = mConfirmBean;
				mIsAllDayTask = mBean.isAllDayTask;
				mHandler.sendEmptyMessage(0);
				getDataFromNet();
				// This worker thread is new on each call, so it has no Looper yet; prepare gives
				// it one before the refresh and preference calls run on it.
				Looper.prepare();
				RefreshManager.getInstance(mActivity.getApplicationContext()).refreshSoftwareView(6, mBean.id);
				MyPreferences.getInstance(mActivity).setIsTableDataNeedBackUp(true);
				SearchListActivity.is_need_refresh = true;
				// 7878 is the result code this screen returns after an edit, distinct from
				// RESULT_OK used by the reminder toggle and back key.
				mActivity.setResult(7878);
			}}).start();
	}
	
	/**
	 * System tasks never report to refreshListener; for other tasks the same change test as
	 * onKeyDown decides whether to refresh and tells the listener true or false.
	 */
	public void onPause() {
			if (!mIsSystemTask) {
				if ((noticeIsRing && mBean.isRing == 0) ||(!noticeIsRing && mBean.isRing != 0) || mIsNeedRefresh) {
					if(refreshListener!=null)
					{
						refreshListener.isRresh(true);
					}
					RefreshManager.getInstance(mActivity.getApplicationContext()).refreshSoftwareView(6, mBean.id);
				}
				else
				{
					if(refreshListener!=null)
					{
						refreshListener.isRresh(false);
					}
				}
			}
			
		}
	
	/**
	 * Drops the bitmap references so this view no longer holds them; any download thread still
	 * running can assign them again.
	 */
	public void onDestroy() {
		bitmap4remarkFace=null;
		bmp = null;
	}

	/**
	 * Builds a task bean from the system-calendar event cached in MidData; if the cache is empty
	 * the activity is closed and no message is posted.
	 */
	private void parseEvent2Bean() {
		Calendar cal = Calendar.getInstance();
		Event event = MidData.event_cache;
		if (event == null) {
			UtilsManager.Toast(mActivity, "异常退出，请重试！");
			mActivity.finish();
		} else {
			mIsAllDayTask = event.allDay;
			// The event id is narrowed to int; it later identifies the task in refreshSoftwareView
			// calls.
			mBean.id = (int) event.id;  
			mBean.sid = "";
			mBean.flag = 5;
			mBean.address = event.location == null ? "" : event.location +"";
			mBean.isSyn = 1;
			mBean.tx = 0;
			mBean.lineType = 3;
			mBean.title = event.title +"";
			mBean.note = TextUtils.isEmpty(event.description) ? "" : event.description;
			mBean.sub_catId = 1000;
			mBean.isRing = 1;
			mBean.ring = "";
			mBean.isNormal = 1;
			mBean.timezone =  event.timeZone;
			UtilsManager.printlog4zxl("e", TAG, "mBean.timezone-->" + mBean.timezone); 
			
			// Calendar.MONTH is zero-based, hence the +1 below; the n fields copy the start so the
			// bean's current occurrence equals its first.
			cal.setTimeInMillis(event.startMillis);
			mBean.syear = cal.get(Calendar.YEAR);
			mBean.smonth = cal.get(Calendar.MONTH) + 1;
			mBean.sdate = cal.get(Calendar.DATE);
			mBean.shour = cal.get(Calendar.HOUR_OF_DAY);
			mBean.sminute = cal.get(Calendar.MINUTE);
			mBean.time = cal.getTimeInMillis();
			
			mBean.nyear = mBean.syear;
			mBean.nmonth = mBean.smonth;
			mBean.ndate = mBean.sdate;
			mBean.nhour = mBean.shour;
			mBean.nminute = mBean.sminute;
			
			// All-day ends keep the start's hour and minute and only shift the date, for example
			// startDay 100 and endDay 102 give an end two days after the start; a zero or negative
			// difference leaves the end on the start day.
			if (mIsAllDayTask) {
				int days = event.endDay - event.startDay;
				if (days > 0) cal.add(Calendar.DATE, days);
			} else {
				// Timed events take their end directly from endMillis.
				cal.clear();
				cal.setTimeInMillis(event.endMillis);
			}
			mBean.eyear = cal.get(Calendar.YEAR);
			mBean.emonth = cal.get(Calendar.MONTH) + 1;
			mBean.edate = cal.get(Calendar.DATE);
			mBean.ehour = cal.get(Calendar.HOUR_OF_DAY);
			mBean.eminute = cal.get(Calendar.MINUTE);
			
			mBean.advance = 0;
			mBean.cycleWeek = 0;
			mBean.data = "";
			mBean.otherData = "";
			mBean.color = event.color +"";
			// isRing was set to 1 just above, so system events always start with noticeIsRing
			// true.
			if(mBean.isRing==0){
				noticeIsRing=false;
			}else{
				noticeIsRing=true;
			}
			// Called after cycleWeek is reset to 0, so a rule that sets no weekday mask leaves 0.
			setCycleAndCycleweek(event.rruleStr, mBean);
			UtilsManager.println("parseEvent2Bean☆--->" + mBean.beanToString());
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 解析重复规则，设置cycle和cycleWeek
	 * @param rrule
	 * @param bean
	 */
	public static void setCycleAndCycleweek(String rrule, EcalendarTableTaskAndMeetingBean bean) {

		// A null or empty rule leaves cycle and cycleWeek untouched; parts are matched with
		// contains, so FREQ is tested before the others and the value starts one character after
		// the key, skipping the '='.
		if(rrule!=null&&!"".equals(rrule)){
			String freq = "";
			String byDay = "";
			String[] rec = rrule.split(";");
			
			for (int i = 0; i < rec.length; i++) {
				if(rec[i].contains("FREQ")){
					freq = rec[i].substring("FREQ".length() + 1);//DAILY
				}else if(rec[i].contains("COUNT")){
					// A non-numeric COUNT or INTERVAL value makes parseInt throw
					// NumberFormatException out to the caller.
					Integer.parseInt(rec[i].substring("COUNT".length() + 1));
				}else if(rec[i].contains("UNTIL")){
					rec[i].substring("UNTIL".length() + 1);
				}else if(rec[i].contains("INTERVAL")){
					Integer.parseInt(rec[i].substring("INTERVAL".length() + 1));
				}else if(rec[i].contains("BYDAY")){
					byDay = rec[i].substring("BYDAY".length() + 1);
				}
			}

			// Example: FREQ=WEEKLY;BYDAY=TU,TH gives cycle 3 and cycleWeek 40; DAILY is stored as
			// a weekly cycle with every day set (127); MONTHLY and YEARLY set only cycle.
			if("DAILY".equals(freq)){
				bean.cycle = 3;
				bean.cycleWeek = 127;
			}else if("MONTHLY".equals(freq)){
				bean.cycle = 2;
			}else if("WEEKLY".equals(freq)){
				bean.cycle = 3;
				// The fixed strings are shortcuts for common BYDAY lists and give the same masks
				// getWeeklyCycleWeek computes, for example MO,WE,FR is 64+16+4 = 84; a different
				// order of the same days falls through to the computation.
				if(!"".equals(byDay)){
					if("MO,TU,WE,TH,FR".equals(byDay)){
						bean.cycleWeek = 124;
						
					}else if("MO,WE,FR".equals(byDay)){// 周一 周三 周五
						bean.cycleWeek = 84; 
						
					}else if("TU,TH".equals(byDay)){// 周二 周四
						bean.cycleWeek = 40 ; 
						
					}else if("SU,MO,TU,WE,TH,FR,SA".equals(byDay)){
						bean.cycleWeek = 127;
					}else{       
						bean.cycleWeek = getWeeklyCycleWeek(byDay);
					}
				}
			}else if("YEARLY".equals(freq)){
				bean.cycle = 1;
			}
		}
	}

	/**
	 * 计算每周重复的cycleWeek
	 * @param byDay
	 * @return
	 */
	private static int getWeeklyCycleWeek(String byDay) {
		// Builds a seven-bit weekday mask with Monday as the highest bit: MO 64, TU 32, WE 16, TH
		// 8, FR 4, SA 2, SU 1.
		int result = 0;
		
		String[] weeks = byDay.split(",");
		// Slots are indexed Monday to Sunday, so duplicates in the input count once and unknown
		// codes are ignored.
		String[] sevenDay = new String[7];
		
		for (int i = 0; i < weeks.length; i++) {
			if("MO".equals(weeks[i])){
				sevenDay[0] = "MO";
			}else if("TU".equals(weeks[i])){
				sevenDay[1] = "TU";
			}else if("WE".equals(weeks[i])){
				sevenDay[2] = "WE";
			}else if("TH".equals(weeks[i])){
				sevenDay[3] = "TH";
			}else if("FR".equals(weeks[i])){
				sevenDay[4] = "FR";
			}else if("SA".equals(weeks[i])){
				sevenDay[5] = "SA";
			}else if("SU".equals(weeks[i])){
				sevenDay[6] = "SU";
			}
		}
		
		// j runs from 5 down to -1; 2 << j is 2 to the power j+1, so slots 0 to 5 give 64 down to
		// 2 and Sunday (j = -1) adds 1; MO,TU,WE,TH,FR sums to 124.
		for (int i = 0, j = 5; i < sevenDay.length; i++, j--) {
			if(sevenDay[i] != null && !"".equals(sevenDay)){
				if (j >= 0) {
					result += (2 << j); // 位运算
				} else {
					result += 1;
				}
			}
			
		}
		
		return result;
	}

	/**
	 * Used for system-calendar tasks, which carry no invitees and no local category.
	 */
	@SuppressWarnings("deprecation")
	private void hideView4SystemTaskEdit(){
		mLlPeoples.setVisibility(GONE);
		mLlCategory.setVisibility(GONE);
	}

	/**
	 * Remark, address and people rows start hidden; setViewData shows them only when the bean has
	 * matching data.
	 */
	private void initView() {
		mIv_remark_Face = (ImageView) view.findViewById(R.id.lv_remark_face);
		tVTaskComment= (TextView) view.findViewById(R.id.textView_task_comment);
		tVTaskTimeZone = (TextView) view.findViewById(R.id.textView_task_time_zone);
		// add 备注
		mLlBeizhu = (LinearLayout) view.findViewById(R.id.linearlayout_beizhu);
		mLlBeizhu.setOnClickListener(clickListener);
		mLlBeizhu.setVisibility(GONE);
		// add 地址
		mLlAddress = (LinearLayout) view.findViewById(R.id.linearLayout_preview_task_adress);
		mLlAddress.setOnClickListener(clickListener);
		mLlAddress.setVisibility(GONE);
		// add 人
		mLlPeoples = (LinearLayout) view.findViewById(R.id.linearLayout_preview_task_peoples);
		mLlPeoples.setVisibility(GONE);
		mClContactsPeoples = (CustomLinearLayout) view.findViewById(R.id.customLinearLayout_contacts);
		// add 提醒
		mImgOpenOrCloseRing = (ImageView) view.findViewById(R.id.imageView_openOrcloseRing);
		iv_switch = (ImageView) view.findViewById(R.id.imageView_openOrcloseRing_switch);
		ll_openOrcloseRing = (LinearLayout) view.findViewById(R.id.ll_openOrcloseRing);
		
		mTvBeizhu = (TextView) view.findViewById(R.id.textView_taskdetial_beizhu);//备注
		mTvTitle = (TextView) view.findViewById(R.id.textView_preview_task_title);
		mTvStartDate = (TextView) view.findViewById(R.id.textView_task_StimeYearMonthDate);
		mTvStartTime = (TextView) view.findViewById(R.id.textView_task_StimeHourMin);
		mTvEndDate = (TextView) view.findViewById(R.id.textView_task_EtimeYearMonthDate);
		mTvEndTime = (TextView) view.findViewById(R.id.textView_task_EtimeHourMin);
		mTvRingTime = (TextView) view.findViewById(R.id.textView_preview_task_ring);
		mTvIsCycle = (TextView) view.findViewById(R.id.textView_preview_task_recyleContent);
		mTvAddress = (TextView) view.findViewById(R.id.textView_preview_task_address);
		mLlCategory = (LinearLayout) view.findViewById(R.id.linearLayout_preview_task_fenlei);
		mTvfenglei = (TextView) view.findViewById(R.id.textView_preview_task_fenglei);
		ll_openOrcloseRing.setOnClickListener(clickListener);
	}
	/**
	 * The callback replaces the local reminder toggle when a system task's ring row is tapped.
	 */
	public void setmClick(Click mClick) {
		this.mClick = mClick;
	}

	/**
	 * Builds share text from title, address and invitee names joined by full-width commas; a
	 * result longer than 80 characters is cut to 80 and given "...", so a 90-character text
	 * becomes 83 characters before trimming.
	 */
	public String getShareContent() {
		StringBuffer sb = new StringBuffer();
		sb.append(mBean.title).append("\n");
		if (mBean.address != null && !"".equals(mBean.address)) {
			sb.append("\n");
			sb.append(this.getResources().getString(R.string.address) + "：").append(mBean.address);
		}
		int length = mBean.contacts.length();
		if (mBean.contacts != null && length > 0) {
			sb.append("\n");
			sb.append(this.getResources().getString(R.string.invite) + "：");
			for (int i = 0; i < length; i++) {
				try {
					JSONObject obj = mBean.contacts.getJSONObject(i);
					if (obj.has("name")) {
						sb.append(obj.getString("name")).append("，");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Removes the separator left after the last name; entries without a name add nothing.
			if (sb.charAt(sb.length() - 1) == '，') {
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		if (sb.length() > 80) {
			sb = new StringBuffer(sb.substring(0, 80));
			sb.append("...");
		}
		return sb.toString().trim();
	}

	/**
	 * Toggles the reminder of a local task and stores it; when the category's remind setting needs
	 * to be opened first, a dialog is shown and nothing changes.
	 */
	private void closeOrOpenOneLocalAlarm(final Context ctx) {
		if (!UtilsManager.checkIsNeedOpenRemindSetting(mBean.catId, ctx)) {
			UtilsManager.getDialogOnRemindingSetting(mActivity, mBean.catId);
			return;
		}
		
		new Thread() {
			public void run() {
				// Off (0) becomes 2, any other value becomes 0; noticeIsRing is left alone so the
				// back and pause checks can spot the change.
				if (mBean.isRing == 0) {
					mBean.isRing = 2;
				} else {
					mBean.isRing = 0;
				}
				mBean.isSyn = 0;// 0表示本地数据，1表示服务器数据
				mBean.flag = 6;// flag保证数据在服务器同步中的状态
				DBManager db = DBManager.open(ctx);
				db.updateOneDataIsRingToEcalendarTableData(mBean.id, mBean.flag, mBean.isSyn, mBean.isRing);
				
				// Message 1 redraws the switch and refreshes on the handler thread after the
				// database row is updated.
				mHandler.sendEmptyMessage(1);
			};
		}.start();
	}

	/**
	 * Only stores the flag; the ring views change the next time setViewData calls initIsRingView.
	 */
	public void setIsRingViewFlag(boolean isCanEdit) {
		UtilsManager.printlog4zxl("d", TAG, "setIsRingViewFlag->isCanEdit:"+isCanEdit);
		mIsCanEditTask = isCanEdit;
	}
	/**
	 * isCanEdit:switch是否可以点击
	 * 
	 * @param isCanEdit
	 */
	public void initIsRingView(boolean isCanEdit) {
		if (isCanEdit) {
			ll_openOrcloseRing.setClickable(true);
			iv_switch.setVisibility(VISIBLE);
		} else {
			ll_openOrcloseRing.setClickable(false);
			iv_switch.setVisibility(GONE);
		}
		
		// When the global reminder preference is off, the icons show off whatever the task's own
		// isRing is, while the text below still follows isRing.
		boolean isTaskRing = mMyPreferences.getScheduleIsRing();
		if (isTaskRing) {
			if (mBean.isRing == 0) {
				mImgOpenOrCloseRing.setImageResource(R.drawable.btn_remind_off);
				iv_switch.setImageResource(R.drawable.check_false);
			} else {
				mImgOpenOrCloseRing.setImageResource(R.drawable.btn_remind_on);
				iv_switch.setImageResource(R.drawable.check_true);
			}
		} else {
			mImgOpenOrCloseRing.setImageResource(R.drawable.btn_remind_off);
			iv_switch.setImageResource(R.drawable.check_false);
		}
		mTvRingTime.setText(UtilsManager.formatAdvanceStr(mBean.isRing == 0 ? false : true, mBean.advance));
	}
	
	/**
	 * 设置IsRingView
	 * 
	 * @param isCanEdit
	 * @param isRing
	 */
	private void setIsRing4View(boolean isCanEdit,boolean isRing) {
		// When editing is not allowed only clickability and the switch change; the icons and text
		// keep their previous state.
		if (isCanEdit) {
			ll_openOrcloseRing.setClickable(true);
			iv_switch.setVisibility(VISIBLE);
			if (isRing) {
				mImgOpenOrCloseRing.setImageResource(R.drawable.btn_remind_on);
				iv_switch.setImageResource(R.drawable.check_true);
				mTvRingTime.setText(UtilsManager.formatAdvanceStr(true, mBean.advance));
			} else {
				mImgOpenOrCloseRing.setImageResource(R.drawable.btn_remind_off);
				iv_switch.setImageResource(R.drawable.check_false);
				mTvRingTime.setText(UtilsManager.formatAdvanceStr(false, 0));
			}
		} else {
			ll_openOrcloseRing.setClickable(false);
			iv_switch.setVisibility(GONE);
		}
		
	}

	/**
	 * Loads either the header cover (iscover true) or the remark thumbnail on a worker thread and
	 * reports through message 51 with iscover as its object; an empty path sets the target bitmap
	 * to null so the handler uses its fallback.
	 */
	private synchronized void DownloadImage(final String path,final boolean iscover) {
			
		new Thread() {
			@Override
			public void run() {
				  
					if (iscover) {
						if (!TextUtils.isEmpty(path)) {
							if (imageLoader == null) {
								imageLoader = new ImageDownloader(MidData.notebookPicturePath);
							}

							// Cover width is derived from the screen width taken in initData; the
							// remark thumbnail below uses a fixed width of 80.
							bmp = imageLoader.loadImageBySyncWidth(path, UtilsManager.getImageWidth(mScreenWidth));
							}else{ // 没有封面
							bmp=null;
						}
					}else{
						if (!TextUtils.isEmpty(path)) {
							if (imageLoader == null) {
								imageLoader = new ImageDownloader(MidData.notebookPicturePath);
							}
							bitmap4remarkFace = imageLoader
									.loadImageBySyncWidth(path, 80);
							}else{ // 没有备注图片
							bitmap4remarkFace=null;
						}
					
				}
				mHandler.obtainMessage(51, iscover).sendToTarget();
			}
			
		}.start();
	}

	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs this view;
	 * every worker thread in this class routes view changes through it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int flag = msg.arg1;
				// Non-system tasks always redraw the header; for system tasks arg1 decides, and
				// sendEmptyMessage leaves arg1 at 0, so the header is skipped.
				if (mIsSystemTask) {
					setViewData(flag);
				} else {
					setViewData(1);
				}
				break;
			// Sent after the reminder toggle is saved; the toggle is only reachable when editing
			// is allowed, so the switch is drawn as editable.
			case 1:
				setIsRing4View(true, mBean.isRing!=0);
				mActivity.setResult(Activity.RESULT_OK);
				RefreshManager.getInstance(mActivity.getApplicationContext()).refreshSoftwareView(6, mBean.id);
				break;
			case 2:
				// Statuses are matched by trimmed email and by trimmed phone; HashMap.put
				// overwrites, so a repeated key keeps the status of its last entry.
				HashMap<String, Integer> emailmap = new HashMap<String, Integer>();
				HashMap<String, Integer> phonemap = new HashMap<String, Integer>();
				if (listBean.list != null && listBean.list.size() > 0) {
					UtilsManager.printlog4zxl("i", TAG, "listBean.list.size()->"+listBean.list.size());
					for (InviteStatusBean ibean : listBean.list) {
						if (!TextUtils.isEmpty(ibean.email.trim())) {
							emailmap.put(ibean.email.trim(), ibean.resp);
						}
						if (!TextUtils.isEmpty(ibean.phone.trim())) {
							phonemap.put(ibean.phone.trim(), ibean.resp);
						}
					}
				}
				if (mContactBeans != null && mContactBeans.size() > 0) {
					UtilsManager.printlog4zxl("i", TAG, "mContactBeans.size()->"+mContactBeans.size());
					for (ContactBean cbean : mContactBeans) {
						if (emailmap.containsKey(cbean.email.trim())) {
							cbean.status = emailmap.get(cbean.email.trim());
						}
						// The phone match is applied after the email match, so when both match the
						// phone status wins.
						if (phonemap.containsKey(cbean.phone.trim())) {
							cbean.status = phonemap.get(cbean.phone.trim());
						}
						UtilsManager.printlog4zxl("i", TAG, "cbean.status:"+cbean.status);
					}
				} 
				mHandler.sendEmptyMessage(HANDLE_PEOPLE);
				break;
			case HANDLE_PEOPLE:
				// A contact list that parsed to nothing hides the people row even when the JSON
				// array was non-empty.
				if (mBean.contacts.length() > 0 && mContactBeans != null && mContactBeans.size() > 0) {
					PeopleAdapter4Taskdetail mPeopleAdapter = new PeopleAdapter4Taskdetail(mActivity,mContactBeans, mBean.title);
					mClContactsPeoples.setAdapter(mPeopleAdapter);
				} else {
					mLlPeoples.setVisibility(GONE);
				}
				break;
			
			case 51:
				// The object is the Boolean that DownloadImage boxed from iscover.
				boolean isCover = (Boolean) msg.obj;
				if(isCover){
					if (bmp != null) { 
						UtilsManager.printlog4zxl("i", TAG, "设置封面。。。。");
						lv_title_bg_detail.setImageBitmap(bmp);
					} else {
						// A missing cover falls back to the task color, then to the default
						// "#00ccff".
						if (!TextUtils.isEmpty(mBean.color)) {
							lv_title_bg_detail.setBackgroundColor(UtilsManager.getTheColorByString(mBean.color));
						} else {// 封面如果没了则设置成默认封面
							lv_title_bg_detail.setBackgroundColor(UtilsManager.getTheColorByString("#00ccff"));
						}
					}
				}else{
					if (bitmap4remarkFace != null) {
						UtilsManager.printlog4zxl("i", TAG, "设置备注缩略图。。。。");
						mIv_remark_Face.setImageBitmap(bitmap4remarkFace);
					} else {
						mIv_remark_Face.setVisibility(GONE);
					}
				}
					break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 查看地图
			case R.id.linearLayout_preview_task_adress:
				try {
					// The geo URI puts y before x, so y is used as latitude and x as longitude,
					// with the address as the query text.
					String urigeo = "geo:" + mBean.y + "," + mBean.x + "?q=" + Uri.encode(mBean.address);
					UtilsManager.printlog4zxl("i", TAG, "urigeo->" + urigeo);
					Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(urigeo));
					mActivity.startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
					UtilsManager.printlog4zxl("e", TAG, "手机没有地图软件...跳转网络浏览器");
					try {
						// Used when no app handles the geo URI: coordinates 0,0 are treated as
						// unset and the address text is searched instead.
						if (mBean.x == 0 && mBean.y == 0) {
							Uri uri = Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + Uri.encode(mBean.address));
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							mActivity.startActivity(it);
						} else {
							Uri uri = Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + mBean.y + "," + mBean.x);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							mActivity.startActivity(it);
						}
					} catch (Exception e1) {
						UtilsManager.printlog4zxl("e", TAG, "手机没有网络浏览器...告知用户");
						UtilsManager.Toast(mActivity, R.string.msg_no_map_browser);
						e1.printStackTrace();
					}
				}
				break;
			// System tasks hand the tap to the registered Click callback; other tasks toggle
			// locally only when editable, otherwise a toast explains why.
			case R.id.ll_openOrcloseRing:
				if (mIsSystemTask) {
					if (mClick != null) {
						mClick.click();
					}
				} else {
					if (mIsCanEditTask) {
						closeOrOpenOneLocalAlarm(mActivity.getApplicationContext());
					} else {
						UtilsManager.Toast(mActivity, R.string.task_msg_noedit);
					}
				}
				break;
			// Opens the full remark with the HTML note and its attached JSON data.
			case R.id.linearlayout_beizhu:
				Intent it = new Intent(mActivity, TaskRemarkDetailActivity.class);
				it.putExtra("htmlContent", mBean.note);
				it.putExtra("jsonString", mBean.data);
				mActivity.startActivity(it);
				break;
			}
		}
	};

	/**
	 * Rebuilds mContactBeans from the contacts JSON; missing keys become empty strings and an
	 * entry that throws JSONException is skipped.
	 */
	private void showPeoples() {
		UtilsManager.printlog4zxl("d", TAG, "showPeoples->isComeFromNotification:"+isComeFromNotification);
		mContactBeans = new ArrayList<ContactBean>();
		ContactBean people;
		int length = mBean.contacts.length();
		for (int i = 0; i < length; i++) {
			people = new ContactBean();
			try {
				JSONObject obj = mBean.contacts.getJSONObject(i);
				people.icon = obj.has("icon") ? obj.getString("icon") : "";
				people.name = obj.has("name") ? obj.getString("name") : "";
				people.phone = obj.has("phone") ? obj.getString("phone") : "";
				people.email = obj.has("email") ? obj.getString("email") : "";
				people.contactId = obj.has("contactId") ? obj.getString("contactId") : "";
				mContactBeans.add(people);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The list is shown at once with default statuses; message 2 later sets the statuses and
		// posts HANDLE_PEOPLE again.
		mHandler.sendEmptyMessage(HANDLE_PEOPLE);
		if (isComeFromNotification) {
			if (getlistBean != null && getlistBean.list != null && getlistBean.list.size() > 0) {
				// Cleared before copying so a repeated call does not duplicate the passed-in
				// statuses.
				listBean.list.clear();
				listBean.list.addAll(getlistBean.list);
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * 返回分类的名字
	 * 
	 * @return
	 */
	private String getCategoryFromDB() {
		// Falls back to the default group name when no row exists; otherwise the name is read from
		// column 4 of the first row, and the cursor is always closed.
		String categoryName = mActivity.getResources().getString(R.string.defaultgroup);
		DBManager db = DBManager.open(mActivity);
		Cursor cur = db.getOneNoteBookGroupById(mBean.catId);
		if (cur != null && cur.moveToFirst()) {
			categoryName = cur.getString(4);
		}
		if (cur != null) {
			cur.close();
			cur = null;
		}
		return categoryName;
	}

	/**
	 * Fills every view from mBean; flag 1 also redraws the header, any other flag leaves it as it
	 * is.
	 */
	private void setViewData(int flag) {
		UtilsManager.printlog4zxl("i", TAG, "setViewData flag:"+flag);
		if (flag == 1) {
			if (!TextUtils.isEmpty(mBean.cover)) {
				DownloadImage(mBean.cover,true);
			} else {
				if (!TextUtils.isEmpty(mBean.color)) {
					if (mIsSystemTask) {
						// System-calendar colors are stored as decimal integer strings, so they
						// are parsed rather than run through getTheColorByString; 0 means no color
						// and gets the default, and a 150 ms fade-in follows.
						if (Integer.parseInt(mBean.color) == 0) {
							lv_title_bg_detail.setBackgroundColor(UtilsManager.getTheColorByString("#00ccff"));
						} else{
							lv_title_bg_detail.setBackgroundColor(Integer.parseInt(mBean.color));
						}
						
						Animation animation = new AlphaAnimation(0, 1);
						animation.setDuration(150);
						lv_title_bg_detail.startAnimation(animation);
						
					} else {
						lv_title_bg_detail.setBackgroundColor(UtilsManager.getTheColorByString(mBean.color));
					}
				} else {// 封面如果没了则设置成默认封面
					lv_title_bg_detail.setBackgroundColor(UtilsManager.getTheColorByString("#00ccff"));
				}
			}
		}
		// 备注图片
		if (!TextUtils.isEmpty(mBean.note)) {
			mLlBeizhu.setVisibility(VISIBLE);
			// The preview text drops HTML tags and newlines; the first image source in the note,
			// if any, becomes the thumbnail.
			String tempNote = mBean.note.replaceAll("(<.*?>)|\n", "").trim();
			// 通过图片地址获取图片
			ArrayList<String> templist = TaskRemarkEditActivity.getImageSrcs(mBean.note);
			String temp = "";
			if (templist.size() > 0) {
				 temp = templist.get(0);
			}
			if (!TextUtils.isEmpty(temp)) {
				mIv_remark_Face.setVisibility(VISIBLE);
				DownloadImage(temp, false);
			} else {
				mIv_remark_Face.setVisibility(GONE);
			}
			// With no visible text, a placeholder is chosen by which media markers the note
			// contains; for example "<img src='a.jpg'>" holds only an image, so task_in_beizhu is
			// shown, and a mix of markers gets task_in_beizhu3.
			if (TextUtils.isEmpty(tempNote)) {
				String noteStr = mBean.note;
				if (noteStr.contains(".mp3") && !noteStr.contains("img src") && !noteStr.contains("file src")) {
					mTvBeizhu.setText(mActivity.getResources().getString(R.string.task_in_beizhu1));
				} else if (noteStr.contains("file src") && !noteStr.contains("img src") && !noteStr.contains(".mp3")) {
					mTvBeizhu.setText(mActivity.getResources().getString(R.string.task_in_beizhu2));
				} else if (!noteStr.contains("file src") && noteStr.contains("img src") && !noteStr.contains(".mp3")) {
					mTvBeizhu.setText(mActivity.getResources().getString(R.string.task_in_beizhu));
				} else if (!noteStr.contains("file src") && !noteStr.contains("img src") && !noteStr.contains(".mp3")) {
					if (noteStr.contains("http://") && noteStr.contains(".mp3")) {
						mTvBeizhu.setText(mActivity.getResources().getString(R.string.task_in_beizhu1));
					} else if (noteStr.contains("http://") && noteStr.contains(".jpg")) {
						mTvBeizhu.setText(mActivity.getResources().getString(R.string.task_in_beizhu));
					} else if (noteStr.contains("http://")) {
						mTvBeizhu.setText(mActivity.getResources().getString(R.string.task_in_beizhu2));
					} else {
						mTvBeizhu.setText(mActivity.getResources().getString(R.string.task_in_beizhu3));
					}
				} else {
					mTvBeizhu.setText(mActivity.getResources().getString(R.string.task_in_beizhu3));
				}
			} else if (!TextUtils.isEmpty(tempNote)) {
				mTvBeizhu.setText(tempNote);
			} else {
				mLlBeizhu.setVisibility(GONE);
				mTvBeizhu.setText("");
			}
		} else {
			mLlBeizhu.setVisibility(GONE);
		}
		// 设置地址
		if (TextUtils.isEmpty(mBean.address)) {
			mLlAddress.setVisibility(GONE);
		} else {
			mTvAddress.setText(mBean.address);
			mLlAddress.setVisibility(VISIBLE);
		}
		// Invitees and category exist only for local tasks; catId -1 means the default group
		// without a database lookup.
		if (!mIsSystemTask) {
			// 设置邀请人
			if (mBean.contacts.length() == 0) {
				mLlPeoples.setVisibility(GONE);
			} else {
				mLlPeoples.setVisibility(VISIBLE);
				showPeoples();
			}
			// 设置日历分类
			mTvfenglei.setText((mBean.catId == -1 ? mActivity.getResources().getText(R.string.defaultgroup)
					: getCategoryFromDB()));
		}
		UtilsManager.printlog4zxl("d", TAG, "mBean.title--------------------------->"+mBean.title);
		mTvTitle.setText(mBean.title);// 设置标题
		initIsRingView(mIsCanEditTask); // 设置是否提醒
		mTvIsCycle.setText(UtilsManager.formatCycleStr(mBean.cycle, mBean.cycleWeek)); // 设置重复

		// The end date is hidden when start and end fall on the same day, leaving only the end
		// time or weekday.
		if(mBean.syear==mBean.eyear&&mBean.smonth==mBean.emonth&&mBean.sdate==mBean.edate){
			//为同一天
			mTvEndDate.setVisibility(View.GONE);
		}else{
			mTvEndDate.setVisibility(View.VISIBLE);
		}
		
		// All-day tasks show the weekday in the time slots instead of a clock time.
		if (mIsAllDayTask) {
			mTvStartDate.setText(UtilsManager.getDateText(mBean.syear, mBean.smonth, mBean.sdate, mActivity));
			mTvStartTime.setText(mBean.getWeek(mBean.syear, mBean.smonth, mBean.sdate));
			mTvEndDate.setText(UtilsManager.getDateText(mBean.eyear, mBean.emonth, mBean.edate, mActivity));
			mTvEndTime.setText(mBean.getWeek(mBean.eyear, mBean.emonth, mBean.edate));
			// Only system-calendar tasks show a time zone, using a separate helper below API 14;
			// other tasks hide the row.
			if (mIsSystemTask) {
				if (Build.VERSION.SDK_INT >= 14) {
					tVTaskTimeZone.setText(Event.getTimeZone4SystemCalendar(mActivity,mBean.timezone, mBean.time));
				} else {
					tVTaskTimeZone.setText(Event.getTimeZone4SystemCalendar4under4(mActivity,mBean.timezone, mBean.time));
				}
			} else {
				tVTaskTimeZone.setVisibility(GONE);
			}
		} else {

			mTvStartDate.setText(UtilsManager.getDateText(mBean.syear, mBean.smonth, mBean.sdate, mActivity));
			mTvStartTime.setText(UtilsManager.get24Or12HourTime(mBean.shour, mBean.sminute));
			mTvEndDate.setText(UtilsManager.getDateText(mBean.eyear, mBean.emonth, mBean.edate, mActivity));
			mTvEndTime.setText(UtilsManager.get24Or12HourTime(mBean.ehour, mBean.eminute));
			if (mIsSystemTask) {
				if (Build.VERSION.SDK_INT >= 14) {
					tVTaskTimeZone.setText(Event.getTimeZone4SystemCalendar(mActivity,mBean.timezone, mBean.time));
				} else {
					tVTaskTimeZone.setText(Event.getTimeZone4SystemCalendar4under4(mActivity,mBean.timezone, mBean.time));
				}
			} else {
				tVTaskTimeZone.setVisibility(GONE);
			}
		}
	}
}
