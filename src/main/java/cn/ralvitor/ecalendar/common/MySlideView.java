/*
 * Builds the sliding side menu shown beside the calendar's screens. It is a ListView whose header
 * holds today's date and two shortcut rows, followed by a fixed list of menu entries. Taps on the
 * header rows, sync button, user name and list rows either go to the MySlideViewOnClick callback
 * or open PersonalCenterActivity, but only while slideViewStartOpen has marked the panel as
 * showing. Counts of today's festivals, tasks and notes are loaded on worker threads into static
 * fields, then pushed into the row badges through the Handler, which finds each badge by its tag.
 * DBManager change notifications set the static refresh flags, and two broadcasts reload the user
 * name or report sync completion. InitTheView must run before the panel is opened, and onDestroy
 * undoes the observer and receiver registration.
 */
package cn.ralvitor.ecalendar.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CategryBean;
import cn.ralvitor.ecalendar.manager.ADManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageDownloader;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.PersonalCenterActivity;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.sync.SynUtils;
import cn.ralvitor.ecalendar.sync.preferences.GooglePreferences;
import cn.ralvitor.ecalendar.tools.facebook.FacebookPreferences;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

//主界面滑动显示界面
public class MySlideView extends ViewGroup implements Observer{

	/**
	 * Callback handed to InitTheView. onItemOnClick gets a menu code (1 and 11 for the two header
	 * rows, otherwise the row's dataType), the row's web URL, label, ad id and a border string.
	 */
	public interface MySlideViewOnClick{
		void onItemOnClick(int position,String weburl,String name,long id,String border);
		void synCompleted();//同步结束后回调的方法
	}
	private Context ctx;
	/**
	 * Computed as 28 * densityDpi / 160, e.g. 56 px at 320 dpi.
	 */
	private int default_imgWidth;//默认的分类的ICON的像素大小
	/**
	 * 260 * densityDpi / 160, e.g. 520 px at 320 dpi; ad images wider than this are scaled down in
	 * getView.
	 */
	private int slideWidth;//slide的宽度
	private SynUtils syn;
	
	/**
	 * -1 means not yet loaded; binding the festival row starts a load while any of the three
	 * counts is still -1. Static, so every instance shares the values.
	 */
	public static int festivalCount = -1;//当天的节日数的数量
	public static int taskCount = -1;//当天的任务数的数量
	public static int noteCount = -1;//当天的记事数的数量
	/**
	 * Added to the non-negative task count when the task badge is drawn.
	 */
	public static int systemEventNum = 0;
	/**
	 * Captured once at construction, so every count query uses this day for the lifetime of the
	 * view.
	 */
	private int year,month,date;
	private DBManager db;
	public static boolean isNeedUpdate = false;//是否需要重新读取某天的任务、节日、记事的数量信息，经表中的数据改变时，此值将设置为true，
	//但是若 isMainPageNeedUpdate=false,则不会立即重新读取相关数据，只会在回到主界面后才会重新读取
	
	public static boolean isMainPageNeedUpdate = false;//是否需要需要更新主界面的显示的数量，只会在回到主界面后才会触发此变量更新，当回到主界面时需要更新下相关日的任务、记事、节日数量的显示
	
	public static boolean isActivityNotHasSlideView = false;//当前所在的Activity是否没有SideView层
	private boolean isLogin = false;
	private View headerView;//第一项
	private View contentView;//第二项,slide本身在xml中定义好的内容层
	private LinearLayout ll_slideHv_calendar,ll_slideHv_myday,bannerView;
	private TextView tv_slideHv_date;
	private ListView listView;
	private ProgressBar progressBar;
	private TextView tv_userName,tv_unsyn_num;
	private Button btn_syn;
	private MySlideViewOnClick listViewOnClick;
	/**
	 * Backs the adapter; ListView positions are one higher than list indexes because of the header
	 * view.
	 */
	private ArrayList<CategryBean> list = new ArrayList<CategryBean>();//slideView用来显示的数据
	private CategoryAdapter adapter;
	private JSONObject adObj = null;
	private MyBroadcastReceiver receiver;//接收共享用户名改变的广播
	private final String str_userChanged = "im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED";//广播名,分享的用户名改变时发出的广播
	private final String str_SynCompleted = "im.ecloud.ecalendar_cn.ralvitor.ecalendar.managerUserSynComplete";//广播名,分享的同步结束时发出的广播
	private ImageView iv_slideHv_markMyday,iv_slideHv_markCalendar;
	/**
	 * Gates every handler in onClick; set by slideViewStartOpen, cleared by slideViewEndClose.
	 */
	private boolean isSlideViewShowing = false;
	
