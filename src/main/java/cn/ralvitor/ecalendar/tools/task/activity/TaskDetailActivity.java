/*
 * Shows one task or calendar event in detail and offers edit, delete, share, alarm and comment
 * actions. Intent extras pick the path: own data is read synchronously by loadTaskData into
 * eventBean, and the layout depends on groupBean.l, where 0 gives a plain view and any other value
 * gives a list with the detail view as header, a comment bar and a background load thread. System
 * calendar events are built from extras into systemEvent and, from Ice Cream Sandwich on, read
 * asynchronously through systemEventReader, whose answers arrive on the TaskQueryCallback
 * overloads of a and go to handler as messages 123, 124 and 32. Edits go out with request code 1
 * and come back through onActivityResult, which reloads.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppPaths;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.CustomCommentView;
import cn.ralvitor.ecalendar.common.DataRefresher;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.common.EventLoader;
import cn.ralvitor.ecalendar.common.CustomNoticeLoginDialog;
import cn.ralvitor.ecalendar.common.SettingsStore;
import cn.ralvitor.ecalendar.manager.CalendarDataManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.DatabaseManager;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.sync.CalendarSyncer;
import cn.ralvitor.ecalendar.sync.LoginInfo;
import cn.ralvitor.ecalendar.tools.pay.Up2vipDialog;
import cn.ralvitor.ecalendar.tools.pay.PayManager;
import cn.ralvitor.ecalendar.tools.pay.PayUtils;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEvent;
import cn.ralvitor.ecalendar.tools.task.util.ReminderItem;
import cn.ralvitor.ecalendar.tools.task.util.SystemEventReader;
import cn.ralvitor.ecalendar.tools.task.util.TaskCursorParser;
import cn.ralvitor.ecalendar.tools.task.util.TaskQueryCallback;
import cn.ralvitor.ecalendar.tools.task.view.OnTaskViewClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONObject;

public class TaskDetailActivity extends EActionBarActivity implements View.OnClickListener, TaskQueryCallback {
	LinearLayout adContainer;
	FrameLayout adFrame;
	ImageView adCloseView;
	CalendarDataManager dataManager;
	TaskDetailActivity activity;
	private AdView adView;
	PayManager payManager;
	String groupId = "";
	cn.ralvitor.ecalendar.common.CustomCommentView commentView;
	cn.ralvitor.ecalendar.tools.task.view.TaskDetailView taskView;
	ReminderAdapter listAdapter;
	cn.ralvitor.ecalendar.sync.CalendarSyncer syncManager;
	cn.ralvitor.ecalendar.bean.EventBean eventBean;
	View footerView;
	ListView listView;
	ShareHelper shareHelper;
	ArrayList items = new ArrayList();
	/**
	 * Holds the dataId extra; -10000 marks a missing extra and a negative value selects the
	 * DatabaseManager.t lookup in loadTaskData.
	 */
	private int contentId = -1;
	boolean refreshFlag = false;
	boolean isLoading = false;
	/**
	 * A comment and reply id held back for commentView; submitComment restores them once the user
	 * is logged in, then empties both.
	 */
	String pendingComment = "";
	String pendingReplyId = "";
	JSONObject jsonData = null;
	private boolean canEdit = false;
	private cn.ralvitor.ecalendar.bean.GroupBean groupBean;
	private LinearLayout contentLayout;
	private SystemEvent systemEvent;
	private boolean isSystemTask;
	private SystemEventReader systemEventReader;
	private ArrayList reminders;
	private boolean isLocalData;
	private boolean isRingView;
	private EditStateController editStateController;
	/**
	 * Handed to systemEventReader when a system event is deleted in confirmDelete.
	 */
	private Runnable loadRunnable = new SystemDeleteRunnable(this);

	/**
	 * Passed with eventBean to taskView.a; setupTaskView sets it true when it creates the view and
	 * false when the view already exists.
	 */
	private boolean needRefresh = true;

	private OnTaskViewClickListener taskViewListener = new TaskViewClickListener(this);

	/**
	 * Flips the system event's alarm using eventBean.B as the current state: a positive B calls
	 * systemEventReader.a with only the event id and sets B to 0; otherwise B becomes 1 and the
	 * reminders read earlier by the reminder callback are written back, or, if none were read, a
	 * single ReminderItem.a(0, 1). systemEvent.r is flipped on both branches, and the refresh
	 * flags are raised so other screens reload.
	 */
	final void toggleAlarm() {
		CalendarUtils.log("e", "TaskDetailActivity", "closeOrOpenOneSystemUp4Alarm->event.hasAlarm:" + systemEvent.r);
		if (eventBean.B > 0) {
			systemEvent.r = !systemEvent.r;
			systemEventReader.a(systemEvent.b, this);
			eventBean.B = 0;
			CalendarUtils.log("e", "TaskDetailActivity", "关闭");
		} else {
			systemEvent.r = !systemEvent.r;
			eventBean.B = 1;
			if (reminders != null && reminders.size() > 0) {
				systemEventReader.a(systemEvent.b, reminders, this);
				CalendarUtils.log("e", "TaskDetailActivity", "打开1");
			} else {
				CalendarUtils.log("e", "TaskDetailActivity", "打开2");
				ArrayList list = new ArrayList();
				list.add(ReminderItem.a(0, 1));
				systemEventReader.a(systemEvent.b, list, this);
			}
		}
		DataRefresher.requestRefresh();
		ApplicationManager.setRefreshFlags(true, true, false, true);
	}

	private void readSystemEvent() {
		CalendarUtils.log("e", "TaskDetailActivity", "readSystemEventInfo");
		// Starts an asynchronous read by event id and start time; the result comes back through
		// a(Cursor, Uri, long, long, boolean).
		systemEventReader.a(this, systemEvent.b, systemEvent.n);

	}

	@Override
	public void a(Cursor result) {

	}

	@Override
	public void a(Cursor cursor, Uri baseUri, long eventId, long reminderId, boolean result) {
		CalendarUtils.log("e", "TaskDetailActivity", "queryEvent->loadSuccess:" + result);
		if (result) {
			// TaskCursorParser.a fills eventBean from the cursor; an empty returned string
			// finishes the activity, while a non-empty one keeps the base URI, stores the intent's
			// color as text and posts message 123 to the handler.
			String errorMsg = TaskCursorParser.a(activity, eventBean, cursor, eventId, reminderId);
			if (TextUtils.isEmpty(errorMsg)) {
				CalendarUtils.log("e", "TaskDetailActivity", "load error......setEBeanFromCursor ERROR!");
				activity.finish();
			} else {
				eventBean.aO = baseUri;
				eventBean.n = String.valueOf(systemEvent.color);
				handler.obtainMessage(123).sendToTarget();
			}
		} else {
			CalendarUtils.log("e", "TaskDetailActivity", "load error.....queryEvent ERROR!");
			activity.finish();
		}
	}

	@Override
	public void a(Cursor cursor, boolean isEditable) {
		CalendarUtils.log("e", "TaskDetailActivity", "checkEventIsCanEdit->" + isEditable);
		// Edit state is applied before the cursor is scanned, so it holds even when no owner
		// account is found or the cursor is null.
		setCanEdit(isEditable);
		if (cursor != null) {
			String AccountName = "";
			try {
				if (cursor.getCount() > 0) {
					int idColumn = cursor.getColumnIndexOrThrow("_id");
					int ownerAccountColumn = cursor.getColumnIndexOrThrow("ownerAccount");
					// Rewinds before the loop so the scan starts at the first row wherever the
					// cursor was left.
					cursor.moveToPosition(-1);
					while (cursor.moveToNext()) {
						long rowId = cursor.getLong(idColumn);
						// Picks the row whose _id equals the calendarId extra kept in
						// systemEvent.w.
						if (systemEvent.w == rowId) {
							AccountName = cursor.getString(ownerAccountColumn);
							break;
						}
					}
				}
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} finally {
				cursor.close();
			}
			// Only a non-empty owner account is posted, as the object of message 32.
			if (!TextUtils.isEmpty(AccountName)) {
				CalendarUtils.log("e", "TaskDetailActivity", "checkEventIsCanEdit ownerAccount:" + AccountName);
				handler.obtainMessage(32, AccountName).sendToTarget();
			}
		}

	}

	@Override
	public void a(ArrayList result) {
		CalendarUtils.log("e", "TaskDetailActivity", "queryReminder");
		if (result != null && result.size() > 0) {
			reminders = result;
			// The first reminder's a() is multiplied by 60; for example 15 is stored as 900.
			eventBean.O = ((ReminderItem) result.get(0)).a() * 60;
			CalendarUtils.log("e", "TaskDetailActivity", "mBean.advance->" + eventBean.O);
		} else {
			eventBean.O = 0;
		}
		// Message 124 is posted even when no reminders came back, after O has been reset to 0.
		handler.obtainMessage(124).sendToTarget();
	}

	@Override
	public void a(int token, Object cookie, ContentProviderResult[] results) {
		CalendarUtils.log("e", "TaskDetailActivity", "addReminder");
		CalendarUtils.log("e", "TaskDetailActivity", "addReminder->token" + token + " results:" + results);
		// Any finished batch, whatever its token or results, rereads the event so the view matches
		// the provider.
		readSystemEvent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CalendarUtils.log("e", "TaskDetailActivity", "onActivityResult->requestCode:" + requestCode + " resultCode:" + resultCode
				+ " mIsSystemTask:" + isSystemTask);
		// Cancelled or failed returns change nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// Request code 1 is the edit screen started by editTask: system events are reread
		// asynchronously, own tasks are reloaded synchronously and pushed to taskView.
		case 1:// 编辑
			if (isSystemTask) {
				needRefresh = true;
				readSystemEvent();
			} else {
				loadTaskData(contentId, isLocalData);
				taskView.a(eventBean);
			}
			break;
		case 100:
			taskView.b(true);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		// Any click routed here, such as the ad close view set up in initAdBanner, opens the
		// upgrade dialog with PayCallback.
		Up2vipDialog payDialog = new Up2vipDialog(activity, false);
		payDialog.showDialog(activity, new PayCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Start time for the duration logged at the end of onCreate.
		long time = System.currentTimeMillis();
		CalendarUtils.log("e", "TaskDetailActivity", "onCreate");
		setContentView(R.layout.activity_task_detail);
		activity = this;
		payManager = PayManager.getInstance(activity);
		a(getResources().getString(R.string.message_board));
		// Views are looked up first because both branches below use commentView and contentLayout.
		initViews();
		dataManager = CalendarDataManager.a(this);
		eventBean = new cn.ralvitor.ecalendar.bean.EventBean();
		contentId = activity.getIntent().getIntExtra("dataId", -10000);
		isLocalData = activity.getIntent().getBooleanExtra("isMyLocalData", true);
		isSystemTask = activity.getIntent().getBooleanExtra("isSysCalendar", false);
		CalendarUtils.log("e", "TaskDetailActivity", "mContentId:" + contentId + " isMyLocalData:" + isLocalData + " mIsSystemTask:"
				+ isSystemTask);
		if (!isSystemTask) {
			if (contentId != -10000) {
				// loadTaskData must run before groupBean is read below, since it is the only place
				// that sets it.
				loadTaskData(contentId, isLocalData);
				taskView = new cn.ralvitor.ecalendar.tools.task.view.TaskDetailView(activity, false, isSystemTask,
						eventBean, null);
				// Negative ids come from the local DatabaseManager.t row; their view hides b and
				// disables a.
				if (contentId < 0) {
					taskView.b.setVisibility(View.GONE);
					taskView.a.setClickable(false);
					taskView.a.setEnabled(false);
				}
				CalendarUtils.log("d", "TaskDetailActivity", "groupBean.type：" + groupBean.l);
				// A group type of 0 gives the plain view in the else branch; any other value adds
				// the comment bar and list, and type 2 is read-only.
				if (groupBean.l != 0) {
					commentView.setVisibility(View.VISIBLE);
					if (groupBean.l == 2) {
						canEdit = false;
						taskView.setIsRingViewFlag(false);
					} else {
						canEdit = true;
						taskView.setIsRingViewFlag(true);
						taskView.c.setVisibility(View.GONE);
						taskView.secondInfoView.setVisibility(View.GONE);
						// CalendarUtils.a returns two strings for the task sid; each is shown only
						// when it is non-empty.
						String[] time_ = CalendarUtils.a(this, eventBean.q);
						if (time_[0] != null && !TextUtils.isEmpty(time_[0])) {
							taskView.c.setText(time_[0]);
							taskView.c.setVisibility(View.VISIBLE);
						}
						if (time_[1] != null && !TextUtils.isEmpty(time_[1])) {
							taskView.secondInfoView.setText(time_[1]);
							taskView.secondInfoView.setVisibility(View.VISIBLE);
						}
					}
					taskView.a(true);
					listView = new ListView(activity);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					listView.setLayoutParams(params);
					listView.setVerticalFadingEdgeEnabled(false);
					listView.setBackgroundColor(activity.getResources().getColor(R.color.lv_bg));
					listView.setDividerHeight(0);
					contentLayout.addView(listView);
					// The detail view becomes the list header, and a footer showing only the
					// no-more text is added before the real adapter is set.
					listView.addHeaderView(taskView);
					listView.setAdapter(null);
					footerView = getLayoutInflater().inflate(R.layout.no_data_no_more_footview, null);
					footerView.findViewById(R.id.no_data_textview).setVisibility(View.GONE);
					footerView.findViewById(R.id.no_more_textview).setVisibility(View.VISIBLE);
					footerView.setClickable(false);
					listView.addFooterView(footerView);
					listAdapter = new ReminderAdapter(this);
					listView.setAdapter(listAdapter);
					listView.setOnItemClickListener(new ReminderItemClickListener(this));
					// taskView.a receives false when the adapter is empty and true otherwise.
					if (taskView != null) {
						if (listAdapter.getCount() < 1) {
							taskView.a(false);
						} else {
							taskView.a(true);
						}
					}
					// 滚动事件
					listView.setOnScrollListener(new ListScrollListener(this));
					// Loads list data on a DataLoadThread.
					startDataLoad(this, false);
				} else {
					// Group type 0: editable, no comment bar, and the detail view fills the body
					// directly.
					canEdit = true;
					taskView.c.setVisibility(View.GONE);
					taskView.secondInfoView.setVisibility(View.GONE);
					commentView.setVisibility(View.GONE);
					taskView.a(false);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					taskView.setLayoutParams(params);
					contentLayout.addView(taskView);
				}

			} else {
				// No dataId extra: show a toast and close.
				CalendarUtils.showToast(activity, R.string.todo_not_exist);
				activity.finish();
			}
		} else {
			commentView.setVisibility(View.GONE);
			systemEventReader = new SystemEventReader(activity);
			systemEvent = new SystemEvent();
			// Each missing extra falls back to 0 or false.
			systemEvent.n = getIntent().getLongExtra("startMillis", 0);
			systemEvent.b = getIntent().getLongExtra("id", 0);
			systemEvent.color = getIntent().getIntExtra("color", 0);
			systemEvent.o = getIntent().getLongExtra("endMillis", 0);
			systemEvent.r = getIntent().getBooleanExtra("hasAlarm", false);
			systemEvent.w = getIntent().getLongExtra("calendarId", 0);
			// From Ice Cream Sandwich on, the editability check and the event read both run
			// asynchronously, and taskView is created later by setupTaskView; older versions get
			// an empty, non-editable view.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				isRingView = false;
				// 是否可编辑
				systemEventReader.a(this, systemEvent.w);
				// 读取数据
				readSystemEvent();
			} else {
				taskView = new cn.ralvitor.ecalendar.tools.task.view.TaskDetailView(activity, false, isSystemTask, null,
						null);
				taskView.a(false);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				taskView.setLayoutParams(params);
				contentLayout.addView(taskView);
				canEdit = false;
			}
		}

		CalendarUtils.log("TaskDetailActivity onCreate 耗时：" + (System.currentTimeMillis() - time));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (taskView != null) {
			// Key events reach taskView first and then the default handling.
			taskView.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	public String getShareContent() {
		if (taskView == null)
			return "";
		return taskView.getShareContent();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			activity.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		if (taskView != null) {
			// taskView.a runs before super.onPause, and only when the view exists.
			taskView.a();
		}
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Fills eventBean for an own task. A negative id reads the row for its absolute value, so -12
	 * reads row 12, copying columns 0 to 7 and 11, setting z to -1 and ba to true, with editing
	 * off and an empty GroupBean; other ids go through EventLoader, which also gives the group and
	 * groupId. The shared fields are then copied, aS is looked up by sid, and canEdit is finally
	 * set from aK being null, while editStateController keeps the value setCanEdit gave it.
	 */
	private void loadTaskData(int contentId, boolean mIsMyLocalData) {
		cn.ralvitor.ecalendar.bean.CalendarEvent calendarEvent = new cn.ralvitor.ecalendar.bean.CalendarEvent();
		if (contentId < 0) {
			setCanEdit(false);
			DatabaseManager dataManager = DatabaseManager.a(activity);
			Cursor cursor = dataManager.t(Math.abs(contentId));
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				calendarEvent.p = cursor.getInt(0);
				calendarEvent.A = cursor.getInt(1);
				calendarEvent.v = cursor.getString(2);
				calendarEvent.E = cursor.getInt(3);
				calendarEvent.F = cursor.getInt(4);
				calendarEvent.G = cursor.getInt(5);
				calendarEvent.H = cursor.getInt(6);
				calendarEvent.I = cursor.getInt(7);
				calendarEvent.z = -1;
				calendarEvent.B = cursor.getInt(11);
				eventBean.ba = true;
			}
			if (cursor != null) {
				cursor.close();
			}
			groupBean = new cn.ralvitor.ecalendar.bean.GroupBean();
		} else {
			EventLoader eventLoader = new EventLoader(activity.getApplicationContext(), contentId, mIsMyLocalData);
			calendarEvent = eventLoader.loadEvent();
			groupBean = eventLoader.loadGroup();
			groupId = groupBean.b;
		}

		eventBean.p = calendarEvent.p;
		eventBean.q = calendarEvent.q;
		// aS comes from column 3 of the first row found for the sid; an empty sid skips the
		// lookup.
		if (!TextUtils.isEmpty(eventBean.q)) {
			DatabaseManager dataManager = DatabaseManager.a(activity);
			Cursor cursor = dataManager.n(eventBean.q);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					eventBean.aS = cursor.getString(3);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		eventBean.r = calendarEvent.r;
		eventBean.s = calendarEvent.s;
		eventBean.t = calendarEvent.t;
		eventBean.u = calendarEvent.u;
		eventBean.v = calendarEvent.v;
		eventBean.x = calendarEvent.x;
		eventBean.z = calendarEvent.z;
		eventBean.A = calendarEvent.A;
		eventBean.B = calendarEvent.B;
		eventBean.C = calendarEvent.C;
		eventBean.D = calendarEvent.D;
		eventBean.E = calendarEvent.E;
		eventBean.F = calendarEvent.F;
		eventBean.G = calendarEvent.G;
		eventBean.H = calendarEvent.H;
		eventBean.I = calendarEvent.I;
		eventBean.J = calendarEvent.J;
		eventBean.K = calendarEvent.K;
		eventBean.L = calendarEvent.L;
		eventBean.M = calendarEvent.M;
		eventBean.N = calendarEvent.N;
		eventBean.O = calendarEvent.O;
		eventBean.P = calendarEvent.P;
		eventBean.Q = calendarEvent.Q;
		eventBean.R = calendarEvent.R;
		eventBean.S = calendarEvent.S;
		eventBean.T = calendarEvent.T;
		eventBean.Y = calendarEvent.Y;
		// Runs after the copy so it sees the loaded R.
		eventBean.a(eventBean.R, activity);
		// Overwrites the canEdit set by setCanEdit(false) above.
		canEdit = (eventBean.aK == null);
	}

	private void startDataLoad(Context context, boolean background) {
		DataLoadThread dlThread = new DataLoadThread(this, context, background);
		dlThread.start();
	}

	private void sendComment(Context context, String comment, String replyCommentId) {
		CommentSendThread commentThread = new CommentSendThread(this, context, comment, replyCommentId);
		commentThread.start();
	}

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.task_detail_body);
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		a(rootLayout);
		commentView = (CustomCommentView) findViewById(R.id.ccv_task_comment);
		commentView.setSendButtonListener(new CommentSendListener(this));
		a(new OptionDialogCallback(this), getResources().getStringArray(R.array.task_detail_edit_array),
				new OptionItemListener(this));
		// Created last, so setCanEdit calls made before this only change canEdit.
		editStateController = new EditStateImpl(this);
	}

	/**
	 * A task without sid is removed by h; one with a sid gets s set to 0 and r set to 7 and is
	 * written with a. The data-changed flag and the alarm manager are then notified, and the
	 * activity ends with result 7878.
	 */
	final void deleteTask() {
		CalendarUtils.log("d", "TaskDetailActivity", "deleteTask->mBean.sid:" + eventBean.q);
		DatabaseManager dataManager = DatabaseManager.a(activity);
		if (TextUtils.isEmpty(eventBean.q)) {
			dataManager.h(eventBean.p);
		} else {
			eventBean.s = 0;
			eventBean.r = 7;
			dataManager.a(eventBean.p, eventBean.r, eventBean.s, false);
		}
		SettingsStore.getInstance(activity).setDataChanged(true);
		CalendarAlarmManager.getInstance(activity).notifyChanged(7, eventBean.p);
		activity.setResult(7878);
		activity.finish();
	}

	/**
	 * Builds a ShareHelper with the sid or an empty string, the share text and a fixed screenshot
	 * path, then posts ShareRunnable 100 ms later.
	 */
	final void shareScreenshot() {
		shareHelper = new ShareHelper(activity);
		String sid = !TextUtils.isEmpty(eventBean.q) ? eventBean.q : "";
		shareHelper.a(sid, getShareContent(), AppPaths.SHARE_IMAGE_PATH + "shot.jpg");
		shareHelper.a(true);
		shareHelper.a(findViewById(R.id.ll_share_area));
		handler.postDelayed(new ShareRunnable(this), 100);
	}

	/**
	 * Keeps the controller, when present, and canEdit in step.
	 */
	private void setCanEdit(boolean isEditable) {
		CalendarUtils.log("e", "TaskDetailActivity", "isCanEdit4SystemEvent()->" + isEditable);
		if (editStateController != null) {
			editStateController.a(isEditable);
		}
		canEdit = isEditable;
	}

	/**
	 * Target of the messages 123, 124 and 32 posted by the query callbacks.
	 */
	Handler handler = new MessageHandler(this);

	/**
	 * 初始化广告
	 * 
	 * @param contentView
	 */
	private void initAdBanner(View contentView) {
		// Hides the container, frame and close view; an AdView as wide as the screen in pixels is
		// added and loaded only when PayUtils.a(this).a() is false.
		CalendarUtils.log("e", "开始广告");
		adContainer = (LinearLayout) contentView.findViewById(R.id.ad_container);
		adContainer.setVisibility(View.GONE);
		adFrame = (FrameLayout) contentView.findViewById(R.id.ad_banner_frame);
		adFrame.setVisibility(View.GONE);
		adCloseView = (ImageView) contentView.findViewById(R.id.ad_close);
		adCloseView.setVisibility(View.GONE);
		adCloseView.setOnClickListener(this);
		if (!PayUtils.a(this).a()) {
			adView = new AdView(this);
			adView.setVisibility(View.VISIBLE);
			adView.setAdUnitId("YOUR_AD_UNIT_ID");
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdListener(new BannerAdListener(this));
			DisplayMetrics dm = getResources().getDisplayMetrics();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			adView.setLayoutParams(params);
			adContainer.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	final void setupTaskView() {
		// The first call creates and attaches the view with needRefresh true; later calls only
		// refresh the data with needRefresh false.
		if (taskView == null) {
			needRefresh = true;
			taskView = new cn.ralvitor.ecalendar.tools.task.view.TaskDetailView(activity, false, isSystemTask,
					null, null);
			taskView.setmClick(taskViewListener);
			taskView.a(false);
			taskView.setIsRingViewFlag(isRingView);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			taskView.setLayoutParams(params);
			contentLayout.addView(taskView);
		} else {
			needRefresh = false;
		}
		taskView.a(eventBean, needRefresh);

	}

	final void confirmDelete() {
		// System events are deleted through systemEventReader with loadRunnable and no dialog; own
		// tasks ask for confirmation first.
		if (getIntent().getBooleanExtra("isSysCalendar", false)) {
			systemEventReader.a(systemEvent, loadRunnable);
		} else {
			MessageDialog confirmDialog = new MessageDialog(activity);
			confirmDialog.setTitle(R.string.confirm_delete_todo);
			confirmDialog.setMessage(activity.getResources().getString(R.string.is_confirm_delete_msg));
			confirmDialog.setPositiveButton(R.string.confirmBtn, new DeleteClickListener(this));
			confirmDialog.setNegativeButton(R.string.btn_cancel, null);

			confirmDialog.show();
		}

	}


	final void editTask() {
		if (canEdit) {
			Intent intent = new Intent(activity, FastAddContentActivity.class);
			// Values of A up to 1000 are sent as 1000: A = 5 sends 1000, A = 1003 sends 1003.
			if (eventBean.A > 1000) {
				intent.putExtra("sub_catid", eventBean.A);
			} else {
				intent.putExtra("sub_catid", 1000);
			}
			intent.putExtra("isEdit", true);
			intent.putExtra("isSysCalendar", isSystemTask);
			if (isSystemTask) {
				intent.putExtra("startMillis", systemEvent.n);
				intent.putExtra("eventId", systemEvent.b);
				intent.putExtra("eventColor", systemEvent.color);
				// System events carry their event id separately and send -2 as id.
				intent.putExtra("id", -2);
			} else {
				intent.putExtra("id", eventBean.p);
			}
			// Request code 1 is handled in onActivityResult.
			activity.startActivityForResult(intent, 1);
		} else {
			CalendarUtils.showToast(activity, R.string.couldntedit);
		}
	}

	private void submitComment(boolean isUserRequested) {
		// A non-empty value from LoginInfo counts as logged in; otherwise only the login dialog is
		// shown.
		if (!TextUtils.isEmpty(LoginInfo.a(activity.getApplicationContext()).a())) {
			if (isUserRequested) {
				sendComment(activity, commentView.getComment(), commentView.getReplyToCommentId());
			}
			// Any held comment is put back into commentView once, then both pending fields are
			// cleared.
			if (!TextUtils.isEmpty(pendingComment)) {
				commentView.restoreComment(pendingComment, pendingReplyId);
				pendingComment = "";
				pendingReplyId = "";
			}
		} else {
			new CustomNoticeLoginDialog(activity).show();
		}

	}

}
