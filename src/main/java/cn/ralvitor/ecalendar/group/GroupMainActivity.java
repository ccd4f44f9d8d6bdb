/*
 * Hosts the group screens: a drawer view whose content container shows one of five pages, which
 * are an all-groups GroupListView of type -1, a MyGroupsView and three GroupListViews typed 0 to
 * 2. onCreate reads the saved grid mode, builds the pages, registers a broadcast receiver and
 * starts a LoadDataThread. Drawer selections and mode changes come back through
 * DrawerSelectListener. onResume recomputes login state from the sync uid and either reloads data,
 * when ApplicationManager.refreshWeather is set, or posts message 2 to the handler. The static
 * flags shouldRefresh and pendingReload are read and reset there.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarDataManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.notebook.NoteAddGroupActivity;

import java.util.ArrayList;

public class GroupMainActivity extends EFragmentActivity implements View.OnClickListener{
	SettingsManager settingsManager;
	private CalendarDataManager dataManager;
	private SyncManager syncManager;
	private LayoutInflater inflater;
	private int halfScreenWidth, drawerWidth;
	
	private ImageView addButton;
	private LinearLayout drawerToggle;
	private TextView titleView;
	
	GroupSetupDrawerView setupDrawer;
	private FrameLayout contentContainer;
	private MyGroupsView myGroupsView;
	
	private ImageView[] tabIcons = new ImageView[3];
	
	/**
	 * One list per typed page, indexed 0 to 2 in step with groupPages; each is created in
	 * initViews.
	 */
	ArrayList[] groupLists = new ArrayList[3];
	ArrayList pageList = new ArrayList();
	/**
	 * Set true by loadData before it starts a thread, so further loadData calls start nothing
	 * while it stays true.
	 */
	boolean loading = false;
	boolean loggedIn = false;
	int defaultTab = 0;
	boolean gridMode = true;
	/**
	 * Order is fixed by initViews: index 0 is allView, 1 is myGroupsView, and 2 to 4 are
	 * groupPages[0] to groupPages[2], matching the titles in showPage.
	 */
	ArrayList pageViews = new ArrayList();
	GroupListView[] groupPages = new GroupListView[3];
	GroupListView allView;
	
	MessageDialog dialog;
	/**
	 * Passed as the async argument when onResume reloads, then set back to true, so a false value
	 * affects only one reload.
	 */
	public static boolean shouldRefresh = true;
	/**
	 * When true, the next onResume calls reload on the my-groups page instead of refresh, then
	 * clears the flag.
	 */
	public static boolean pendingReload = false;
	private VipReceiver vipReceiver;
	
	/**
	 * One callback instance is shared by allView and the three typed pages.
	 */
	private GroupListView.GroupListViewCallback callback = new GroupCallbackImpl(this);
	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}
	
	Handler handler = new MainHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_atlas_main);
		
		dataManager = CalendarDataManager.getInstance(this);
		settingsManager = SettingsManager.getInstance(this);
		inflater = getLayoutInflater();
		
		syncManager = SyncManager.getInstance(this);
		halfScreenWidth = getResources().getDisplayMetrics().widthPixels / 2;
		drawerWidth = CalendarUtils.dipToPx(this, 300.0F);
		
		// Cleared because onCreate loads data itself; otherwise the first onResume would start a
		// second load.
		ApplicationManager.refreshWeather = false;
		gridMode = SettingsManager.getInstance(this).isGroupGridMode();
		
		// Must run before loadData and onResume, which use groupPages, allView and myGroupsView.
		initViews();
		
		vipReceiver = new VipReceiver(this);
		// The receiver is unregistered in onDestroy; the two calls must stay paired.
		this.registerReceiver(vipReceiver,new IntentFilter("im.ecloud.ecalendar_VAL_VIP_SUCCESS"));
		// A synchronous start (false) means no refreshing indicators are shown for this first
		// load.
		loadData(false);
	};
	
	@Override
	protected void onDestroy() {
		this.unregisterReceiver(vipReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		loggedIn = !TextUtils.isEmpty(syncManager.getUid());
		myGroupsView.setIsLogin(loggedIn);
		if (ApplicationManager.refreshWeather) {
			ApplicationManager.refreshWeather = false;
			loadData(shouldRefresh);
			shouldRefresh = true;
		}else{
			// message 2 makes the handler update the group views
			handler.sendEmptyMessage(2);
		}
		if (pendingReload) {
			myGroupsView.reload();
			pendingReload = false;
		}else{
			myGroupsView.refresh();
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	}
	
	@Override
	public void onClick(View view) {
		if (view == addButton) {
			Intent iAdd = new Intent(GroupMainActivity.this,NoteAddGroupActivity.class);
			// Request code 0 is used, but onActivityResult is empty, so any result is ignored
			// here.
			startActivityForResult(iAdd, 0);
		}else if (view == drawerToggle) {
			if (setupDrawer != null) {
				if (setupDrawer.isDrawerOpen()) setupDrawer.closeDrawer();
				else setupDrawer.openDrawer();
			}
		}
	}
	
	private void initViews(){
		addButton = (ImageView) findViewById(R.id.addButton);
		addButton.setOnClickListener(this);
		
		drawerToggle = (LinearLayout) findViewById(R.id.drawerToggle);
		drawerToggle.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.titleView);
		
		setupDrawer = (GroupSetupDrawerView) findViewById(R.id.setupDrawer);
		setupDrawer.setGridMode(gridMode);
		setupDrawer.setOnSelectedListener(new DrawerSelectListener(this));
		allView = new GroupListView(this);
		allView.setType(-1);
		allView.setCallback(callback);
		pageViews.add(allView);
		myGroupsView = new MyGroupsView(this);
		pageViews.add(myGroupsView);
		// Index i becomes page type i, and the page lands at pageViews index i + 2 because allView
		// and myGroupsView were added first.
		for (int i = 0; i < 3; i++) {
			groupLists[i] = new ArrayList();
			groupPages[i] = new GroupListView(this);
			groupPages[i].setType(i);
			groupPages[i].setCallback(callback);
			pageViews.add(groupPages[i]);
		}
		
		// The container lives inside the drawer view, so showPage swaps pages within the drawer's
		// content area.
		contentContainer = (FrameLayout) setupDrawer.findViewById(R.id.contentContainer);
		showPage(defaultTab);
		applyGridMode(gridMode);
	}
	
	/**
	 * Replaces the container's single child and sets the title. Index must be 0 to 4, or
	 * pageViews.get throws; for example, index 3 shows groupPages[1] with the subscriptions title.
	 */
	final void showPage(int index){
		View pageView = (View) pageViews.get(index);
		contentContainer.removeAllViews();
		contentContainer.addView(pageView);
		switch (index) {
		case 0:
			titleView.setText(getString(R.string.group_all));
			break;
		case 1:
			titleView.setText(getString(R.string.group_mine));
			break;
		case 2:
			titleView.setText(getString(R.string.group_publish));
			break;
		case 3:
			titleView.setText(getString(R.string.group_subs));
			break;
		case 4:
			titleView.setText(getString(R.string.group_praises));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Indicators appear only when async and logged in; loadData(true) while logged out still
	 * starts the thread without them.
	 */
	final void loadData(boolean async){
		if (!loading) {
			loading = true;
			if (async && loggedIn) {
				for (int i = 0; i < 3; i++) {
					groupPages[i].setRefreshing(true);
				}
				allView.setRefreshing(true);
			}
			LoadDataThread thread = new LoadDataThread(this, async);
			thread.start();
		}
	}
	
	/**
	 * Only the four GroupListViews change; myGroupsView is not touched. The drawer is closed as a
	 * side effect.
	 */
	public void applyGridMode(boolean showGrid){
		for (int i = 0; i < 3; i++) {
			groupPages[i].setGridMode(showGrid);
		}
		allView.setGridMode(showGrid);
		setupDrawer.closeDrawer();
	}
	
	/**
	 * The dialog is built once and reused, so its title and message are set only the first time.
	 * Both buttons are rebound on every call, so they carry the current bean and type.
	 */
	final void showOptionDialog(EcalendarNoteBookGroupBean bean,int type){
		if (dialog == null) {
			dialog = new MessageDialog(this);
			dialog.setTitle(R.string.notice);
			dialog.setMessage(getString(R.string.my_subscription_dialog_content));
		}
		dialog.setPositiveButton(getString(R.string.my_subscription_dialog_sure),new OptionPositiveListener(this, bean, type));
		dialog.setNegativeButton(getResources().getString(R.string.cancel), new OptionNegativeListener(this));
		dialog.show();
	}
	
	public void refreshAll(){
		for (int i = 0; i < 3; i++) {
			groupPages[i].updateView();
		}
		allView.updateView();
	}
}
