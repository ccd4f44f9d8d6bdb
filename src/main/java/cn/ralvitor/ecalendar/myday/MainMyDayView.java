/*
 * A horizontal pager of three day pages: a MyFlowView holds MydayView pages for the previous,
 * current and next day, and this layout keeps them filled as the shown date changes or the user
 * flips. setTheDate and reloadData store the date in the currentView_* fields and ask
 * ApplicationManager.getDataByDate for it. The result fills the middle page through
 * getTitleWeatherAndAlamancData and getMyDayList. Message 1 on handler then fills the two
 * neighbours once both report isInitFinished. After a flip, the flow-view listeners re-enable the
 * centred page's list, copy its date into currentView_*, and fetch the day on the side that was
 * flipped toward. Every loader reads currentView_*, so those fields must be set before a fetch
 * starts.
 */
package cn.ralvitor.ecalendar.myday;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.bean.TaskCategoryBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.common.MyGestureView;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import com.umeng.analytics.MobclickAgent;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fills its whole area with one MyFlowView. Only the Activity constructor creates that flow view,
 * the three pages and the executor.
 */
public class MainMyDayView extends LinearLayout{
	public MyFlowView myFlowView;
	/**
	 * Single-thread executor made in initViews, handed to all three MydayView pages and shut down
	 * in destoryView.
	 */
	private ExecutorService pool ;
	private String final_str_nian, final_str_yue, final_str_ri;
	private CnNongLiManager nongLiManager;
	private Typeface face;
	/**
	 * Date of the centred page, with a 1-based month. Zeros mean no date has been chosen yet,
	 * which makes reloadData fall back to today.
	 */
	private int currentView_year = 0;
	private int currentView_month = 0;
	private int currentView_date = 0;
	
	/**
	 * Today's date with a 1-based month, taken once by getToday during construction.
	 */
	private int today_year ;
	private int today_month ;
	private int today_date ;
	/**
	 * y_* is yesterday and t_* is tomorrow relative to today; they seed the previous and next
	 * pages in insertMydayview2GroupView.
	 */
	private int y_y,y_m,y_d;
	private int t_y,t_m,t_d;
	private MydayView.AddDataAreaClickListener addDataAreaClickListener;
	/**初始化category_array，填充固定分类数据	 */
	private TaskCategoryBean[] catBeanArray = new TaskCategoryBean[5];
	
	private CnDayBean cnDayBean = null;
	/**
	 * Only sysTaskList gets an initializer here; mydayList stays null until the first getMyDayList
	 * call creates it. sysTaskList is passed to every page as it is.
	 */
	ArrayList<EcalendarLightBean> mydayList,sysTaskList = new ArrayList<EcalendarLightBean>();
	private Context ctx;
	private ECalendar.ECalendarListener eCalendarListener = null;
	private ApplicationManager myApplication = null;
	// 判断view是否显示
	private boolean isViewShow = false;

	/**
	 * Set when the neighbour load has been scheduled while the view was shown. If a date changes
	 * while hidden, this stays false, so the next onSelected(true) schedules the load once.
	 */
	private boolean isPreAndNextLoaded = false;
	/**广告图片的高度；这里为了3个MydayView拥有统一的广告图片高度，没有自适应*/
	private float adImageHeight = 0;
	
	/** 我的一天通过了半个屏幕的one */
	private MyGestureView myGestureView4Myday = null;
	/**
	 * Height subtracts a 24 dp bar in pixels: for 1920 px at densityDpi 480 that is 1920 −
	 * 24·480/160 = 1848.
	 */
	float screen_height, screen_width;
	private Activity mActivity;
	
	private ImageLoader2 cacheImageLoader;
	
