/*
 * Shows one group's content, with the group found from the catId extra. onCreate reads the extras
 * and builds the views. loadGroupInfo then reads the group and creates one TeamShareDataGetter per
 * tab, and loadData fetches a first page on a worker thread. loadGroupItems chooses the tab's
 * getter, resets it or checks whether it has another page, and posts the page to the adapter on
 * the main thread. Drawer choices come back as handler messages that call switchTab. Results from
 * child screens trigger reloads or add members. While started, the activity registers
 * replyMessenger with SynService using message -1 and unregisters it with -2.
 */
package cn.ralvitor.ecalendar.group;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.GroupBean;
import cn.ralvitor.ecalendar.appinfo.GroupContentItem;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.GlobalCache;
import cn.ralvitor.ecalendar.manager.AppDatabase;
import cn.ralvitor.ecalendar.manager.CalendarDataManager;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.TeamShareDataGetter;
import cn.ralvitor.ecalendar.sync.NoticeSync;
import cn.ralvitor.ecalendar.sync.SyncClient;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.notebook.NoteAddGroupActivity;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.pay.PayManager;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshBase;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailActivityNew;
import cn.ralvitor.ecalendar.tools.todo.TodoEditActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows one group's content in five tabs. Tab 0 matches the drawer's "all" row, and tabs 1 to 4
 * match the other rows. Each tab has its own item list and TeamShareDataGetter. SynService stays
 * bound while the activity is started.
 */
