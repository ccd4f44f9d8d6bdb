/*
 * Shows five record pages (to-do, all records, tasks, events, pictures) in a ViewPager. The
 * buttons and indicator images select pages, and a search bar can replace the navigation bar. The
 * activity binds to SynService in onStart and unbinds in onStop. doSyn sends a request whose reply
 * Messenger wraps the handler, so the service reports progress (1001) and the final result (1002)
 * back here. Selecting a page loads that page after 50 ms and its neighbours 200 ms later. The
 * shared flag ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume decides when pages that
 * are already loaded get reloaded.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
import cn.ralvitor.ecalendar.tools.task.view.MyTaskListView4Cloud;
import cn.ralvitor.ecalendar.tools.todo.MainTodoView;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class CloudRecordActivity extends EActivity implements View.OnClickListener {

	private Button btn_todo;
	private Button btn_note;
	private Button btn_task;
	private Button btn_festival;
	private Button btn_pic;

	/**
	 * One indicator per page, indexed by pager position; onPageSelected paints the selected one
	 * white and the rest blank.
	 */
	private ImageView[] mIndicator = new ImageView[5];

	private ViewPager mViewPager;
	private LinearLayout indicate_bar;
	private LinearLayout navigation_bar;
	private LinearLayout ll_searchArea;
	private AllDataView searchAllDataView;
	private AllNoticeView allNoticeView;
	private MainTodoView mainTodoView;
	private MyTaskListView4Cloud myTaskListView4Cloud = null;
	private ShowAllPictureView showAllPictureView;
	/**
	 * Pages in pager order 0 to 4. The adapter attaches these same instances instead of creating
	 * views, so this order must match sub_catids, mIndicator and the button switch in onClick.
	 */
	private ArrayList<View> pagerList = new ArrayList<View>();
	private CloudRecordAdapter cloudRecordApter;
	private SearchBarView searchBarView;
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	private ImageLoader2 cacheImageLoader; // 图片加载工具类
	/**
	 * Category id published to MidData.curSelectedSubCatid for each pager position, on page change
	 * and on resume; its length must stay equal to the page count.
	 */
	private int[] sub_catids = new int[] { 4001, 0, 1000, 5014, 0 };
	private ProgressBar progressBar;
	private SynPreferences synPreferences = null;
	private GooglePayController payController;
	/**
	 * Sends messages to SynService; null until the connection callback arrives and again after a
	 * disconnect, which is why doSyn and onStop check it.
	 */
	private Messenger mySynMessager = null;
	/**
	 * Wraps the handler, so the service's replies arrive as 1001/1002 messages on the main thread.
	 */
	private Messenger mySynListenerMessager = null;
	private boolean mBound;
	/**
	 * True from the moment a sync request is sent until the handler receives 1002; while true,
	 * doSyn sends nothing.
	 */
	private boolean isTongbuing = false;
	private CustomNoticeLoginDialog dialog;
	/**
	 * Page to open first; read from the intent before initView uses it.
	 */
	private int currentChildPosition =1;
	private ImageView iv_search;//搜索图标按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloudrecord);
		payController = GooglePayController.getInstance(this);
		// Must run before initView, which reads currentChildPosition to pick the starting page.
		getIntentData();
		initView();
		// Cleared after the pages are built, so the first onResume does not reload data that was
		// only just loaded.
		ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
	}

	/**
	 * 接收intent 传递的值
	 */
	private void getIntentData() {
		// A missing extra falls back to 1, the all-records page.
		currentChildPosition = getIntent().getIntExtra("currentChildPosition", 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each step here undoes its counterpart in onResume: keyboard hidden, task list thread
		// stopped, all-records page deselected.
		if (searchBarView != null) {
			searchBarView.hideKeyBord();
		}
		if (myTaskListView4Cloud != null) {
			myTaskListView4Cloud.stopBackgroundThread();
		}
		if (searchAllDataView != null) {
			searchAllDataView.onSelected(false);
		}
		if (ApplicationManager.isNoticeSurfaceViewNeedHide) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (myTaskListView4Cloud != null) {
			myTaskListView4Cloud.startBackgroundThread();
		}
		// the all-records page takes the month results only while registered and selected
		if (searchAllDataView != null) {
			searchAllDataView.onSelected(true);
		}
		// Search mode may have changed while paused, so the key dispatch flag is recomputed from
		// the navigation bar's visibility.
		checkIsNeedDispatchKeyDown();
		if (ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume) {
			// The flag is cleared before reloading so one request leads to exactly one reload.
			ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
			refreshViewsData();
		}
		if (mViewPager != null) {
			// Publishes the category id of the page showing now; the shared value is otherwise
			// only set on a page change.
			MidData.curSelectedSubCatid = sub_catids[mViewPager.getCurrentItem()];
		}
		
	}

	/**
	 * Reloads only pages whose isInit is set; pages never loaded are left alone and get their data
	 * from initData when they or a neighbour are selected.
	 */
	private void refreshViewsData() {
		if (myTaskListView4Cloud != null && myTaskListView4Cloud.isInit) {
			myTaskListView4Cloud.reloadData();
		}
		if (searchAllDataView != null && searchAllDataView.isInit) {
			searchAllDataView.reloadData();
		}
		if (mainTodoView != null && mainTodoView.isInit) {
			mainTodoView.reloadData();
		}
		if (showAllPictureView != null && showAllPictureView.isInit) {
			showAllPictureView.reloadData();
		}
		if (allNoticeView != null && allNoticeView.isInit) {
			allNoticeView.reloadData();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// mBound is set once the bind request succeeds, so this avoids binding again while a
		// binding is held, even before the connection callback arrives.
		if (!mBound) {
			mBound = this.getApplicationContext().bindService(new Intent(this.getApplicationContext(), SynService.class), mConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onStop() {
		if (mySynMessager != null) {
			try {
				// Sends what = -2 to the service while the Messenger is still held, before the
				// binding is dropped below.
				Message msg = Message.obtain(null, -2, 0, 0);
				mySynMessager.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Unbind from the service
		if (mBound) {
			// Unbinds through the application context, the same context used in onStart; mBound is
			// reset so the next onStart binds again.
			this.getApplicationContext().unbindService(mConnection);
			mBound = false;
		}
		super.onStop();
	}

	/**
	 * Looks up the views, builds the five pages in pager order, attaches the adapter and then
	 * opens the requested page.
	 */
	private void initView() {
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
		synPreferences = SynPreferences.getInstance(this.getApplicationContext());
		ll_searchArea = (LinearLayout) this.findViewById(R.id.ll_searchArea);
		navigation_bar = (LinearLayout) this.findViewById(R.id.navigation_bar);
		indicate_bar = (LinearLayout) this.findViewById(R.id.indicate_bar);
		mIndicator[0] = (ImageView) this.findViewById(R.id.indicate_0);
		mIndicator[1] = (ImageView) this.findViewById(R.id.indicate_1);
		mIndicator[2] = (ImageView) this.findViewById(R.id.indicate_2);
		mIndicator[3] = (ImageView) this.findViewById(R.id.indicate_3);
		mIndicator[4] = (ImageView) this.findViewById(R.id.indicate_4);
		btn_todo = (Button) this.findViewById(R.id.btn_todo);
		btn_note = (Button) this.findViewById(R.id.btn_note);
		btn_task = (Button) this.findViewById(R.id.btn_task);
		btn_festival = (Button) this.findViewById(R.id.btn_festival);
		btn_pic = (Button) this.findViewById(R.id.btn_pic);
		iv_search = (ImageView) this.findViewById(R.id.btn_search);
		btn_todo.setOnClickListener(this);
		btn_note.setOnClickListener(this);
		btn_task.setOnClickListener(this);
		btn_festival.setOnClickListener(this);
		btn_pic.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		mViewPager = (ViewPager) this.findViewById(R.id.viewPage_cloudRecord);
		cacheImageLoader = ImageLoader2.getInstance(this.getApplicationContext());
		
		mainTodoView = new MainTodoView(this); // 待办
		pagerList.add(0, mainTodoView);
		// The all-records page is loaded here whatever the starting page, since initData is called
		// right after construction.
		searchAllDataView = new AllDataView(this.getApplicationContext(), this, -2, cacheImageLoader, ""); // 全部记录
		searchAllDataView.initData();
		pagerList.add(1, searchAllDataView);
		myTaskListView4Cloud = new MyTaskListView4Cloud(this); // 我的任务
		pagerList.add(2, myTaskListView4Cloud);
		allNoticeView = new AllNoticeView(this); // 事件
		pagerList.add(3, allNoticeView);
		showAllPictureView = new ShowAllPictureView(this); // 图片
		pagerList.add(4, showAllPictureView);
		cloudRecordApter = new CloudRecordAdapter();
		mViewPager.setAdapter(cloudRecordApter);
		cloudRecordApter.notifyDataSetChanged();

		mViewPager.setOnPageChangeListener(this.pageChangeListener);
		// The pager starts on item 0, so asking for item 0 would not report a page change. Page 0
		// and its neighbour are therefore loaded directly, while any other position goes through
		// setCurrentItem and onPageSelected.
		if(currentChildPosition ==0){
			mainTodoView.initData();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					searchAllDataView.initData();
				}
			}, 200);
		}else{
			// Jumps without animation, so the pager moves straight to the page.
			mViewPager.setCurrentItem(currentChildPosition,false);
		}
		
	}

	/**
	 * The search bar is created and added only on the first call; later calls just show the area
	 * again. Either way the keyboard opens and both bars are hidden, and elsewhere a hidden
	 * navigation bar is taken to mean search mode is on.
	 */
	private void initSearchArea() {
		if (ll_searchArea.getChildCount() == 0) {
			searchBarView = new SearchBarView(CloudRecordActivity.this.getApplicationContext(), CloudRecordActivity.this, allNoticeView, new SearchBarView.DeletedCallBack() { // 搜索
				@Override
				public void deleted() {
				}
			});
			searchBarView.setSearchBarCallBack(searchBarCallBack);
			ll_searchArea.addView(searchBarView, params);
		} else {
			ll_searchArea.setVisibility(View.VISIBLE);
		}
		searchBarView.showKeyBord();
		navigation_bar.setVisibility(View.INVISIBLE);
		indicate_bar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Key events are dispatched only while the navigation bar is visible, that is, outside search
	 * mode.
	 */
	private void checkIsNeedDispatchKeyDown() {
		if (navigation_bar.getVisibility() != View.VISIBLE) {
			ApplicationManager.isNeedDispatchKeyDown = false;
		} else {
			ApplicationManager.isNeedDispatchKeyDown = true;
		}
	}

	/**
	 * Cancelling search removes the search area from the layout with GONE, brings back both bars
	 * and recomputes the key dispatch flag.
	 */
	private SearchBarView.SearchBarCallBack searchBarCallBack = new SearchBarView.SearchBarCallBack() {
		@Override
		public void clickCancel() {
			ll_searchArea.setVisibility(View.GONE);
			navigation_bar.setVisibility(View.VISIBLE);
			indicate_bar.setVisibility(View.VISIBLE);
			checkIsNeedDispatchKeyDown();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every page that was created is destroyed, each behind a null check.
		if (myTaskListView4Cloud != null) {
			myTaskListView4Cloud.destoryView();
		}
		if (searchAllDataView != null) {
			searchAllDataView.destoryView();
		}
		if (mainTodoView != null) {
			mainTodoView.destoryView();
		}
		if (showAllPictureView != null) {
			showAllPictureView.destoryView();
		}
		if (allNoticeView != null) {
			allNoticeView.destoryView();
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(final int position) {
			// Indexed by position, so a position outside 0 to 4 would go past the end of
			// sub_catids and mIndicator.
			MidData.curSelectedSubCatid = sub_catids[position];
			for (int i = 0, length = mIndicator.length; i < length; i++) {
				mIndicator[i].setBackgroundResource(i == position ? R.color.white : R.drawable.blank);
			}
			// A hidden navigation bar means search mode is on, and only initSearchArea hides it,
			// so searchBarView already exists at this point.
			if (navigation_bar.getVisibility() != View.VISIBLE) {
				searchBarView.quitSearch();
			}

			// Closes the to-do page's soft input on every page change.
			if (mainTodoView != null) {
				mainTodoView.closeSoftInput();
			}
			// About 50 ms after selection the chosen page is loaded; its neighbours follow about
			// 200 ms after that. For example, selecting position 2 loads the task list first, then
			// all-records and events. In each branch, if the page is already loaded and the
			// refresh flag is set, the flag is consumed and only the pictures page is reloaded
			// before initData runs.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (position == 0) {
						if (mainTodoView.isInit && ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume) {
							ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
							if (showAllPictureView != null && showAllPictureView.isInit) {
								showAllPictureView.reloadData();
							}
						}
						mainTodoView.initData();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								searchAllDataView.initData();
							}
						}, 200);
					} else if (position == 1) {
						if (searchAllDataView.isInit && ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume) {
							ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
							if (showAllPictureView != null && showAllPictureView.isInit) {
								showAllPictureView.reloadData();
							}
						}
						searchAllDataView.initData();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								mainTodoView.initData();
								myTaskListView4Cloud.initData();
							}
						}, 200);
					} else if (position == 2) {
						if (myTaskListView4Cloud.isInit && ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume) {
							ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
							if (showAllPictureView != null && showAllPictureView.isInit) {
								showAllPictureView.reloadData();
							}
						}
						myTaskListView4Cloud.initData();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								searchAllDataView.initData();
								allNoticeView.initData();
							}
						}, 200);
					} else if (position == 3) {
						if (allNoticeView.isInit && ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume) {
							ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
							if (showAllPictureView != null && showAllPictureView.isInit) {
								showAllPictureView.reloadData();
							}
						}
						allNoticeView.initData();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								myTaskListView4Cloud.initData();
								showAllPictureView.initData();
							}
						}, 200);
					} else if (position == 4) {
						// On the pictures page itself, the pending refresh reloads that page
						// directly.
						if (showAllPictureView.isInit && ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume) {
							ApplicationManager.isCloudRecordTabNeedRefreshDataWhenResume = false;
							showAllPictureView.reloadData();
						}
						showAllPictureView.initData();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								allNoticeView.initData();
							}
						}, 200);
					}
				}
			}, 50);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	};

	/**
	 * destroyItem only takes the view off the container; the instance stays in pagerList and is
	 * attached again with its state when instantiateItem runs later.
	 */
	class CloudRecordAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pagerList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pagerList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pagerList.get(position));

			return pagerList.get(position);
		}
	}

	/**
	 * Receives the sync service's replies through mySynListenerMessager. Messages are dropped
	 * while isActivityRun is false.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final android.os.Message msg) {
			super.handleMessage(msg);
			if (!isActivityRun) {
				return;
			}
			switch (msg.what) {
			case 1001: {
				progressBar.setVisibility(View.VISIBLE);
				// Percent is arg1 done out of arg2 total, using integer division after
				// multiplying. For example, arg1 3 and arg2 12 give 25; an arg2 of 0 shows 100
				// instead of dividing by zero.
				int precent = msg.arg2 == 0 ? 100 : (msg.arg1 * 100 / msg.arg2);
				progressBar.setProgress(precent);
			}
				break;
			case 1002: {
				// Sync is over, so doSyn may send a new request.
				isTongbuing = false;
				progressBar.setVisibility(View.INVISIBLE);
				if (mViewPager.getCurrentItem() == 1) {
				}

				Bundle bundle = msg.getData();
				String resultCode = bundle.getString("resultCode");

				String result;
				int failNum = 0;
				int upNum = 0;
				int downNum = 0;
				// Only code 1000 carries counts, and it picks one of three messages. Any failures
				// use tongbuSuccess_1 with the up, down and fail counts; otherwise any transfers
				// use tongbuSuccess_2; otherwise syn_success. Only this code stores the last sync
				// time.
				if (resultCode.equals("1000")) {
					failNum = bundle.getInt("fail");
					upNum = bundle.getInt("upload");
					downNum = bundle.getInt("download");
					if (failNum > 0) {
						result = String.format(CloudRecordActivity.this.getResources().getString(R.string.tongbuSuccess_1), upNum, downNum, failNum);
					} else {
						if (upNum + downNum > 0) {
							result = String.format(CloudRecordActivity.this.getResources().getString(R.string.tongbuSuccess_2), upNum, downNum);
						} else {
							result = getString(R.string.syn_success);
						}
					}
					synPreferences.setLastSynTime(System.currentTimeMillis());
				} else if (resultCode.equals("2001")) {
					result = CloudRecordActivity.this.getResources().getString(R.string.syn_nonetwork);
				} else if (resultCode.equals("2002")) {
					result = CloudRecordActivity.this.getResources().getString(R.string.syn_readdataerror);
				} else {
					// result code 2003 ends handling silently
					if (resultCode.equals("2003")) {
						break;
					}
					result = CloudRecordActivity.this.getResources().getString(R.string.syn_fail);
				}
				boolean isShowDialog = false;
				// The counts stay 0 unless the code was 1000, so a dialog appears only after a
				// sync that moved or failed at least one item. For example, upload 2, download 0,
				// fail 0 shows a dialog with no reload, while any download also marks the tabs for
				// refresh, reloads the loaded pages and sends the broadcast.
				if ((upNum + downNum + failNum) > 0) {
					isShowDialog = true;
					if (downNum > 0) {
						ApplicationManager.setFirstPage3TabDataIsNeedRefreshWhenResume(true, false, true);
						refreshViewsData();
						sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"));
					}
				} else {
					isShowDialog = false;
				}
				if (isShowDialog) {
					MessageDialog dialog = new MessageDialog(CloudRecordActivity.this);
					dialog.setTitle(R.string.notice);
					dialog.setMessage(result);
					dialog.setPositiveButton(R.string.btn_ok, null);
					// With failures, a second button opens the list of data that did not sync.
					if (failNum > 0 && resultCode.equals("1000")) {
						dialog.setNegativeButton(R.string.syn_viewfaildata, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(CloudRecordActivity.this, ShowNotSyncDataActivity.class));
							}
						});
					}
					dialog.show();
				} else {
					// Error codes and a sync that moved nothing are reported with a toast instead
					// of a dialog.
					if (!TextUtils.isEmpty(result)) {
						UtilsManager.Toast(CloudRecordActivity.this, result);
					}
				}
			}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Sends what = -1 only when no sync is running and the service is connected; replyTo directs
	 * the service's progress and result messages to the handler.
	 */
	private void doSyn() {
		if (!isTongbuing) {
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

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Both Messengers are created together when the connection arrives and cleared
			// together when it is lost.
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

	/**
	 * Pulling up does nothing. Pulling down syncs when a UID is stored; otherwise it shows the
	 * login dialog, which is created once and reused.
	 */
	private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onRefreshByPullUp() {
		}

		@Override
		public void onRefreshByPullDown() {
			if (TextUtils.isEmpty(synPreferences.getUID())) {
				if (dialog == null) {
					dialog = new CustomNoticeLoginDialog(CloudRecordActivity.this);
				}
				dialog.show();
				if (mViewPager.getCurrentItem() == 1) {
				}
			} else {
				doSyn();
			}
		}
	};

	@Override
	public boolean usesGestureLayout() {
		return false;
	}

	/**
	 * The back key is always consumed here, so it never reaches the superclass; in search mode it
	 * also leaves search. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onKeyDown = true;
			if (navigation_bar.getVisibility() != View.VISIBLE) {
				searchBarView.quitSearch();
			}
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	public boolean isGotoSlideGuide() {
		return false;
	}

	@Override
	public void onClick(View view) {
		// The five buttons select pages 0 to 4, and onPageSelected then loads the data. The search
		// icon opens the search bar and then recomputes the key dispatch flag, since the
		// navigation bar is now hidden.
		switch (view.getId()) {
		case R.id.btn_todo:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.btn_note:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.btn_task:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.btn_festival:
			mViewPager.setCurrentItem(3);
			break;
		case R.id.btn_pic:
			mViewPager.setCurrentItem(4);
			break;
		case R.id.btn_search:
			initSearchArea();
			checkIsNeedDispatchKeyDown();
			break;
		}
	}
}
