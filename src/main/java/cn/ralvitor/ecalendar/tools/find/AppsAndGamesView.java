/*
 * Shows a catalogue of promoted apps and games. It renders either a paged list with a rotating
 * banner header or, when the cached data holds exactly one entry keyed "single_ad", a web page. A
 * background thread reads the cached JSON from ExitPageManager, falling back to the local history
 * database for page 1, and posts the results to mHandler. The handler toggles the progress, list
 * and web views, fills the banner, appends rows to mListBean and drives the adapter. Scrolling to
 * the end while idle loads the next page while now_page is below total_page. Impressions, clicks,
 * installs and opens are reported through AppsUgcLoader using per-id AppsUgcBean records kept in
 * two SparseArrays.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.MainTabActivity;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.AppsGamesBean;
import cn.ralvitor.ecalendar.bean.AppsGamesListBean;
import cn.ralvitor.ecalendar.bean.AppsUgcBean;
import cn.ralvitor.ecalendar.common.EBaseAdapter;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.settings.MoreActivity;
import cn.ralvitor.ecalendar.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.sync.PersonalCenterActivity;
import cn.ralvitor.ecalendar.tools.pay.UpdateAndCheckVipUtils;
import cn.fenvilix.sdk.ExitPageManager;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import suishen.mobi.market.download.DownloadMarketService;

/**
 * Callers build it with an Activity, a dexid and a tab index. They call initData when the tab is
 * shown and onDestroy when done, so the banner and the executor are released.
 */
public class AppsAndGamesView extends LinearLayout{
	
	private View rootView;
	private RelativeLayout retryLayout;
	private LinearLayout progresslayout;
	private ETWebView mWebView;
	private View mHeaderView;
	private ListView mListView;
	private AppGamesAdapter mAdapter;
	private BannerAppsView bannerView;
	private LinearLayout banner_indicator;
	private TextView banner_title;
	private boolean isWebviewSettingDone = false;
	/**
	 * Rows accumulated across pages: a page-1 result replaces them and later pages append. The
	 * adapter holds this same list instance, so changes show after notifyDataSetChanged.
	 */
	private ArrayList<AppsGamesBean> mListBean = new ArrayList<AppsGamesBean>();
	/**
	 * Holds only the banner entries split from a page-1 result. Stays null until the first page-1
	 * success.
	 */
	private AppsGamesListBean mBannerListBean;
	/**
	 * Request code for list-row detail launches; banner clicks use plain startActivity with no
	 * result.
	 */
	public static final int REQUEST_TO_APPSGAMESDETAIL = 0x1001;
    private String mDexid = null;
    private boolean isInit = false;
    /**
     * Pages are 1-based. total_page is written by the loading thread from the cached data before
     * the success message is posted.
     */
    private int now_page = 1;
    private int total_page = 1;
    /**
     * Set on the caller's thread before the loader thread starts and cleared by that thread when
     * it ends. The scroll and retry paths check it so they don't start a second load.
     */
    private boolean isLoadingData;
    
    private Activity mActivity;
    private ViewGroup mParentView;
    
    /**底部加载更多*/
    private LinearLayout mFooterView;
    /**
     * True exactly while mFooterView is attached, so the handler neither adds it twice nor removes
     * it when absent.
     */
    private boolean isLoadingFootView = false;
    /**
     * Index of the last visible ListView row, in ListView positions, which include the header at
     * position 0.
     */
    private int lastViewItem = 0;
    
    private OnChangeTabListener mOnChangeTab;
    /**
     * Tab index given to initData. Banner impressions count only when it equals the pager's
     * current item.
     */
    private int mCurrentPage = -1;
    private AppsUgcLoader mUgcLoader;
    /**
     * Both arrays are keyed by bean id. Banner and list entries are tracked apart, so the same id
     * can have a record in each.
     */
    private SparseArray<AppsUgcBean> ugcBannerArray = new SparseArray<AppsUgcBean>();
    private SparseArray<AppsUgcBean> ugcListArray = new SparseArray<AppsUgcBean>();
    
