/*
 * Shows the records of one or more months in a pull-to-refresh list, with a date row above each
 * day that has matching entries, filtered by the lineType given at construction. getDataByMonth
 * sets the paging flags and asks ApplicationManager for a month's day list. The registered
 * appListener later merges that list into allMonthDataList and posts REFRESH_VIEW. The handler
 * then appends the month to list (next month) or inserts it at the front (previous month) and
 * refreshes the adapter. Pulling down loads the month before the earliest one shown, and scrolling
 * to the footer loads the month after the latest one; neither happens until onSelected(true) has
 * registered the listener. A long press opens an action dialog for sharing, editing, deleting or
 * opening an entry.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.DataActionDialog;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.ScreenShot;
import cn.ralvitor.ecalendar.common.SysCalendarCacheDataManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.TeamShareDataSyn;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.pay.GooglePayController;
import cn.ralvitor.ecalendar.tools.pay.Up2vipDialog;
import cn.ralvitor.ecalendar.tools.pay.UpdateAndCheckVipUtils;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshBase;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.tools.search.adapteritem.SearchCatAdapter;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailActivityNew;
import cn.ralvitor.ecalendar.tools.task.util.EditSystemEventUtil;
import cn.ralvitor.ecalendar.tools.todo.TodoEditActivity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import im.ecloud.ecalendar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements the ViewMethod lifecycle (initData, reloadData, destoryView), listens to the banner
 * ad through AdListener, and handles the ad close button through OnClickListener.
 */