	private boolean isListNeedRefresh = false;
	/**
	 * Reset to 0 by InitListData; slideViewEndClose rebuilds the list only while this is non-zero.
	 */
	public int adSize = 0;
	
	//头部、同步按钮、用户名的点击处理，仅在SlideView显示时响应
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps are ignored unless slideViewStartOpen has run and slideViewEndClose has not run
			// since.
			if(isSlideViewShowing)
			{
				if(v == tv_userName)
				{
					if(isLogin)
					{
						Intent in = new Intent(ctx,PersonalCenterActivity.class);
						ctx.startActivity(in);
					}
					else
					{
						Intent in = new Intent(ctx,PersonalCenterActivity.class);
						ctx.startActivity(in);
					}
				}
				else if(v == btn_syn)
				{
					doSyn();
				}
				else if(v == ll_slideHv_calendar)
				{
					// The calendar header row reports code 1 with no URL and id 0; the my-day row
					// below reports code 11.
					listViewOnClick.onItemOnClick(1, "", "首页", 0L, "");
				}
				else if(v == ll_slideHv_myday)
				{
					listViewOnClick.onItemOnClick(11, "", "我的一天", 0L, "");
				}
			}
		}
	};
	
	//做为底层嵌入的ViewGroup标签时，系统会调用此构造器，使用了本类的xml中的属性
	public MySlideView(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		ctx = context;
		
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		// densityDpi / 160 is the dp-to-pixel factor, and the int cast truncates, e.g. 28 * 240 /
		// 160 = 42.
		default_imgWidth = (int) (28.0f*dm.densityDpi/160.0f);
		slideWidth = (int) (260.0f*dm.densityDpi/160.0f);
		
		//获取当天的年月日
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);//获取年份
		// Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month used by the count
		// queries.
		month= c.get(Calendar.MONTH)+1;//获取月份
		date=c.get(Calendar.DATE);//获取日
		
		// Registers this view as an observer so update() hears table changes; onDestroy removes it
		// again.
		db = DBManager.open(ctx);
		db.addObserver(this);
	}
	
	public MySlideView(Context ctx) {
		this(ctx,null);	
		this.ctx = ctx;
		
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		default_imgWidth = (int) (28.0f*dm.densityDpi/160.0f);
		slideWidth = (int) (260.0f*dm.densityDpi/160.0f);
		
		//获取当天的年月日
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);//获取年份
		month= c.get(Calendar.MONTH)+1;//获取月份
		date=c.get(Calendar.DATE);//获取日
		
		db = DBManager.open(ctx);
		db.addObserver(this);
	}
	
	/**
	 * Inflates the header and content layouts, wires all listeners, fills the list and registers
	 * the broadcast receiver. A second call would add another content child and register the
	 * receiver again.
	 */
	public void InitTheView(MySlideViewOnClick OnClick)
	{
		LayoutInflater inflater = LayoutInflater.from(ctx);
		
		//1
		headerView = inflater.inflate(R.layout.the_slide_hv, null);
		ll_slideHv_calendar = (LinearLayout) headerView.findViewById(R.id.ll_month);	
		ll_slideHv_myday = (LinearLayout)  headerView.findViewById(R.id.ll_day);
		
		tv_slideHv_date = (TextView) headerView.findViewById(R.id.tv_slideHv_date);
		iv_slideHv_markMyday = (ImageView) headerView.findViewById(R.id.iv_slideHv_markMyday);
		iv_slideHv_markCalendar = (ImageView) headerView.findViewById(R.id.iv_slideHv_markCalendar);
		
		//显示出当天的日期
		Date d = new Date();
		// Custom typeface for the large day number in the header, loaded from the app's assets.
		Typeface face=Typeface.createFromAsset(ctx.getAssets(), "etouch_cg.ttf");

		tv_slideHv_date.setTypeface(face);
		tv_slideHv_date.getPaint().setFakeBoldText(true);
		// Date.getDate gives the day of the month, 1–31.
		tv_slideHv_date.setText(""+d.getDate());
		
		ll_slideHv_calendar.setOnClickListener(onClick);		
		// A long press makes the calendar the default start screen (preference value 0) and moves
		// the mark icon. Returning true consumes the press, so no click follows it.
		ll_slideHv_calendar.setOnLongClickListener(new OnLongClickListener() {					
			@Override
			public boolean onLongClick(View v) {
				iv_slideHv_markMyday.setVisibility(View.INVISIBLE);
				iv_slideHv_markCalendar.setVisibility(View.VISIBLE);
				MyPreferences.getInstance(ctx).setDefaultBootInterface(0);
				return true;
			}
		});
		ll_slideHv_myday.setOnClickListener(onClick);
		ll_slideHv_myday.setOnLongClickListener(new OnLongClickListener() {					
			@Override
			public boolean onLongClick(View v) {
				iv_slideHv_markMyday.setVisibility(View.VISIBLE);
				iv_slideHv_markCalendar.setVisibility(View.INVISIBLE);
				// Value 1 selects the my-day screen; showDefaultBootInterface reads the same
				// preference to place the mark.
				MyPreferences.getInstance(ctx).setDefaultBootInterface(1);
				return true;
			}
		});

		//2
		contentView = inflater.inflate(R.layout.the_slide, null);
		// The content layout is the only child added here, so onLayout places it at x = 0.
		this.addView(contentView);
		
		listViewOnClick = OnClick;
		tv_unsyn_num = (TextView) contentView.findViewById(R.id.textView_date);	
		listView = (ListView) contentView.findViewById(R.id.lv_slide);	
		// The header is added before InitListData calls setAdapter, an order that older Android
		// ListView versions require.
		listView.addHeaderView(headerView);
		
		btn_syn = (Button) contentView.findViewById(R.id.btn_slide_sync);	
		btn_syn.setOnClickListener(onClick);
		
		tv_userName = (TextView) contentView.findViewById(R.id.tv_slide_userName);
		tv_userName.setOnClickListener(onClick);
		
		progressBar = (ProgressBar) contentView.findViewById(R.id.pb_slide);
		
		InitListData();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				if(listViewOnClick!=null)
				{
					// Position 0 is the header, so position n maps to list index n - 1. For
					// example, the first row under the header is position 1, which is list[0] with
					// dataType 2.
					if(position!=0)
					{
						listViewOnClick.onItemOnClick(list.get(position-1).dataType,list.get(position-1).webUrl,list.get(position-1).str_name,list.get(position-1).adid,"QueryThemes");
						switch(list.get(position-1).dataType){
							default:
								break;
						}

					}
				}
			}
		});
		
		//初始化分享的用户名
		checkUserName();
		
		receiver = new MyBroadcastReceiver();
		IntentFilter f1 = new IntentFilter(str_userChanged);
		IntentFilter f2 = new IntentFilter(str_SynCompleted);
		// One receiver is registered for both actions, so the single unregisterReceiver call in
		// onDestroy removes both.
		ctx.registerReceiver(receiver,f1);
		ctx.registerReceiver(receiver, f2);
	}
	
	/**
	 * Must be called by the host before the view is dropped. If InitTheView never ran, receiver is
	 * null and only the observer is removed.
	 */
	public void onDestroy(){
		db.deleteObserver(this);//观察者被删除
		if(receiver !=null)
			ctx.unregisterReceiver(receiver);
	}
	
	/**
	 * 实现同步的方法
	 */
	public void doSyn()
	{
		// Passes the application context, not the hosting one; the second argument selects silent
		// mode.
		SynTongBu(ctx.getApplicationContext(), false);
	}

	public void doSynSlient()
	{
		SynTongBu(ctx.getApplicationContext(), true);
	}

	/**
	 * 当SlideView关闭时调用(外部调用)
	 */
	public void slideViewEndClose(){
		// Clearing this first stops clicks on the panel from being handled once it is closed.
		isSlideViewShowing=false;
		
		if(isListNeedRefresh){ //广告内容改变了,则更新列表
			if(adapter != null)
				adapter.notifyDataSetChanged();
		}
		
		//已读取广告位数据时重新加载列表
		ADManager adManager = ADManager.getInstance(ctx);
		// InitListData resets adSize to 0, so any further rebuild here waits until adSize is set
		// non-zero again.
		if(adManager.isReadslideAd&&adSize!=0){
			InitListData();
		}
	}
	
	/**
	 * SlideView将要划出屏幕界面时调用
	 */
	public void slideViewStartOpen(){
		// Set before the refreshes below so taps work as soon as the panel starts to open. Each
		// opening reloads the unsynced count, the day counts and the default-screen mark.
		isSlideViewShowing = true;
		
		getUnsynNum();
		
		updateCountNum();
		
		showDefaultBootInterface();
	}
	
	public void refreshTaskNumberView() {
		// Message 10 redraws the task and festival badges from the current static counts, on the
		// handler's thread and without reloading them.
		handler.sendEmptyMessage(10);
	}
	
	public void showDefaultBootInterface(){
		// 0 marks the calendar row; any other value marks the my-day row.
		if (MyPreferences.getInstance(ctx.getApplicationContext()).getDefaultBootInterface() == 0) {
			iv_slideHv_markMyday.setVisibility(View.INVISIBLE);
			iv_slideHv_markCalendar.setVisibility(View.VISIBLE);
		} else {
			iv_slideHv_markMyday.setVisibility(View.VISIBLE);
			iv_slideHv_markCalendar.setVisibility(View.INVISIBLE);			
		}
	}
	
	/**
	 * 设置用户名
	 */
	private void checkUserName(){
		//读取用户名信息
		SynPreferences synPre = SynPreferences.getInstance(ctx);
		String name = synPre.getName();
		// Assumes a login; an empty stored name switches to the login prompt text and clears the
		// flag.
		isLogin = true;
		if(name.equals(""))//未登录
		{
			name = getResources().getString(R.string.pleaseLogin);
			isLogin = false;
		}

		// These two marker values are replaced by the account name held in FacebookPreferences or
		// GooglePreferences respectively.
		if(name.equals("1005"))//是facebook登录
		{
			FacebookPreferences fp = FacebookPreferences.getInstance(ctx);
			name = fp.getFacebookUsername();
		}
		else if(name.equals("1006"))
		{
			GooglePreferences gpf = GooglePreferences.getInstance(ctx);
			name = gpf.getGoogleAccountName();
		}

		tv_userName.setText(name);//设置用户昵称
	}
	/**
	 * Clears and refills the list in display order; each dataType is the code later passed to
	 * onItemOnClick. The first call creates and attaches the adapter, and later calls only notify
	 * it, because the list object itself is reused.
	 */
	private void InitListData()
	{
		list.clear();
		
		CategryBean cb2 = new CategryBean();
		cb2.str_name = getResources().getString(R.string.slideMenu_2);
		cb2.iconResouorceId = R.drawable.fun_ic_jishi;
		cb2.dataType = 2;//记事箱
		list.add(cb2);
		
		CategryBean cb3 = new CategryBean();
		cb3.str_name = getResources().getString(R.string.slideMenu_3);
		cb3.iconResouorceId = R.drawable.fun_ic_shezhi;
		cb3.dataType = 3;//任务
		list.add(cb3);
		
		CategryBean cb4 = new CategryBean();
		cb4.str_name = getResources().getString(R.string.slideMenu_4);
		cb4.iconResouorceId = R.drawable.fun_ic_shezhi;
		cb4.dataType = 4;//节日
		list.add(cb4);
		
		CategryBean cb5 = new CategryBean();
		cb5.str_name = getResources().getString(R.string.slideMenu_5);
		cb5.iconResouorceId = R.drawable.fun_ic_tianqi;
		cb5.dataType = 5;
		list.add(cb5);
		
		CategryBean cb12 = new CategryBean();
		cb12.str_name = getResources().getString(R.string.slideMenu_12);
		cb12.iconResouorceId = R.drawable.fun_ic_huangli;
		cb12.dataType = 12;
		list.add(cb12);//黄历设置
		
		CategryBean cb10 = new CategryBean();
		cb10.str_name = getResources().getString(R.string.slideMenu_6);
		cb10.iconResouorceId = R.drawable.fun_ic_shezhi;
		cb10.dataType = 10;//专业应用
		list.add(cb10);
		
		CategryBean cb14 = new CategryBean();//换肤
		cb14.str_name = getResources().getString(R.string.icon17);
		cb14.iconResouorceId = R.drawable.fun_ic_shezhi;
		cb14.dataType = 14;
		list.add(cb14);
		
		ADManager.getInstance(ctx);
		// Resetting here means slideViewEndClose will not rebuild again until adSize changes.
		adSize = 0;
		
		CategryBean cb8 = new CategryBean();
		cb8.str_name = getResources().getString(R.string.slideMenu_7);
		cb8.iconResouorceId = R.drawable.fun_ic_shezhi;
		cb8.dataType = 8;//我要推广
		// Shows str_fenleiName in this row's tv_fenLeiName view.
		cb8.isShowFenlei = true;
		cb8.str_fenleiName = getResources().getString(R.string.slideMenu_8);
		cb8.webUrl = "http://m.vendor.example/6.html";
		list.add(cb8);
		
		CategryBean cb9 = new CategryBean();//意见反馈
		cb9.str_name = getResources().getString(R.string.slideMenu_9);
		cb9.iconResouorceId = R.drawable.fun_ic_shezhi;
		cb9.dataType = 9;
		cb9.webUrl = "http://m.vendor.example/6.html";
		list.add(cb9);
		
		CategryBean cb7 = new CategryBean();
		cb7.str_name = getResources().getString(R.string.slideMenu_10);
		cb7.iconResouorceId = R.drawable.fun_ic_pingfen;
		cb7.dataType = 7;
		list.add(cb7);
		
		if(adapter == null) {
			adapter = new CategoryAdapter();
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Created on the thread that builds the view, so worker threads send messages here to touch
	 * views. Codes: 1 rebuilds the list, 2 shows the unsynced count from arg1, 10 and 11 refresh
	 * badges, 50 shows the progress bar, 51 handles a successful sync and 52 handles a failed one.
	 */
	Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message mm)
		{
			switch(mm.what)
			{
			case 1:
				InitListData();
				break;
			case 2:
				tv_unsyn_num.setText(mm.arg1+"条数据未同步");
				break;
			case 10:
			{
				// Badges are found by the tags set in getView. A row that is not on screen returns
				// null, and its value is applied the next time getView binds it.
				TextView tv_task = (TextView) listView.findViewWithTag("task");
				if(tv_task != null)
				{
					// A negative taskCount (-1 means not loaded) counts as 0 before systemEventNum
					// is added; e.g. taskCount -1 with systemEventNum 2 shows "2".
					int num = (taskCount>0?taskCount:0)+systemEventNum;
					tv_task.setVisibility(num>0?View.VISIBLE:View.GONE);
					tv_task.setText(""+num);
				}
				
				TextView tv_festival = (TextView) listView.findViewWithTag("festival");
				if(tv_festival != null)
				{
					// Only counts above 0 show, so the unloaded value -1 keeps the badge hidden.
					tv_festival.setVisibility(festivalCount>0?View.VISIBLE:View.GONE);
					tv_festival.setText(""+festivalCount);
				}
			}
				break;
			case 11:
			{
				TextView tv_note = (TextView) listView.findViewWithTag("note");
				if(tv_note != null)
				{
					tv_note.setVisibility(noteCount>0?View.VISIBLE:View.GONE);
					tv_note.setText(""+noteCount);
				}
			}
				break;
			case 50:
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 51:
			{
				int isSlient = mm.arg1; 
				if(isSlient == 0)//如果同步静默进行，则不显示同步成功
				{
					UtilsManager.Toast(ctx, (String)mm.obj);
				}
				// After a successful sync, both table data and note groups are flagged as needing
				// a backup.
				MyPreferences.getInstance(ctx).setIsTableDataNeedBackUp(true);
				MyPreferences.getInstance(ctx).setIsNoteGroupNeedBackUp(true);
				progressBar.setVisibility(View.INVISIBLE);
				
				if(listViewOnClick!=null){
					listViewOnClick.synCompleted();
				}
				
				// Setting both flags makes updateCountNum reload the counts even on the main
				// screen.
				isNeedUpdate = true;
				isMainPageNeedUpdate = true;
					getUnsynNum();
					updateCountNum();
			}
				break;
			case 52:
				progressBar.setVisibility(View.INVISIBLE);
				// arg1 equal to 1 suppresses every message; only the progress bar is hidden.
				if(mm.arg1 != 1)
				{
					String resultCode = "";
					if(mm.obj != null)
						resultCode = (String)mm.obj;
					// resultCode stays "" when obj is null, which falls through to the generic
					// failure toast.
					if(resultCode.equals("-2"))
					{//未登录
						Intent in = new Intent(ctx,PersonalCenterActivity.class);
						ctx.startActivity(in);
					}
					else if(resultCode.equals("-1"))
					{//有正在同步的操作在执行
						UtilsManager.Toast(ctx,getResources().getString(R.string.tongbuing));
					}
					else if(resultCode.equals("1004"))
					{
						UtilsManager.Toast(ctx,getResources().getString(R.string.loginTimeout));
					}
					else
					{
						UtilsManager.Toast(ctx,getResources().getString(R.string.tongbuFailed));
					}
				}
				break;
			default:
				break;
			
			}
		}
	};
	
	private void SynTongBu(final Context ctx,final boolean isSlient)
	{
		new Thread(){
			public void run(){
			}
		}.start();

	}

	
	/**
	 * Loads festival and task counts for the stored date from CnNongLiUtils, then counts the day's
	 * notes as cursor rows. It sends message 10 and then 11, so the badges update in two steps.
	 */
	private void getFestivalTaskAndNoteNum(){
		
		new Thread() {
			public void run() {
				int[] nums = new CnNongLiUtils().getOneDayFestivalAndTaskNum(ctx, year, month, date);
				festivalCount = nums[0];
				taskCount = nums[1];
				handler.sendEmptyMessage(10);
				
				DBManager db = DBManager.open(ctx);
				Cursor cur = db.getOneDayEcalendarTableData(year, month, date);
				// A null cursor counts as zero notes; a non-null cursor is closed once it has been
				// counted.
				noteCount = cur!=null?cur.getCount():0;
				if(cur!=null)
					cur.close();
				handler.sendEmptyMessage(11);
			 }
		}.start();
	}
	/**
	 * Reads the unsynced row count off the UI thread and delivers it in arg1 of message 2.
	 */
	private void getUnsynNum(){
		new Thread(){
			public void run()
			{
				DBManager db = DBManager.open(ctx);
				int unsynNum = db.getAllDataUnSynCount();
				Message msg = new Message();
				msg.arg1=unsynNum;
				msg.what=2;
				handler.sendMessage(msg);
			}
			
		}.start();
	}
	/**
	 * Caches a row's child views; it is stored as the row view's tag.
	 */
	private class Holder{
		public ImageView img_icon;
		public LinearLayout ll_textLayout;
		public TextView tv_title,tv_subTitle,tv_fenLeiName,tv_showCountNum;
	}
	
	class CategoryAdapter extends BaseAdapter
	{
		ImageDownloader imgLoader = new ImageDownloader();
		/**
		 * One holder field is shared by all getView calls and reassigned on each call.
		 */
		Holder holder;
		
		public CategoryAdapter()
		{
			
		}
		
		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final CategryBean cb = list.get(position);
			
			// A dataType 13 row returns one shared LinearLayout, created on first use, and skips
			// holder binding.
			if(cb.dataType==13)//广告内容填充
			{
				if(bannerView==null){
					bannerView = new LinearLayout(ctx);
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
					bannerView.setLayoutParams(lp);
					bannerView.setOrientation(LinearLayout.VERTICAL);
				}
				
				return bannerView;
			}
			
			if(convertView != null && contentView.getTag() instanceof Holder)
			{
				holder = (Holder) convertView.getTag();
			}else
			{
				convertView = LayoutInflater.from(ctx).inflate(R.layout.main_page_activity_category_item, null);
				holder = new Holder();
				holder.img_icon = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.tv_title = (TextView) convertView.findViewById(R.id.textView1);
				holder.tv_subTitle = (TextView) convertView.findViewById(R.id.textView3);
				holder.tv_fenLeiName = (TextView) convertView.findViewById(R.id.textView_date);
				holder.tv_showCountNum = (TextView) convertView.findViewById(R.id.tv_showCountNum);
				holder.ll_textLayout =  (LinearLayout) convertView.findViewById(R.id.linearLayout2);
					
				convertView.setTag(holder);
			}
			
			if(cb.dataType==2)
			{
				// The badge tag is reset on every bind, so on recycled rows the tag follows
				// whichever entry the row currently shows.
				holder.tv_showCountNum.setTag("note");
				holder.tv_showCountNum.setVisibility(noteCount>0?View.VISIBLE:View.GONE);
				holder.tv_showCountNum.setText(""+noteCount);
			}
			else if(cb.dataType==3)
			{
				holder.tv_showCountNum.setTag("task");
				int num = (taskCount>0?taskCount:0)+systemEventNum;
				holder.tv_showCountNum.setVisibility(num>0?View.VISIBLE:View.GONE);
				holder.tv_showCountNum.setText(""+num);
			}
			else if(cb.dataType==4)
			{
				holder.tv_showCountNum.setTag("festival");
				holder.tv_showCountNum.setVisibility(festivalCount>0?View.VISIBLE:View.GONE);
				holder.tv_showCountNum.setText(""+festivalCount);
				
				// Binding the festival row starts the load whenever any count is still -1.
				if(festivalCount == -1 || taskCount == -1 || noteCount == -1)
					getFestivalTaskAndNoteNum();
			}
			else
			{
				// Resetting the tag stops a recycled view from still being found as a note, task
				// or festival badge.
				holder.tv_showCountNum.setTag("other");
				holder.tv_showCountNum.setVisibility(View.GONE);
			}
			
			// An empty name marks an image-only ad row. The text is hidden, and an image wider
			// than slideWidth is scaled to keep its aspect ratio, e.g. 600x200 with slideWidth 520
			// becomes 520x173.
			if(cb.str_name.equals(""))
			{//广告位置
				holder.ll_textLayout.setVisibility(View.GONE);//设置文字区域隐藏
				LayoutParams lp = holder.img_icon.getLayoutParams();
				if(cb.imgWidth > slideWidth)
				{
					cb.imgHeight = (int) (cb.imgHeight*slideWidth/(float)cb.imgWidth);
					cb.imgWidth = slideWidth;
				}
				lp.height = cb.imgHeight;
				lp.width = cb.imgWidth;
				holder.img_icon.setLayoutParams(lp);
			}
			else if(cb.dataType==6&&cb.imgUrl.equals(""))
			{//广告位置加上了文字描述
				holder.ll_textLayout.setVisibility(View.VISIBLE);//设置文字区域显示
				LayoutParams lp = holder.img_icon.getLayoutParams();
				lp.height = 0;
				lp.width = 0;
				holder.img_icon.setLayoutParams(lp);
			}
			else
			{
				// Every other row gets a square icon of default_imgWidth.
				holder.ll_textLayout.setVisibility(View.VISIBLE);//设置文字区域显示
				LayoutParams lp = holder.img_icon.getLayoutParams();
				lp.height = default_imgWidth;
				lp.width = default_imgWidth;
				holder.img_icon.setLayoutParams(lp);
			}
			//右侧广告位设置
			if(cb.dataType==6)
			{
				if(!cb.str_subtitle.equals(""))
				{
					holder.tv_subTitle.setText(cb.str_subtitle);
					holder.tv_subTitle.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.tv_subTitle.setVisibility(View.GONE);
				}
				
				// A bitmap already stored on the bean is reused. Otherwise the loader's return
				// value is shown at once, and the callback saves the image to the bean and sets it
				// only on the view that still carries that URL as its tag.
				if(cb.imgBitmap!=null)
				{
					holder.img_icon.setImageBitmap(cb.imgBitmap);
				}
				else if(!cb.imgUrl.equals(""))
				{
					holder.img_icon.setTag(cb.imgUrl);
					cb.imgBitmap = imgLoader.loadImage(cb.imgUrl, new ImageDownloader.ImageCallBack() {
						@Override
						public void ImageLoadFinished(Bitmap image, String imageUrl) {
							cb.imgBitmap=image;
							ImageView imgView = (ImageView) listView.findViewWithTag(imageUrl);
							if(imgView != null)
								imgView.setImageBitmap(image);
						}
					});
					holder.img_icon.setImageBitmap(cb.imgBitmap);
				}
				else
				{
					holder.img_icon.setImageBitmap(null);
				}
				
			}
			else
			{
				// Non-ad rows hide the subtitle and use their fixed drawable icon.
				holder.tv_subTitle.setVisibility(View.GONE);
				holder.img_icon.setImageResource(cb.iconResouorceId);
			}
			holder.tv_title.setText(cb.str_name);
			holder.tv_fenLeiName.setVisibility(cb.isShowFenlei?View.VISIBLE:View.GONE);
			holder.tv_fenLeiName.setText(cb.str_fenleiName);
			
			return convertView;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//当前ViewGroup包含子View的个数
		int count = getChildCount();
		//循环各个子View实现measure的操作
		for(int i=0;i<count;i++)
		{
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		int childLeft = 0;
		int count = getChildCount();
		for(int i=0;i<count;i++)
		{
			View child = getChildAt(i);
			if(child.getVisibility() != View.GONE)
			{
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft+childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}
	/**
	 * A user-change broadcast reloads the displayed name and then reports through synCompleted; a
	 * sync-complete broadcast only reports.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(str_userChanged))
			{//共享的用户名改变了
				checkUserName();

				if(listViewOnClick!=null){
					listViewOnClick.synCompleted();
				}
			}else if(action.equals(str_SynCompleted)){//当前共享完成后要执行的操作
				if(listViewOnClick != null){		
						listViewOnClick.synCompleted();
				}
			}
		}
	}

	/**
	 * 数据库数据改变时标记需要重新读取数量
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Only a "changed" payload sets both refresh flags; any other notification is ignored.
		if(data.toString().equals("changed"))
		{
			isNeedUpdate = true;
			isMainPageNeedUpdate = true;
		}
	}
	/**
	 * 更新当天的节日、任务、记事数量的显示
	 */
	public void updateCountNum(){
		// On the main screen it acts only when isMainPageNeedUpdate is set and clears that flag.
		// It then reloads the counts if isNeedUpdate is set, otherwise it just rebinds the rows.
		// On other screens it acts on isNeedUpdate, clears it and reloads at once.
		if(!isActivityNotHasSlideView){ //所在的Activity有SideView层
			// The host is recognised by comparing the context's class name with the main
			// activity's class name.
			if(ctx.getClass().getName().equals("cn.ralvitor.ecalendar.ECalendar")){//如果是在主界面
				if(isMainPageNeedUpdate){
					isMainPageNeedUpdate = false;//置为需要更新的标记为false
					
					if(isNeedUpdate){
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								getFestivalTaskAndNoteNum();
							}
						}).start();
					}else{
						adapter.notifyDataSetChanged();
					}
				}
			} else {//其他界面
				if(isNeedUpdate){
					isNeedUpdate = false;//重置需要更新的标记为false
					
					//立即更新
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							getFestivalTaskAndNoteNum();
						}
					}).start();
				}
			}
		}
	}
}