public class GroupContentListActivity extends EFragmentActivity implements View.OnClickListener {
	private CalendarDataManager calendarManager;
	SyncClient syncClient;
	SyncManager syncManager;
	NoticeSync noticeSync;
	GroupContentFilterDrawerView filterDrawer;
	PullToRefreshListView refreshList;
	ListView listView;
	ContentAdapter adapter;
	GroupFilterAdapter groupAdapter;
	View footerView;
	private LayoutInflater inflater;
	private View emptyView;
	private Button backButton;
	TextView titleView;
	Button addButton;
	Button noteButton;
	private ImageButton contactButton;
	private Button filterButton;
	ImageView filterIcon;
	private int screenWidth;
	private int listPadding;
	// Data
	int currentTab = 0;
	MessageDialog unsubscribeDialog;
	private cn.ralvitor.ecalendar.sync.SyncManager syncConfig;
	private PayManager payManager;
	/**
	 * All five are rebuilt by loadGroupInfo. currentSync is set by loadGroupItems to the getter
	 * for the tab being loaded.
	 */
	TeamShareDataGetter currentSync, syncLoader0, syncLoader1, syncLoader2, syncLoader3,
			syncLoader4;
	GroupBean groupInfo = new GroupBean();
	ArrayList itemsTab0 = new ArrayList();
	ArrayList itemsTab1 = new ArrayList();
	ArrayList itemsTab2 = new ArrayList();
	ArrayList itemsTab3 = new ArrayList();
	ArrayList itemsTab4 = new ArrayList();
	/**
	 * Always points at one of the five itemsTab lists. Click handlers index into it, and message 7
	 * checks its size.
	 */
	ArrayList currentItems = itemsTab0;
	Messenger serviceMessenger = null;
	/**
	 * Wraps handler, so messages the service sends back arrive in handleMessage on the main
	 * thread.
	 */
	Messenger replyMessenger = null;
	boolean serviceBound = false;
	String userName = "";
	String userKey = "";
	/**
	 * Set by loadData and loadGroupItems and cleared in their finally blocks. While it is true,
	 * further loadData calls are dropped.
	 */
	boolean loading = false;
	boolean registered = false;
	/**
	 * -1 means no group was given. loadGroupInfo then fills a placeholder group named from
	 * R.string.str_phone_contact.
	 */
	int catId = -1;
	private boolean subscribeGroup = false;
	/**
	 * Chooses NoteDbHelper rather than AppDatabase in loadGroupInfo, picks localId over id when
	 * adding members, and is passed to each detail screen.
	 */
	boolean isLocalData = true;
	int pageIndex = 1;
	/**
	 * Worker threads route UI work through here. 9 to 13 switch to tabs 0 to 4. 8 reloads group
	 * info and the current tab. 7 ends the pull-to-refresh and swaps in the empty view when the
	 * current tab has no items.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				groupAdapter.notifyDataSetChanged();
				break;
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case 7:
				refreshList.onRefreshComplete();
				// Only switches to the empty view. The reverse happens in the runnable posted by
				// loadGroupItems when a page arrives.
				if (currentItems.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					refreshList.setVisibility(View.GONE);
				}
				break;
			case 8:
				// Sent after contacts are added as members. It runs on the main thread, rereads
				// the group, then continues paging the current tab with loadData(true).
				loadGroupInfo();
				loadData(true, currentTab);
				break;
			case 9:
				switchTab(0);
				break;
			case 10:
				switchTab(1);
				break;
			case 11:
				switchTab(2);
				break;
			case 12:
				switchTab(3);
				break;
			case 13:
				switchTab(4);
				break;
			}
		}
	};
	/**
	 * Tracks the SynService binding. registered is reset in onStop, so registration happens
	 * again after each start.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			serviceBound = false;
			serviceMessenger = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			serviceBound = true;
			serviceMessenger = new Messenger(service);

			// registered is cleared in onStop, so each reconnect after a restart registers again.
			if (!registered) {
				registerMessenger();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_content);
		payManager = PayManager.getInstance(this);
		Intent intent = getIntent();
		// Defaults: not a subscribed group, local data, and catId -1 for the placeholder group.
		subscribeGroup = intent.getBooleanExtra("isSubscribeGroup", false);
		isLocalData = intent.getBooleanExtra("isHasJoinGroup", true);
		catId = intent.getIntExtra("catId", -1);
		calendarManager = CalendarDataManager.getInstance(this);
		noticeSync = new NoticeSync(this);
		// Created before onStart binds the service, so registerMessenger always has a replyTo to
		// send.
		replyMessenger = new Messenger(handler);
		syncClient = new SyncClient(this);
		groupAdapter = new GroupFilterAdapter(this, calendarManager, noticeSync, itemsTab0);

		inflater = getLayoutInflater();
		syncConfig = cn.ralvitor.ecalendar.sync.SyncManager.getInstance(this);
		syncManager = SyncManager.getInstance(getApplicationContext());
		userName = syncConfig.getUserName();
		userKey = syncConfig.getUid();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		listPadding = CalendarUtils.dipToPx(this, 80.0f);
		initViews();
		// loadGroupInfo must come first because it creates the getters loadGroupItems reads. With
		// null getters, loadData's thread would throw and the list would stay empty.
		loadGroupInfo();
		// The indicator is shown by hand here. It is ended by message 7, which only fires on a
		// null result, a failure, or when there are no more pages.
		refreshList.setRefreshing(true);
		loadData(false, currentTab);
	}

	/**
	 * Replaces itemsTab0 with the followed groups on a worker thread and posts 0 so groupAdapter
	 * redraws.
	 */
	final void refreshGroups() {
		new Thread() {
			@Override
			public void run() {
				itemsTab0 = (ArrayList) calendarManager.getFollowGroups(false, false);
				handler.sendEmptyMessage(0);
			}
		}.start();

	}