public class AllDataView extends FrameLayout implements
		ViewMethod, AdListener, android.view.View.OnClickListener {

	/**
	 * Created on the first REFRESH_VIEW and null until then, which is why the scroll listener, run
	 * and the delete paths check it or only run after data has arrived.
	 */
	private SearchCatAdapter mAdapter;
	/**
	 * Marks the synthetic day-header beans built in equipAllMonthData2Show; the item click handler
	 * tests the same value as the literal 3.
	 */
	public static final int TYPE_DATE_VIEW = 3;// 时间view
	private View footView = null;
	private String flag = "";
	/**
	 * Filter applied in equipAllMonthData2Show: -2 keeps every bean except sub_catId 5001, 5017
	 * and 5018, and any other value keeps only beans whose lineType equals it.
	 */
	private int lineType = -1;

	// 数据
	private ArrayList<EcalendarLightBean> list = new ArrayList<EcalendarLightBean>();
	/**
	 * Set to true during a fling and false when idle or touch-scrolling.
	 */
	private boolean isLoadOnlyFromCache = false;
	public boolean is_need_refresh = false;
	public boolean is_firstIn = false;
	/**
	 * True from getDataByMonth until REFRESH_VIEW has been handled; while set, scrolling does not
	 * schedule another next-month load and run returns early.
	 */
	private boolean isQueryingData = false;
	/**
	 * Set in appListener when a next-month query produced no rows; this stops scroll-triggered
	 * loads, and from then on a tap on the footer posts run instead.
	 */
	private boolean readPastDataSizeIsZero = false;// 最近一次查询下一月没有数据
	public boolean isInit = false;
	/**
	 * When true, the next REFRESH_VIEW clears list before adding, so a reload replaces the content
	 * instead of adding to it; it is consumed once.
	 */
	private boolean isReloadData = true;
	/**
	 * Day list returned by the latest getDataByMonth call; appListener reads this field instead of
	 * receiving the data as an argument.
	 */
	private ArrayList<CnDayBean> elbsList_temp=new ArrayList<CnDayBean>();//过滤的数据
	/**
	 * The handler uses this to choose between appending and inserting at index 0, then resets it;
	 * appListener reads it before that reset.
	 */
	private boolean isQueryNextMonth=false;//当查询下一月数据,设置该变量;查询上一月,该变量设置为false;
	/**
	 * Staging list for one month's result: filled by equipAllMonthData2Show, copied into list by
	 * the handler, then cleared.
	 */
	private ArrayList<EcalendarLightBean> allMonthDataList = new ArrayList<EcalendarLightBean>();
	MycomparatorTime compTime = new MycomparatorTime();
	Mycomparator comp = new Mycomparator();
	/**
	 * Scratch buffer for a single day's matching beans, cleared for each CnDayBean so that day can
	 * be time-sorted before it is appended.
	 */
	private ArrayList<EcalendarLightBean> allMonthDataListTemp = new ArrayList<EcalendarLightBean>();
	private boolean onSelected=false;//该view是否被选定
	/**
	 * Set when a reload is requested while the view is not selected; initData then reloads even
	 * though isInit is already true.
	 */
	private boolean isRefreshDelay=false;
	private boolean isNeedFindTodayPosition=false;//是否需要定位到今天的日期
	//来自非云记页面用于定位的数据
	private int yearTemp=-1;
	private int monthTemp=-1;
	private int dateTemp=-1;

	/**
	 * Passed straight to SearchCatAdapter when it is created.
	 */
	private ImageLoader2 cacheImageLoader;

	private Context ctx;

	/**
	 * 翻页 footView
	 */
	private TextView tv_more;
	private TextView tv_load;
	private LinearLayout ll_load;
	private ProgressBar pb_more;

	// 上一页,下一页
	private int preY;
	private int preM;
	private int nextY;
	private int nextM;

	private TeamShareDataSyn teamShareDataSyn;

	private ListView lv_searchCat;

	private ImageView iv_nodata;

	private GooglePayController payController;
	
	/**
	 * Stores the activity before init() runs, because initView and addFootView use it for label
	 * strings and inflating the footer; the payment controller and sharing sync helper are bound
	 * to the same activity and context.
	 */
	public AllDataView(Context context, Activity activity,int lineType,
			ImageLoader2 mCacheImageLoader, String flag) {
		super(context);
		this.activityForShare = activity;
		payController = GooglePayController.getInstance(activityForShare);
		this.ctx = context;
		this.teamShareDataSyn = new TeamShareDataSyn(ctx);
		this.flag = flag;
		this.lineType = lineType;
		this.cacheImageLoader=mCacheImageLoader;
		init();
	}

	/**
	 * Loads the starting month only once, unless a reload was deferred while the view was
	 * unselected; it starts from the target month if reloadData(year, month, date) set one,
	 * otherwise from today's month.
	 */
	@Override
	public void initData() {
		if(!isInit||isRefreshDelay){
			isInit = true;
			if (yearTemp==-1) {
				getDataByMonth(todayY, todayM, false, "initData");
			} else {
				getDataByMonth(yearTemp, monthTemp, false, "initData");
			}
		}
	}
	
	public PullToRefreshListView pullToRefreshListView;
	/**
	 * Resets both paging cursors to 0 so later pages step from today's month again, and clears any
	 * target date; if the view is not selected, only the deferred flag is set and initData
	 * performs the load.
	 */
	@Override
	public void reloadData() {
		isReloadData = true;
		preY=0;
		preM=0;
		nextY=0;
		nextM=0;
		yearTemp=-1;
		monthTemp=-1;
		dateTemp=-1;
		if (!onSelected) {
			isRefreshDelay=true;
		} else {
			getDataByMonth(todayY, todayM, false, "reloadData");
		}
	}

	/**
	 * Centres paging on the given month: the pull label names the month before it and the footer
	 * names the month after it, and the handler later scrolls to the given date. For month 1, the
	 * pull label shows month 12 of the previous year.
	 */
	public void reloadData(int year, int month,int date) {
		isReloadData = true;
		yearTemp=year;
		monthTemp=month;
		dateTemp=date;
		preY=year;
		preM=month;
		nextY=year;
		nextM=month;
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, hence -1 here and +1 when reading back; pinning day 1 keeps
		// the month arithmetic from spilling over, as it would from a 31st.
		cal.set(preY, preM - 1, 1);
		cal.add(Calendar.MONTH, -1);
		setLabel2PullView(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1);
		// The same Calendar is reused; set overwrites the year, month and day left by the earlier
		// step.
		cal.set(nextY, nextM - 1, 1);
		cal.add(Calendar.MONTH, 1);
		tv_load.setText(activityForShare.getString(
				R.string.loaddataing,
				UtilsManager.formatInternationalDate(ctx, false, true, false,
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, 1)));
		tv_more.setText(activityForShare.getString(
				R.string.click_loaddata,
				UtilsManager.formatInternationalDate(ctx, false, true,false,
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, 1)));
		if (!onSelected) {
			isRefreshDelay=true;
		} else {
		    UtilsManager.printlog4Ace("e",yearTemp+"★-★"+monthTemp);

			getDataByMonth(yearTemp, monthTemp, false, "reloadData");
		}
	}

	@Override
	public void destoryView() {
	}

	/**
	 * iv_nodata is added before the list, and both fill the parent; the handler shows it only
	 * while list is empty.
	 */
	private void init() {
		getTodayInfo();
		// applicationManager must be assigned here, before any getDataByMonth call or onSelected
		// registration uses it.
		applicationManager= ApplicationManager.getInstance();
		
		FrameLayout.LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.gravity=Gravity.CENTER;
		iv_nodata = new ImageView(ctx);
		iv_nodata.setImageResource(R.drawable.note_empty);
		addView(iv_nodata, params);
		iv_nodata.setVisibility(View.GONE);
		
		initView();
		addView(pullToRefreshListView, params);
	}

	
	
	private int todayY; // 今天的年
	private int todayM;// 今天的 月
	private int todayD;// 今天的 日
	/**
	 * Captures today's date once, with the month stored 1-based to match the rest of the class;
	 * the today search and isToday marking compare against these fields.
	 */
	private void getTodayInfo() {
		Calendar cal = Calendar.getInstance();
		todayY = cal.get(Calendar.YEAR);
		todayM = cal.get(Calendar.MONTH) + 1;
		todayD=cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Builds the pull-to-refresh list: pull-down loads the previous month, the header carries the
	 * ad, and the footer triggers next-month loads.
	 */
	private void initView() {
		pullToRefreshListView = new PullToRefreshListView(ctx);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefreshByPullUp() {
			}
			@Override
			public void onRefreshByPullDown() {
				// On the first pull preY is 0, so the step is taken from today's month; later
				// pulls step back from the last month loaded this way.
				if (preY == 0) {
					getPreYM(todayY, todayM);
				} else {
					getPreYM(preY, preM);
				}
				// After moving preY and preM back one month, the label is set to the month before
				// that, which is what the next pull will load.
				Calendar cal=Calendar.getInstance();
				cal.set(preY, preM-1, 1);
				cal.add(Calendar.MONTH, -1);
				setLabel2PullView(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1);
				// isQueryNext false makes the handler insert the result at the front of the list.
				getDataByMonth(preY, preM, false, "Runnable");
			}
		});
		pullToRefreshListView.setDisableScrollingWhileRefreshing(false);
		// The initial pull label names the month before today's.
		Calendar cal=Calendar.getInstance();
		cal.add(Calendar.MONTH, -1);
		setLabel2PullView(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1);
		lv_searchCat = pullToRefreshListView.getRefreshableView() ;

		lv_searchCat.setFastScrollEnabled(true);
		lv_searchCat.setCacheColorHint(Color.parseColor("#00000000"));
		lv_searchCat.setSelector(R.drawable.blank);
		lv_searchCat.setDividerHeight(0);
		lv_searchCat.setVerticalFadingEdgeEnabled(false);
		// The header takes list position 0, so adapter row i sits at list position i+1; the click
		// handlers subtract 1 and the handler's setSelection adds 1.
		View headView =LayoutInflater.from(ctx).inflate(R.layout.cloud_headview, null);
		initAdView(headView);
		lv_searchCat.addHeaderView(headView);
		addFootView();
		setLvListener();
	}
	
	/**
	 * Sets the pull, refreshing and release labels to the same month, formatted for the first day
	 * of that month.
	 */
	private void setLabel2PullView(int year,int month){
		  pullToRefreshListView.setPullLabel(activityForShare.getString(
	               R.string.pulldown_loaddata,
	               UtilsManager.formatInternationalDate(ctx,
	                     false, true,false,
	                     year, month, 1)));
		  pullToRefreshListView.setRefreshingLabel(
                 activityForShare.getString(
                       R.string.loaddataing,
                       UtilsManager.formatInternationalDate(ctx,
                             false, true,false,
                             year, month, 1)));
		  pullToRefreshListView.setReleaseLabel(
                  activityForShare.getString(
                        R.string.release_loaddata,
                        UtilsManager.formatInternationalDate(ctx,
                              false, true,false,
                              year, month, 1)));
	}
	/**
	 * Inflates the footer that shows either a "click to load" text or a loading row with a
	 * progress bar; run and the handler switch between the two.
	 */
	private void addFootView() {

		footView = activityForShare.getLayoutInflater().inflate(
				R.layout.alldataview_footview, null);
		tv_more = (TextView) footView.findViewById(R.id.TextView_more);
		ll_load= (LinearLayout) footView.findViewById(R.id.ll_load);
		tv_load= (TextView) footView.findViewById(R.id.tv_load);
		pb_more = (ProgressBar) footView.findViewById(R.id.ProgressBar_more);
		tv_more.setVisibility(View.VISIBLE);
		ll_load.setVisibility(View.GONE);
		// The footer texts start with the month before today's; run and reloadData(year, month,
		// date) overwrite them later.
		Calendar cal=Calendar.getInstance();
		cal.add(Calendar.MONTH, -1);
		tv_load.setText(activityForShare.getString(
				R.string.loaddataing,
				UtilsManager.formatInternationalDate(ctx, false, true, false,
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, 1)));
		tv_more.setText(activityForShare.getString(
				R.string.click_loaddata,
				UtilsManager.formatInternationalDate(ctx, false, true,false,
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, 1)));
		footView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				// A tap does something only after a next-month query came back empty, since
				// scroll-triggered loads are disabled in that state; run still checks that the
				// footer is the last visible item.
				if(readPastDataSizeIsZero){
					handler.post(run);
				}
			}
		});
		lv_searchCat.addFooterView(footView);
	}
	
	private LinearLayout ll_ad;//我的一天底部广告自身
	private ImageView imgv_rmAD;//我的一天底部广告关闭按钮
	private AdView adView;
	private FrameLayout frameLayout_ad;
	/**
	 * Hides the ad row and its close button, then creates and requests a banner only when
	 * checkUserStatus() returns false; onReceiveAd and onFailedToReceiveAd decide later whether
	 * the row is shown.
	 */
	private void initAdView(View rootView) {
		UtilsManager.printlog4Ace("e","开始广告");
		ll_ad = (LinearLayout)rootView.findViewById(R.id.ll_myday_ad);
		
		frameLayout_ad = (FrameLayout)rootView.findViewById(R.id.frameLayout_ad);
		
		ll_ad.setVisibility(View.GONE);
		imgv_rmAD = (ImageView) rootView.findViewById(R.id.imgv_rmAD);
		imgv_rmAD.setOnClickListener(this);
		imgv_rmAD.setVisibility(View.GONE);
		if(!UpdateAndCheckVipUtils.getInstance(ctx).checkUserStatus()){
			adView = new AdView(activityForShare, AdSize.SMART_BANNER, "ca-app-pub-0000000000000000/0000000000");
			adView.setVisibility(View.VISIBLE);
			adView.setAdListener(this);
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			// Uses the full screen width in pixels, since SMART_BANNER fills the available width.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayMetrics.widthPixels, FrameLayout.LayoutParams.WRAP_CONTENT);
			adView.setLayoutParams(params);
			ll_ad.addView(adView);
			adView.loadAd(new AdRequest());
		}
	}
	
	
	/**
	 * Reads one row by id and copies each column by name into a new bean, then fills the remaining
	 * fields from its data text through jsonStringToBean. It returns null for id -1 or when no row
	 * comes back, and closes the cursor on both paths. The delete flow calls it from a worker
	 * thread.
	 */
	public EcalendarTableTodoGroupBean getTodoBean(Activity ctx, int id) {

		if (id == -1) {
			return null;
		}
		DBManager db = DBManager.open(ctx);
		Cursor cursor = db.getOneDataFromEcalendarTableData(id);
		
		if (cursor!=null&&cursor.moveToFirst()) {
			EcalendarTableTodoGroupBean bean=new EcalendarTableTodoGroupBean();
			int idIndex=cursor.getColumnIndex("id");
			int sidIndex=cursor.getColumnIndex("sid");
			int flagIndex=cursor.getColumnIndex("flag");
			int isSynIndex=cursor.getColumnIndex("isSyn");
			int isRingIndex=cursor.getColumnIndex("isRing");
			int titleIndex=cursor.getColumnIndex("title");
			int catIdIndex=cursor.getColumnIndex("catId");
			int dataIndex=cursor.getColumnIndex("data");
			int timeIndex=cursor.getColumnIndex("time");
			int syearIndex=cursor.getColumnIndex("syear");
			int smonthIndex=cursor.getColumnIndex("smonth");
			int sdateIndex=cursor.getColumnIndex("sdate");
			int shourIndex=cursor.getColumnIndex("shour");
			int sminuteIndex=cursor.getColumnIndex("sminute");
			int nyearIndex=cursor.getColumnIndex("nyear");
			int nmonthIndex=cursor.getColumnIndex("nmonth");
			int ndateIndex=cursor.getColumnIndex("ndate");
			int nhourIndex=cursor.getColumnIndex("nhour");
			int nminuteIndex=cursor.getColumnIndex("nminute");
			int isNormalIndex=cursor.getColumnIndex("isNormal");
			
			bean.id=cursor.getInt(idIndex);
			bean.sid=cursor.getString(sidIndex);
			bean.flag=cursor.getInt(flagIndex);
			bean.isSyn=cursor.getInt(isSynIndex);
			bean.isRing=cursor.getInt(isRingIndex);
			bean.title=cursor.getString(titleIndex);
			bean.catId=cursor.getInt(catIdIndex);
			bean.data=cursor.getString(dataIndex);			
			bean.time=cursor.getLong(timeIndex);
			bean.syear=cursor.getInt(syearIndex);
			bean.smonth=cursor.getInt(smonthIndex);
			bean.sdate=cursor.getInt(sdateIndex);
			bean.shour=cursor.getInt(shourIndex);
			bean.sminute=cursor.getInt(sminuteIndex);
			bean.nyear=cursor.getInt(nyearIndex);
			bean.nmonth=cursor.getInt(nmonthIndex);
			bean.ndate=cursor.getInt(ndateIndex);
			bean.nhour=cursor.getInt(nhourIndex);
			bean.nminute=cursor.getInt(nminuteIndex);
			bean.isNormal=cursor.getInt(isNormalIndex);			
			
			bean.jsonStringToBean(bean.data);
			cursor.close();
			return bean;
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}


	private void setLvListener() {
		lv_searchCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int size=list.size();
				// position includes the header, so position - 1 is the list index; date header rows (view
				// type 3) open nothing.
				if (position>0&&size > 0&&size>position-1) {
					EcalendarLightBean bean = list.get(position-1);
					if(bean.needShowViewType!=3){
						intent2DetailActivity(bean);
					}
				}
			}
		});
		
		// Tracks the scroll state for the adapter and debounces next-month loading while the list
		// moves.
		lv_searchCat.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mAdapter != null) {
					// Idle and touch-scroll both refresh the adapter; a fling only sets the flag
					// and leaves the rows as they are.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						isLoadOnlyFromCache = false;
						mAdapter.notifyDataSetChanged();
					} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						isLoadOnlyFromCache = true;
					} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
						isLoadOnlyFromCache = false;
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 滚动停下300ms后检查是否需要加载下一月
				if(!isQueryingData&&!readPastDataSizeIsZero){
					handler.removeCallbacks(run);
					handler.postDelayed(run, 300);
				}
			}
		});

		// Opens the action dialog for entry rows; returning false for the rest lets the normal
		// click handling continue.
		lv_searchCat.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				UtilsManager.println("ace_positon原始--->"+position);
				// Position 0 is the header and the position after the rows the footer; neither
				// gets a menu.
				if (position >= 1 && position <= list.size()) {
					position--;
					UtilsManager.println("ace_positon--->"+position);
					final EcalendarLightBean bean = list.get(position);
					// Only view types up to 1 and types 6, 7 and 8 get the menu, so date headers
					// (type 3) and any other types are skipped.
					if (bean.needShowViewType<=1||bean.needShowViewType==6||bean.needShowViewType==7||bean.needShowViewType==8) {
						if(bean.isNeedShowNow){//当前笔记页面没有操作按钮
							return false;
						}
						final DataActionDialog dialog = new DataActionDialog(
								activityForShare);
						// System festivals get a dialog without editing; sub_catId 1000 entries
						// get the calendar-event variant, which receives the event and the
						// system-calendar flag; everything else is editable.
						if (UtilsManager.checkIsSysFestival(bean.lineType,bean.sub_catId)) {
							dialog.setEdit(false);
						} else if (bean.sub_catId==1000) {
							dialog.setDoSometing4Calendar(bean.isSysCalendar, bean.event);
						}else {
							dialog.setEdit(true);
						}
						dialog.setButtonListener(new DataActionDialog.ButtonListener() {
							@Override
							public void onItemClick(int type) {
								// Action codes: 1 shares, 2 edits, 3 deletes, 4 opens the detail
								// screen; each case cancels the dialog itself.
								switch (type) {
								case 1: {
									SharePopWindow sharePopWindow = new SharePopWindow(
											activityForShare);
									if (bean.voiceList != null
											&& bean.voiceList.size() > 0) {
										String path = bean.voiceList.get(0).path;
									}
									// Shares the text from getShareContent together with the image
									// path under MidData.tempDir, then takes the screenshot after
									// the popup has been shown.
									sharePopWindow.setShareContent(bean.sid,
											getShareContent(bean),
											MidData.tempDir + "shot.jpg");
									sharePopWindow
											.showAtCenter(AllDataView.this);
									activityForShare
											.runOnUiThread(new Runnable() {
												public void run() {
													ScreenShot.shoot(activityForShare);
												}
											});
									dialog.cancel();
								}
									break;
								case 2:
									if (bean.lineType == 4) {
										Intent in_todo = new Intent(ctx, TodoEditActivity.class);
										in_todo.putExtra("id", bean.id);
										activityForShare.startActivity(in_todo);
									}else if(bean.sub_catId==1000){
										// When getRefer returns true the entry cannot be edited,
										// and only a toast is shown.
										if(bean.getRefer(bean.data)){//检测是否可以编辑
											UtilsManager.Toast(activityForShare, activityForShare.getResources().getString(R.string.task_msg_noedit));
										}else{
											Intent taskIntent = new Intent(activityForShare,FastAddContentActivity.class);
											taskIntent.putExtra("sub_catid", 1000);
											taskIntent.putExtra("isEdit", true);
											taskIntent.putExtra("isSysCalendar", bean.isSysCalendar);
											if(bean.isSysCalendar){
												taskIntent.putExtra("startMillis", bean.event.startMillis);
												taskIntent.putExtra("eventId", bean.event.id);
												taskIntent.putExtra("eventColor", bean.event.color);
												taskIntent.putExtra("id", -2);
											}else{
												taskIntent.putExtra("id", bean.id);
											}
											activityForShare.startActivity(taskIntent);
										}
									} else {
										Intent taskIntent = new Intent(activityForShare,
												FastAddContentActivity.class);
										taskIntent.putExtra("id", bean.id);
										taskIntent.putExtra("sub_catid", bean.sub_catId);
										activityForShare.startActivity(taskIntent);
									}
									dialog.cancel();
									break;
								case 3:
									// System-calendar events are deleted at once through
									// EditSystemEventUtil, whose callback marks the tabs for
									// refresh, clears the system-calendar cache and reloads; other
									// entries go through the confirmation dialog.
									if(bean.isSysCalendar){
										EditSystemEventUtil editSystemEvent=new EditSystemEventUtil(activityForShare);
										editSystemEvent.deleteData2System(bean.event,new Runnable() {
											
											@Override
											public void run() {
												ApplicationManager.setFirstPage3TabDataIsNeedRefreshWhenResume(false, true, true);
												SysCalendarCacheDataManager.clearCache();
												reloadData();
											}
										});
									}else{
										showDeleteDialog(bean);
									}
									dialog.cancel();
									break;
								case 4:
									intent2DetailActivity(bean);
									
									dialog.cancel();
									break;
								default:
									break;
								}
							}
						});
						dialog.show();
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Built once and reused; the positive button listener is replaced on every call so it always
	 * captures the bean being deleted.
	 */
	private MessageDialog deleteDialog;
	private void showDeleteDialog(final EcalendarLightBean beanTemp) {
		if(deleteDialog ==null){
			deleteDialog = new MessageDialog(activityForShare);
			deleteDialog.setTitle(R.string.notice);
			deleteDialog.setMessage(activityForShare.getString(R.string.note_deletenote));
		}
		deleteDialog.setPositiveButton(activityForShare.getString(R.string.delete), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A type of -1 is resolved from catId on first use and written back to the bean.
				if (beanTemp.type == -1) {
					beanTemp.type = beanTemp.getGroupTypeByCatId(ctx,
							beanTemp.catId);
				}
				if (beanTemp.type != 0) {// 云端数据删除
					// isWaiting guards against a second submission while the first is running, and
					// notifyDataSetChanged lets the adapter reflect the waiting state.
					if (!beanTemp.isWaiting) {
						beanTemp.isWaiting = true;
						mAdapter.notifyDataSetChanged();
						// Runs the database read and the sharing sync call off the UI thread;
						// every UI change is posted back through handler.
						new Thread() {
							@Override
							public void run() {
								EcalendarTableTodoGroupBean bean = getTodoBean(
										activityForShare, beanTemp.id);
								if (bean == null) {
									beanTemp.isWaiting = false;
									handler.post(new Runnable() {
										@Override
										public void run() {
											mAdapter.notifyDataSetChanged();
										}
									});
									return;
								}
								// flag 7 with isSyn 0 is the same deletion marking the local
								// delete helpers use for synced rows.
								bean.isSyn = 0;
								bean.flag = 7;
								int result = teamShareDataSyn
										.doOneDataChanged(bean, null);
								beanTemp.isWaiting = false;
								// A result of -1 shows a toast and restores the row; any other
								// result reloads the whole list.
								if (result != -1) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											reloadData();
										}
									});
								} else {
									handler.post(new Runnable() {
										@Override
										public void run() {
											UtilsManager.Toast(ctx,
													"提交异常,删除失败.");
											mAdapter.notifyDataSetChanged();
										}
									});

								}
							}
						}.start();
					}
				} else {// 本地数据删除
					// Dispatches on lineType: 1 also deletes the note's image file, 2 and 5 share
					// deleteFestival, and other values change no data but still trigger the
					// refresh below.
					switch (beanTemp.lineType) {
					case 1:
						deleteOneNote(beanTemp);
						// 删除图片
						File file = new File(beanTemp.image);
						if (file.exists()) {
							file.delete();
						}
						break;
					case 2:
						deleteFestival(beanTemp);
						break;
					case 3:
						deleteTask(beanTemp);
						break;
					case 4:
						deleteTodo(beanTemp);
						break;
					case 5:
						deleteFestival(beanTemp);
						break;
					default:
						break;
					}
					// After any local delete, all tabs are marked for refresh on resume, the list
					// reloads, and SynService is notified with the bean's id.
					ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
					reloadData();
					SynService.oneDataChanged(activityForShare,beanTemp.id);
				}
			}
		});
		deleteDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		
		deleteDialog.show();
		
	}

	private void intent2DetailActivity(EcalendarLightBean bean) {
		switch (bean.lineType) {
		case 0:
		case 2:
		case 5:
			Intent intent=new Intent(ctx, NoticeDetailActivity.class);
			intent.putExtra("dataId", bean.id);
			intent.putExtra("catId", bean.sub_catId);
			intent.putExtra("isRing", bean.isRing);
			activityForShare.startActivity(intent);
			break;
		case 1:
			Intent in = new Intent(ctx, NoteBookDetailActivity.class);
			in.putExtra("noteId", bean.id);
			in.putExtra("catid", bean.catId);
			activityForShare.startActivity(in);
			break;
		case 8:
		case 3:
			Intent in_task = new Intent(ctx, TaskDetailActivityNew.class);
			in_task.putExtra("dataId", bean.id);
			in_task.putExtra("isSysCalendar", bean.isSysCalendar);
			if(bean.isSysCalendar){
				// For system-calendar events the whole event object is also placed in the static
				// MidData.event_cache, along with the individual extras.
				MidData.event_cache=bean.event;
				in_task.putExtra("startMillis", bean.event.startMillis);
				in_task.putExtra("id", bean.event.id);
				in_task.putExtra("color", bean.event.color);
				in_task.putExtra("endMillis", bean.event.endMillis);
				in_task.putExtra("hasAlarm", bean.event.hasAlarm);
				in_task.putExtra("calendarId", bean.event.calendarId);
			}
			activityForShare.startActivity(in_task);
			break;
		case 4:
			Intent in_todo = new Intent(ctx, TodoEditActivity.class);
			in_todo.putExtra("id", bean.id);
			activityForShare.startActivity(in_todo);
			break;
		default:
			break;
		}
	}

	/**
	 * Set in the constructor and used for inflating, string lookups, dialogs and starting
	 * activities.
	 */
	private Activity activityForShare;
	/**
	 * Builds the share text: for notes (lineType 1) the note then the title, otherwise the title,
	 * or the category name when the title is empty. Text longer than 80 characters is cut to 80
	 * and "..." is added, so a 120-character note shares 83 characters.
	 */
	private String getShareContent(EcalendarLightBean bean) {
		StringBuffer sb = new StringBuffer();
		if (bean.lineType == 1) {
			sb.append(bean.note).append("\n").append(bean.title).append("\n");
		} else if (bean.title.length() >= 1) {
			sb.append(bean.title).append("\n");
		} else {
			sb.append(UtilsManager.getNoticeCatName(bean.sub_catId)).append("\n");
		}

		if (sb.length() > 80) {
			sb = new StringBuffer(sb.substring(0, 80));
			sb.append("...");
		}
		return sb.toString();
	}

	/**
	 * 删除本地数据，还要删除远程的数据
	 * 
	 * @param bean
	 */
	private void deleteOneNote(EcalendarLightBean bean) {
		DBManager db = DBManager.open(ctx);
		// Rows with an empty sid are deleted outright; others are kept and marked with flag 7 and
		// isSyn 0. The widget broadcast and backup flag follow in both cases.
		if(TextUtils.isEmpty(bean.sid)){
			db.deleteOneDataFromEcalendarTableData(bean.id);
		}else{
			bean.flag=7;
			bean.isSyn=0;
			db.updateOneDataToEcalendarTableDataLight(bean.id, bean.flag, bean.isSyn, true);
		}
		ctx.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
		MyPreferences.getInstance(ctx).setIsTableDataNeedBackUp(true);
		
	}

	/**
	 * Same delete-or-mark rule as deleteOneNote, followed by a backup flag and a view refresh with
	 * code 7 for this id.
	 */
	private void deleteTask(EcalendarLightBean bean) {
		DBManager db = DBManager.open(ctx);
		if(TextUtils.isEmpty(bean.sid)){
			db.deleteOneDataFromEcalendarTableData(bean.id);
		}else{
			bean.isSyn=0;
			bean.flag=7;
			db.updateOneDataToEcalendarTableDataLight(bean.id, bean.flag, bean.isSyn, false);
		}
		MyPreferences.getInstance(ctx).setIsTableDataNeedBackUp(true);
		RefreshManager.getInstance(ctx).refreshSoftwareView(7, bean.id);
	}

	/**
	 * Same delete-or-mark rule; sub_catId 5001 entries are refreshed through the alarm path, all
	 * others through refreshSoftwareView with code 7.
	 */
	private void deleteFestival(EcalendarLightBean bean) {
		DBManager db = DBManager.open(ctx);
		if(TextUtils.isEmpty(bean.sid)){
			db.deleteOneDataFromEcalendarTableData(bean.id);
		}else{
			bean.isSyn=0;
			bean.flag=7;
			db.updateOneDataToEcalendarTableDataLight(bean.id, bean.flag, bean.isSyn, false);
		}
		MyPreferences.getInstance(ctx).setIsTableDataNeedBackUp(true);
		
		if(bean.sub_catId==5001){
			RefreshManager.getInstance(ctx).refreshSoftwareViewByAlarm(bean.id);
		}else{
			RefreshManager.getInstance(ctx).refreshSoftwareView(7, bean.id);
		}
	}

	/**
	 * Same delete-or-mark rule through the three-argument update, which is passed 7 and 0 directly
	 * without changing the bean; no backup flag is set here.
	 */
	private void deleteTodo(EcalendarLightBean bean) {
		DBManager db = DBManager.open(ctx);
		if(TextUtils.isEmpty(bean.sid)){
			db.deleteOneDataFromEcalendarTableData(bean.id);
		}else{
			db.updateOneDataToEcalendarTableDataLight(bean.id, 7, 0);
		}
		
		RefreshManager.getInstance(ctx).refreshSoftwareView(7, bean.id);
	}

	/**
	 * Message code posted by appListener once a month's data has been staged.
	 */
	private static final int REFRESH_VIEW = 1;
	/**
	 * Created on the thread that constructs the view and used to apply staged results and
	 * worker-thread outcomes to the UI.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW: {
				// Clearing here, and not in reloadData, keeps the old rows visible until the new
				// month arrives.
				if(isReloadData){
					isReloadData = false;
					list.clear();
				}
				// The first result creates the adapter around list; later results only modify list
				// and notify.
				if (mAdapter == null) {
					if(isQueryNextMonth){
						list.addAll(allMonthDataList);
					}else{
						list.addAll(0,allMonthDataList);
					}
					mAdapter = new SearchCatAdapter(list, activityForShare, lv_searchCat,
							null,cacheImageLoader,null);
					lv_searchCat.setAdapter(mAdapter);
				} else {
					if(isQueryNextMonth){
						list.addAll(allMonthDataList);
					}else{
						list.addAll(0,allMonthDataList);
					}
					mAdapter.notifyDataSetChanged();
				}
				UtilsManager.printlog4Ace("e","isNeedFindTodayPosition:"+isNeedFindTodayPosition);
				// Runs only when the loaded month is today's; the loop condition stops it right
				// after the first matching header, and i+1 accounts for the list header.
				for (int i = 0; i < list.size()&&isNeedFindTodayPosition; i++) {
					EcalendarLightBean eb=list.get(i);
					if(eb.needShowViewType==TYPE_DATE_VIEW&&eb.cnb_normalYear==todayY&&eb.cnb_normalMonth==todayM&&eb.cnb_normalDate==todayD){
						lv_searchCat.setSelection(i+1);
						isNeedFindTodayPosition=false;
					}
				}
				// Consumes the target date from reloadData(year, month, date) once, whether or not
				// a matching header was found.
				if (yearTemp!=-1){
					boolean isNotFind=true;
					for (int i = 0; i < list.size()&&isNotFind; i++) {
						EcalendarLightBean eb=list.get(i);
						if(eb.needShowViewType==TYPE_DATE_VIEW&&eb.cnb_normalYear==yearTemp&&eb.cnb_normalMonth==monthTemp&&eb.cnb_normalDate==dateTemp){
							lv_searchCat.setSelection(i+1);
							isNotFind=false;
						}
					}
					yearTemp=-1;
					monthTemp=-1;
					dateTemp=-1;
				}
				// Clearing the staging list keeps the next month from carrying these rows over.
				allMonthDataList.clear();
				if(list.size()==0){
					iv_nodata.setVisibility(View.VISIBLE);
				}else{
					iv_nodata.setVisibility(View.GONE);
				}
				// Ends the query: the flags are reset, the loading row is swapped back to the
				// "click to load" text, and the pull animation stops.
				isQueryNextMonth=false;
				isQueryingData = false;
				ll_load.setVisibility(View.GONE);
				tv_more.setVisibility(View.VISIBLE);
				pullToRefreshListView.onRefreshComplete();
				isNeedFindTodayPosition=false;//不管是否全部数据加载完毕,都置为false;
				break;
			}
			default:
				break;
			}
		}
	};

	private ApplicationManager applicationManager;
	/**
	 * Loads the next month only when the footer is the last visible item: with the header at 0 and
	 * getCount() adapter rows, the footer sits at getCount()+1.
	 */
	private Runnable run = new Runnable() {
		public void run() {
			if (mAdapter != null && mAdapter.getCount() + 1 == lv_searchCat.getLastVisiblePosition()) {
				if (isQueryingData)
					return;
				// nextY 0 means no next page has been loaded yet, so the step is taken from
				// today's month.
				if (nextY == 0) {
					getNextYM(todayY, todayM);
				} else {
					getNextYM(nextY, nextM);
				}
				tv_load.setText(activityForShare.getString(
						R.string.loaddataing,
						UtilsManager.formatInternationalDate(
								ctx, false, true, false,
								nextY, nextM, 1)));
				ll_load.setVisibility(View.VISIBLE);
				tv_more.setVisibility(View.GONE);
				
				// Prepares the "click to load" text for the month after the one now loading; it
				// becomes visible when the handler ends the query.
				Calendar cal = Calendar.getInstance();
				cal.set(nextY, nextM - 1, 1);
				cal.add(Calendar.MONTH, 1);
				tv_more.setText(activityForShare.getString(
						R.string.click_loaddata,
						UtilsManager.formatInternationalDate(
								ctx, false, true,false, cal.get(Calendar.YEAR),
								cal.get(Calendar.MONTH) + 1, 1)));
				getDataByMonth(nextY, nextM, true, "Runnable");
			}
		}
	};

	
	
	/**
	 * Callback from ApplicationManager; it does nothing unless this view is selected, and it
	 * builds the staging list from elbsList_temp.
	 */
	private ApplicationManager.ApplicationManagerListener appListener=new ApplicationManager.ApplicationManagerListener() {
		@Override
		public void oneMonthDataChanged(int year, int month) {
			if (onSelected) {
				isRefreshDelay=false;
				equipAllMonthData2Show(year, month, elbsList_temp);
				// Must read isQueryNextMonth here, before the handler resets it; an empty next
				// month turns off scroll-triggered loading.
				if (isQueryNextMonth) {
					readPastDataSizeIsZero=allMonthDataList.size()==0?true:false;
				}
				handler.sendEmptyMessage(REFRESH_VIEW);
			}
		}
	};
	
	/**
	 * Marks whether the today search should run, sets the query flags, and stores the day list
	 * returned for the month; the rows reach the screen only through appListener.
	 */
	public void getDataByMonth(int year, int month,boolean isQueryNext,String where) {
		if (year==todayY&&month==todayM) {
			isNeedFindTodayPosition=true;
		}else{
			isNeedFindTodayPosition=false;
		}
	   isQueryingData = true;
	   isQueryNextMonth=isQueryNext;
	   elbsList_temp=applicationManager.getDataByMonth4CloudRecord(year, month);
	}
	
	/**
	 * Registers this view's listener with ApplicationManager when it becomes selected; appListener
	 * ignores callbacks while the view is unselected.
	 */
	public void onSelected(boolean onSelected) {
		this.onSelected=onSelected;
		if (onSelected) {
			applicationManager.setApplicationManagerListener4CloudRecord(appListener);
		}
	}
	
	/**
	 * Moves the next-page cursor forward one month with Calendar arithmetic; month 12 becomes
	 * month 1 of the following year.
	 */
	private void getNextYM(int preMonthY, int preMonthM) {
		Calendar cal = Calendar.getInstance();
		cal.set(preMonthY, preMonthM - 1, 1);
		cal.add(Calendar.MONTH, 1);
		nextY = cal.get(Calendar.YEAR);
		nextM = cal.get(Calendar.MONTH) + 1;
	}
	/**
	 * Moves the previous-page cursor back one month; month 1 becomes month 12 of the preceding
	 * year.
	 */
	private void getPreYM(int preMonthY, int preMonthM) {
		Calendar cal = Calendar.getInstance();
		cal.set(preMonthY, preMonthM - 1, 1);
		cal.add(Calendar.MONTH, -1);
		preY = cal.get(Calendar.YEAR);
		preM = cal.get(Calendar.MONTH) + 1;
	}
	
	
	/**
	 * First drops staged beans for the given year and month. For each day it then keeps beans that
	 * pass the lineType filter and stamps every bean with the year, month and date. When any bean
	 * matched, it adds a date-header bean, sorts the day's beans by time and appends them. Finally
	 * it sorts everything by date, with headers ahead of their day's entries.
	 */
	private void equipAllMonthData2Show(int year,int month,ArrayList<CnDayBean> cdbsList) {
		for (int i = 0; i < allMonthDataList.size(); i++) {
			EcalendarLightBean elb=allMonthDataList.get(i);
		    if (elb.syear==year&&elb.smonth==month) {
				allMonthDataList.remove(elb);
			}
		}
	    
	    for (CnDayBean cdb : cdbsList) {
	    	allMonthDataListTemp.clear();
	    	int count=0;
			if(cdb.oneDayAllData.size()!=0){
				 for (EcalendarLightBean bean : cdb.oneDayAllData) {
					 // count tracks how many beans this day kept; a header is added only when it
					 // is non-zero, so days with no matches produce no row.
					 if(lineType==bean.lineType&&lineType!=-2){
						 allMonthDataListTemp.add(bean);
						 count++;
					 }else if(lineType==-2&&bean.sub_catId!=5001&&bean.sub_catId!=5018&&bean.sub_catId!=5017){
						 count++;
						 allMonthDataListTemp.add(bean);
					 }
					 bean.syear=year;
					 bean.smonth=cdb.normalMonth;
					 bean.sdate=cdb.normalDate;
					 if (lineType==bean.lineType) {
						
					}
				 }
				 if (count!=0) {
					EcalendarLightBean date_elb=new EcalendarLightBean();
					date_elb.syear=cdb.normalYear;
					date_elb.smonth=cdb.normalMonth;
					date_elb.sdate=cdb.normalDate;
					date_elb.cnb_chinaMonth_str=cdb.chinaMonth_str;
					date_elb.nongli_date=cdb.chinaDate_str;
					date_elb.cnb_normalYear=cdb.normalYear;
					date_elb.cnb_normalMonth=cdb.normalMonth;
					date_elb.cnb_normalDate=cdb.normalDate;
					date_elb.needShowViewType=TYPE_DATE_VIEW;
					// isToday is set only when the header's date equals the date captured in
					// getTodayInfo.
					if (todayY==date_elb.syear&&todayM==date_elb.smonth&&todayD==date_elb.sdate) {
						date_elb.isToday=true;
					}
					allMonthDataList.add(date_elb);
				}
				 Collections.sort(allMonthDataListTemp,compTime);
				 allMonthDataList.addAll(allMonthDataListTemp);
			}
		}
	    Collections.sort(allMonthDataList,comp);
	}
	
	/**
	 * 同年月 时间排序
	 */
	class MycomparatorTime implements Comparator<EcalendarLightBean>{

		/**
		 * Orders entries within a day: all-day tasks (lineType 3 with isAlldayTask) first, then
		 * entries with cycle 6, then by start time in minutes. A 9:30 entry (570) sorts before a
		 * 14:05 entry (845) because 570 < 845, and two all-day tasks compare equal.
		 */
		@Override
		public int compare(EcalendarLightBean fb1,
				EcalendarLightBean fb2) {

			int b=1;
			
			if((fb1.lineType==3) && (fb2.lineType != 3)){
				if(fb1.isAlldayTask){
					return -1;
				}
			}else if((fb1.lineType!=3) && (fb2.lineType == 3)){
				if(fb2.isAlldayTask){
					return 1;
				}
			}else if((fb1.lineType==3) && (fb2.lineType==3)){
				if(fb1.isAlldayTask && (!fb2.isAlldayTask)){
					return -1;
				}else if((!fb1.isAlldayTask) && fb2.isAlldayTask){
					return 1;
				}else if(fb1.isAlldayTask && fb2.isAlldayTask){
					return 0;
				}
			}
			
			// Reached when neither side is an all-day task, or when an all-day task is compared
			// with something that is not lineType 3 but the all-day side is the second argument;
			// cycle 6 sorts ahead of other cycles.
			if((fb1.cycle==6) && (fb2.cycle != 6)){
				b = -1;
			}else if((fb2.cycle==6) && (fb1.cycle != 6)){
				b = 1;
			}else if((fb2.cycle==6) && (fb1.cycle == 6)){
				b = 0;
			}else{// 按开始时间排序
				int timeFormatMinutes_1=fb1.shour*60+fb1.sminute;
				int timeFormatMinutes_2=fb2.shour*60+fb2.sminute;
				if (timeFormatMinutes_1==timeFormatMinutes_2) {
					b=0;
				}else {
					b=timeFormatMinutes_1>timeFormatMinutes_2?1:-1;
				}
			}
			
			return b;
		
		}
	}
	/**
	 * 按年月日排序,同一天的日期view排在前面
	 */
	class Mycomparator implements Comparator<EcalendarLightBean>{
		
		// 实现接口中的方法
		@Override
		public int compare(EcalendarLightBean p1, EcalendarLightBean p2) {
	        
	        // Compares year, then month, then date; on the same day a header (TYPE_DATE_VIEW)
	        // sorts before an entry, because a non-header first argument against a header falls
	        // through to the final return 1.
	        if(p1.syear <=p2.syear){
	        	if (p1.syear <p2.syear) {
					return -1;
				}
	        	if (p1.smonth<=p2.smonth) {
					if (p1.smonth<p2.smonth) {
						return -1;
					}
					if (p1.sdate<=p2.sdate) {
						if (p1.sdate<p2.sdate) {
							return -1;
						}
						if (p1.needShowViewType==TYPE_DATE_VIEW&&p2.needShowViewType!=TYPE_DATE_VIEW) {
							return -1;
						}else if (p1.needShowViewType==TYPE_DATE_VIEW||p2.needShowViewType!=TYPE_DATE_VIEW) {
							return 0;
						}
					}else {
						return 1;
					}
				}else {
					return 1;
				}
	        	
	        }
	        return 1;
	    }
	   }
	/**
	 * The close-ad button does not hide the ad itself; it opens the upgrade dialog, whose monthly
	 * and yearly choices start purchases through payController.
	 */
	@Override
	public void onClick(View view) {
		if (view==imgv_rmAD) {
			new Up2vipDialog(activityForShare ,false).showDialog(activityForShare , new Up2vipDialog.onBtnclickCallback(){
				@Override
				public void onBuyMonthlyClick() {
					if (payController!=null) {
						payController.buyMonthly(true);
					}
				}
				@Override
				public void onBuyYearlyClick() {
					if (payController!=null) {
						payController.buyYearly(true);
					}
				}
				@Override
				public void onDismiss() {
					
					
				}
			});
		}
	}
	
	/**
	 * Hides the whole ad frame in the list header.
	 */
	public void closeAd() {
		frameLayout_ad.setVisibility(View.GONE);
	}
	@Override
	public void onDismissScreen(Ad ad) {
	}
	/**
	 * A failed request keeps both the ad row and its close button hidden.
	 */
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		UtilsManager.printlog4Ace("e", "广告view失败鸟");
		UtilsManager.printlog("e", "AdMod", "onFailedToReceiveAd......ErrorCode................." + errorCode.name());
		ll_ad.setVisibility(View.GONE);
		imgv_rmAD.setVisibility(View.GONE);
	}
	@Override
	public void onLeaveApplication(Ad ad) {
	}
	@Override
	public void onPresentScreen(Ad ad) {
	}
	/**
	 * The ad row and close button become visible only after an ad has actually been received.
	 */
	@Override
	public void onReceiveAd(Ad ad) {
		UtilsManager.printlog4Ace("e", "广告view成功添加");
		UtilsManager.printlog("e", "AdMod", "onReceiveAd......................." + ad.toString());
		ll_ad.setVisibility(View.VISIBLE);
		imgv_rmAD.setVisibility(View.VISIBLE);
	}
}
