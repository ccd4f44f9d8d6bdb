/*
 * Hosts a two-page ViewPager: page 0 is the task list and page 1 the system calendar view, both
 * built once and kept in mViewPagerItems. Bottom buttons switch pages, leave the screen or open
 * the quick-add screen, and the header button opens search. mHandler runs all UI updates on the
 * main thread: list reloads (1010), system calendar setup (1011), the loading spinner (2222/1111),
 * the unsynced count badge (9090), and sync progress and results (1001/1002) sent back by the
 * bound SynService. onStart binds the service and onStop unregisters this client and unbinds.
 * Before posting a reload, most paths remove any pending 1010 so that only one is queued.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.MainTabActivity;
import cn.ralvitor.ecalendar.ShowNotSyncDataActivity;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.GoogleCalendarUtil;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.NoticeDialongManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.PersonalCenterActivity;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.pay.GooglePayController;
import cn.ralvitor.ecalendar.tools.search.SearchAllDataActivity;
import cn.ralvitor.ecalendar.tools.search.SearchEntranceActivity;
import cn.ralvitor.ecalendar.tools.task.adapter.MySelectSystemCalendarAdapterUnder4;
import cn.ralvitor.ecalendar.tools.task.view.MyTaskListView;
import cn.ralvitor.ecalendar.tools.task.view.MyTaskViewPagerItemView;
import cn.ralvitor.ecalendar.tools.task.view.SystemCalendarView;
import cn.ralvitor.ecalendar.tools.task.view.SystemCalendarViewUnder4;

import com.umeng.analytics.MobclickAgent;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

//我的日历
public class MyTaskActivity extends EFragmentActivity implements
		View.OnClickListener {
	
	/**
	 * Log tag passed to UtilsManager.printlog4zxl.
	 */
	private final static String TAG = "MyTaskActivity";
	
	private MyTaskActivity mActivity;
	
	/**
	 * Set to false in onDestroy. handleMessage then drops every message, so posts that arrive late
	 * from worker threads or the service don't touch views of a destroyed activity.
	 */
	private boolean mIsActivityRun = true;
	
	private MyPreferences mMyPreferences;

	/**
	 * Holds the getScheduleIsRing value read in onCreate. onResume compares it with the current
	 * preference and, when they differ, tells the list to redraw.
	 */
	private static boolean mIsNeedReflashListview = false;
	
	private Button mBtnSearch;
	//底部Button
	private Button[] mBottomImageBtns = new Button[4];
	// 系统日历是mViewPagerItems[1]
	private MyTaskViewPagerItemView[] mViewPagerItems = new MyTaskViewPagerItemView[2];
	//判断彩历是否跑起来了，是不是可以使用手势了
	private boolean mIsEcaleddarRun = true;
	/**
	 * Spinner shown before any list reload and hidden through message 1111 once the list reports
	 * it has finished.
	 */
	private ProgressBar  mLoadingView = null;
	
	private MyReceiver mMyReceiver;
	/*
	 * 手动同步
	 */
	private static long mSysLastTime;
	/**
	 * Badge for the unsynced item count. Message 9090 fills it in and hides it when the count is
	 * zero.
	 */
	private TextView mHeaderViewUnSynNum;
	/**
	 * Sync progress bar. Message 1001 shows and advances it and message 1002 hides it.
	 */
	private ProgressBar mProgressBar;
	private FrameLayout mSysBtn;
	private ViewPager mViewPager;


	private GooglePayController payController;

	/**
	 * Kept so that onDestroy can clear the static TaskDetailActivityNew.refreshListener only while
	 * it still points to this instance.
	 */
	private TaskDetailActivityNew.RefreshListener mRefreshListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mMyPreferences = MyPreferences.getInstance(getApplicationContext());
		mIsNeedReflashListview = mMyPreferences.getScheduleIsRing();
		// usesGestureLayout returns this value, and onPageSelected only changes gesture state when
		// it is true.
		mIsEcaleddarRun = ((ApplicationManager) this.getApplication())
				.getEcalendarIsRun();
		setContentView(R.layout.mytask_main);
		payController = GooglePayController.getInstance(this);
		initView();
		// Last sync time at creation. onResume compares it with the stored value to find out
		// whether a sync finished in between and the list needs reloading.
		mSysLastTime=SynPreferences.getInstance(mActivity).getLastSynTime();
		MobclickAgent.onEvent(getApplicationContext(), "ss_feature", "event");
	}

	/**
	 * The gesture layout is used only when the application reports the main calendar as running.
	 */
	@Override
	public boolean usesGestureLayout() {
		return mIsEcaleddarRun;
	}
	
	/**
	 * 初始化控件事件
	 */
	public void initView() {
		// 设置主题
		applyBackgroundAndInset((RelativeLayout) findViewById(R.id.relativeLayout1));
		
		mLoadingView= (ProgressBar) findViewById(R.id.progressBar);
		
		mBtnSearch = (Button) findViewById(R.id.buttonback);
		mBtnSearch.setOnClickListener(this);
		// ViewPager的高度按屏幕高度计算
		mViewPager = (ViewPager) findViewById(R.id.pager_myevent);
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
		// Leaves 65dp for the bottom bar. For example, on a 1920px-high screen where 65dp converts
		// to 195px, the pager is 1725px high.
		lp.height = dm.heightPixels - UtilsManager.dip2px(this, 65);
		mViewPager.setLayoutParams(lp);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setAdapter(mPagerAdapter);
		// Starts on the list page, so bottom button 1 gets the selected background below. Button
		// index is always page index plus one.
		mViewPager.setCurrentItem(0, false);
		mBottomImageBtns[0] = (Button) findViewById(R.id.imageView1_myevent);
		mBottomImageBtns[1] = (Button) findViewById(R.id.imageView2_myevent);
		mBottomImageBtns[2] = (Button) findViewById(R.id.imageView3_myevent);
		//添加按钮
		mBottomImageBtns[3] = (Button) findViewById(R.id.imageView4_myevent);
		mBottomImageBtns[0].setOnClickListener(this);
		mBottomImageBtns[1].setOnClickListener(this);
		mBottomImageBtns[2].setOnClickListener(this);
		mBottomImageBtns[3].setOnClickListener(this);
		mBottomImageBtns[1].setBackgroundResource(R.drawable.main_tab_sel);
		
		// The list page (type 1) is set up at once. The system calendar page (type 2) is only
		// created here and is set up later through message 1011 in onResume, or in onPageSelected.
		mViewPagerItems[0] = new MyTaskViewPagerItemView(mActivity, 1);
		mViewPagerItems[0].setCancleProgressListener(cancleProgressListener);
		mViewPagerItems[0].Init();
		//系统日历
		mViewPagerItems[1] = new MyTaskViewPagerItemView(mActivity, 2);
		
		// Stored in a static field of TaskDetailActivityNew so that screen can call back here. A
		// pending mIsDeleteDate flag is consumed without a reload. Otherwise b == true reloads the
		// list, or sets it up first if that has not happened yet.
		TaskDetailActivityNew.refreshListener=mRefreshListener=new TaskDetailActivityNew.RefreshListener() {
			@Override
			public void isRresh(boolean b) {
				UtilsManager.printlog4zxl("i", "MyTaskActivity", "回调：b->"+b+"//mIsDeleteDate->"+TaskDetailActivityNew.mIsDeleteDate);
				if (TaskDetailActivityNew.mIsDeleteDate) {
					TaskDetailActivityNew.mIsDeleteDate=false;
				}else {
					if (b) {
						//编辑日历活动或提醒后通过Handler刷新列表
						if (!mViewPagerItems[0].isInit()) {
							mViewPagerItems[0].Init();
						} else {
							mLoadingView.setVisibility(View.VISIBLE);
							// Drops a queued reload so that several quick edits cause one reload,
							// not several.
							if (mHandler.hasMessages(1010)) {
								mHandler.removeMessages(1010);
							}
							mHandler.obtainMessage(1010).sendToTarget();
							UtilsManager.printlog4zxl("d", TAG, "回调刷新数据！");
						}
					}
				}
			}
		};
		
		/*
		 * 手动同步
		 */
		mSysBtn = (FrameLayout) findViewById(R.id.fl_tongbu);
		// A non-empty stored user name counts as logged in and starts both the service sync and
		// the system calendar refresh. Without a name, the personal center opens.
		mSysBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String loginUserName = SynPreferences.getInstance(getApplicationContext()).getName();
				if(!TextUtils.isEmpty(loginUserName)){
					doSyn();
					doSynSystemCalendar();
				}else{
					Intent userIntent = new Intent(mActivity, PersonalCenterActivity.class);
					mActivity.startActivity(userIntent);
				}
			}
			
		} );
		mHeaderViewUnSynNum = (TextView) findViewById(R.id.tv_unsyn_num);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		getUnsynNum();
		
		mMyReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter(
				"im.ecloud.ecalendar_cn.ralvitor.ecalendar.sync.SynService.Complete");
		// Registered here and unregistered in onDestroy, so sync-complete broadcasts update the
		// count for the whole life of the activity, not only while it is visible.
		registerReceiver(mMyReceiver, filter);
	}
		
	/*
	 *获得未同步的数量 
	 */
	public void getUnsynNum(){
		// Counts unsynced rows on a worker thread and hands the number to mHandler as message 9090
		// in arg1, because the badge can only change on the main thread.
		new Thread(){
			@Override
			public void run() {
				DBManager db = DBManager.open(getApplicationContext());
				int unsynNum = db.getAllDataUnSynCount();
				Message msg = new Message();
				msg.arg1 = unsynNum;
				msg.what = 9090;
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Checks the hasData flag of the system calendar view class that matches the SDK level:
	 * SystemCalendarView on API 14 and up, SystemCalendarViewUnder4 below. The refresh runs only
	 * when that view reports data. The time is recorded before the refresh starts, and any
	 * exception is printed and swallowed.
	 */
	private void doSynSystemCalendar() {
		boolean isHasData = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			isHasData = SystemCalendarView.mIsHasData;
		} else {
			isHasData = SystemCalendarViewUnder4.mIsHasData;
		}
		if (isHasData) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						MyPreferences.getInstance(mActivity).setLastSynSystemCalendarTime(System.currentTimeMillis());
						GoogleCalendarUtil googleCalendarUtil = new GoogleCalendarUtil(getApplicationContext());
						googleCalendarUtil.forceRefreshGoogleCalendarAndSync(getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
    protected void onStart() {
        // 绑定SynService
        if (!mBound) {
        	// mBound takes the result of bindService, so a failed bind is tried again on the next
        	// onStart.
        	mBound = bindService(new Intent(mActivity.getApplicationContext(), SynService.class), mConnection,
                Context.BIND_AUTO_CREATE);
        }
        super.onStart();
    }
 
    @Override
    protected void onStop() {
        // 已连接服务时，通知服务注销本客户端
        if (mySynMessager != null) {
            try {
                // Message -2 asks the service to drop this client before unbinding. It is skipped
                // when the service never connected, because mySynMessager is then null.
                Message msg = Message.obtain(null, -2, 0, 0);
                mySynMessager.send(msg);
            } catch (RemoteException e) {
            	e.printStackTrace();
            }
        }
        // 解除与服务的绑定
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
        super.onStop();
    }
	
	private boolean mBound;
	private Messenger mySynMessager = null;
	private Messenger mySynListenerMessager = null;
	
	//与同步服务的连接，连接后通过Messenger通信
	private ServiceConnection mConnection = new ServiceConnection() {
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// mySynListenerMessager wraps mHandler and is set as replyTo on sync requests, so the
		// service's progress and result messages arrive in handleMessage.
		mySynMessager = new Messenger(service);
		mySynListenerMessager=new Messenger(mHandler);
		mBound = true;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName className) {
		// mBound stays true, so onStop still unbinds. doSyn does nothing until the service
		// reconnects.
		mySynMessager = null;
		mySynListenerMessager=null;
	}
	};
	
	/**
	 * Message -1 starts a sync and does nothing if the service is not connected yet.
	 */
	private void doSyn(){
		if(mySynMessager != null){
			Message msg = Message.obtain(null, -1, 0, 0);
			msg.replyTo=mySynListenerMessager;
			try {
				mySynMessager.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置底部按钮的选中状态
	 */
	private void setBottomImageSelectBg(int position) {
		// Callers pass page + 1. For example, page 1 highlights button 2. Buttons 0 and 3 act as
		// actions and are never highlighted by a page change.
		for (int i = 0; i < mBottomImageBtns.length; i++) {
			if (i == position) {
				mBottomImageBtns[i].setBackgroundResource(R.drawable.main_tab_sel);
			} else {
				mBottomImageBtns[i].setBackgroundResource(R.drawable.s_bottom_tab);
			}
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) { }

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

		@Override
		public void onPageSelected(int position) {
			// Pages are set up lazily the first time they are shown.
			if (!mViewPagerItems[position].isInit()) {
				mViewPagerItems[position].Init();
			}
			// Back on the list page. On API 14 and up, a change flagged by SystemCalendarView
			// reloads the list after 500ms. Below 14, the calendar page is paused, and a change
			// flagged by the adapter also destroys it and reloads after 600ms. Each flag is
			// cleared so the reload happens only once.
			if (position==0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					if (SystemCalendarView.isChangeState) {
						if (mHandler.hasMessages(1010)) {
							mHandler.removeMessages(1010);
						}
						mHandler.sendEmptyMessageDelayed(1010, 500);
						SystemCalendarView.isChangeState=false;
						UtilsManager.printlog4zxl("i", TAG, "系统日历设置状态改变（4.0以【上】）");
					}
				} else {
					mViewPagerItems[1].onPause();
					if (MySelectSystemCalendarAdapterUnder4.isChangeState4Under4) {
						mViewPagerItems[1].onDestroy();
						//重新加载活动列表
						if (mHandler.hasMessages(1010)) {
							mHandler.removeMessages(1010);
						}
						mHandler.sendEmptyMessageDelayed(1010, 600);
						MySelectSystemCalendarAdapterUnder4.isChangeState4Under4=false;
						UtilsManager.printlog4zxl("i", TAG, "系统日历设置状态改变（4.0以【下】）");
					}
				}
				UtilsManager.printlog4zxl("i", TAG, "活动列表界面！");
			}else if (position==1) {
				mViewPagerItems[1].onResume();
				UtilsManager.printlog4zxl("i", TAG, "系统日历界面！");
			}
			// Gestures are allowed only on the list page, and only when the gesture layout is in
			// use.
			if (mIsEcaleddarRun) {
				if (position == 0) {
					setGestureEnabled(true);
				} else {
					setGestureEnabled(false);
				}
			}
			setBottomImageSelectBg(position + 1);
		}
	}
	
	/**
	 * Returns the two prebuilt views instead of creating new ones. destroyItem only detaches a
	 * view, so its state survives paging. isViewFromObject compares identity because
	 * instantiateItem returns the view itself.
	 */
	private PagerAdapter mPagerAdapter = new PagerAdapter() {
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(mViewPagerItems[position]);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(mViewPagerItems[position]);
			return mViewPagerItems[position];
		}
	};
	// 控制列表加载进度条的显示
	private MyTaskListView.CancleProgressListener cancleProgressListener = new MyTaskListView.CancleProgressListener() {

		// The list calls cancleProgress when loading ends. The spinner is hidden 500ms later
		// through 1111. setProgress shows it at once through 2222.
		@Override
		public void cancleProgress() {
			mHandler.sendEmptyMessageDelayed(1111, 500);
		}

		@Override
		public void setProgress() {
			mHandler.sendEmptyMessage(2222);
		}
		
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		UtilsManager.printlog4zxl("i", TAG, "onActivityResult->request:"+requestCode+";result:"+resultCode);
		// 2008 is the request code used when opening
		// FastAddContentActivity from the add button.
		if (resultCode==RESULT_OK) {//添加日程刷新信息
			// Shown for every RESULT_OK. Request 2008 (quick add) reloads the list, returns to
			// page 0 and shows the added-data notice. Request 1989 passes the edit result to the
			// list page.
			mLoadingView.setVisibility(View.VISIBLE);
			if (requestCode==2008) {
				if (mHandler.hasMessages(1010)) {
					mHandler.removeMessages(1010);
				}
				mHandler.sendEmptyMessage(1010);
				mViewPager.setCurrentItem(0, false);
				NoticeDialongManager.NoticeAddDataDialog(mActivity);//提示已经添加的对话框
			}else if (requestCode==1989) {
				mViewPagerItems[0].handle4EditRetrun();
				UtilsManager.printlog4zxl("i", TAG, "列表编辑回调！");
			}
		} else if (resultCode == 7878) {
			// Result 7878 from request 4008 posts 1010 with arg1 = 1, which makes the handler do
			// the deletion reload.
			if (requestCode == 4008) {
				mLoadingView.setVisibility(View.VISIBLE);
				if (mHandler.hasMessages(1010)) {
					mHandler.removeMessages(1010);
				}
				mHandler.obtainMessage(1010, 1, 0).sendToTarget();
				mViewPager.setCurrentItem(0, false);
			}
		}
		// Set for every result, whatever the request or result code.
		SearchEntranceActivity.is_dataCount_changed = true;
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		long theLastOneTime=SynPreferences.getInstance(mActivity).getLastSynTime();
		// A different stored sync time means a sync finished while the screen was away. For
		// example, case 1002 saves a new time without updating mSysLastTime, so the next resume
		// reloads the list.
		if (mSysLastTime!=theLastOneTime) {
			mSysLastTime=theLastOneTime;
			//同步后重刷列表数据
			if (mHandler.hasMessages(1010)) {
				mHandler.removeMessages(1010);
			}
			mHandler.obtainMessage(1010).sendToTarget();
			UtilsManager.printlog4zxl(TAG, "d", "onResume->同步后刷数据！");
		}
		getUnsynNum();
		// 开启后台线程刷新列表Item
		mViewPagerItems[0].startBackgroundThread();
		// 初始化或恢复系统日历
		if (!mViewPagerItems[1].isInit()) {
			// Setup is posted so that it runs after onResume returns. The page is only resumed if
			// it was already set up.
			if (mHandler.hasMessages(1011)) {
				mHandler.removeMessages(1011);
			}
			mHandler.sendEmptyMessage(1011);
		} else {
			mViewPagerItems[1].onResume();
		}
		if (mIsNeedReflashListview != mMyPreferences.getScheduleIsRing()) {
			mViewPagerItems[0].notifyDataSetChanged();
		}
		UtilsManager.printlog4zxl("d", TAG, "onResume()");
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 暂停后台线程
		mViewPagerItems[0].stopBackgroundThread();
		mViewPagerItems[1].onPause();
		UtilsManager.printlog4zxl("d", TAG, "onPause()");
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsActivityRun =false;
		mViewPagerItems[1].onDestroy();
		// Clears the static listener only if it is still this instance's, so a newer instance's
		// listener is left in place.
		if (TaskDetailActivityNew.refreshListener == mRefreshListener) {
			TaskDetailActivityNew.refreshListener = null;
		}
		if (mMyReceiver != null) {
			mActivity.unregisterReceiver(mMyReceiver);
		}
		
		UtilsManager.printlog4zxl("d", TAG, "<onDestroy()>");
	}
	
	@Override
	public void onClick(View v) {
		// Button 0 leaves the screen. If the main calendar is not running, MainTabActivity is
		// started first so that something remains open.
		if (v == mBottomImageBtns[0]) {
			if (!mIsEcaleddarRun) {
				Intent intent = new Intent(mActivity, MainTabActivity.class);
				startActivity(intent);
			}
			mActivity.finish(); 
		}else if (v == mBottomImageBtns[1]) {
			mViewPager.setCurrentItem(0, false);
		}else if (v == mBottomImageBtns[2]) {
			mViewPager.setCurrentItem(1, false);
		} else if (v == mBottomImageBtns[3]) {
			Intent taskIntent = new Intent(mActivity,FastAddContentActivity.class);
			// Opens quick add with category 1000 and today's date, with the month converted from
			// Calendar's 0-based value to 1-based. The result comes back as request 2008.
			taskIntent.putExtra("sub_catid", 1000);
			Calendar cal = Calendar.getInstance();
			int mTodayYear = cal.get(Calendar.YEAR);
			int mTodayMonth = cal.get(Calendar.MONTH) + 1;
			int mTodayDate = cal.get(Calendar.DAY_OF_MONTH);
			if (mTodayYear != 0 || mTodayMonth != 0 || mTodayDate != 0) {
				taskIntent.putExtra("year", mTodayYear);
				taskIntent.putExtra("month", mTodayMonth);
				taskIntent.putExtra("date", mTodayDate);
			}
			startActivityForResult(taskIntent, 2008);
		}else if (v==mBtnSearch) {
			Intent intent_search = new Intent(mActivity, SearchAllDataActivity.class);
			intent_search.putExtra("isSearchTask", true);
			startActivity(intent_search);
		}
	}
	
	private class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the sync-complete action refreshes the unsynced count.
			if (intent.getAction().equals("im.ecloud.ecalendar_cn.ralvitor.ecalendar.sync.SynService.Complete")) {
				UtilsManager.printlog4zxl("d", TAG, "后台同步--->活动页接受广播！");
				getUnsynNum();
			}
		}
	}

	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every message is ignored once onDestroy has run.
			if (mIsActivityRun) {
				switch (msg.what) {
				case 9090://更新未同步数量
					if (msg.arg1 != 0) {
						mHeaderViewUnSynNum.setVisibility(View.VISIBLE);
						mHeaderViewUnSynNum.setText(""+msg.arg1);
					} else {
						mHeaderViewUnSynNum.setVisibility(View.GONE);
					}
					break;
                case 1001 // 同步进度
                        : {
					mProgressBar.setVisibility(View.VISIBLE);
					// 进度百分比
                    int progress_value = msg.arg2 == 0 ? 100 : msg.arg1 * 100
                            / msg.arg2;
					mProgressBar.setProgress(progress_value);
					break;
				}
                case 1002 // 同步结果
                        : {
					mProgressBar.setVisibility(View.INVISIBLE);
					Bundle data = msg.getData();
					String result = data.getString("resultCode");
					// 2001：没有找到网络；2002：读取数据失败
					String text;
					int fail = 0, upload = 0, download = 0, totalSize = 0;
					// Code 1000 is success: it fills the counters, builds the message from them,
					// and stores the sync time that onResume checks.
					if (result.equals("1000")) {
						fail = data.getInt("fail");
						upload = data.getInt("upload");
						download = data.getInt("download");
						if (fail > 0) {
							text = String.format(getResources().getString(R.string.tongbuSuccess_1), upload, download, fail);
						} else {
							if (upload + download > 0) {
								text = String.format(getResources().getString(R.string.tongbuSuccess_2), upload, download);
							} else {
								text = getString(R.string.syn_success);
							}
						}
						SynPreferences spf = SynPreferences.getInstance(mActivity);
						long myTime = System.currentTimeMillis();
						spf.setLastSynTime(myTime);
					} else if (result.equals("2001")) {
						text = getResources().getString(R.string.syn_nonetwork);
					} else if (result.equals("2002")) {
						text = getResources().getString(R.string.syn_readdataerror);
					} else if (result.equals("2003")) {
							// Code 2003 leaves the switch with no message. The progress bar was
							// already hidden above.
							break;
					} else {
						text = getResources().getString(R.string.syn_fail);
					}
					//==============================重刷数据
					boolean isShowDialog = false;
					// The counters are only set for code 1000, so a dialog appears only after a
					// successful sync that moved items. That also recounts, flags the main tabs
					// for refresh and reloads the list. Every other outcome shows a toast.
					totalSize = fail + download + upload;
					if (totalSize > 0) {
						isShowDialog = true;
						getUnsynNum();//重新获得未同步的Task
						//同步完成之后直接刷新日历布局
						ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
						//同步后重刷列表数据
						if (mHandler.hasMessages(1010)) {
							mHandler.removeMessages(1010);
						}
						mHandler.obtainMessage(1010).sendToTarget();
						UtilsManager.printlog4zxl(TAG, "d", "handler->同步后刷数据！");
					}
					//=============================提示同步结果
					if (isShowDialog) {
						MessageDialog dialog = new MessageDialog(mActivity);
						dialog.setTitle(R.string.notice);
						dialog.setMessage(text);
						dialog.setPositiveButton(R.string.btn_ok, null);
						// The button to view failed items is added only when something failed.
						if (fail > 0) {
							if (result.equals("1000")) {
								dialog.setNegativeButton(R.string.syn_viewfaildata, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent goTo = new Intent(mActivity, ShowNotSyncDataActivity.class);
												startActivity(goTo);
											}
										});
							}
						}
						dialog.show();
					} else {
						UtilsManager.Toast(mActivity, text);
					}
					break;
				}
				case 1010:
					mLoadingView.setVisibility(View.VISIBLE);
					// arg1 == 1 marks a reload after deletion. Any other arg1 does a normal
					// reload.
					if (msg.arg1==1) {
						// 删除数据后刷新列表
						mViewPagerItems[0].reloadData4Delete();
						UtilsManager.printlog4zxl("d", TAG, "[删除数据]刷新列表");
					} else {
						mViewPagerItems[0].reloadData();
						UtilsManager.printlog4zxl("d", TAG, "[添加数据]刷新列表");
					}
					break;
				case 1011://初始化系统日历
					// Setup must come before onResume for the system calendar page.
					mViewPagerItems[1].Init();
					mViewPagerItems[1].onResume();
					UtilsManager.printlog4zxl("d", TAG, "初始化系统日历....");
					break;
				case 2222:
					mLoadingView.setVisibility(View.VISIBLE);
					break;
				case 1111:
					mLoadingView.setVisibility(View.INVISIBLE);
					break;
				default:
					break;

				}
			}
		}
	};
}
