/*
 * Runs the calendar app's four-tab main screen and everything layered over it: a full-screen ad
 * view, an interstitial ad with a floating upgrade/exit overlay, a popup ad, and grade and
 * save-data dialogs. onCreate reads the launch extras first, starts the Google+ client on a worker
 * thread and builds the overlay, then init creates the exit-page manager and may cover the tabs
 * with the full-screen ad view before adding the four tab activities and the custom bottom bar.
 * Worker threads report back through the shared handler, or through flags such as isNeedSetBg that
 * onResume reads later. Popup ads and the save-data reminder are held back until the full-screen
 * ad view has finished its animation or was never shown. The back key is routed by
 * dispatchKeyEvent: it returns other tabs to the first tab, and on the first tab it shows the
 * interstitial or hands over to the exit-page manager.
 */
package cn.ralvitor.ecalendar;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CnNongLiUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.FeedsUtils;
import cn.ralvitor.ecalendar.common.GoogleCalendarUtil;
import cn.ralvitor.ecalendar.common.GuideView;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.common.ScreenShot;
import cn.ralvitor.ecalendar.common.ThreeBtnStyleDialog;
import cn.ralvitor.ecalendar.group.GroupMainActivity;
import cn.ralvitor.ecalendar.manager.ADManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.DefaultBgController;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.settings.MoreActivity;
import cn.ralvitor.ecalendar.settings.SettingsActivity;
import cn.ralvitor.ecalendar.settings.importcountry.CountryBean;
import cn.ralvitor.ecalendar.settings.importcountry.ImportCountryUtil;
import cn.ralvitor.ecalendar.sync.PersonalCenterActivity;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.tools.pay.ExitPayActivity;
import cn.ralvitor.ecalendar.tools.pay.UpdateAndCheckVipUtils;
import cn.ralvitor.ecalendar.tools.search.CloudActivity;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;
import cn.fenvilix.sdk.ExitPageManager;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;

import im.ecloud.ecalendar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import suishen.mobi.market.download.DownloadMarketService;

/**
 * 日历tab主页
 */