	public MainMyDayView(Activity activity,boolean isDefaultSelectMe, ECalendar.ECalendarListener eCalendarListener,
			MydayView.AddDataAreaClickListener addDataAreaClickListener,int datYear ,int datMonth , int datDate , 
			final ImageLoader2 imageLoader, MyGestureView myGestureView4Myday) {
		super(activity);
		mActivity = activity;
		ctx = activity;
		this.eCalendarListener = eCalendarListener ; 
		this.cacheImageLoader = imageLoader;
		this.myGestureView4Myday = myGestureView4Myday;
		// Stored before the pages are built, because insertMydayview2GroupView hands this listener
		// to each of them.
		addDataAreaClickListener(addDataAreaClickListener);
		
		// Must run before addView, since initViews is what creates myFlowView.
		initViews();
		addView(myFlowView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		// 初始化3个MYDayView并设置默认显示的为当前选择的

		getToday();
		
		// When selected, the pages are built and the date is loaded at once. Otherwise the same
		// work runs 500 ms later on handler, and any zero date part there means today is loaded
		// instead.
		if(isDefaultSelectMe){
			isViewShow = true;
			insertMydayview2GroupView();
			setTheDate(datYear, datMonth, datDate, true);
		}else{
			isViewShow = false;
			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					insertMydayview2GroupView();
					if(datYear==0 || datMonth==0 ||  datDate==0){
						setTheDate(today_year, today_month , today_date, true);
					}else{
						setTheDate(datYear, datMonth, datDate, true);
					}
				}
			}, 500);
		}
	}

	public MainMyDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
	}

	public MainMyDayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
	}

	/**
	 * The centred page gets isselect, while both neighbours are always marked not shown. Hiding
	 * recycles the ad bitmaps of all three pages; showing logs a Umeng "cal_view" event.
	 */
	public void onSelected(boolean isselect) {
		isViewShow = isselect;

		if(myFlowView != null){
			MydayView mv = (MydayView) myFlowView.getNowSelectView();
			MydayView mv_pre = (MydayView) myFlowView.getPreView();
			MydayView mv_next = (MydayView) myFlowView.getNextView();
			if(mv != null){
				mv.setCurrentShow(isselect);
			}
			if(mv_pre != null){
				mv_pre.setCurrentShow(false);
			}
			if(mv_next != null){
				mv_next.setCurrentShow(false);
			}
			
		}
		
		if(isViewShow){
			MobclickAgent.onEvent(mActivity.getApplicationContext(),"cal_view","day");
		}else{
			if(myFlowView != null){
				MydayView mv = (MydayView) myFlowView.getNowSelectView();
				MydayView mv_pre = (MydayView) myFlowView.getPreView();
				MydayView mv_next = (MydayView) myFlowView.getNextView();
				if(mv != null){
					mv.recyleAdBitmaps();
				}
				if(mv_pre != null){
					mv_pre.recyleAdBitmaps();
				}
				if(mv_next != null){
					mv_next.recyleAdBitmaps();
				}
			}
		}
		
		if (isViewShow && myFlowView != null) {
		} 
		
		
		// The first show after a date change made while hidden schedules the neighbour load 300 ms
		// later; later shows skip it until the flag is cleared again.
		if (isViewShow && !isPreAndNextLoaded) {
			isPreAndNextLoaded = true;
			handler.sendEmptyMessageDelayed(1, 300);
		}
	}


	/**
	 * Uses Calendar arithmetic, so month and year rollover are handled. On the first of a month,
	 * for example, yesterday lands on the last day of the previous month.
	 */
	private void getToday() {
		Calendar cal = Calendar.getInstance();
		today_year = cal.get(Calendar.YEAR);
		today_month = cal.get(Calendar.MONTH) + 1;
		today_date = cal.get(Calendar.DATE);
		cal.add(Calendar.DATE, -1);
		y_y = cal.get(Calendar.YEAR);
		y_m = cal.get(Calendar.MONTH) + 1;
		y_d = cal.get(Calendar.DATE);
		// Adds 2 because cal was already moved back one day; this gives tomorrow.
		cal.add(Calendar.DATE, 2);
		t_y = cal.get(Calendar.YEAR);
		t_m = cal.get(Calendar.MONTH) + 1;
		t_d = cal.get(Calendar.DATE);
	}
	
	/**
	 * 初始化3个MyDayView,并添加到myFlowView中
	 */
	private void insertMydayview2GroupView(){
		WindowManager windowManager = mActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		//这里设置广告固定高度（屏宽的一半），解决了不同view中，由于广告图片大小没有统一的大小而导致的listview滚动跳动的问题
		adImageHeight = display.getWidth() / 2;
		long time = System.currentTimeMillis();
		// The pages start on yesterday, today and tomorrow whatever date was asked for; the
		// following setTheDate and the neighbour load refill them.
		MydayView mydayView0 = new MydayView(mActivity, myFlowView, pool, mActivity,
				y_y, y_m, y_d, false, cacheImageLoader, eCalendarListener,(int)adImageHeight,myGestureView4Myday);
		mydayView0.setMydayDataChangedListener(mydayDataChangedListener);
		MydayView mydayView1 = new MydayView(mActivity, myFlowView, pool, mActivity,
				today_year, today_month, today_date, true, cacheImageLoader, eCalendarListener,(int)adImageHeight,myGestureView4Myday);
		mydayView1.setMydayDataChangedListener(mydayDataChangedListener);
		MydayView mydayView2 = new MydayView(mActivity, myFlowView, pool, mActivity,
				t_y, t_m, t_d, false, cacheImageLoader, eCalendarListener,(int)adImageHeight,myGestureView4Myday);
		mydayView2.setMydayDataChangedListener(mydayDataChangedListener);
		myFlowView.addItemView(mydayView0, mydayView1, mydayView2);
		// Both flip flags start false. The flow listeners later set them from the centred list's
		// scroll position.
		myFlowView.setIsCanFlip(false,false);
		mydayView0.setAddDataAreaClickListener(addDataAreaClickListener);
		mydayView1.setAddDataAreaClickListener(addDataAreaClickListener);
		mydayView2.setAddDataAreaClickListener(addDataAreaClickListener);
		((MydayView) myFlowView.getNowSelectView()).setCurrentShow(isViewShow);
		
		UtilsManager.println("初始化我的一天3个view======================="+(System.currentTimeMillis()-time));
	}

	/**
	 * 一些常用参数的初始化
	 */
	private void initViews() {
		// Lazily fetches the shared ApplicationManager, which all date lookups in this class go
		// through.
		if (myApplication == null) {
			myApplication = ApplicationManager.getInstance();
		}

		initCategory();

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		
		screen_height = dm.heightPixels - 24.0F * dm.densityDpi / 160.0F;
		screen_width = dm.widthPixels;
		
		face = Typeface.createFromAsset(mActivity.getAssets(),
				"etouch_cg.ttf");
		final_str_nian = getResources().getString(R.string.str_year);
		final_str_yue = getResources().getString(R.string.str_month);
		final_str_ri = getResources().getString(R.string.str_day);


		// One worker thread is shared by every page, so background jobs from the three pages run
		// one at a time.
		pool = Executors.newSingleThreadExecutor();

		myFlowView = new MyFlowView(ctx);
		// Field initializers run before the constructor body, so flowViewListener and
		// noChangePositionListener are already assigned here.
		myFlowView.setMyFlowViewListener(flowViewListener);
		myFlowView.setMyFlowViewUpListener(noChangePositionListener);
		
		
	}

	/**
	 * 初始化category_array 填充固定分类数据
	 */
	private void initCategory() {
		catBeanArray[0] = new TaskCategoryBean(ctx, 1000);
		catBeanArray[1] = new TaskCategoryBean(ctx, -1);
		catBeanArray[2] = new TaskCategoryBean(ctx, 1003);
		catBeanArray[3] = new TaskCategoryBean(ctx, 1004);
		catBeanArray[4] = new TaskCategoryBean(ctx,1005);
	}
	

	/**
	 * Only records the date; nothing loads until reloadData runs.
	 */
	public void setTheWillShowDate(int year, int month, int date) {
		currentView_year = year;
		currentView_month = month;
		currentView_date = date;
	}

	/**
	 * Reloads the stored date with isReload set, or shows today when any date part is zero.
	 */
	public void reloadData() {
		UtilsManager.println("day reload。。。。。。。。");
		UtilsManager.printlog("e", "ace", "重新加载数据:"+currentView_year+"-"+currentView_month+"-"+currentView_date);
		if(currentView_date != 0 &&currentView_month != 0 &&currentView_year != 0 ){
			// The result is delivered through handler and fills the centred page (index 1). The
			// day is reported to eCalendarListener with code 2 only while the view is shown.
			myApplication.getDataByDate(currentView_year, currentView_month, currentView_date, new ApplicationManager.GetDataSuccessListener() {
				
				@Override
				public void getDataSuccess4Myday(CnDayBean cdb) {
					cnDayBean = cdb;
					getTitleWeatherAndAlamancData(currentView_year, currentView_month, currentView_date, true, cnDayBean, 1, false);
					if (eCalendarListener != null&&isViewShow) {
						eCalendarListener.OnOneDaySelect(2,
								0, cnDayBean.normalYear,
								cnDayBean.normalMonth, cnDayBean.normalDate,
								cnDayBean.chinaYear_cyl,
								cnDayBean.chinaMonth_str,
								cnDayBean.chinaDate_str);
					}
				}
				
				@Override
				public void getDataSuccess(ArrayList<CnDayBean> list) {
				}
			}, handler);
			if (isViewShow) {
				isPreAndNextLoaded = true;
				handler.sendEmptyMessageDelayed(1, 300);
			} else {
				isPreAndNextLoaded = false;
			}
		}else{
			setTheDate(today_year, today_month, today_date, true);
		}
	}
	
	/**
	 * Refreshes only pages whose year and month match the change. For example, if the current page
	 * shows the last day of a month and the next page the 1st of the following month, a change in
	 * the following month reaches only the next page.
	 */
	public void notifyDataSetChanged(int datYear , int datMonth){
		UtilsManager.printlog("e", "ace", "notifyDataSetChanged:"+datYear+"-"+datMonth+"-");
		if (myFlowView.isInit()) {
			MydayView nowSelectView = ((MydayView) myFlowView.getNowSelectView());
			MydayView preView = (MydayView) myFlowView.getPreView();
			MydayView nextView = (MydayView) myFlowView.getNextView();
			
			if( nowSelectView.cnDayBean.normalYear == datYear && nowSelectView.cnDayBean.normalMonth == datMonth){
				myApplication.getDataByDate(datYear, datMonth, currentView_date, new ApplicationManager.GetDataSuccessListener() {
					
					@Override
					public void getDataSuccess4Myday(CnDayBean cdb) {
						cnDayBean = cdb;
						getTitleWeatherAndAlamancData(currentView_year, currentView_month, currentView_date, true, cnDayBean, 1, true);
					}
					
					@Override
					public void getDataSuccess(ArrayList<CnDayBean> list) {
					}
				}, handler);
			}
			// Neighbours are refetched only after they report isInitFinished; their dates are
			// derived from the current date, not from datYear/datMonth.
			if( preView.cnDayBean.normalYear == datYear && preView.cnDayBean.normalMonth == datMonth && preView.isInitFinished){
				calAndAddPreDate(currentView_year, currentView_month, currentView_date, true);
			}
			
			if( nextView.cnDayBean.normalYear == datYear && nextView.cnDayBean.normalMonth == datMonth && nextView.isInitFinished){
				calAndAddNextDate(currentView_year, currentView_month, currentView_date, true);
			}
			
		}
	}
	
	/**
	 * An all-zero date is ignored. The same date is skipped unless isForceRefresh is true, so
	 * repeated calls do not refetch.
	 */
	public void setTheDate(int year, int month, int date,boolean isForceRefresh) {
		if(year==0 && month==0 && date==0){
			return;
		}
		if(!isForceRefresh && year == currentView_year && month == currentView_month && date == currentView_date){
			UtilsManager.println("当前显示的天无需更新");
			return ;
		}
		currentView_year = year;
		currentView_month = month;
		currentView_date = date;
		myApplication.getDataByDate(year,month,date, new ApplicationManager.GetDataSuccessListener() {
			
			@Override
			public void getDataSuccess4Myday(CnDayBean cdb) {
				cnDayBean = cdb;
				getTitleWeatherAndAlamancData(currentView_year, currentView_month, currentView_date, false, cnDayBean, 1, false);
				if (eCalendarListener != null&&isViewShow) {
					eCalendarListener.OnOneDaySelect(2,
							0, cnDayBean.normalYear,
							cnDayBean.normalMonth, cnDayBean.normalDate,
							cnDayBean.chinaYear_cyl,
							cnDayBean.chinaMonth_str,
							cnDayBean.chinaDate_str);
				}
			}
			
			@Override
			public void getDataSuccess(ArrayList<CnDayBean> list) {
			}
		}, handler);
		// Neighbours load 300 ms later only while shown; when hidden the flag is cleared, so
		// onSelected will schedule them on the next show.
		if (isViewShow) {
			isPreAndNextLoaded = true;
			handler.sendEmptyMessageDelayed(1, 300);
		} else {
			isPreAndNextLoaded = false;
		}
	}

	/**
	 * 按view_index填充对应MydayView的列表
	 * @param year
	 * @param month
	 * @param date
	 * @param isReload
	 * @param cdb
	 * @param view_index view类型（0：前一天，1：当前，2：后一天）
	 * @param notifyDataSetChanged
	 */
	private void getTitleWeatherAndAlamancData(int year, int month, int date, boolean isReload,
			CnDayBean cdb, final int view_index, boolean notifyDataSetChanged){
		if(nongLiManager == null){
			nongLiManager = new CnNongLiManager();
		}
		
		MydayView mydayView = null;
		// 0 means the previous page, 1 the centred one and 2 the next. Any other value leaves
		// mydayView null and fills nothing.
		switch (view_index) {
		case 0:
			mydayView = ((MydayView) myFlowView.getPreView());
			break;
		case 1:
			mydayView = ((MydayView) myFlowView.getNowSelectView());
			break;
		case 2:
			mydayView = ((MydayView) myFlowView.getNextView());
			break;
		default:
			break;
		}
		
		//加载我的任务
		if(mydayView != null){
			getMyDayList(mydayView, cdb, view_index);
		}
	}
	

	/** 填充列表数据 */
	private void getMyDayList(MydayView mydayView, CnDayBean cdb,int state){
		// One list object is reused: it is cleared and refilled from cdb.oneDayAllData, and the
		// same instance is passed to whichever page is filled.
		if(mydayList == null){
			mydayList = new ArrayList<EcalendarLightBean>();
		}else{
			mydayList.clear();
		}
		
		ArrayList<EcalendarLightBean> list_tem = cdb.oneDayAllData;
		mydayList.addAll(list_tem);
		mydayView.setListAreaState(mydayList, sysTaskList, cdb, state);
	}
	
	/**
	 * Pending handler messages are removed first, so a queued message 1 cannot start neighbour
	 * loads on destroyed pages. The executor is shut down last.
	 */
	public void destoryView() {
		handler.removeCallbacksAndMessages(null);
		if (myFlowView != null) {
			MydayView mv_pre = (MydayView) myFlowView.getPreView();
			MydayView mv_next = (MydayView) myFlowView.getNextView();
			MydayView mv_now = (MydayView) myFlowView.getNowSelectView();
			if(mv_pre != null){
				mv_pre.onDestory();
			}
			if(mv_next != null){
				mv_next.onDestory();
			}
			if(mv_now != null){
				mv_now.onDestory();
			}
		}
		if (pool != null) {
			pool.shutdown();
		}
	}

	public void setECalendarListener(ECalendar.ECalendarListener listener) {
		this.eCalendarListener = listener;
	}
	
	/**
	 * Calendar months are 0-based, hence month − 1 before add. add rolls over correctly, so the
	 * last day of a year gives the 1st of January of the next year.
	 */
	private void calAndAddNextDate(int currentView_year2,
			int currentView_month2, int currentView_date2, final boolean notifyDataSetChanged) {
		Calendar c = Calendar.getInstance();
		c.set(currentView_year2, currentView_month2 - 1, currentView_date2);
		c.add(Calendar.DATE, 1);
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH) + 1;
		final int date = c.get(Calendar.DATE);
		myApplication.getDataByDate(year,month,date, new ApplicationManager.GetDataSuccessListener() {
			
			@Override
			public void getDataSuccess4Myday(CnDayBean cdb) {
				getTitleWeatherAndAlamancData(year, month, date, false, cdb, 2, notifyDataSetChanged);
			}
			
			@Override
			public void getDataSuccess(ArrayList<CnDayBean> list) {
			}
		}, handler);
	}

	/**
	 * Mirror of calAndAddNextDate one day back, filling page index 0.
	 */
	private void calAndAddPreDate(int currentView_year2,
			int currentView_month2, int currentView_date2, final boolean notifyDataSetChanged) {
		Calendar c = Calendar.getInstance();
		c.set(currentView_year2, currentView_month2 - 1, currentView_date2);
		c.add(Calendar.DATE, -1);
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH) + 1;
		final int date = c.get(Calendar.DATE);
		myApplication.getDataByDate(year,month,date, new ApplicationManager.GetDataSuccessListener() {
			
			@Override
			public void getDataSuccess4Myday(CnDayBean cdb) {
				getTitleWeatherAndAlamancData(year, month, date, false, cdb, 0, notifyDataSetChanged);
				
			}
			
			@Override
			public void getDataSuccess(ArrayList<CnDayBean> list) {
			}
		}, handler);
	}

	public void refreshMydayViewWeather() {
	}
	
	public void refreshMydayViewAdPic(){
	}

	private void addDataAreaClickListener(
			MydayView.AddDataAreaClickListener l) {
		this.addDataAreaClickListener = l;
	}
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds this view. Message 1 re-posts itself every 100 ms until both neighbour pages report
	 * isInitFinished, then fetches both; it stops without loading if either page is null.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MydayView mdv_pre = (MydayView) myFlowView.getPreView();
				MydayView mdv_next = (MydayView) myFlowView
						.getNextView();
				if (mdv_pre != null
						&& mdv_next != null) {
					if (mdv_pre.isInitFinished
							&& mdv_next.isInitFinished) {
						calAndAddNextDate(currentView_year,
								currentView_month, currentView_date, false);
						calAndAddPreDate(currentView_year,
								currentView_month, currentView_date, false);
					} else {
						sendEmptyMessageDelayed(1, 100);
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Runs after the flow view settles on a different page. Only the centred page's list is
	 * enabled and marked shown.
	 */
	private MyFlowView.MyFlowViewListener flowViewListener = new MyFlowView.MyFlowViewListener() {
		@Override
		public void OnSelectChanged(boolean isNext) {
			MydayView mydayView = ((MydayView) myFlowView.getNowSelectView());
			MydayView mydayPre = (MydayView) myFlowView
					.getPreView();
			MydayView mydayNext = (MydayView) myFlowView
					.getNextView();
			mydayView.setCurrentShow(true);
			mydayPre.setCurrentShow(false);
			mydayNext.setCurrentShow(false);
			mydayView.lv_myday.setEnabled(true);
			mydayPre.lv_myday.setEnabled(false);
			mydayNext.lv_myday.setEnabled(false);

			if(mydayView.adapter != null){
				// The first flag is true when the list's first visible position is 0. The second
				// is true when its last visible position equals adapter count + 2; with 5 items,
				// that means position 7 must be visible.
				myFlowView.setIsCanFlip(mydayView.lv_myday
						.getFirstVisiblePosition() == 0,
						mydayView.lv_myday
								.getLastVisiblePosition() == mydayView.adapter
								.getCount() + 2);
			}

			// Resets the neighbours' scroll: the previous page goes to its end and the next page
			// to its top.
			mydayPre.lv_myday.setSelection(mydayPre.adapter
					.getCount() + 2);
			mydayNext.lv_myday.setSelection(0);
			cnDayBean = mydayView.cnDayBean;
			currentView_year = cnDayBean.normalYear;
			currentView_month = cnDayBean.normalMonth;
			currentView_date = cnDayBean.normalDate;
			// Only one neighbour is refetched: a backward flip reloads the previous page and a
			// forward flip reloads the next one.
			if (!isNext) {
				calAndAddPreDate(currentView_year, currentView_month,
						currentView_date, false);
			} else {
				calAndAddNextDate(currentView_year, currentView_month,
						currentView_date, false);
			}

			// Reports the new day to the listener with code 2. Unlike setTheDate, this does not
			// check isViewShow.
			if (eCalendarListener != null) {
				eCalendarListener.OnOneDaySelect(2,
						0, cnDayBean.normalYear,
						cnDayBean.normalMonth, cnDayBean.normalDate,
						cnDayBean.chinaYear_cyl,
						cnDayBean.chinaMonth_str,
						cnDayBean.chinaDate_str);
			}
		}
	};
	/**
	 * Passed to each page so that deletions inside a page reach eCalendarListener.OnDeleteOneData.
	 */
	MydayView.MydayDataChangedListener mydayDataChangedListener = new MydayView.MydayDataChangedListener(){

		@Override
		public void dataDeleted() {
			if (eCalendarListener != null) {
				eCalendarListener.OnDeleteOneData();
			}
		}

	};
	/**
	 * Runs when a touch ends without changing page. It restores the same enabled and scroll state
	 * as a flip, but fetches nothing, and it checks the previous page's adapter for null before
	 * scrolling.
	 */
	private MyFlowView.MyFlowViewUpWhenNoChangePositionListener noChangePositionListener = new MyFlowView.MyFlowViewUpWhenNoChangePositionListener(){
		@Override
		public void OnTouchUpWhenNoChangePosition() {
			MydayView mydayView = ((MydayView) myFlowView.getNowSelectView());
			MydayView mydayPre = (MydayView) myFlowView.getPreView();
			MydayView mydayNext = (MydayView) myFlowView.getNextView();
			mydayView.setCurrentShow(true);
			mydayPre.setCurrentShow(false);
			mydayNext.setCurrentShow(false);
			mydayView.lv_myday.setEnabled(true);
			mydayPre.lv_myday.setEnabled(false);
			mydayNext.lv_myday.setEnabled(false);

			if(mydayView.adapter != null){
				myFlowView.setIsCanFlip(mydayView.lv_myday
						.getFirstVisiblePosition() == 0,
						mydayView.lv_myday
								.getLastVisiblePosition() == mydayView.adapter
								.getCount() + 2);
			}
			if(mydayPre.adapter!= null){
				mydayPre.lv_myday.setSelection(mydayPre.adapter.getCount() + 2);
			}
			mydayNext.lv_myday.setSelection(0);
		}
	};
	
}