	@Override
	protected void onResume() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// serviceBound takes bindService's return value, so a bind that fails to start is tried
		// again on the next onStart.
		if (!serviceBound) {
			Intent serviceIntent = new Intent(getApplicationContext(), SynService.class);
			serviceBound = getApplicationContext().bindService(serviceIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Reached only through handler messages 9 to 13, so it runs on the main thread and may relabel
	 * filterButton. Choosing the current tab again returns at once without reloading. Each case
	 * points currentItems at that tab's list, redraws, starts a reload from the first page and
	 * sets the button text. If a load is already running, loadData drops the request.
	 */
	private void switchTab(int index) {
		if (currentTab == index) {
			return;
		}
		currentTab = index;

		switch (index) {
		case 0:
			currentItems = itemsTab0;
			handler.sendEmptyMessage(1);
			loadData(false, currentTab);
			filterButton.setText(getString(R.string.button_top_my_group));
			break;
		case 1:
			currentItems = itemsTab1;
			handler.sendEmptyMessage(1);
			loadData(false, currentTab);
			filterButton.setText(getString(R.string.str_group_content_tab_notice));
			break;
		case 2:
			currentItems = itemsTab2;
			handler.sendEmptyMessage(1);
			loadData(false, currentTab);
			filterButton.setText(getString(R.string.str_group_content_tab_note));
			break;
		case 3:
			currentItems = itemsTab3;
			handler.sendEmptyMessage(1);
			loadData(false, currentTab);
			filterButton.setText(getString(R.string.str_group_content_tab_task));
			break;
		case 4:
			currentItems = itemsTab4;
			handler.sendEmptyMessage(1);
			loadData(false, currentTab);
			filterButton.setText(getString(R.string.str_group_content_tab_todo));
			break;
		default:
			break;
		}

	}

	// Opens the detail screen matching the content type of the item
	private void openDetail(GroupContentItem item) {
		switch (item.type) {
		case 0:
		case 2:
		case 5: {
			Intent intent = new Intent(this, NoticeDetailActivity.class);
			intent.putExtra("dataId", item.id);
			intent.putExtra("catId", item.catId);
			intent.putExtra("isRing", item.isRing);
			intent.putExtra("isLocalData", isLocalData);
			startActivityForResult(intent, 0);
			break;
		}
		case 1: {
			Intent intent = new Intent(this, NoteBookDetailActivity.class);
			intent.putExtra("noteId", item.id);
			intent.putExtra("isMyLocalData", isLocalData);
			startActivityForResult(intent, 0);
			break;
		}
		case 3: {
			Intent intent = new Intent(this, TaskDetailActivityNew.class);
			intent.putExtra("dataId", item.id);
			intent.putExtra("isSysCalendar", item.isSysCalendar);
			// A system calendar event is also handed over through GlobalCache.sysCalendarEvent, in
			// addition to the individual extras.
			if (item.isSysCalendar) {
				GlobalCache.sysCalendarEvent = item.sysCalendarEvent;
				intent.putExtra("startMillis", item.sysCalendarEvent.startMillis);
				intent.putExtra("id", item.sysCalendarEvent.id);
				intent.putExtra("color", item.sysCalendarEvent.color);
				intent.putExtra("endMillis", item.sysCalendarEvent.endMillis);
				intent.putExtra("hasAlarm", item.sysCalendarEvent.hasAlarm);
				intent.putExtra("calendarId", item.sysCalendarEvent.calendarId);
			}
			intent.putExtra("isMyLocalData", isLocalData);
			startActivityForResult(intent, 0);
			break;
		}
		case 4: {
			Intent intent = new Intent(this, TodoEditActivity.class);
			intent.putExtra("id", item.id);
			intent.putExtra("isLocalData", isLocalData);
			startActivityForResult(intent, 0);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		// Message -2 carries replyTo so the service can drop this messenger. It is sent before
		// unbinding, while serviceMessenger can still reach the service.
		if (serviceMessenger != null) {
			try {
				Message msg = Message.obtain(null, -2, 0, 0);
				msg.replyTo = replyMessenger;
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Cleared even when the unregister message could not be sent, so the next
		// onServiceConnected registers again.
		registered = false;

		if (serviceBound) {
			getApplicationContext().unbindService(serviceConnection);
			serviceBound = false;
		}

		super.onStop();
	}

	public int getTabCount() {
		return 5;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is acted on. Code 0 reloads the current tab from its first page. Code 1
		// closes this screen when the note-group screen reports isDelete, and otherwise rereads
		// the group. Code 2 adds picked contacts as members. Code 88 rereads the group and reloads
		// with the refresh indicator shown.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				loadData(false, currentTab);
			} else if (requestCode == 1) {
				if (data != null && data.getBooleanExtra("isDelete", false)) {
					GroupContentListActivity.this.finish();
				} else {
					loadGroupInfo();
				}
			} else if (requestCode == 2) {
				if (data != null) {
					String s = data.getStringExtra("contacts");
					try {
						final JSONArray array = new JSONArray(s);
						// An empty contacts array returns without starting any work.
						if (array == null || array.length() <= 0)
							return;
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Local groups are keyed by localId and remote ones by id when the
								// members are written.
								long group_id = groupInfo.id;
								if (isLocalData) {
									group_id = groupInfo.localId;
								}
								AppDatabase.getInstance(GroupContentListActivity.this).addGroupMembers(array,
										groupInfo.sid, group_id);
								syncClient.startSync();
								handler.sendEmptyMessage(8);
							}
						}).start();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == 88) {
				loadGroupInfo();
				refreshList.setRefreshing(true);
				loadData(false, currentTab);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == addButton) {
			Intent intent = new Intent(this, FastAddContentActivity.class);
			// Each content tab passes its own sub_catid to the add screen. Tab 0 passes none.
			intent.putExtra("isOpen", groupInfo.isOpen);
			intent.putExtra("catId", groupInfo.id);
			intent.putExtra("catName", groupInfo.name);
			switch (currentTab) {
			case 1:
				intent.putExtra("sub_catid", 0);
				break;
			case 2:
				intent.putExtra("sub_catid", 1000);
				break;
			case 3:
				intent.putExtra("sub_catid", 5014);
				break;
			case 4:
				intent.putExtra("sub_catid", 4001);
				break;

			default:
				break;
			}
			startActivityForResult(intent, 0);
		} else if (v == noteButton) {
			Intent intent = new Intent(this, NoteAddGroupActivity.class);
			intent.putExtra("isOpen", groupInfo.isOpen);
			intent.putExtra("noteGroupId", groupInfo.id);
			intent.putExtra("sid", groupInfo.sid);
			// Request code 1. onActivityResult either finishes this screen or rereads the group.
			startActivityForResult(intent, 1);
		} else if (v == contactButton) {
			startActivityForResult(new Intent(this, SelectContactActivity.class), 2);
		} else if (v == filterButton) {
			if (filterDrawer != null) {
				if (filterDrawer.isDrawerOpen()) {
					filterDrawer.closeDrawer();
				} else {
					filterDrawer.openDrawer();
				}
			}
		}
	}

	/**
	 * loadMore is passed to loadGroupItems as isRefresh. true continues with the getter's next
	 * page, and false resets it to the first page. For example, loadData(false, 2) resets
	 * syncLoader2 and fetches again. The work runs on a new thread, and finally clears loading
	 * even after an exception.
	 */
	final void loadData(final boolean loadMore, final int curIndex) {
		if (!loading) {
			loading = true;
			new Thread() {
				@Override
				public void run() {
					try {
						loadGroupItems(loadMore, curIndex);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						loading = false;
					}
				}
			}.start();
		}
	}

	/**
	 * The dialog is built once and its buttons rebound on each call. Both buttons only dismiss it.
	 */
	final void showUnsubscribeDialog(final GroupContentItem item) {
		if (unsubscribeDialog == null) {
			unsubscribeDialog = new MessageDialog(this);
			unsubscribeDialog.setTitle(R.string.alertDialogTitle);
			unsubscribeDialog.setMessage(getString(R.string.isExitUnsubscribe));
		}
		unsubscribeDialog.setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unsubscribeDialog.dismiss();
			}
		});
		unsubscribeDialog.setNegativeButton(this.getResources().getString(R.string.str_cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						unsubscribeDialog.dismiss();
					}
				});
		unsubscribeDialog.show();

	}