public class MainTabActivity extends TabActivity 
							 implements AdListener,GooglePlayServicesClient.ConnectionCallbacks,
							 GooglePlayServicesClient.OnConnectionFailedListener,View.OnClickListener {
	/**
	 * Static, so it outlives this activity: initExitPageManager creates it only when null, and its
	 * exit callback sets it back to null so the next onCreate builds a new one.
	 */
	public static ExitPageManager exitPageManager = null;
	/** 更多tab按钮红点显示 */
	private boolean isNeedShowMorePoint;
	/** 社区tab按钮红点显示 */
	private boolean isNeedShowGroupPoint;
	/**
	 * Built on a worker thread in initGooglePlus, so it stays null until AFTER_GOOGLE_PLUS_INIT is
	 * handled; onDestroy checks for null for that reason.
	 */
	private PlusClient mPlusClient;
	/**
	 * Created only in doSthAfterGooglePlusInit, so the connection callbacks test it for null
	 * before use.
	 */
	private ThreeBtnStyleDialog mThreeBtnStyleDialog;
	private static final int AFTER_GOOGLE_PLUS_INIT = 1001;
	private ApplicationManager myApplicationManager;
	private SynPreferences synPreferences;
	private MyPreferencesSimple pre;
    private FeedsUtils feedsUtils;
	/** 首页全屏广告视图 */
	private View firstPageFullScreenAdView;
	/** 检测到布局是否在展示，为了防止点击返回键时重复展示 */
	private boolean isAdLayoutShowing=false;
	/**
	 * Codes that the top-activity polling thread posts to show or hide ll_update2Vip, because that
	 * view may only be changed on the UI thread.
	 */
	private static final int SHOW_FUDONGVIEW = 10001;
	private static final int HIDE_FUDONGVIEW = 10000;
	/**
	 * Created on the main thread, so every case below runs on the UI thread; this class's worker
	 * threads post here whenever they need to touch views.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
			switch (msg.what) {
			// The flag is set before the overlay is shown, so the polling loop stops posting SHOW
			// while the overlay is already visible.
			case SHOW_FUDONGVIEW:
				isAdLayoutShowing=true;
				ll_update2Vip.setVisibility(View.VISIBLE);
				break;
			case HIDE_FUDONGVIEW:
				isAdLayoutShowing=false;
				ll_update2Vip.setVisibility(View.GONE);
			break;
			case AFTER_GOOGLE_PLUS_INIT:
				doSthAfterGooglePlusInit();
				break;
			// Plays the exit animation on the full-screen ad view; only when the animation ends
			// does it clear isFullScreenAdViewShow, detach the view and run the deferred post-ad
			// work. Until then dispatchKeyEvent swallows every key.
			case 33632546:
				Animation animation = AnimationUtils.loadAnimation(MainTabActivity.this, R.anim.sacle_alpha_action);  
				firstPageFullScreenAdView.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						isFullScreenAdViewShow = false;
						tabhost.removeView(firstPageFullScreenAdView);
						doSthWhenFullScreenAdViewIsNotShow();
					}
				});
				break;
			// Expects msg.obj to hold a JSON string. Only returnType "url" with a non-empty
			// actionUrl opens WebViewActivity, and title is optional; any other returnType is
			// logged, and malformed JSON is printed and ignored.
			case 538120737:
				if(msg.obj!=null){
					try {
						JSONObject obj=new JSONObject(msg.obj.toString());
						if("url".equals(obj.getString("returnType"))){
							if(obj.has("actionUrl")&&!TextUtils.isEmpty(obj.getString("actionUrl"))){
								Intent intent = new Intent(MainTabActivity.this, WebViewActivity.class);
								intent.putExtra("webUrl", obj.getString("actionUrl"));
								if(obj.has("title")){
									intent.putExtra("webTitle", obj.getString("title"));
								}
								intent.putExtra("isNeedHandleUrl",false);
								MainTabActivity.this.startActivity(intent);
							}
						}else{
							UtilsManager.printErrlog4hhj("returnType is not url-->"+obj.getString("returnType"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					UtilsManager.printDebuglog4hhj("msg.obj is null");
				}
				break;
			// showPopupAd posts this 6000 ms after the popup is shown, so the popup closes itself
			// after six seconds.
			case 52:
				closePopupAd();
				break;
			default:
				break;
			}
        };
	};
	private WindowManager manager;
	private WindowManager.LayoutParams params;
	/**
	 * Loop condition of the polling thread that dispatchKeyEvent starts; onDestroy sets it to
	 * false so that thread ends.
	 */
	private boolean isNeedHomeKeyChecking = true;
	public static final String icons_calendar = "fun_ic_calendar";
	public static final String icons_search = "fun_ic_search";
	public static final String icons_today="fun_ic_today";
	public static final String icons_find="fun_ic_find";
	private TabHost tabhost;
	private TabHost.TabSpec tspec;
	public String[] btnNames;
	/**
	 * Index i is tab i, the same order as btnIcons, btnNames and the addTab calls in
	 * doSthAfterAdViewInitFinished.
	 */
	private RelativeLayout[] bottomButtons = new RelativeLayout[4];
	private ImageView[] bottomIvs = new ImageView[4];
	private TextView[] bottomTvs = new TextView[4];
	public ImageView image_add;
	public ImageView iv_point_group;
	public ImageView iv_point_more;
	private InterstitialAd interstitial;
	private LinearLayout ll_update2Vip;
	private ADManager adManager;
	/**
	 * The order must match the tab order: calendar, cloud, group, more.
	 */
	public int[] btnIcons = { R.drawable.main_tab_calendar,R.drawable.main_tab_cloud,
							  R.drawable.main_tab_team,R.drawable.main_tab_tool };
	/**
	 * These four tags serve as both the tab id and the indicator of each TabSpec.
	 */
	private static final String ECALEANDAR = "ECALEANDAR";

	private static final String FENGLEI = "FENGLEI";

	private static final String TODAY = "TODAY";

	private static final String MORE = "MORE";
	   private MyPreferences myPreferences = null;
	   private Dialog toastRootView;
	   private ChangeTabReceiver receiver;
	   private Vibrator mVibrator = null;
	   /**
	    * Vibration length in milliseconds for the long press on the add button.
	    */
	   private long mVibratorOpt = 70;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Start time for the duration logs printed below.
	    final long start = System.currentTimeMillis();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		UtilsManager.println("dev setContentView 耗时："+(System.currentTimeMillis()-start));
		// Content root that setTheme paints. It must be set before init, because
		// doSthAfterAdViewInitFinished calls setTheme on it.
		dectorView = (ViewGroup)getWindow().findViewById(android.R.id.content);
		// Both run before init: the Google+ thread needs handler, and initAdMod attaches
		// ll_update2Vip, which the handler cases and dispatchKeyEvent use.
		initGooglePlus();
		initAdMod();
		myApplicationManager = ApplicationManager.getInstance();
		myApplicationManager.addActivity(this);
	    pre = MyPreferencesSimple.getInstance(getApplicationContext());
		synPreferences = SynPreferences.getInstance(getApplicationContext());
	    // Must come before init, which reads the tab positions, widget date and
	    // isFullScreenAdViewShow that are set here.
	    getIntentData();
	    feedsUtils = FeedsUtils.getInstance(getApplicationContext());
	    //第一个启动判断
	    if(pre.getIsFirstStart4GuideAct() && TextUtils.isEmpty(synPreferences.getUID())){
	    	// On a first start with no user id, the guide activity opens on top, and this
	    	// overrides the launch extra so init skips the full-screen ad view.
	    	isFullScreenAdViewShow = false;
	    	startActivity(new Intent(getApplicationContext(), GuideActivity.class));
	    }
		// The GuideView overlay is added only once, because the preference is cleared right after
		// it is added.
		if (pre.getIsFirstStart()) {
			addContentView(new GuideView(this), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			pre.setIsFirstStart(false);
		}
		init();
		
		//测量界面宽高
		final MyPreferencesSimple mSimplePre = MyPreferencesSimple.getInstance(getApplicationContext());
		// The size is measured only once: the listener removes itself on the first layout pass and
		// stores the tab host size together with the measured flag.
		if (!mSimplePre.getIsActivityMeasured()) {
			ViewTreeObserver tabhostObserver = tabhost.getViewTreeObserver();
			tabhostObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					tabhost.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					mSimplePre.setActivityWidthHeight(tabhost.getWidth(), tabhost.getHeight());
					mSimplePre.setIsActivityMeasured(true);
				}
			});
		}
		 // Switches tabs after a fast add succeeds; onDestroy unregisters it.
		 receiver = new ChangeTabReceiver();
		 IntentFilter filter = new IntentFilter("im.ecloud.ecalendar_ACTION_FAST_ADD_SUCCESS");
		 registerReceiver(receiver, filter);
		 UtilsManager.println("dev MainTabActivity onCreate耗时："+(System.currentTimeMillis()-start));
	}
	private void initGooglePlus() {
		// The PlusClient is built off the main thread; the message then moves the dialog setup and
		// connect() back onto the UI thread.
		new Thread(){
			public void run() {
				mPlusClient = new PlusClient.Builder(getApplicationContext(), MainTabActivity.this, MainTabActivity.this).clearScopes().build();
				handler.sendEmptyMessage(AFTER_GOOGLE_PLUS_INIT);
			};
		}.start();	
		
	}
    /**
     * The value -1 in these widget fields means the launch came without that extra.
     */
    private int currentTabPosition = 0;
    private int currentChildPosition = -1;
    public boolean isFullScreenAdViewShow = true;
    private int yearFromWidget = -1;
    private int monthFromWidget = -1;
    private int dateFromWidget = -1;
	/**
	 * The defaults give the normal launch: tab 0, no child page, the full-screen ad allowed and no
	 * widget date.
	 */
	private void getIntentData() {
		currentTabPosition = getIntent().getIntExtra("currentTabPosition", 0);
		currentChildPosition = getIntent().getIntExtra("currentChildPosition", -1);
		isFullScreenAdViewShow = getIntent().getBooleanExtra("isFullScreenAdViewShow", true);
		yearFromWidget = getIntent().getIntExtra("yearFromWidget", -1);
		monthFromWidget = getIntent().getIntExtra("monthFromWidget", -1);
		dateFromWidget = getIntent().getIntExtra("dateFromWidget", -1);
	}

	private void init() {
		long start = System.currentTimeMillis();
		// exitPageManager has to exist before the getFullScreenADView call below, so
		// initExitPageManager runs first.
		tabhost = getTabHost();
		initExitPageManager();
		//广告管理单例
		adManager = ADManager.getInstance(getApplicationContext());
		adManager.checkVipStatus();
		adManager.InitTheAd();
		myPreferences = MyPreferences.getInstance(getApplicationContext());

		// When the manager returns no view, the flag is cleared. doSthAfterAdViewInitFinished then
		// runs the post-ad work at once, and keys are no longer swallowed.
		if (isFullScreenAdViewShow) {
			firstPageFullScreenAdView = exitPageManager.getFullScreenADView(handler);
			if (firstPageFullScreenAdView != null) {
				tabhost.addView(firstPageFullScreenAdView);
			} else {
				isFullScreenAdViewShow = false;
			}
		}
		long start2 = System.currentTimeMillis();
		doSthAfterAdViewInitFinished();
		checkHolidaysUpdate();
		UtilsManager.println("dev dosth耗时："+(System.currentTimeMillis() - start2));
		UtilsManager.println("dev init方法耗时："+(System.currentTimeMillis() - start));
	}
	/**
	 * 初始化google plus sdk完成后，需要做得操作
	 */
	private void doSthAfterGooglePlusInit() {
		// The dialog is created before connect() so that onConnected and onConnectionFailed find
		// it. The grade prompt appears only while its flag is set and the start count is at least
		// 3, e.g. from the third start on.
		mThreeBtnStyleDialog = new ThreeBtnStyleDialog(MainTabActivity.this, mPlusClient);
		mPlusClient.connect();
		mThreeBtnStyleDialog.setDate4onResume(mPlusClient);
		if(pre.getIsShowGrade()){
			if(pre.getStartCount()>=3){
				showGradeDialog();
			}
		}
	}
	private void doSthAfterAdViewInitFinished() {
		System.currentTimeMillis();
		//日历
		isNeedSetBg = false;
		// The flag is cleared because the theme is applied now. If setTheme starts a background
		// download, the download sets the flag again and onResume applies the new background.
		setTheme(dectorView);
		long addTab = System.currentTimeMillis();
		Intent intent = new Intent(this, ECalendar.class);
		// Widget extras go to the calendar tab only when starting on tab 0 with a child page. The
		// date is forwarded only if a year came with it.
		if(currentChildPosition != -1 && currentTabPosition == 0){
			intent.putExtra("bootInterfaceFromWidget", currentChildPosition);
			if(yearFromWidget != -1){
				intent.putExtra("yearFromWidget", yearFromWidget);
				intent.putExtra("monthFromWidget", monthFromWidget);
				intent.putExtra("dateFromWidget", dateFromWidget);
			}
		}
		tspec = tabhost.newTabSpec(ECALEANDAR).setIndicator(ECALEANDAR)
				.setContent(intent);
		tabhost.addTab(tspec);
		//云端
		Intent cloudIntent = new Intent(this, CloudActivity.class);
		// The cloud tab gets the child page whatever the starting tab is.
		if(currentChildPosition != -1){
			cloudIntent.putExtra("currentChildPosition", currentChildPosition);
		}
		tspec = tabhost.newTabSpec(FENGLEI).setIndicator(FENGLEI)
				.setContent(cloudIntent);
		tabhost.addTab(tspec);
		//社区
		Intent groupIntent = new Intent(this, GroupMainActivity.class);
		tspec = tabhost.newTabSpec(TODAY).setIndicator(TODAY).setContent(groupIntent);
		tabhost.addTab(tspec);
		//更多
		Intent moreIntent = new Intent(this, MoreActivity.class);
		tspec = tabhost.newTabSpec(MORE).setIndicator(MORE).setContent(moreIntent);
		tabhost.addTab(tspec);
		UtilsManager.println("dev 4个tab耗时："+(System.currentTimeMillis() - addTab));
		// Keeps the bottom bar highlight in line with the tab shown, however the tab was changed.
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				changeTabsShowState();
				
			}
		});
		// Must run before bottomButtons is indexed. currentTabPosition has to be 0 to 3, since it
		// indexes the four-slot array.
		initBottonBtns();
		tabhost.setCurrentTab(currentTabPosition);
		bottomButtons[currentTabPosition].setBackgroundResource(R.drawable.main_tab_sel);
		isNeedShowGroupPoint = feedsUtils.getIsNeedShowRedPoint4CooperationTab();
		isNeedShowMorePoint = feedsUtils.getIsNeedShowRedPoint4MoreTab();
		showRedPoint();
		// With no full-screen ad view, the post-ad work runs now; otherwise the handler's
		// animation-end case runs it.
		if(!isFullScreenAdViewShow){
			doSthWhenFullScreenAdViewIsNotShow();
		}
	}

	/**
	 * 启动AdMod广告相关
	 */
	private void initAdMod() {
		 // Only users who are not VIP get the interstitial loaded; the listener is attached either
		 // way.
		 interstitial = new InterstitialAd(this,"YOUR_ADMOB_PUBLISHER_ID");
		// 创建广告请求
		AdRequest adRequest = new AdRequest();
		//检查用户状态是否是VIP用户
		if(!UpdateAndCheckVipUtils.getInstance(this).checkUserStatus()){
			// 开始加载插屏广告
			interstitial.loadAd(adRequest);
		}
		interstitial.setAdListener(this);
		//创建退出时显示的布局，默认隐藏
		ll_update2Vip=new LinearLayout(getApplicationContext());
		ll_update2Vip.setOrientation(LinearLayout.VERTICAL);
		AbsListView.LayoutParams lpl = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll_update2Vip.setLayoutParams(lpl);
		ll_update2Vip.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		// Alpha 136 of 255 is a black tint about 53% opaque.
		ll_update2Vip.setBackgroundColor(Color.argb(136, 0, 0, 0));
		TextView tv_tip= new TextView(getApplicationContext());
		AbsListView.LayoutParams lpl1 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv_tip.setLayoutParams(lpl1);
		tv_tip.setPadding(0, 0, 0, 10);
		tv_tip.setTextColor(Color.WHITE);
		tv_tip.setGravity(Gravity.CENTER);
		tv_tip.setTextSize(18);
		tv_tip.setText(getString(R.string.exitpage_content));
		ll_update2Vip.addView(tv_tip);
		LinearLayout ll_pay = new LinearLayout(getApplicationContext());
		ll_pay.setOrientation(LinearLayout.HORIZONTAL);
		AbsListView.LayoutParams lpl2 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll_pay.setLayoutParams(lpl2);
		ll_pay.setGravity(Gravity.BOTTOM);
		ll_pay.setBackgroundColor(Color.TRANSPARENT);
		ll_update2Vip.addView(ll_pay);
		Button btn_noAD = new Button(getApplicationContext());
		// Both buttons share these params: 50dp high, weight 1 each, so they split the row evenly.
		LinearLayout.LayoutParams lpb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, UtilsManager.dip2px(this, 50),1);
		lpb.setMargins(10, 0, 10, 0);
		btn_noAD.setBackgroundResource(R.drawable.selector_btn_2);
		btn_noAD.setTextColor(Color.WHITE);
		btn_noAD.setTextSize(16);
		btn_noAD.setLayoutParams(lpb);
		btn_noAD.setText(getString(R.string.no_ad));
		btn_noAD.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainTabActivity.this,ExitPayActivity.class));
			}
		});
		Button btn_quit = new Button(getApplicationContext());
		btn_quit.setBackgroundResource(R.drawable.selector_btn);
		btn_quit.setTextColor(Color.GRAY);
		btn_quit.setTextSize(16);
		btn_quit.setLayoutParams(lpb);
		btn_quit.setText(getString(R.string.menu_exit));
		btn_quit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Quit closes every tracked activity and then kills the process.
				ApplicationManager app = ApplicationManager.getInstance();
				app.exit();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		ll_pay.addView(btn_noAD);
		ll_pay.addView(btn_quit);
		manager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		// Not focusable and not touch-modal, so touches outside the overlay reach the window below
		// it and it never takes key input. TYPE_PHONE lets it float above the ad activity.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		         params.gravity = Gravity.BOTTOM;
		         params.type = WindowManager.LayoutParams.TYPE_PHONE;
		         params.format = 1;
		         params.width = WindowManager.LayoutParams.FILL_PARENT;
		         params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		isAdLayoutShowing=false;
		ll_update2Vip.setVisibility(View.GONE);
		manager.addView(ll_update2Vip, params);
	}

	private ViewGroup dectorView;

	/**
	 * 主菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		 MenuInflater inflater = getMenuInflater();
		 inflater.inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * All three cases fall through to the superclass call after their work.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item0:
			new Thread() {
				public void run() {
					try {

						// 更新google日历
						myPreferences.setLastSynSystemCalendarTime(System.currentTimeMillis());
						// The sync time is stored before the Google calendar refresh, so it is
						// recorded even if the refresh throws.
						GoogleCalendarUtil tmp = new GoogleCalendarUtil( MainTabActivity.this.getApplicationContext());
						tmp.forceRefreshGoogleCalendarAndSync(getApplicationContext());
						Thread.sleep(1000);
						handler.sendEmptyMessage(6);
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();

			break;
		case R.id.item4:
			// The share popup is pointed at shot.jpg in the temp directory, and ScreenShot.shoot
			// below is expected to write that file.
			SharePopWindow readTaskPopWindow = new SharePopWindow( MainTabActivity.this);
			readTaskPopWindow.setShareContent("", 
					MainTabActivity.this.getResources().getString(
							R.string.settings_shareContent),MidData.tempDir+
									"/shot.jpg");
			readTaskPopWindow.showAtCenter(tabhost);
			MainTabActivity.this.runOnUiThread(new Runnable() {
				public void run() {

					ScreenShot.shoot(MainTabActivity.this);

				}
			});
			break;
		case R.id.item2:
			startActivity(new Intent(MainTabActivity.this,
					SettingsActivity.class));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 当全屏广告不在显示的时候，要执行的方法
	 */
	private void doSthWhenFullScreenAdViewIsNotShow() {
		//首页泡泡广告
		showPopupAd();
		//没数据提示
		if(pre.getLastNoticeUserNeedSaveDataTime()==0){
			// On the first check only the time is recorded, which starts the reminder interval.
			pre.setLastNoticeUserNeedSaveDataTime(System.currentTimeMillis());
		}else{
			// The reminder needs no user id and no access token, and at least 7 days
			// (7×24×60×60×1000 = 604,800,000 ms) since the last notice. E.g. last notice on day 0:
			// a check on day 6 shows nothing, a check on day 8 shows the dialog.
			if(TextUtils.isEmpty(synPreferences.getUID()) && TextUtils.isEmpty(synPreferences.getAcctk())){
				if(System.currentTimeMillis() - pre.getLastNoticeUserNeedSaveDataTime()>=7*24*60*60*1000L){
					showSaveDataDialog();
				}
			}
		}
	}
	/**
	 * Each point is visible only while its flag is true.
	 */
	private void showRedPoint() {
		iv_point_group.setVisibility(isNeedShowGroupPoint?View.VISIBLE:View.GONE);
		iv_point_more.setVisibility(isNeedShowMorePoint?View.VISIBLE:View.GONE);
	}
	//更新节假日
	private void checkHolidaysUpdate() {
		// Runs at most once per 24 hours (86,400,000 ms). The time is saved before the check, so a
		// failed check also waits a day.
		new Thread(){
			public void run() {
				MyPreferencesSimple pre = MyPreferencesSimple.getInstance(getApplicationContext());
				// This uses a local MyPreferencesSimple reference, not the pre field.
				if(System.currentTimeMillis() - pre.getLastCheckHolidaysTime()>24*60*60*1000){
					pre.setLastCheckHolidaysTime(System.currentTimeMillis());
					final ImportCountryUtil util = new ImportCountryUtil(getApplicationContext());
					util.checkIsNeedUpdateCountoryFestival(new ImportCountryUtil.ImportCountryCallBack() {

						@Override
						public void CallBack(boolean isNeed,
								ArrayList<CountryBean> mCountryList_show) {
							if(isNeed&&mCountryList_show!=null){
								util.UpdateCountoryFestival(mCountryList_show);
							}
						}
					});
				}
			};
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Red points are refreshed only when the feeds data is flagged as changed, and the flag is
		// reset after it is read.
		if (feedsUtils.isDataChanged()) {
			isNeedShowGroupPoint = feedsUtils.getIsNeedShowRedPoint4CooperationTab();
			isNeedShowMorePoint = feedsUtils.getIsNeedShowRedPoint4MoreTab();
			feedsUtils.setDataChanged(false);
			showRedPoint();
		}
		// Applies a background that downloadDefaultBgFromServer finished while the screen was
		// away.
		if (isNeedSetBg) {
			setTheme(dectorView);
			isNeedSetBg = false;
		}
	}

	private void showGradeDialog() {
		mThreeBtnStyleDialog.showDialog(new ThreeBtnStyleDialog.onThreeDialogBtnClickCallback() {

			@Override
			public void onBtn1Click() {
				// Opens this package's store page. Buttons 1 and 3 stop future prompts; button 2
				// keeps the flag, so the prompt can come back.
				Uri uri = Uri.parse("market://details?id="
						+ getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				pre.setIsShowGrade(false);
			}

			@Override
			public void onBtn2Click() {
			}

			@Override
			public void onBtn3Click() {
				pre.setIsShowGrade(false);
			}

			@Override
			public void onDismiss() {

			}
		});
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if(mThreeBtnStyleDialog!=null){
			mThreeBtnStyleDialog.setGooglePlusVisible(false);
		}
				
	}
	@Override
	public void onConnected(Bundle connectionHint) {
		if(mThreeBtnStyleDialog!=null){
			mThreeBtnStyleDialog.setGooglePlusVisible(true);
		}
		
	}
	
	@Override
	public void onDisconnected() {
		
	}
	/**
	 * Static because the download thread sets it and onResume reads it.
	 */
	public static boolean isNeedSetBg = false;
	/**
	 * An empty path or bg_2 to bg_5 takes the server-default branch; bg_1 uses its drawable; any
	 * other value is treated as a custom image stored at MidData.bgPath.
	 */
	public void setTheme(ViewGroup rootView) {
		String picpath = MyPreferences.getInstance(MainTabActivity.this)
				.getBgPicPath();
		if (TextUtils.isEmpty(picpath)||
				picpath.equals("bg_2")||
				picpath.equals("bg_3")||
				picpath.equals("bg_4")||
				picpath.equals("bg_5")) {
			// The server URL comes from DefaultBgController; the local one is the URL whose image
			// was last downloaded.
			String defaultUrl_server = DefaultBgController.getInstance(getApplicationContext()).getGlobalBgUrl();
			String defaultUrl_local = MyPreferencesSimple.getInstance(getApplicationContext()).getServerDefaultBg();
			// When no server default has been downloaded, the built-in drawable that matches
			// picpath is used.
			if(TextUtils.isEmpty(defaultUrl_local)){
				if(TextUtils.isEmpty(picpath)){
					rootView.setBackgroundResource(R.drawable.bg);
				}else if(picpath.equals("bg_1")){
					rootView.setBackgroundResource(R.drawable.bg_1);
				}else if(picpath.equals("bg_2")){
					rootView.setBackgroundResource(R.drawable.bg_2);
				}else if(picpath.equals("bg_3")){
					rootView.setBackgroundResource(R.drawable.bg_3);
				}else if(picpath.equals("bg_4")){
					rootView.setBackgroundResource(R.drawable.bg_4);
				}else if(picpath.equals("bg_5")){
					rootView.setBackgroundResource(R.drawable.bg_5);
				}
			}else{
				// Uses the bitmap cached in ApplicationManager and decodes the default file only
				// when the cache is empty. If decodeFile returns null, for a missing or unreadable
				// file, it falls back to R.drawable.bg.
				Bitmap d = myApplicationManager.getUserBgBitmap();
				if (d == null) {
					d = BitmapFactory.decodeFile(MidData.defaultbgPath);
					myApplicationManager.setUserBgBitmap(d);
				}
				if (d != null) {
					BitmapDrawable bd = new BitmapDrawable(getResources(), d);
					rootView.setBackgroundDrawable(bd);
				} else {
					rootView.setBackgroundResource(R.drawable.bg);
				}
			}
			// When the URLs differ, an empty server URL clears the stored one and resets to bg;
			// otherwise the new image is downloaded.
			if(!defaultUrl_server.equals(defaultUrl_local)){
				if(TextUtils.isEmpty(defaultUrl_server)){
					MyPreferencesSimple.getInstance(getApplicationContext()).setServerDefaultBg("");
					rootView.setBackgroundResource(R.drawable.bg);
				}else{
					downloadDefaultBgFromServer(defaultUrl_server);
				}
			}
		} else if (picpath.equals("bg_1")) {
			rootView.setBackgroundResource(R.drawable.bg_1);
		}else {
			// A custom image shares the same ApplicationManager bitmap cache as the default
			// background.
			Bitmap d = myApplicationManager.getUserBgBitmap();
			if (d == null) {
				d = BitmapFactory.decodeFile(MidData.bgPath);
				myApplicationManager.setUserBgBitmap(d);
			}
			if (d != null) {
				BitmapDrawable bd = new BitmapDrawable(getResources(), d);
				rootView.setBackgroundDrawable(bd);
			} else {
				rootView.setBackgroundResource(R.drawable.bg);
			}
		}
	}
	/**
	 * Runs only with an active network and downloads off the main thread.
	 */
	private void downloadDefaultBgFromServer(final String url) {
		if(NetManagerApache.isWiFiActive(getApplicationContext())||NetManagerApache.isNetworkAvailable(getApplicationContext())){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					boolean isDownloadSuccess = DefaultBgController.downLoadDefaultTheme(url);
					File f = new File(MidData.defaultbgPath);
					// The stored URL and isNeedSetBg change only when the download succeeded and
					// the file exists. After a failure the URLs still differ, so the next setTheme
					// tries again.
					if(f.exists()&&isDownloadSuccess){
						MyPreferencesSimple.getInstance(getApplicationContext()).setServerDefaultBg(url);
						isNeedSetBg = true;
					}
				}
			}).start();
			
		}
	}

	/**
	 * 底部按钮初始化
	 */
	public void initBottonBtns() {
		
		// The array needs at least four entries, one per bottom button.
		btnNames=getResources().getStringArray(R.array.mainPageBottomButton);
		
		image_add = (ImageView) findViewById(R.id.imageView1);

		iv_point_group = (ImageView) findViewById(R.id.iv_point_4);
		
		iv_point_more = (ImageView) findViewById(R.id.iv_point_5);

		image_add.setOnClickListener(this);
		// The long press opens the same fast-add screen as a click, but with voice input on and no
		// sub_catid, and it vibrates.
		image_add.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Intent in = new Intent(MainTabActivity.this,FastAddContentActivity.class);
				// On the calendar tab the date shown there is passed; on other tabs it is today.
				if (tabhost.getCurrentTab() == 0) {
					in.putExtra("year",ECalendar.nowView_year);
					in.putExtra("month",ECalendar.nowView_month);
					in.putExtra("date",ECalendar.nowView_date);
				} else {
					Calendar cal = Calendar.getInstance();
					in.putExtra("year", cal.get(Calendar.YEAR));
					// Calendar.MONTH is zero-based, so January (0) is passed as 1.
					in.putExtra("month", cal.get(Calendar.MONTH) + 1);
					in.putExtra("date", cal.get(Calendar.DAY_OF_MONTH));
				}
				in.putExtra("isFastVoiceRec", true);
				startActivity(in);
				if (mVibrator == null) {
					mVibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				}
				mVibrator.vibrate(mVibratorOpt);
				return true;
			}
		});

		// Slot i is wired to tab i; the ids skip 3.
		bottomButtons[0] = (RelativeLayout) findViewById(R.id.main_bottomButon_1);
		bottomButtons[1] = (RelativeLayout) findViewById(R.id.main_bottomButon_2);
		bottomButtons[2] = (RelativeLayout)findViewById(R.id.main_bottomButon_4);
		bottomButtons[3] = (RelativeLayout)findViewById(R.id.main_bottomButon_5);
		bottomIvs[0] = (ImageView)findViewById(R.id.iv_bottom_1);
		bottomIvs[1] = (ImageView)findViewById(R.id.iv_bottom_2);
		bottomIvs[2] = (ImageView)findViewById(R.id.iv_bottom_4);
		bottomIvs[3] = (ImageView)findViewById(R.id.iv_bottom_5);
		
		bottomTvs[0] = (TextView)findViewById(R.id.tv_bottom_1);
		bottomTvs[1] = (TextView)findViewById(R.id.tv_bottom_2);
		bottomTvs[2] = (TextView)findViewById(R.id.tv_bottom_4);
		bottomTvs[3] = (TextView)findViewById(R.id.tv_bottom_5);
		 
		// Each bottom button and the add button send clicks to this activity's onClick.
		for (int i = 0; i < bottomButtons.length; i++) {
			bottomTvs[i].setText(btnNames[i]);
			bottomIvs[i].setImageResource(btnIcons[i]);
			bottomButtons[i].setOnClickListener(this);
		}
	}
	private void initExitPageManager() {
		// The manager is reused if it exists, but the callbacks below are registered again each
		// time so they refer to this instance.
		if(exitPageManager == null){
			exitPageManager = ExitPageManager.getInstance(MainTabActivity.this,MidData.exitPageDir);
		}
		exitPageManager.setCommonData(SynPreferences.getInstance(getApplicationContext()).getUID(), "");
		exitPageManager.setOnExitPageExit(new ExitPageManager.OnExitPageExit() {
			
			@Override
			public void onExit() {
				myApplicationManager.exit();
				exitPageManager = null;
			}
		});
		exitPageManager.setOnExitPageADClick(new ExitPageManager.OnExitPageADClick() {
			
			@Override
			public void onADClick(String actionUrl) {
				// APK links are downloaded under the text after the last slash, e.g.
				// ".../dl/app.apk" becomes "app.apk"; other links open in WebViewActivity.
				if (actionUrl.endsWith(".apk")) {
					String fileName = actionUrl.substring(actionUrl.lastIndexOf("/") + 1);
					DownloadMarketService.DownloadTheFile(MainTabActivity.this, fileName, false, "", actionUrl, "");
				} else {
					Intent intent = new Intent(MainTabActivity.this, WebViewActivity.class);
					intent.putExtra("webUrl", actionUrl);
					intent.putExtra("isNeedHandleUrl",false);
					startActivity(intent);
				}
			}
		});
		// The nearest festival date is computed off the main thread before the exit ads are
		// requested with it.
		new Thread(){
			public void run() {
				String date = new CnNongLiUtils().getNearestFestivalDate(getApplicationContext());
				exitPageManager.initExitAD(true,"sys", date,"1,4,5,7,8,9");
			};
		}.start();
	}
	/**
	 * Joins column 1 of every weather-cache row with commas, e.g. rows "101" and "102" give
	 * "101,102". A null or empty cursor gives "".
	 */
	private String getCityIds(Context ctx) {
		StringBuilder cityIds = new StringBuilder();
		DBManager db = DBManager.open(ctx);
		Cursor cur = db.getAllEcalendarWeatherCache();
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
					String cityKey = cur.getString(1);
					cityIds.append(cityKey).append(",");
				} while (cur.moveToNext());
			// Removes the trailing comma. It sits inside moveToFirst, so an empty cursor never
			// trims an empty builder.
			cityIds.delete(cityIds.length() - 1, cityIds.length());
			}
			cur.close();
		}

		return cityIds.toString();
	}
	/**
	 * Mirrors the current tab into MidData. Leaving tab 1 resets the subcategory, so the add
	 * button does not carry it to other tabs.
	 */
	private void changeTabsShowState() {

		int currentPosition = tabhost.getCurrentTab();
		MidData.curTabPosition = currentPosition;
		UtilsManager.printDebuglog4hhj("当前tab："+currentPosition);
	
		if(currentPosition != 1){
			MidData.curSelectedSubCatid = 0;
		}
		for (int i = 0; i < bottomButtons.length; i++) {
			if(currentPosition == i){
				bottomButtons[i].setBackgroundResource(R.drawable.main_tab_sel);
			}else{
				bottomButtons[i].setBackgroundResource(R.drawable.selector_list_bg);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			Intent intent = new Intent(MainTabActivity.this, FastAddContentActivity.class);
			if (tabhost.getCurrentTab() == 0) {
				intent.putExtra("year", ECalendar.nowView_year);
				intent.putExtra("month", ECalendar.nowView_month);
				intent.putExtra("date", ECalendar.nowView_date);
			} else {
				Calendar cal = Calendar.getInstance();
				intent.putExtra("year", cal.get(Calendar.YEAR));
				intent.putExtra("month", cal.get(Calendar.MONTH) + 1);
				intent.putExtra("date", cal.get(Calendar.DAY_OF_MONTH));
			}
			// The subcategory is 0 unless the cloud tab set one.
			intent.putExtra("sub_catid", MidData.curSelectedSubCatid);
			intent.putExtra("isNeedRedirect",true);
			startActivity(intent);
			break;
		// Tabs 0, 2 and 3 enable back-key handling and hide the notice view; tab 1 does the
		// opposite for the notice view and leaves isNeedDispatchKeyDown unchanged.
		case R.id.main_bottomButon_1:
			ApplicationManager.isNoticeSurfaceViewNeedShow = false;
			ApplicationManager.isNoticeSurfaceViewNeedHide = true;
			ApplicationManager.isCloudActivity = false;
			tabhost.setCurrentTab(0);
			ApplicationManager.isNeedDispatchKeyDown = true;
			sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_NOTICE_COUNTVIEW_GONE"));
			break;
		case R.id.main_bottomButon_2:
			ApplicationManager.isCloudActivity = true;
			ApplicationManager.isNoticeSurfaceViewNeedShow = true;
			ApplicationManager.isNoticeSurfaceViewNeedHide = false;
			tabhost.setCurrentTab(1);
			break;
		case R.id.main_bottomButon_4:

			ApplicationManager.isCloudActivity = false;
			ApplicationManager.isNoticeSurfaceViewNeedShow = false;
			ApplicationManager.isNoticeSurfaceViewNeedHide = true;
			sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_NOTICE_COUNTVIEW_GONE"));
			tabhost.setCurrentTab(2);
			ApplicationManager.isNeedDispatchKeyDown = true;
			break;
			
		case R.id.main_bottomButon_5:
			ApplicationManager.isCloudActivity = false;
			
			ApplicationManager.isNoticeSurfaceViewNeedShow = false;
			ApplicationManager.isNoticeSurfaceViewNeedHide = true;
			sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_NOTICE_COUNTVIEW_GONE"));
			
			tabhost.setCurrentTab(3);

			ApplicationManager.isNeedDispatchKeyDown = true;
			break;

		}
	}
	
	/**
	 * Handles back presses itself instead of relying on onBackPressed, so the ad, tab and exit
	 * logic runs first.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While the full-screen ad view is up, every key is consumed and ignored.
		if(isFullScreenAdViewShow){
			return true;
		}
		boolean result = true;
		// Only back ACTION_DOWN is handled here, and only while ApplicationManager allows it;
		// every other event goes to the superclass.
		if (ApplicationManager.isNeedDispatchKeyDown
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(exitPageManager!=null&&exitPageManager.isSuiShenADViewShowing()){
				exitPageManager.dismissAd();
			}else{
				// From any other tab, back returns to the calendar tab; leaving tab 1 also
				// broadcasts that the notice count view should hide.
				if(tabhost.getCurrentTab()!=0){
					if(tabhost.getCurrentTab()==1){
						sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_NOTICE_COUNTVIEW_GONE"));
					}
					tabhost.setCurrentTab(0);
				}else{
					// On the calendar tab, a ready interstitial is shown to users who are not VIP,
					// along with the overlay; otherwise the exit-page manager takes over.
					if(!UpdateAndCheckVipUtils.getInstance(this).checkUserStatus()&&interstitial!=null&&interstitial.isReady()){
						interstitial.show();
						isAdLayoutShowing = true;
						ll_update2Vip.setVisibility(View.VISIBLE);
						new Thread(){
							public void run() {
								ApplicationManager am = ((ApplicationManager) getApplication());
								// Every 200 ms it checks the top activity: the ad or purchase
								// activity on top keeps the overlay shown, and anything else hides
								// it.
								while(isNeedHomeKeyChecking){
									String topActivity = am.getTopActivity(MainTabActivity.this);
									if("com.google.ads.AdActivity".equals(topActivity)||
											"com.google.android.finsky.billing.lightpurchase.IabV2Activity".equals(topActivity)){
										if(!isAdLayoutShowing){
											handler.sendEmptyMessage(SHOW_FUDONGVIEW);
										}
									}else{
										handler.sendEmptyMessage(HIDE_FUDONGVIEW);
									}
									try {
										Thread.sleep(200);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							};
						}.start();
					}else{
						exit();
					}
				}
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	/**
	 * Does nothing when the manager has already been released by its exit callback.
	 */
	public void exit() {
		if(exitPageManager != null){
			exitPageManager.exit();
		}
	}
	private void showPopupAd() {
		// The popup appears only while the preference allows it and none exists yet. toastRootView
		// stays set after dismissal, so this instance shows it at most once.
		if (MyPreferencesSimple.getInstance(getApplicationContext()).getIsShowPopupAD() && toastRootView == null) {
			toastRootView = exitPageManager.getPopupADView(this,new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag holds a JSON string with title and actionUrl. Bad JSON is printed
					// and the click does nothing.
					String objStr = (String)v.getTag();
					try {
						JSONObject toastObj = new JSONObject(objStr);
						Intent in = new Intent(MainTabActivity.this,WebViewActivity.class);
						in.putExtra("webTitle", toastObj.getString("title"));
						in.putExtra("webUrl", toastObj.getString("actionUrl"));
						startActivity(in);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					String objStr = (String)view.getTag();
					try {
						JSONObject toastObj = new JSONObject(objStr);
						Intent in = new Intent(MainTabActivity.this,WebViewActivity.class);
						in.putExtra("webTitle", toastObj.getString("title"));
						in.putExtra("webUrl", toastObj.getString("actionUrl"));
						startActivity(in);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			},new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closing the popup also turns popup ads off for good through the preference.
					closePopupAd();
					MyPreferencesSimple.getInstance(getApplicationContext()).setIsShowPopupAD(false);
				}
			});
			if (toastRootView != null) {
				toastRootView.show();
				handler.sendEmptyMessageDelayed(52, 6000);
			}
		}
	}
	
	/**
	 * Reached from the close button or the delayed message 52, both of which exist only after
	 * toastRootView was created.
	 */
	private void closePopupAd(){
        toastRootView.dismiss();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the polling thread before the overlay window is removed.
		isNeedHomeKeyChecking = false;
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		if(mPlusClient!=null){
			mPlusClient.disconnect();
		}
		if(manager!=null&&ll_update2Vip!=null){
			manager.removeView(ll_update2Vip);
		}
		super.onDestroy();
	}
	/**
	 * Hides the more-tab point for the rest of this activity's life, until onResume sees changed
	 * feeds data.
	 */
	public void changeMoreTabRedPointNotShow() {
		isNeedShowMorePoint = false;
		iv_point_more.setVisibility(View.GONE);
	}
	public void changeCooperationTabRedPointNotShow() {
		// Re-reads the flag only while the point is shown, so a hidden point stays hidden here.
		if(isNeedShowGroupPoint){
			isNeedShowGroupPoint = feedsUtils.getIsNeedShowRedPoint4CooperationTab();
			iv_point_group.setVisibility(isNeedShowGroupPoint?View.VISIBLE:View.GONE);
		}
	}
	/**
	 * Changes only the view, not isNeedShowGroupPoint, so onResume or showRedPoint can later
	 * override it.
	 */
	public void setCooperationTabRedPointShow(boolean isShow) {
		iv_point_group.setVisibility(isShow?View.VISIBLE:View.GONE);
	}
	/**
	 * Both buttons store the current time, which starts another 7-day interval; closing the dialog
	 * any other way leaves the time unchanged, so it can appear again on the next check.
	 */
	private void showSaveDataDialog() {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle(R.string.notice);
		dialog.setMessage(R.string.isShowSaveDataDialog);
		pre = MyPreferencesSimple.getInstance(getApplicationContext());
		dialog.setPositiveButton(R.string.saveDataOntime, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),PersonalCenterActivity.class));
				pre.setLastNoticeUserNeedSaveDataTime(System.currentTimeMillis());
			}
		});
		dialog.setNegativeButton(R.string.later2say, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pre.setLastNoticeUserNeedSaveDataTime(System.currentTimeMillis());
			}
		});
		dialog.show();
	}
	/**
	 * After a fast-add broadcast, switches to the calendar tab unless the cloud tab is showing.
	 */
	class ChangeTabReceiver extends BroadcastReceiver{
		 @Override
	       public void onReceive(Context context, Intent intent) {
			 // tabhost can still be null if the broadcast arrives before init has run.
			 if(tabhost!=null){
				 if(tabhost.getCurrentTab()!=1){
					 tabhost.setCurrentTab(0);
				 }
			 }
	       }
	   }
	/**
	 * After the interstitial closes, the overlay is hidden and, for users who are not VIP, the
	 * next ad is preloaded unless the activity is finishing.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
		UtilsManager.printlog("e", "AdMod", "onDismissScreen`````");
		ll_update2Vip.setVisibility(View.GONE);
		//用户免除广告权限后，不再开启广告
		if(!UpdateAndCheckVipUtils.getInstance(this).checkUserStatus()&&interstitial!=null&&!isFinishing()){
			// A new AdRequest is made for each load; the listener stays attached from initAdMod.
			interstitial.loadAd(new AdRequest());
		}
	}
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		
	}
	@Override
	public void onLeaveApplication(Ad ad) {
		
	}
	@Override
	public void onPresentScreen(Ad ad) {
		
	}
	@Override
	public void onReceiveAd(Ad ad) {
		UtilsManager.printlog("e", "AdMod", "onReceiveAd................");
	}
	}
