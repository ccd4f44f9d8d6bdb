/*
 * Shows the cloud records screen, where a side drawer of six entries picks which page view fills a
 * single container, and it also drives a manual sync. A drawer pick, or the first display from the
 * intent's position, goes to setCurrentView, which swaps the container's child, sets the title,
 * records an analytics event and stores the page's sub-category id in MidData. The shared static
 * flag ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume tells the activity to reload
 * the other pages that are already initialised, on resume or on a page switch. Sync goes through
 * SynService: the service is bound in onStart and unbound in onStop, and requests are sent through
 * a Messenger whose replies land in handler. A broadcast receiver hides ads after a VIP purchase
 * and keeps the date of quickly added data so the next reload of the "all" page opens at that
 * date.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ShowNotSyncDataActivity;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.CustomNoticeLoginDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.notice.AllNoticeView;
import cn.ralvitor.ecalendar.tools.pay.GooglePayController;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshBase;
import cn.ralvitor.ecalendar.tools.todo.MainTodoView;

import com.umeng.analytics.MobclickAgent;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class CloudActivity extends EActivity implements View.OnClickListener {
	private FrameLayout frameLayout_drawer;
	private DrawerLayout drawerLayout;
	private ListView lv_drawer;
	private CloudDraweAdapter adapter;
	private TextView tv_title;
	private LinearLayout btn_setup;
	private FrameLayout fl_cloud_container;
	private AllDataView allDataView;// 全部页
	private SearchCatView searchCatView_note;// 仅记事 1
	private ImageLoader2 cacheImageLoader;
	private ImageView[] mIndicator = new ImageView[5];
	private ArrayList<View> pagerList = new ArrayList<View>();
	private LinearLayout ll_searchArea;
	private ProgressBar progressBar;
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	private SearchBarView searchBarView;
	RelativeLayout navigation_bar;
	private AllDataView myTaskListView4Cloud;// 3
	private AllNoticeView allNoticeView;
	private MainTodoView mainTodoView;
	private ShowAllPictureView showAllPictureView;
	/**
	 * One entry per drawer position 0 to 5, copied into MidData.curSelectedSubCatid when that page
	 * is shown or resumed; for example, position 2 gives 1000.
	 */
	private int[] sub_catids = new int[] { 0, 0, 1000, 5014, 4001, 0 };

	private ImageView iv_search, iv_sync;
	private SynPreferences synPreferences = null;
	private Messenger mySynMessager = null;
	private Messenger mySynListenerMessager = null;
	/**
	 * Set by doSyn when a request is sent and cleared only by the 1002 reply in handler, so a
	 * second sync can't start while one is running.
	 */
	private boolean isTongbuing = false;
	/**
	 * The value of 1 is replaced in onCreate by the intent extra, which defaults to 0.
	 */
	private int currentChildPosition = 1;
	/**
	 * The page shown before the last drawer pick; setCurrentView passes it to refreshViewsData,
	 * which then leaves that page out of the reload.
	 */
	private int lastChildPosition = 0;
	private ArrayList<DrawerListBean> list_Content = new ArrayList<DrawerListBean>();
	private CustomNoticeLoginDialog dialog;
	private AdBroadcastReceiver adReceiver;
	/**
	 * A year of -1 means no date is pending. The fast-add broadcast sets all three, and
	 * refreshViewsData uses them once for the "all" page, then resets them.
	 */
	private int addDataYear = -1, addDataMonth = -1, addDataDate = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud);
		payController = GooglePayController.getInstance(this);
		// Must run before initView, because initView builds the drawer adapter from list_Content
		// and ends by showing the page at currentChildPosition.
		getIntentData();
		initView();
		// 初始化标志位
		ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
		adReceiver = new AdBroadcastReceiver();
		// 注册监听器
		registerReceiver(adReceiver, new IntentFilter("im.ecloud.ecalendar_VAL_VIP_SUCCESS"));
		registerReceiver(adReceiver, new IntentFilter("im.ecloud.ecalendar_ACTION_FAST_ADD_SUCCESS"));

	}

	private void getIntentData() {
		// The value indexes the six-entry drawer list, so it has to be 0 to 5 or
		// setDrawerListContent throws.
		currentChildPosition = getIntent().getIntExtra("currentChildPosition", 0);
		setDrawerListContent(currentChildPosition);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (searchBarView != null)
			searchBarView.hideKeyBord();

		if (allDataView != null)
			allDataView.onSelected(false);

		if (myTaskListView4Cloud != null)
			myTaskListView4Cloud.onSelected(false);

	}

	/**
	 * Entries are added in the same order as pagerList and the adapter's icon array, so one
	 * position means the same page in all three. Each call appends six more, so this runs only
	 * once, from getIntentData.
	 */
	private void setDrawerListContent(int position) {
		DrawerListBean mDrawerListBean1 = new DrawerListBean();
		mDrawerListBean1.content = getString(R.string.note_all);
		list_Content.add(mDrawerListBean1);
		DrawerListBean mDrawerListBean2 = new DrawerListBean();
		mDrawerListBean2.content = getString(R.string.slideMenu_2);
		list_Content.add(mDrawerListBean2);
		DrawerListBean mDrawerListBean3 = new DrawerListBean();
		mDrawerListBean3.content = getString(R.string.slideMenu_3);
		list_Content.add(mDrawerListBean3);
		DrawerListBean mDrawerListBean4 = new DrawerListBean();
		mDrawerListBean4.content = getString(R.string.cloudrecord_notice);
		list_Content.add(mDrawerListBean4);
		DrawerListBean mDrawerListBean5 = new DrawerListBean();
		mDrawerListBean5.content = getString(R.string.cloudrecord_todo);
		list_Content.add(mDrawerListBean5);
		DrawerListBean mDrawerListBean6 = new DrawerListBean();
		mDrawerListBean6.content = getString(R.string.attachment);
		list_Content.add(mDrawerListBean6);
		list_Content.get(position).isCheck = true;

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only positions 0 and 2 are AllDataView instances, so each is told whether it is now the
		// visible page.
		if (allDataView != null)
			allDataView.onSelected(currentChildPosition == 0);

		if (myTaskListView4Cloud != null)
			myTaskListView4Cloud.onSelected(currentChildPosition == 2);

		// Resyncs the global key-dispatch flag with whether the search bar is covering the
		// navigation bar.
		checkIsNeedDispatchKeyDown();
		// The flag is cleared before the reload. Passing -1 matches no drawer position, so every
		// initialised page reloads.
		if (ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume) {// 记事的增删改查
			ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
			refreshViewsData(-1);
		}
		// Restored on each resume because MidData's field is static and shared.
		MidData.curSelectedSubCatid = sub_catids[currentChildPosition];
	}

	private void refreshViewsData(int currentPosition) {
		// 全部
		if (allDataView != null && allDataView.isInit) {
			if (currentPosition != 0) {
				// Only the year is checked, since all three are set and cleared together.
				if (addDataYear == -1) {
					allDataView.reloadData();
				} else {
					allDataView.reloadData(addDataYear, addDataMonth, addDataDate);
					addDataYear = -1;
					addDataMonth = -1;
					addDataDate = -1;
				}
			}

		}

		// 事件(日程)
		if (myTaskListView4Cloud != null && myTaskListView4Cloud.isInit) {
			if (currentPosition != 2)
				myTaskListView4Cloud.reloadData();
		}
		// 记事
		if (searchCatView_note != null && searchCatView_note.isInit) {
			if (currentPosition != 1)
				searchCatView_note.reloadData();
		}

		if (mainTodoView != null && mainTodoView.isInit) {
			if (currentPosition != 4)
				mainTodoView.reloadData();
		}

		if (showAllPictureView != null && showAllPictureView.isInit) {
			if (currentPosition != 5)
				showAllPictureView.reloadData();
		}

		if (allNoticeView != null && allNoticeView.isInit) {
			if (currentPosition != 3)
				allNoticeView.reloadData();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Binding uses the application context. mBound becomes true only in onServiceConnected,
		// which also creates both messengers.
		if (!mBound) {
			getApplicationContext().bindService(new Intent(getApplicationContext(), SynService.class), mConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onStop() {
		if (mySynMessager != null) {
			try {// 主界面退出后通知同步界面退出
				// what -2 is sent while the messenger is still set and before the unbind below.
				Message msg = Message.obtain(null, -2, 0, 0);
				mySynMessager.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		if (mBound) {
			getApplicationContext().unbindService(mConnection);
			// Reset so the next onStart binds again.
			mBound = false;
		}
		super.onStop();
	}

	private void initView() {
		// The content layout is inflated on its own and added to the drawer's content frame below;
		// it holds the page container and the sync progress bar.
		FrameLayout fl_content = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.cloud_content, null);
		fl_cloud_container = (FrameLayout) fl_content.findViewById(R.id.fl_cloud_container);
		progressBar = (ProgressBar) fl_content.findViewById(R.id.progressBar1);
		frameLayout_drawer = (FrameLayout) findViewById(R.id.content_frame);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		// Key dispatch is switched off while the drawer is open and back on when it closes.
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				ApplicationManager.isNeedDispatchKeyDown = false;
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				ApplicationManager.isNeedDispatchKeyDown = true;
			}
		});
		lv_drawer = (ListView) findViewById(R.id.left_drawer);
		lv_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The previous position is saved before it is overwritten, because setCurrentView
				// reads lastChildPosition to decide which page to skip in a reload.
				lastChildPosition = currentChildPosition;
				currentChildPosition = position;
				tv_title.setText(list_Content.get(position).content);
				openOrClose();
				// The swap runs 300 ms later on handler and reads currentChildPosition when it
				// runs, so the latest pick wins if two come in quickly.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						setCurrentView(currentChildPosition);
						adapter.setPosition(currentChildPosition);
					}
				}, 300);
			}
		});
		adapter = new CloudDraweAdapter(this, list_Content);
		lv_drawer.setAdapter(adapter);

		frameLayout_drawer.addView(fl_content, new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_setup = (LinearLayout) findViewById(R.id.btn_setup);
		btn_setup.setOnClickListener(this);
		// Provides the UID that dealSth2Sync checks before it allows a sync.
		synPreferences = SynPreferences.getInstance(getApplicationContext());

		ll_searchArea = (LinearLayout) findViewById(R.id.ll_searchArea);
		navigation_bar = (RelativeLayout) findViewById(R.id.navigation_bar);
		mIndicator[0] = (ImageView) findViewById(R.id.indicate_0);
		mIndicator[1] = (ImageView) findViewById(R.id.indicate_1);
		mIndicator[2] = (ImageView) findViewById(R.id.indicate_2);
		mIndicator[3] = (ImageView) findViewById(R.id.indicate_3);
		mIndicator[4] = (ImageView) findViewById(R.id.indicate_4);

		iv_search = (ImageView) findViewById(R.id.btn_search);
		iv_sync = (ImageView) findViewById(R.id.btn_sync);
		iv_search.setOnClickListener(this);
		iv_sync.setOnClickListener(this);
		cacheImageLoader = ImageLoader2.getInstance(getApplicationContext());
		// The two AllDataView pages differ only by their numeric constructor argument and tag
		// string; drawer positions 0 and 2 use them.
		allDataView = new AllDataView(getApplicationContext(), this, -2, cacheImageLoader, "allDataView");
		pagerList.add(0, allDataView);

		searchCatView_note = new SearchCatView(getApplicationContext(), this, -3, 1, cacheImageLoader);
		// Only the notes page gets the pull listener; a pull-down starts a sync through
		// dealSth2Sync.
		searchCatView_note.pullToRefreshListView.setOnRefreshListener(onRefreshListener);// 控制上拉下拉监听
		pagerList.add(1, searchCatView_note);

		myTaskListView4Cloud = new AllDataView(getApplicationContext(), this, 3, cacheImageLoader, "myTaskListView4Cloud");
		pagerList.add(2, myTaskListView4Cloud);

		allNoticeView = new AllNoticeView(this);
		pagerList.add(3, allNoticeView);

		mainTodoView = new MainTodoView(this);
		pagerList.add(4, mainTodoView);

		showAllPictureView = new ShowAllPictureView(this);
		pagerList.add(5, showAllPictureView);

		// The drawer has six entries, so a drawer pick never reaches index 6; setCurrentView still
		// has a branch for it.
		pagerList.add(6, mainTodoView);

		setCurrentView(currentChildPosition);
	}

	public void openOrClose() {
		if (drawerLayout.isDrawerOpen(lv_drawer)) {
			drawerLayout.closeDrawer(lv_drawer);
		} else {
			drawerLayout.openDrawer(lv_drawer);
		}
	}

	/**
	 * For positions 0 to 5 the steps are: analytics event, MidData sub-category, container swap,
	 * selection state of the two AllDataView pages and title. Then, if the chosen page is already
	 * initialised and the refresh flag is set, the other pages reload (except lastChildPosition)
	 * and the flag is cleared. initData runs last.
	 */
	public void setCurrentView(int position) {
		switch (position) {
		case 0:
			MobclickAgent.onEvent(this, "cloud_click_all");
			break;
		case 1:
			MobclickAgent.onEvent(this, "cloud_click_note");
			break;
		case 2:
			MobclickAgent.onEvent(this, "cloud_click_event");
			break;
		case 3:
			MobclickAgent.onEvent(this, "cloud_click_reminder");
			break;
		case 4:
			MobclickAgent.onEvent(this, "cloud_click_todo");
			break;
		case 5:
			MobclickAgent.onEvent(this, "cloud_click_attach");
			break;
		}
		MidData.curSelectedSubCatid = sub_catids[position];
		UtilsManager.printlog4Ace("e", "ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume★:" + ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume);
		View view = pagerList.get(position);

		// The container holds only one page at a time, so the old page is removed before the new
		// one is added.
		fl_cloud_container.removeAllViews();
		fl_cloud_container.addView(view);
		// Any page other than 0 and 2 leaves both AllDataView pages deselected.
		if (position != 0 && position != 2) {
			allDataView.onSelected(false);
			myTaskListView4Cloud.onSelected(false);
		}

		if (position == 0) {
			tv_title.setText(getString(R.string.note_all));
			allDataView.onSelected(true);
			myTaskListView4Cloud.onSelected(false);
			// On a first visit isInit is false, so the flag stays set and is handled on a later
			// switch or resume.
			if (allDataView.isInit) {
				if (ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume) {// 记事的增删改查
					refreshViewsData(lastChildPosition);
					ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
				}
			}
			allDataView.initData();
		} else if (position == 1) {
			tv_title.setText(getString(R.string.slideMenu_2));
			if (searchCatView_note.isInit) {
				if (ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume) {// 记事的增删改查
					refreshViewsData(lastChildPosition);
					ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
				}
			}
			searchCatView_note.initData();
		} else if (position == 2) {
			tv_title.setText(getString(R.string.slideMenu_3));
			allDataView.onSelected(false);
			myTaskListView4Cloud.onSelected(true);
			if (myTaskListView4Cloud.isInit) {
				if (ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume) {// 记事的增删改查
					refreshViewsData(lastChildPosition);
					ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
				}
			}
			myTaskListView4Cloud.initData();
		} else if (position == 3) {
			tv_title.setText(getString(R.string.cloudrecord_notice));
			if (allNoticeView.isInit) {
				if (ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume) {// 记事的增删改查
					refreshViewsData(lastChildPosition);
					ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
				}
			}
			allNoticeView.initData();
		} else if (position == 4) {
			tv_title.setText(getString(R.string.cloudrecord_todo));
			if (mainTodoView.isInit) {
				if (ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume) {// 记事的增删改查
					refreshViewsData(lastChildPosition);
					ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
				}
			}
			mainTodoView.initData();
		} else if (position == 5) {
			tv_title.setText(getString(R.string.attachment));

			if (showAllPictureView.isInit) {
				if (ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume) {// 记事的增删改查
					refreshViewsData(lastChildPosition);
					ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
				}
			}
			showAllPictureView.initData();
		} else if (position == 6) {
			if (showAllPictureView.isInit) {
				if (ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume) {// 记事的增删改查
					refreshViewsData(lastChildPosition);
					ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
				}
			}
			showAllPictureView.initData();
		}

	}

	/**
	 * Builds the search bar the first time, with a white background laid over the records page;
	 * after that it only shows the existing area again. Hiding the navigation bar marks search
	 * mode for checkIsNeedDispatchKeyDown and onKeyDown.
	 */
	private void initSearchArea() {
		if (ll_searchArea.getChildCount() == 0) {
			searchBarView = new SearchBarView(getApplicationContext(), this, allNoticeView, new SearchBarView.DeletedCallBack() {

				@Override
				public void deleted() {
					ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
					// After a delete from search results the flag is cleared first, and then every
					// initialised page reloads.
					refreshViewsData(-1);
				}
			});
			searchBarView.setSearchBarCallBack(searchBarCallBack);
			// the search covers the records page under it
			ll_searchArea.setBackgroundColor(0xffffffff);
			ll_searchArea.addView(searchBarView, params);
		} else {
			ll_searchArea.setVisibility(View.VISIBLE);
		}
		// searchBarView is never null here, because the area has children only after the first
		// branch has created it.
		searchBarView.showKeyBord();
		navigation_bar.setVisibility(View.INVISIBLE);
	}

	/**
	 * A hidden navigation bar means the search bar is open, and key dispatch is then switched off.
	 */
	private void checkIsNeedDispatchKeyDown() {
		if (navigation_bar.getVisibility() != View.VISIBLE) {
			ApplicationManager.isNeedDispatchKeyDown = false;
		} else {
			ApplicationManager.isNeedDispatchKeyDown = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (allDataView != null)
			allDataView.destoryView();
		if (myTaskListView4Cloud != null)
			myTaskListView4Cloud.destoryView();
		if (searchCatView_note != null)
			searchCatView_note.destoryView();
		if (mainTodoView != null) {
			mainTodoView.destoryView();
		}
		if (showAllPictureView != null) {
			showAllPictureView.destoryView();
		}
		if (allNoticeView != null) {
			allNoticeView.destoryView();
		}
		// adReceiver is created in onCreate, so this unregister runs whenever onCreate got that
		// far.
		if (adReceiver != null) {
			unregisterReceiver(adReceiver);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setup:
			openOrClose();
			break;
		case R.id.btn_sync:
			dealSth2Sync();
			break;
		case R.id.btn_search:
			// The drawer is closed before search opens so the two don't overlap.
			if (drawerLayout.isDrawerOpen(lv_drawer))
				drawerLayout.closeDrawer(lv_drawer); // 关闭抽屉
			initSearchArea();
			checkIsNeedDispatchKeyDown();
			break;
		default:
			break;
		}
	}

	/**
	 * With no UID, the reused login dialog is shown instead of a sync. On the notes page, the
	 * pull-to-refresh spinner is stopped because no sync reply will arrive to stop it.
	 */
	private void dealSth2Sync() {
		if (TextUtils.isEmpty(synPreferences.getUID())) {
			if (dialog == null)
				dialog = new CustomNoticeLoginDialog(this);
			dialog.show();
			if (currentChildPosition == 1)
				searchCatView_note.pullToRefreshListView.onRefreshComplete();
		} else {
			doSyn();
		}
	}

	/**
	 * Missing extras in the fast-add broadcast default to -1, which refreshViewsData reads as "no
	 * pending date".
	 */
	private class AdBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("im.ecloud.ecalendar_VAL_VIP_SUCCESS".equals(intent.getAction())) {
				if (allDataView != null)
					allDataView.closeAd();
				if (searchCatView_note != null)
					searchCatView_note.closeAd();

			} else if ("im.ecloud.ecalendar_ACTION_FAST_ADD_SUCCESS".equals(intent.getAction())) {
				addDataYear = intent.getIntExtra("syear", -1);
				addDataMonth = intent.getIntExtra("smonth", -1);
				addDataDate = intent.getIntExtra("sdate", -1);
			}
		}
	}

	@Override
	public boolean usesGestureLayout() {
		return false;
	}

	/**
	 * One drawer row: its label, and whether it shows the check mark.
	 */
	public class DrawerListBean {
		String content;
		boolean isCheck = false;
	}

	/**
	 * Renders the drawer rows from the shared list_Content list, with one icon per position.
	 */
	public class CloudDraweAdapter extends BaseAdapter {
		private LayoutInflater infalter;
		private ArrayList<DrawerListBean> listString;
		private int[] img_id = { R.drawable.ic_s_all, R.drawable.ic_s_jishi, R.drawable.ic_s_huodong, R.drawable.ic_s_tixing, R.drawable.ic_s_todo_true,
				R.drawable.ic_s_attach };
		private Holder holder;

		public CloudDraweAdapter(Activity activity, ArrayList<DrawerListBean> listString) {
			this.infalter = LayoutInflater.from(activity);
			this.listString = listString;
		}

		/**
		 * Updated only in getView, when a checked row is drawn.
		 */
		int checkedItem = 0;

		@Override
		public int getCount() {
			return listString == null ? 0 : listString.size();
		}

		@Override
		public Object getItem(int position) {
			return listString.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Marks pos and unmarks the row recorded in checkedItem. For example, with checkedItem 0,
		 * setPosition(3) checks row 3 and clears row 0, and the redraw then sets checkedItem to 3.
		 */
		public void setPosition(int pos) {
			listString.get(pos).isCheck = true;
			if (checkedItem != pos)
				listString.get(checkedItem).isCheck = false;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = infalter.inflate(R.layout.dream_drawer_item, null);
				holder = new Holder();
				holder.tv_catTitle = (TextView) convertView.findViewById(R.id.tv_category);
				holder.img_ischeck = (ImageView) convertView.findViewById(R.id.img_dream_ischeck);
				holder.img_icon = (ImageView) convertView.findViewById(R.id.img_dream_icon);
				holder.ll_dream_drawer_item = (LinearLayout) convertView.findViewById(R.id.ll_dream_drawer_item);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (listString != null && listString.size() != 0) {
				holder.tv_catTitle.setText(listString.get(position).content);
				// img_id has six icons, so each position must be 0 to 5.
				holder.img_icon.setImageResource(img_id[position]);
				if (listString.get(position).isCheck) {
					holder.img_ischeck.setImageResource(R.drawable.pick_green);
					checkedItem = position;
				} else {
					holder.img_ischeck.setImageResource(R.drawable.blank);
				}
			}
			return convertView;
		}

		class Holder {
			TextView tv_catTitle;
			ImageView img_ischeck;
			ImageView img_icon;
			LinearLayout ll_dream_drawer_item;
		}

	}

	/**
	 * Handles sync replies from SynService on the UI thread and drops them once isActivityRun is
	 * false.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (!isActivityRun)
				return;
			switch (msg.what) {
			case 1001: {
				progressBar.setVisibility(View.VISIBLE);
				// arg1 is the done count and arg2 the total; for example, 3 of 12 gives 25. A
				// total of 0 shows 100 rather than dividing by zero.
				int progress = (msg.arg2 == 0 ? 100 : msg.arg1 * 100 / msg.arg2);
				progressBar.setProgress(progress);
				break;
			}
			case 1002: {
				isTongbuing = false;
				progressBar.setVisibility(View.INVISIBLE);
				if (currentChildPosition == 1)
					searchCatView_note.pullToRefreshListView.onRefreshComplete();
				Bundle b = msg.getData();
				int upload = 0, download = 0, fail = 0;
				String resultStr = "", tongbuInfo = "";
				resultStr = b.getString("resultCode");
				// Result codes arrive as strings. The counts are read only for "1000", and the
				// time of the last sync is stored only then.
				if (resultStr.equals("1000")) {// 同步成功
					fail = b.getInt("fail");
					upload = b.getInt("upload");
					download = b.getInt("download");
					if (fail <= 0) {
						if (upload + download > 0) {
							tongbuInfo = String.format(getResources().getString(R.string.tongbuSuccess_2), upload, download);
						} else {
							tongbuInfo = getString(R.string.syn_success);
						}
					} else {
						tongbuInfo = String.format(getResources().getString(R.string.tongbuSuccess_1), upload, download, fail);
					}
					synPreferences.setLastSynTime(System.currentTimeMillis());
				} else if (resultStr.equals("2001")) {// 无数据连接
					tongbuInfo = getResources().getString(R.string.syn_nonetwork);
				} else if (resultStr.equals("2002")) {// 文件读写异常
					tongbuInfo = getResources().getString(R.string.syn_readdataerror);
				} else if (resultStr.equals("2003")) {// 请求包数据错误，不提示
				} else {// 同步失败
					tongbuInfo = getResources().getString(R.string.syn_fail);
				}
				// The counts stay 0 unless the code was "1000", so failure codes fall through to a
				// toast. "2003" leaves the text empty, so nothing is shown.
				boolean isNeedShowDialog = upload + download + fail > 0;
				if (isNeedShowDialog) {// 传或接收过数据
					if (download > 0) {// 接收到数据
						// Only downloaded data marks the home tabs for refresh, forces every page
						// here to reload and announces the change by broadcast.
						ApplicationManager.setFirstPage3TabDataIsNeedRefreshWhenResume(true, false, true);
						refreshViewsData(-1);// 强制刷新界面
						sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"));
					}
				}
				if (isNeedShowDialog) {
					MessageDialog dialog = new MessageDialog(CloudActivity.this);
					dialog.setTitle(R.string.notice);
					dialog.setMessage(tongbuInfo);
					dialog.setPositiveButton(R.string.btn_ok, null);
					// The button to view unsynced data is offered only when a successful sync
					// reported failed items.
					if (fail > 0 && resultStr.equals("1000")) {
						dialog.setNegativeButton(R.string.syn_viewfaildata, new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								startActivity(new Intent(CloudActivity.this, ShowNotSyncDataActivity.class));
							}
						});
					}
					dialog.show();
				} else {
					if (!TextUtils.isEmpty(tongbuInfo))
						UtilsManager.Toast(CloudActivity.this, tongbuInfo);
				}
				break;
			}
			}
		}
	};

	private boolean mBound;
	/**
	 * The service messenger carries requests; the listener messenger wraps handler so that replies
	 * sent to replyTo arrive there.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mySynMessager = new Messenger(service);
			mySynListenerMessager = new Messenger(handler);
			mBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mySynMessager = null;
			mySynListenerMessager = null;
			mBound = false;
		}
	};

	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {

		@Override
		public void onRefreshByPullUp() {
		}

		@Override
		public void onRefreshByPullDown() {
			dealSth2Sync();
		}
	};

	private GooglePayController payController;
	private SearchBarView.SearchBarCallBack searchBarCallBack = new SearchBarView.SearchBarCallBack() {

		@Override
		public void clickCancel() {
			ll_searchArea.setVisibility(View.GONE);
			navigation_bar.setVisibility(View.VISIBLE);
			checkIsNeedDispatchKeyDown();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key down is always consumed here: it leaves search and closes the drawer, and
		// never reaches super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (navigation_bar.getVisibility() != View.VISIBLE) {
				searchBarView.quitSearch();
			}
			if (drawerLayout.isDrawerOpen(lv_drawer))
				drawerLayout.closeDrawer(lv_drawer); // 关闭抽屉
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean isGotoSlideGuide() {
		return false;
	}

	/**
	 * Sends what -1 with replyTo set to the listener messenger, so progress (1001) and the result
	 * (1002) come back to handler.
	 */
	private void doSyn() {
		if (isTongbuing)// 空闲时才执行同步
			return;
		if (mySynMessager != null) {
			// Marked running only when the request goes out; unbound, nothing would clear it.
			isTongbuing = true;
			Message msg = Message.obtain(null, -1, 0, 0);
			msg.replyTo = mySynListenerMessager;
			try {
				mySynMessager.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