	/**
	 * Runs on loadData's worker thread. If isRefresh is false, the getter is reset and a page is
	 * fetched. If isRefresh is true, a page is fetched only when the current list is empty or the
	 * getter reports another page. For example, tab 2 with ten items and no next page sends 7 and
	 * returns without fetching.
	 */
	final void loadGroupItems(final boolean isRefresh, final int curTab) {
		loading = true;
		switch (curTab) {
		case 0:
			currentSync = syncLoader0;
			break;
		case 1:
			currentSync = syncLoader1;
			break;
		case 2:
			currentSync = syncLoader2;
			break;
		case 3:
			currentSync = syncLoader3;
			break;
		case 4:
			currentSync = syncLoader4;
			break;
		default:
			currentSync = syncLoader0;
			break;
		}
		if (!isRefresh) {
			currentSync.reset();
		} else {
			if (currentItems.size() == 0 || currentSync.getIsHasNextPage()) {
			} else {
				loading = false;
				handler.sendEmptyMessage(7);
				return;
			}
		}
		try {
			// A null result ends the refresh through message 7. A non-empty page is handed to the
			// UI. An empty, non-null page posts nothing.
			final ArrayList temp = currentSync.getOneTeamShareData();
			if (temp != null) {
				if (temp.size() > 0) {
					// View changes are posted to the main thread. The tab list is chosen from
					// curTab as captured when loading began, not from currentTab, which may have
					// changed since.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (curTab == 0) {
								currentItems = itemsTab0;
							} else if (curTab == 1) {
								currentItems = itemsTab1;
							} else if (curTab == 2) {
								currentItems = itemsTab2;
							} else if (curTab == 3) {
								currentItems = itemsTab3;
							} else if (curTab == 4) {
								currentItems = itemsTab4;
							}
							emptyView.setVisibility(View.GONE);
							refreshList.setVisibility(View.VISIBLE);
							adapter.notifyListDataChanged(temp);
						}
					});
				}
			} else {
				handler.sendEmptyMessage(7);
				return;
			}
		} catch (Exception e) {
			// A failed fetch still ends the pull-to-refresh indicator.
			handler.sendEmptyMessage(7);
			e.printStackTrace();
		} finally {
			loading = false;
		}
	}

	private void initViews() {
		applyBackgroundAndInset((FrameLayout) findViewById(R.id.header_layout));
		emptyView = findViewById(R.id.ll_empty_view);
		titleView = (TextView) findViewById(R.id.tv_title);
		addButton = (Button) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		noteButton = (Button) findViewById(R.id.btn_note);
		noteButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		filterDrawer = (GroupContentFilterDrawerView) findViewById(R.id.groupFilterDrawer);
		// Drawer rows 0 to 4 map to messages 9 to 13, so switchTab runs through the handler rather
		// than inside the click callback.
		filterDrawer.setOnSelectedListener(new GroupContentFilterPopWindow.OnSelectedListener() {
			@Override
			public void onSelected(int index) {
				switch (index) {
				case 0:
					handler.sendEmptyMessage(9);
					break;
				case 1:
					handler.sendEmptyMessage(10);
					break;
				case 2:
					handler.sendEmptyMessage(11);
					break;
				case 3:
					handler.sendEmptyMessage(12);
					break;
				case 4:
					handler.sendEmptyMessage(13);
					break;

				default:
					break;
				}

			}
		});
		// The list and icon live inside the drawer's inflated layout, so they are looked up from
		// filterDrawer.
		filterIcon = (ImageView) filterDrawer.findViewById(R.id.headerImageView1);
		refreshList = (PullToRefreshListView) filterDrawer.findViewById(R.id.rtb_body_list);
		refreshList.setDisableScrollingWhileRefreshing(false);
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refr) {
				// A pull always restarts the current tab from its first page.
				loadData(false, currentTab);
			}
		});

		listView = refreshList.getRefreshableView();
		filterButton = (Button) findViewById(R.id.btn_source_filter);
		filterButton.setOnClickListener(this);
		// Adding the footer before setAdapter makes the list wrap the adapter so footers can be
		// added later. It is removed at once so it does not show.
		footerView = inflater.inflate(R.layout.item_listview_footer, null);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView, null, false);
		adapter = new ContentAdapter(this);
		listView.setAdapter(adapter);
		listView.removeFooterView(footerView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				int position = pos;
				// Positions are checked against currentItems, so taps past the data, such as on a
				// footer, are ignored.
				if (position > -1 && position < currentItems.size()) {
					openDetail((GroupContentItem) currentItems.get(position));
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (position > -1 && position < currentItems.size()) {
					showUnsubscribeDialog((GroupContentItem) currentItems.get(position));
				}
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

	/**
	 * Reads the group row from NoteDbHelper for local data and from AppDatabase otherwise.
	 * Columns 0 to 8 are read by position, so the query's column order must match. All five
	 * loaders are then rebuilt so they use the current sid and id.
	 */
	final void loadGroupInfo() {
		if (catId != -1) {
			Cursor c = null;
			if (isLocalData) {
				NoteDbHelper.init(this);
				c = NoteDbHelper.queryCategory(catId);
			} else {
				c = AppDatabase.getInstance(this).queryGroupById(catId);
			}
			if (c != null && c.moveToFirst()) {
				groupInfo.id = c.getInt(0);
				groupInfo.sid = c.getString(1);
				groupInfo.flag = c.getInt(2);
				groupInfo.role = c.getInt(3);
				groupInfo.name = c.getString(4);
				groupInfo.description = c.getString(5);
				groupInfo.localId = c.getLong(6);
				groupInfo.isOpen = c.getInt(7);
				// A null or empty column 8 becomes "[]", so the parse below gets valid JSON.
				String peoples = !TextUtils.isEmpty(c.getString(8)) ? c.getString(8) : new JSONArray().toString();

				// peoples is parsed only for open groups. If parsing fails, the error is logged
				// and peoples keeps its previous value.
				if (groupInfo.isOpen != 0) {
					try {
						groupInfo.peoples = new JSONArray(peoples);
					} catch (JSONException e) {
						CalendarUtils.log("公有分类,获取peoples异常！");
						e.printStackTrace();
					}
				}
			}
			// The cursor is closed even when it had no rows.
			if (c != null) {
				c.close();
			}
		} else {
			groupInfo.id = -1;
			groupInfo.isOpen = 0;
			groupInfo.name = getString(R.string.str_phone_contact);
		}

		groupAdapter.setIsOpen(groupInfo.isOpen);
		// New getter objects replace the old ones, so any paging state held by the previous
		// getters is dropped.
		syncLoader0 = new TeamShareDataGetter(this, groupInfo.sid, groupInfo.id, subscribeGroup,
				isLocalData, 0);
		syncLoader1 = new TeamShareDataGetter(this, groupInfo.sid, groupInfo.id, subscribeGroup,
				isLocalData, 1);
		syncLoader2 = new TeamShareDataGetter(this, groupInfo.sid, groupInfo.id, subscribeGroup,
				isLocalData, 2);
		syncLoader3 = new TeamShareDataGetter(this, groupInfo.sid, groupInfo.id, subscribeGroup,
				isLocalData, 3);
		syncLoader4 = new TeamShareDataGetter(this, groupInfo.sid, groupInfo.id, subscribeGroup,
				isLocalData, 4);
		handler.sendEmptyMessage(0);
	}

	/**
	 * registered is set before serviceMessenger is checked. A call made while unbound marks the
	 * activity as registered without sending anything, until onStop clears the flag.
	 */
	final void registerMessenger() {
		if (!registered) {
			registered = true;
			if (serviceMessenger != null) {
				// Message -1 carries replyTo so the service can send updates back to handler.
				Message msg = Message.obtain(null, -1, 0, 0);
				msg.replyTo = replyMessenger;
				try {
					serviceMessenger.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