    /**
     * Last banner position reported by the indicator. initData re-counts it when the tab is shown
     * again.
     */
    private int NOW_BANNER_PAGE = 0;
    /**
     * Cleared when a detail page opens and whenever the view becomes hidden; banner impressions
     * are only counted while it is true.
     */
    public boolean IS_VIEW_VISIBLE = true;
    /**
     * Kept by onScroll: true only while the header row, position 0, is the first visible row.
     */
    private boolean IS_FIRST_ITEM_VISIBLE = true;
    
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is the header, so rows shift by one; tapping the first data row gives
			// position 1 and realpos 0. The range check drops taps on the header and on the
			// footer.
			int realpos = position - 1;
			if(realpos>=0 && realpos<mListBean.size()){
				/**通知服务器监测*/
				AppsUgcBean ugcBean = ugcListArray.get(mListBean.get(realpos).id);
				if(ugcBean != null){
					// In this file the second argument is 0 for impressions, 1 for clicks, 2 for
					// install or download taps and 3 for opening an installed app.
					mUgcLoader.addUGCInBackground(ugcBean, 1);
				}
				//跳转
				Intent intent = new Intent(mActivity, AppsGamesDetailActivity.class);
				String data = mListBean.get(realpos).beanToString();
				intent.putExtra("AppsGamesData", data);
				mActivity.startActivityForResult(intent,REQUEST_TO_APPSGAMESDETAIL);
				// Stops banner impressions while the detail page covers this view.
				// onVisibilityChanged sets it back when the view is visible again.
				IS_VIEW_VISIBLE = false;
			}
		}
		
	};
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch(scrollState){
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Because lastViewItem counts the header, it reaches getCount() once the last data
				// row is visible. With a header and 20 rows, the last row sits at index 20, which
				// equals getCount(); the footer at 21 also passes.
				if(mAdapter != null && lastViewItem >= mAdapter.getCount() && !isLoadingData){
					if (now_page < total_page ) {
						now_page++;
						getAppFromNetOrDB(mDexid, now_page);
					}
				}
				if(mAdapter!=null){
					mAdapter.notifyDataSetChanged();
					// Rows drawn during a fling load images from cache only. At rest or on
					// touch-scroll the flag is cleared and the list redrawn, so visible rows fetch
					// their real images.
					mAdapter.setIsLoadOnlyFromCache(false);
					mAdapter.notifyDataSetChanged();
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if(mAdapter!=null){
					mAdapter.notifyDataSetChanged();
					mAdapter.setIsLoadOnlyFromCache(false);
					mAdapter.notifyDataSetChanged();
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				if(mAdapter!=null)mAdapter.setIsLoadOnlyFromCache(true);
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// With firstVisibleItem 3 and 5 rows visible, the last visible index is 3 + 5 - 1 = 7.
			lastViewItem = firstVisibleItem + visibleItemCount - 1;
			// Feeds addBannerViewCount, which counts banner impressions only while the header is
			// at the top.
			IS_FIRST_ITEM_VISIBLE = firstVisibleItem == 0 ? true : false;
		}
	};
	
	private final int MSG_APP_GOT_SUCCESS = 0x1002;
	private final int MSG_APP_GOT_ERROR = 0x1003;
	private final int MSG_NOTIFYDATACHANGED = 0x1004;
	private final int MSG_DISMISS_PROGRESS = 0x1005;
	private final int MSG_SINGLEAD_GOT_SUCCESS = 0x1006;
	private final int MSG_CHANGE_NAME = 0x1007;
	private final int MSG_GOTO_LOGIN = 0x1008;
	private final int MSG_VIP_GET_SUCCESS = 0x1009;
	/**
	 * Built without an explicit Looper, so it runs on the thread that constructs the view. Loader
	 * threads, the web clients and the VIP callback all reach the UI through it.
	 */
	private Handler mHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity starts finishing are dropped, so no views
			// change on a closing screen.
			if(mActivity.isFinishing()){
			    return;
			}
			switch(msg.what) {
			    case MSG_APP_GOT_SUCCESS:
			        mListView.setVisibility(View.VISIBLE);
			        mWebView.setVisibility(View.GONE);
			        setProgressVisibility(false);
			        // The footer spinner stays while pages remain. With total_page 3 it is added
			        // after page 1 and removed once now_page reaches 3.
			        if (total_page > now_page && mListView.getFooterViewsCount()<1 && !isLoadingFootView) {
	                    mListView.addFooterView(mFooterView);
	                    isLoadingFootView = true;
	                } else if(total_page <= now_page && mListView.getFooterViewsCount() > 0 && isLoadingFootView){
	                    isLoadingFootView = false;
	                    mListView.removeFooterView(mFooterView);
	                }
			        int page = msg.arg1;
			        UtilsManager.println(">>>>>>>>>>>>>>>>> page == 1: "+(page==1));
			        ArrayList<AppsGamesBean> listArray = null;
			        // Page 1 carries the whole AppsGamesListBean so the banner can be split out;
			        // later pages carry only their row list. This matches how the loader thread
			        // builds msg.obj.
			        if (page == 1) {
			            AppsGamesListBean mAppBean = (AppsGamesListBean)msg.obj;
			            ArrayList<AppsGamesBean> bannerArray = mAppBean.getBannerBeanList();
			            addToUgcArray(bannerArray, ugcBannerArray);
			            listArray = mAppBean.getListBeanList();
			            mBannerListBean = new AppsGamesListBean(bannerArray);// 此处得到的只是banner图片展示的，listArray是去掉banner剩下广告列表内容数据
			            setBannerViewData();
			            // Clearing here makes any page-1 result, such as one from a retry, replace
			            // the rows instead of appending duplicates.
			            mListBean.clear();
			        } else {
			            listArray = (ArrayList<AppsGamesBean>)msg.obj;
			        }
			        mListBean.addAll(listArray);
			        addToUgcArray(listArray, ugcListArray);
					// The first success creates and attaches the adapter, which happens after the
					// header was added in initView. A second refresh is scheduled 300 ms later.
					if(mAdapter==null){
						mAdapter = new AppGamesAdapter();
						mAdapter.appBeanList = mListBean;
						mListView.setAdapter(mAdapter);
						mHandler.sendEmptyMessageDelayed(MSG_NOTIFYDATACHANGED, 300);
					}else{
						mAdapter.appBeanList = mListBean;
						mAdapter.notifyDataSetChanged();
					}
					break;
			    case MSG_APP_GOT_ERROR:
			        setProgressVisibility(false);
			        // The retry panel appears only when page 1 fails with no rows on screen; a
			        // failed later page leaves the existing rows in place.
			        if (now_page==1 && mListBean.size() == 0) {
			            retryLayout.setVisibility(View.VISIBLE);
			        }
			        if(mOnChangeTab!=null)mOnChangeTab.onDismissTab();
			        break;
			    case MSG_NOTIFYDATACHANGED:
			    	if(mAdapter!=null)mAdapter.notifyDataSetChanged();
			        break;
			    case MSG_DISMISS_PROGRESS:
			        setProgressVisibility(false);
			        break;
			    // Single-ad mode hides the list and shows mWebView loading the entry's actionUrl.
			    // The web settings are applied only on the first such message.
			    case MSG_SINGLEAD_GOT_SUCCESS:
			        // 加载单个广告，不显示广告list和banner
			        mListView.setVisibility(View.GONE);
			        mWebView.setVisibility(View.VISIBLE);
			        AppsGamesBean singleBean = (AppsGamesBean)msg.obj;
			        if (!isWebviewSettingDone) {
			            setWebViewSettings();
			        	isWebviewSettingDone = true;
			        }
			        loadUrl(mWebView, singleBean.actionUrl, false);
			        // A new record is made on each message, so isCounted starts false and an
			        // impression is reported every time this message arrives.
			        AppsUgcBean ugcBean = new AppsUgcBean();
			        ugcBean.id = singleBean.id;
			        if(ugcBean!=null && !ugcBean.isCounted){
			            mUgcLoader.addUGCInBackground(ugcBean, 0);
			            ugcBean.isCounted = true;
			        }
			        break;
			    case MSG_CHANGE_NAME:
			        String title = (String)msg.obj;
			        if(mOnChangeTab!=null)mOnChangeTab.onChangeName(title);
			        break;
			    // Sent by the free-VIP callback when the user has no uid; it opens the personal
			    // center and drops the spinner shown for the request.
			    case MSG_GOTO_LOGIN:
			        UtilsManager.printDebuglog4hhj("启动登录界面："+String.valueOf(mActivity));
			        mActivity.startActivity(new Intent(mActivity,PersonalCenterActivity.class));
			        setProgressVisibility(false);
			        break;
			    case MSG_VIP_GET_SUCCESS:
			        Toast.makeText(mActivity,String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
			        setProgressVisibility(false);
			        break;
				}
		    }
	};
	
	/**
	 * Once the loader has stored its counts, every tracked record is zeroed and unflagged, so rows
	 * on screen are counted again afterwards.
	 */
	private AppsUgcLoader.UGCLoaderListener mUGCListener = new AppsUgcLoader.UGCLoaderListener() {
		@Override
		public void onFinishStore() {
			resetUGCCount(ugcBannerArray);
			resetUGCCount(ugcListArray);
		}
	};
	
	/**
	 * Static, so it is shared by all instances; each constructor overwrites it, preferring
	 * MainTabActivity's manager when one exists.
	 */
	private static ExitPageManager exitPageManager = null;
	
	private ExecutorService pool;
	
	public AppsAndGamesView(Activity activity, String dexid, View parentView, AppsUgcLoader ugcLoader, OnChangeTabListener listener) {
		super(activity);
		
		mActivity = activity;
		mDexid = dexid;
		mParentView = (ViewGroup)parentView;
		mUgcLoader = ugcLoader;
		mOnChangeTab = listener;
		exitPageManager = MainTabActivity.exitPageManager != null ? MainTabActivity.exitPageManager:ExitPageManager.getInstance(activity, MidData.exitPageDir);
		// Single-thread executor handed to the banner with its content; onDestroy shuts it down.
		pool = Executors.newSingleThreadExecutor();
		initView();
		// The spinner stays until the handler gets a success, an error or a finished page.
		setProgressVisibility(true);
	}

	/**
	 * The first call loads now_page. Later calls only refresh the banner and rows and re-count the
	 * impression of the banner page last shown.
	 */
	public void initData(int  page) {
		mCurrentPage = page;
		if (isInit) {
		    notifyDataSetChanged();
		    addBannerViewCount(NOW_BANNER_PAGE);
		} else {
			getAppFromNetOrDB(mDexid, now_page);
			isInit = true;
		}
	}
	
	/**
	 * Progress and list are always shown opposite each other, and the retry panel is hidden in
	 * both cases.
	 */
	private void setProgressVisibility(boolean isVisib) {
        if (isVisib) {
	           progresslayout.setVisibility(View.VISIBLE);
	           mListView.setVisibility(View.GONE);
	    } else {
	        progresslayout.setVisibility(View.GONE);
	        mListView.setVisibility(View.VISIBLE);
	    }
	    retryLayout.setVisibility(View.GONE);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		// Inflated without a parent and added as this layout's child at the end of initView.
		rootView = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.view_appsandgames, null);
		progresslayout = (LinearLayout) rootView.findViewById(R.id.progresslayout);
		retryLayout = (RelativeLayout) rootView.findViewById(R.id.retryLayout);
		retryLayout.setOnClickListener(new OnClickListener() {	
	         @Override
	         public void onClick(View v) {
	             // Ignored while a load runs. Without a network only a toast is shown, and the
	             // retry panel stays.
	             if (!isLoadingData) {
	                 if (NetManagerApache.isNetworkAvailable(mActivity.getApplicationContext())) {
	                     setProgressVisibility(true);
	                     getAppFromNetOrDB(mDexid, now_page);
	                 } else {
	                     UtilsManager.Toast(mActivity, R.string.netException);
	                 }
	             }
	         }
	     });
	    mWebView = (ETWebView) rootView.findViewById(R.id.appwebview);
		mListView = (ListView) rootView.findViewById(R.id.applistview);
		mListView.setScrollingCacheEnabled(true);
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setOnItemClickListener(onItemClickListener);
		mListView.setOnScrollListener(onScrollListener);
		/**初始化头部广告*/
		mHeaderView = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.adapter_header_appsandgamesview, null);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		// The header is added here, before any adapter exists; the handler attaches the adapter
		// only on the first success.
		mListView.addHeaderView(mHeaderView);
		
        bannerView = (BannerAppsView) mHeaderView.findViewById(R.id.apps_banner);
        banner_indicator = (LinearLayout)mHeaderView.findViewById(R.id.apps_indicator);
        banner_title = (TextView) mHeaderView.findViewById(R.id.apps_title);
        ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
        bannerView.setLayoutParams(lp);
        bannerView.setDefaultBg();
        // Rotation interval in milliseconds, so each banner shows for 6 seconds.
        bannerView.setADLongTime(6000);
        bannerView.setParentView(mParentView, mListView);
        bannerView.setIndicatorListener(new BannerAppsView.IndicatorListener() {
			
			@Override
			public void indicatorChanged(int position) {
				// For each banner position reached, the title is set, the matching dot is selected
				// and an impression is counted. Out-of-range positions and a missing banner list
				// are ignored.
				if(mBannerListBean!=null && position<mBannerListBean.beansList.size()){
					NOW_BANNER_PAGE = position;
					UtilsManager.println(">>>>>>> indicatorChanged banner: "+position+", mCurrentPage:"+mCurrentPage+"");
					banner_title.setText(mBannerListBean.beansList.get(position).title);
					int size = mBannerListBean.beansList.size();
					for(int index=0;index<size;index++){
						ImageView iv = (ImageView)banner_indicator.getChildAt(index);
						// A single banner builds no dots, so the loop stops at the first missing
						// child instead of indexing past the indicator.
						if (iv == null) {
							return ;
						}
						if(index==position){
							iv.setImageResource(R.drawable.banner_point_sel);
						}else{
							iv.setImageResource(R.drawable.banner_point_bg);
						}
					}
					addBannerViewCount(position);
				}
			}
			
			@Override
			public void clickBanner(int position) {
				// Banner clicks open the detail page without a result and report a click for that
				// banner's id.
				if(position<mBannerListBean.beansList.size()){
					Intent intent = new Intent(mActivity, AppsGamesDetailActivity.class);
					String data = mBannerListBean.beansList.get(position).beanToString();
					intent.putExtra("AppsGamesData", data);
					mActivity.startActivity(intent);
					
					AppsUgcBean ugcBean = ugcBannerArray.get(mBannerListBean.beansList.get(position).id);
					if(ugcBean!=null){
						mUgcLoader.addUGCInBackground(ugcBean, 1);
					}
				}
			}
		});

		// Footer row holding only a spinner; the handler attaches it while more pages remain and
		// detaches it otherwise.
		mFooterView = new LinearLayout(mActivity);
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		mFooterView.setGravity(Gravity.CENTER);
		ProgressBar pb = new ProgressBar(mActivity);
		pb.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		pb.setIndeterminate(false);
		mFooterView.addView(pb);

		addView(rootView);
	}

	/**
	 * Counts an impression only when the index is valid, the view is visible, the header is at the
	 * top and this tab is the pager's current one. The cast runs only when the earlier tests pass,
	 * so mActivity must then be a MoreActivity.
	 */
	private void addBannerViewCount(int banner_page) {
	    if (mBannerListBean != null && banner_page < mBannerListBean.beansList.size()
	            && IS_VIEW_VISIBLE
	            && IS_FIRST_ITEM_VISIBLE
	            && mCurrentPage == ((MoreActivity)mActivity).getViewPagerCurrentItem()) {
              AppsUgcBean ugcBean = ugcBannerArray.get(mBannerListBean.beansList.get(banner_page).id);
              if(ugcBean != null){
	              mUgcLoader.addUGCInBackground(ugcBean, 0);
	          }
	      }
	}
	
	/**
	 * Runs on a new thread and reports only through mHandler. A cached JSON page from
	 * ExitPageManager comes first; if that is empty, page 1 falls back to the history database.
	 */
	private void getAppFromNetOrDB(final String dexid, final int page) {
		isLoadingData = true;
		new Thread(){
			public void run(){
				// With an empty dexid the thread ends without posting any message.
				if (TextUtils.isEmpty(dexid)) {
					isLoadingData = false;
					return;
				}
				isLoadingData = true;
				String key = "";
				// Only pages after the first of dexid "7" pass the key "more_app_list"; every
				// other request passes an empty key.
				if (page > 1) {
					if(dexid.equals("7")){ //更多页广告当dexid=7时，key需要为"more_app_list"
						key = "more_app_list";
					}
				}
				AppsGamesListBean mAppBean = new AppsGamesListBean();
				String cache = exitPageManager.getAppJSONData(dexid, key, page+"");
				if(!TextUtils.isEmpty(cache)){
				    mAppBean.stringToBean(cache);
				    if(mAppBean != null && mAppBean.beansList != null && mAppBean.beansList.size() > 0){
				        // Exactly one entry keyed "single_ad" selects web mode. Two entries, even
				        // with the first keyed "single_ad", go to the list.
				        if (mAppBean.beansList.size() == 1 && mAppBean.beansList.get(0).key.equals("single_ad")) {
				            // 单个广告-网页
				            Message namemsg = mHandler.obtainMessage();
				            namemsg.what = MSG_CHANGE_NAME;
				            namemsg.obj = mAppBean.beansList.get(0).title;
				            mHandler.sendMessage(namemsg);
				            Message msg = mHandler.obtainMessage();
				            msg.what = MSG_SINGLEAD_GOT_SUCCESS;
				            msg.obj = mAppBean.beansList.get(0);
				            mHandler.sendMessage(msg);
				        } else {
				            // 多个广告-列表
				            Message namemsg = mHandler.obtainMessage();
				            namemsg.what = MSG_CHANGE_NAME;
				            namemsg.obj = mActivity.getString(R.string.more_app);
				            mHandler.sendMessage(namemsg);
				            // Set before the message is posted, so the handler's footer test sees
				            // the new page count.
				            total_page = mAppBean.totalPage;
				            Message msg = mHandler.obtainMessage();
				            msg.arg1 = page;
				            if (page == 1) {
                                msg.obj = mAppBean;
                            } else {
                                msg.obj = mAppBean.beansList;
                            }
				            msg.what = MSG_APP_GOT_SUCCESS;
				            mHandler.sendMessage(msg);
				            // Page 1 is saved under dexid + "AppsGames" with the current time, so
				            // it can be shown when the cache later comes back empty.
				            if (page == 1) {
	                            // 存数据库
                                AppsGamesListBean temp = getAppFromDB(dexid + "AppsGames");
                                DBManagerHistoryCache db = DBManagerHistoryCache.open(mActivity);
                                if (temp != null) {
                                    db.insertToCache(dexid + "AppsGames", mAppBean.beanToString(), System.currentTimeMillis());
                                } else {
                                    db.insertToCache(dexid + "AppsGames", mAppBean.beanToString(), System.currentTimeMillis());
                                }
				            }
				        }
				    } else {
				        // A non-empty cache string that parses to no entries counts as a failure
				        // for any page.
				        UtilsManager.println(">>>>> getAppFromNetOrDB 获取孔雀系统缓存失败 page: "+page);
				        mHandler.sendEmptyMessage(MSG_APP_GOT_ERROR);
				    }
				} else {
				    // For pages after the first an empty cache posts nothing, so the handler does
				    // not change the list.
				    if (page == 1) {
				        // 获取本地缓存
				        AppsGamesListBean temp = getAppFromDB(dexid + "AppsGames");
				        if (temp != null && temp.beansList != null && temp.beansList.size() > 0) {
				            UtilsManager.println(">>>>> getAppFromNetOrDB 获取本地第一页缓存成功");
				            total_page = temp.totalPage;
				            Message msg = mHandler.obtainMessage();
                            msg.arg1 = page;
                            msg.obj = temp;
                            msg.what = MSG_APP_GOT_SUCCESS;
                            mHandler.sendMessage(msg);
				        } else {
				            UtilsManager.println(">>>>> getAppFromNetOrDB 获取本地第一页缓存失败");
				            mHandler.sendEmptyMessage(MSG_APP_GOT_ERROR);
				        }
				    }
				}
			    // Cleared only after all messages are posted, so another scroll cannot start an
			    // overlapping load.
			    isLoadingData = false;
			}
		}.start();
	}
	
	/**
	 * Reads the first row's column 2 as the serialized list, or returns null when there is no row.
	 * The cursor is closed on both paths.
	 */
	private AppsGamesListBean getAppFromDB(String cacheKey){
	    DBManagerHistoryCache db = DBManagerHistoryCache.open(mActivity);
	    AppsGamesListBean listBean = new AppsGamesListBean();
	    Cursor cur = db.getCache(cacheKey);
	    if (cur != null && cur.moveToFirst()) {
	        listBean.stringToBean(cur.getString(2));
	        cur.close();
	    } else {
	        if (cur != null) cur.close();
	        listBean = null;
	    }
	    return listBean;
	}
	
    public void setBannerViewData() {
        // Null or empty banner data leaves the header as it is, showing the default background set
        // in initView.
        if (mBannerListBean == null || mBannerListBean.beansList == null ||mBannerListBean.beansList.size()==0) {
            return;
        }
        bannerView.setADContent(mBannerListBean, pool);
        if (mBannerListBean == null) {
        	banner_indicator.removeAllViews();
            bannerView.setDefaultBg();
            banner_indicator.setVisibility(View.GONE);
        } else {
            banner_indicator.setVisibility(View.VISIBLE);
            banner_title.setText(mBannerListBean.beansList.get(0).title);
            int size = mBannerListBean.beansList.size();
            banner_indicator.removeAllViews();
            // One dot per banner, first selected, with 2 px side padding. A single banner gets no
            // dots, and when its title is empty the indicator area is hidden too.
            if (size != 1) {
                for (int i = 0; i < size; i++) {
                    ImageView iv_point = new ImageView(mActivity);
                    if (i == 0) {
                    	iv_point.setImageResource(R.drawable.banner_point_sel);
                    } else {
                    	iv_point.setImageResource(R.drawable.banner_point_bg);
                    }
                    iv_point.setPadding(2, 0, 2, 0);
                    banner_indicator.addView(iv_point);
                }
            } else {
            	if(TextUtils.isEmpty(mBannerListBean.beansList.get(0).title)){
            		banner_indicator.setVisibility(View.GONE);
            	}
            }
        }
    }
    
	/**
	 * Adds a record for each bean id not yet tracked. Existing records keep their counts, so
	 * reloading page 1 does not reset the counters of ids already shown.
	 */
	private void addToUgcArray(ArrayList<AppsGamesBean> fromList, SparseArray<AppsUgcBean> toArray) {
		int size = fromList.size();
		for(int i=0;i<size;i++){
			AppsUgcBean ugcBean = new AppsUgcBean();
			ugcBean.id = fromList.get(i).id;
			ugcBean.key = fromList.get(i).key;
			ugcBean.name = fromList.get(i).title;
			if (toArray.indexOfKey(ugcBean.id) < 0){
				toArray.put(ugcBean.id, ugcBean);
			}
		}
	}
	
	/**
	 * Clears the counted flag and every counter on each record so a new counting round can start.
	 */
	private void resetUGCCount(SparseArray<AppsUgcBean> spaArray) {
		AppsUgcBean temp;
		int size = spaArray.size();
		for(int i=0;i<size;i++){
			temp = spaArray.get(spaArray.keyAt(i));
			temp.isCounted = false;
			temp.viewCount = 0;
			temp.clickCount = 0;
			temp.landingCount = 0;
			temp.startCount = 0;
		}
	}

	/**
	 * Clears the adapter cache, tears down the banner and shuts the banner executor; the view is
	 * not expected to load again afterwards.
	 */
	public void onDestroy() {
	    if(mAdapter != null) {
            mAdapter.clearCache();
	    }
	    if (bannerView != null){
	        bannerView.destory();
	    }
	    if (pool != null) {
	        pool.shutdown();
	    }
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);   
		if(visibility == View.VISIBLE){
			IS_VIEW_VISIBLE = true;
			mUgcLoader.startUGCThread();
			mUgcLoader.setUGCLoaderListener(mUGCListener);
		}else{
			IS_VIEW_VISIBLE = false;
			mUgcLoader.storeUGCInBackground();
			mUgcLoader.stopUGCThread();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mUgcLoader.startUGCThread();
		mUgcLoader.setUGCLoaderListener(mUGCListener);
		if(bannerView != null){
		    bannerView.postBannerRunable();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		UtilsManager.println("***** AppsAndGamesView ***** onDetachedFromWindow ");
		mUgcLoader.storeUGCInBackground();
		mUgcLoader.stopUGCThread();
		if(bannerView != null) {
	        bannerView.removeBannerRunable();
	    }
	}
		
	/**
	 * Binds the rows of mListBean. Its button action depends on whether the app's package is
	 * installed and how its version compares.
	 */
	class AppGamesAdapter extends EBaseAdapter {

		public ArrayList<AppsGamesBean> appBeanList = new ArrayList<AppsGamesBean>();

		private Holder mHolder;
		private ImageLoader2 cacheImageLoader;

		public AppGamesAdapter() {
			cacheImageLoader = ImageLoader2.getInstance(mActivity.getApplicationContext());
		}

		@Override
		public int getCount() {
			return appBeanList.size();
		}

		@Override
		public Object getItem(int position) {
		    return appBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, since rows carry no stable key.
			return position;
		}

		public void clearCache() {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused through the Holder tag, so each call must reset every field and
			// listener it sets.
			if (convertView == null) {
				mHolder = new Holder();
				convertView = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.adapter_item_appsandgamesview, null);
				mHolder.img_icon = (ImageViewCustom) convertView.findViewById(R.id.appicon);
				mHolder.tx_name = (TextView) convertView.findViewById(R.id.apptitle);
				mHolder.tx_downloads = (TextView) convertView.findViewById(R.id.appcount);
				mHolder.tx_size = (TextView) convertView.findViewById(R.id.appsize);
				mHolder.tx_desc = (TextView) convertView.findViewById(R.id.appdesc);
				mHolder.btn_install = (Button) convertView.findViewById(R.id.appinstall);
				((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			
			final AppsGamesBean currBean = appBeanList.get(position);
			// isLoadOnlyFromCache comes from EBaseAdapter and is switched by the scroll listener;
			// during a fling only cached icons are shown.
			cacheImageLoader.displayImage(mHolder.img_icon, currBean.iconUrl, R.drawable.note_pic_loading, -1,isLoadOnlyFromCache);
			mHolder.tx_name.setText(currBean.title);
			if(!TextUtils.isEmpty(currBean.downCount)){
				mHolder.tx_downloads.setVisibility(View.VISIBLE);
				mHolder.tx_downloads.setText(currBean.downCount+mActivity.getResources().getString(R.string.appsgames_downloads));
			}else{
				mHolder.tx_downloads.setVisibility(View.GONE);
			}
			mHolder.tx_size.setText(currBean.size);
			mHolder.tx_desc.setText(currBean.desc);
			
			//获取安装信息
			boolean isInstall = false;
			// No launch intent for the package means it counts as not installed, so the button
			// offers install.
			final Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(currBean.pkg);
			if (intent == null) {
			    isInstall = true;
			    mHolder.btn_install.setText(mActivity.getApplicationContext().getResources().getString(R.string.apps_install));
			} else {
			    try {
			        int local_vercode = mActivity.getPackageManager().getPackageInfo(currBean.pkg, 0).versionCode;
			        // An installed version code below the bean's vercode offers an upgrade;
			        // installed 10 against 12 shows upgrade. A missing package or an unparsable
			        // vercode falls back to open.
			        if (local_vercode < Integer.valueOf(currBean.vercode)) {
			            isInstall = true;
			            mHolder.btn_install.setText(mActivity.getApplicationContext().getResources().getString(R.string.apps_upgrade));
			        } else {
			            isInstall = false;
			            mHolder.btn_install.setText(mActivity.getApplicationContext().getResources().getString(R.string.apps_open));
			        }
			    } catch (PackageManager.NameNotFoundException e) {
			        isInstall = false;
			        mHolder.btn_install.setText(mActivity.getApplicationContext().getResources().getString(R.string.apps_open));
			        e.printStackTrace();
			    }catch(NumberFormatException e){
			    	isInstall = false;
			    	mHolder.btn_install.setText(mActivity.getApplicationContext().getResources().getString(R.string.apps_open));
			    }
			}
			
			// Each row's impression is reported once per record until the loader's store resets
			// the flags.
			final AppsUgcBean ugcBean = ugcListArray.get(currBean.id);
			if(ugcBean!=null && !ugcBean.isCounted){
				mUgcLoader.addUGCInBackground(ugcBean, 0);
				ugcBean.isCounted = true;
			}
			
			if(isInstall){
			    mHolder.btn_install.setOnClickListener(new OnClickListener() {

		            @Override
		            public void onClick(View v) {
		            	String actionUrl = currBean.actionUrl;
		            	if (NetManagerApache.isNetworkAvailable(mActivity)) {
		            		mUgcLoader.addUGCInBackground(ugcBean, 2);
		            		// Links ending in ".apk" are downloaded under the name after the last
		            		// slash, so ".../x/game.apk" saves as "game.apk". Any other link opens
		            		// in WebViewActivity.
		            		if (actionUrl.trim().endsWith(".apk")) {
		            			final String fileName = actionUrl.substring(actionUrl.lastIndexOf("/") + 1);
		            			DownloadMarketService.DownloadTheFile(mActivity, fileName,false,"", actionUrl.trim(), "");
		            		} else {
		            			Intent webintent = new Intent(mActivity, WebViewActivity.class);
		            			webintent.putExtra("webUrl", actionUrl.trim());
		            			webintent.putExtra("isNeedHandleUrl", false);
		            			mActivity.startActivity(webintent);
		            		}
		            	} else
		            		UtilsManager.Toast(mActivity, R.string.netException);
		            }
		        });
			}else{
			    mHolder.btn_install.setOnClickListener(new OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                // Launches the installed app with the intent found while binding, then
		                // reports an open.
		                mActivity.startActivity(intent);
		                mUgcLoader.addUGCInBackground(ugcBean, 3);
		            }
		        });
			}
			return convertView; 
		}
		
		class Holder {

			ImageViewCustom  img_icon;
			TextView tx_name;
			TextView tx_downloads;
			TextView tx_size;
			TextView tx_desc;
			Button btn_install;
		}
	}
	
	/**设置webview的属性*/
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewSettings(){
        // JavaScript, DOM storage, database, app cache and plugins are on, file access is off, and
        // navigation is routed through loadUrl.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The "myjs" bridge is registered only on API 17 and later, where @JavascriptInterface
        // marks the exposed methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.addJavascriptInterface(new runJavaScript(), "myjs");
        }
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        try { 
            mWebView.getSettings().setAllowFileAccess(false); 
            int SDK = android.os.Build.VERSION.SDK_INT;
            if (SDK >= Build.VERSION_CODES.ECLAIR) { 
                mWebView.getSettings().setDatabaseEnabled(true); 
            }
            if (SDK >= Build.VERSION_CODES.ECLAIR_MR1) { 
                mWebView.getSettings().setAppCacheEnabled(true); 
                mWebView.getSettings().setDomStorageEnabled(true); 
            } 
            if (SDK >= Build.VERSION_CODES.FROYO) {
                mWebView.getSettings().setPluginState(WebSettings.PluginState.ON); 
            } 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
        mWebView.setWebViewClient(new WebViewClient() {
            @Override 
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadUrl(mWebView,url,true);
                return true;
            } 
            @Override
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) { 
                // Negative codes are WebViewClient's ERROR_* values. The failing URL is kept in
                // fURl and the bundled error page is shown, which can call myjs to reload it.
                if(errorCode<0){
                    fURl = failingUrl;
                    loadUrl(mWebView, "file:///android_asset/error.html",false);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override 
            public void onProgressChanged(WebView view, int progress) {
                // The spinner is dismissed at 80% progress without waiting for onPageFinished.
                if(progress >= 80){
                    mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                }
                super.onProgressChanged(view, progress);
            } 
        });
        
    }

    /**
     * Bridge methods are not called on the UI thread, so the reload is posted to mHandler before
     * touching mWebView.
     */
    final class runJavaScript{  
        @JavascriptInterface
        public void runOnAndroidJavaScript() {   
            mHandler.post(new Runnable(){  
                public void run() {
                    loadUrl(mWebView, fURl,false);
                }  
             });   
        }  
     } 
    private String fURl = "";
    
    private void loadUrl(WebView webView, String url, boolean byClicked) {
        String tempUrl = url;
        int index = url.indexOf("?");
        if(index != -1){
            tempUrl = url.substring(0, index);
        }
        
        if (tempUrl.toLowerCase().endsWith(".apk")) {
            final String fileName = tempUrl.substring(tempUrl.lastIndexOf("/") + 1);
            DownloadMarketService.DownloadTheFile(mActivity, fileName,false,"", tempUrl, "");
            UtilsManager.Toast(mActivity, R.string.startdownload);
        } else if(tempUrl.contains("ecloud://free_trial_1")) {
            // 领取免费VIP
            setProgressVisibility(true);
            UpdateAndCheckVipUtils utils = UpdateAndCheckVipUtils.getInstance(mActivity);
            utils.getFreeVip(new UpdateAndCheckVipUtils.VipTryCallback() {
                @Override
                public void onVipTryResult(boolean hasUid, String tip) {
                    if (!hasUid) {
                        // 跳转登录界面
                        mHandler.sendEmptyMessage(MSG_GOTO_LOGIN);
                    } else {
                        Message msg = mHandler.obtainMessage(MSG_VIP_GET_SUCCESS, tip);
                        msg.sendToTarget();
                    }
                }
            });
        } else {
            // Web links load in place unless they came from a click; any other scheme is sent as
            // an ACTION_VIEW deep link, and a failure to start it is only printed.
            if(url.startsWith("http") || url.startsWith("file")){ // webview
                if (byClicked) {
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("webUrl", url);
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                } else {
                    webView.loadUrl(url);
                }
            }else{// deeplink
                try{
                      Intent in = new Intent(Intent.ACTION_VIEW);
                      Uri data = Uri.parse(url);
                      in.setData(data);
                      in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      mActivity.startActivity(in);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Lets the host hide this tab after a load error and rename it to the single ad's title or the
	 * generic more-apps label.
	 */
	public interface OnChangeTabListener{
		
		public void onDismissTab();
		
		public void onChangeName(String name);
	}

	/**
	 * Rebuilds the banner header from mBannerListBean and redraws the rows if the adapter exists.
	 */
	public void notifyDataSetChanged() {
	    setBannerViewData();
	    if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
	    }
	}
}
