/*
 * Shows one schedule entry and lets the user edit it and discuss it. The entry is either a row of
 * the app's own store, found by local id or server sid, or a system calendar event loaded through
 * CalendarEventManager. onCreate wires the loaders, callbacks and views, then handleIntent picks
 * the source. loadTaskDetails fills the shared task object from the database, and the views are
 * then redrawn, unless the entry must first be fetched from the server. Edits set isChanged; for
 * owners with remote rights, a single changed field is also sent at once through saveChangedField.
 * onDestroy writes any pending change back, drops unsent remarks and caches the remark list.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.InputContentActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.RemarkUpdateBean;
import cn.ralvitor.ecalendar.bean.gson.ActionUser;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkListResultV2Bean;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.bus.event.TaskBindEvent;
import cn.ralvitor.ecalendar.common.CommonTool;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.PreferencesHelper;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.net.request.RemarkListLoader;
import cn.ralvitor.ecalendar.net.request.RemarkLoader;
import cn.ralvitor.ecalendar.net.request.RequestSender;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.remote.request.TaskSyncPresenter;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginRegisterActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectPicturesFromDeviceActivity;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.data.CalendarEventManager;
import cn.ralvitor.ecalendar.tools.task.data.TaskBean;
import cn.ralvitor.ecalendar.tools.task.data.TaskCalendarCallback;
import cn.ralvitor.ecalendar.ui.AvatarRow;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.BubblePopup;
import cn.ralvitor.ecalendar.ui.base.dialog.ListPopup;
import cn.ralvitor.ecalendar.ui.base.dialog.LocationPickerDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.pull.PullToRefreshExpandableListView;
import cn.ralvitor.ecalendar.ui.picker.AlertPickerListener;
import cn.ralvitor.ecalendar.ui.picker.DatePickerDialog;
import cn.ralvitor.ecalendar.ui.picker.RemindBeforeDialog;
import cn.ralvitor.ecalendar.ui.picker.ReminderDialog;
import cn.ralvitor.ecalendar.ui.picker.TimeRangeDialog;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen state lives in package-private fields that the separate callback and listener classes
 * built with this page read and write. The static helpers take the page as a parameter, so those
 * classes can call back into the screen.
 */
@Deprecated
public class TaskDetailAndEditActivity extends EFragmentActivity implements View.OnClickListener {
	/**
	 * Heights in dp of the blank white footer under the remark list. loadTaskDetails applies the
	 * shorter one when the cached list holds at least five groups. The taller one is the starting
	 * height, and refreshAllViews applies it again when location and members are both hidden.
	 */
	static int footerHeightWithItems = 250;
	private static int footerHeightEmpty = 450;

	Activity activity;
	Context appContext;
	private Calendar calendar;

	RelativeLayout headerLayout;
	FrameLayout bottomBar;
	TextView titleView;
	TextView peopleCountView;
	TextView locationView;
	private TextView dateView;
	private TextView lunarDateView;
	private TextView endDateView;
	private TextView endLunarDateView;
	TextView contentView;
	private TextView allDayTimeView;
	private TextView noTimeView;
	private TextView peopleHintView;
	private TextView alertView;
	private TextView repeatView;
	private TextView emptyPeopleView;

	private ImageView backButton;
	private ImageView photoButton;
	ImageView moreButton;
	private ImageView statusIconView;
	ImageView completeIconView;
	ImageView loadingIconView;
	ImageView sendButton;
	private ImageView locationIconView;
	EditText remarkInput;

	ETNetworkImageView mapImageView;

	private PullToRefreshExpandableListView pullRefreshList;
	ExpandableListView expandableList;
	private View headerView;
	View footerView;
	RelativeLayout priorityArrowView;
	private RelativeLayout repeatLayout;
	private RelativeLayout timeLayout;
	private RelativeLayout dateLayout;
	private RelativeLayout lunarDateLayout;
	private RelativeLayout priorityLayout;
	private RelativeLayout alertLayout;
	private RelativeLayout membersLayout;
	private LinearLayout locationContainer;
	private LinearLayout locationButton;
	LinearLayout contactsLayout;

	private View loadingMaskView;
	LoadingView loadingView;

	TaskDetailAdapter adapter;

	TipDialog syncingDialog;
	SharePopWindow shareDialog;
	private ListPopup moreMenuPopup;
	private DatePickerDialog repeatDialog;
	private LocationPickerDialog locationDialog;
	private IconMenuDialog priorityPopup;
	private MessageDialog tipDialog;
	MessageDialog confirmDialog;
	MessageDialog deleteDialog;
	private MessageDialog noRepeatDialog;
	private TimeRangeDialog timePickerDialog;
	private RemindBeforeDialog alertTimeDialog;
	private ReminderDialog alertListDialog;

	com.nineoldandroids.animation.ValueAnimator fadeInAnimator;
	com.nineoldandroids.animation.ValueAnimator fadeOutAnimator;
	private com.nineoldandroids.animation.ObjectAnimator spinAnimator;

	/**
	 * Indexed by getStatusIndex: entries 0 to 2 are priorities and 3 is the done state.
	 * updateCompleteState reads this array only on its branch where the index is 0 to 3.
	 */
	private int[] statusIcons = { R.drawable.task_status_normal, R.drawable.task_status_high, R.drawable.task_status_low, R.drawable.task_status_done };

	/**
	 * Header background colours, indexed the same way as statusIcons by getStatusIndex.
	 */
	private int[] priorityColors = { R.color.priority_0, R.color.priority_1, R.color.priority_2, R.color.priority_3, R.color.priority_4 };

	/**
	 * Map preview sizing: contentWidth is the screen width less 40dp, and imageHeight is 2/7 of
	 * that. For example, a 1080px screen at density 3 gives 1080 - 120 = 960 and 960 * 2 / 7 =
	 * 274.
	 */
	private int screenWidth = 0;
	private int contentWidth;
	private int imageHeight;
	private int calendarColor;

	TaskDetailAndEditShareReceiver syncReceiver;

	CnNongLiManager lunarManager = new CnNongLiManager();

	String extendJson;
	/**
	 * Members as read from the database in loadTaskDetails. restoreContacts rebuilds the list from
	 * it, and the members result uses it as the "before" side of the diff.
	 */
	JSONArray contactsJson;
	/**
	 * How many avatars fit in the header row, as computed by getContactColumnCount inside
	 * setContacts.
	 */
	int contactColumnCount = 0;

	/**
	 * Local row id of the entry; -1 means no local row is known.
	 */
	int taskId = -1;
	/**
	 * A single object that loadEventFromDb refills in place, so every view and callback sees the
	 * same instance.
	 */
	ScheduleEvent task = new ScheduleEvent();
	TaskBean originalTask;
	SystemCalendarEvent systemCalendarEvent;
	RemarkListResultV2Bean remarkList = new RemarkListResultV2Bean();
	ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();
	/**
	 * Passed to copyToTaskBean and saveEvent when a changed system calendar event is written back
	 * in onDestroy.
	 */
	int originalFlag = -1;
	String[] moreMenuItems;

	/**
	 * When true, onDestroy persists the task, either by saveTask or by saving the system calendar
	 * event.
	 */
	boolean isChanged = false;
	boolean isSystemCalendar;
	boolean isSharePromptShown;
	/** Whether the soft keyboard was open at the last layout pass (KeyboardLayoutListener). */
	boolean isTitleChanged;
	/** The number of remarks the server last reported (RemarkListCallback). */
	int remarkTotal;
	/** Whether the user may edit the task, as recomputed after a server load (ActiveDetailCallback). */
	boolean editable = true;
	private boolean isBindPending;
	/**
	 * Makes sure updateActionButtons posts its delayed refresh at most once per activity instance.
	 */
	private boolean hasPosted = false;
	boolean isGuideShowing = false;
	/**
	 * Subtracted from the vertical position of the priority popup in togglePriorityMenu, so the
	 * popup follows the scrolled header.
	 */
	int scrollOffset = 0;
	String shareUrl = "";
	/**
	 * Server id taken from the intent. onDestroy removes it from CalendarManager if that manager
	 * holds it.
	 */
	private String sid = "";

	int lastPriority = -1;

	boolean hasEdited = false;

	/**
	 * Set by updateDateTexts. updateActionButtons then uses it to enable repeat editing for
	 * owners, so the date texts must be refreshed before the buttons.
	 */
	private boolean isSameDate = true;

	/**
	 * Users @-mentioned in the remark being typed. Entries are added from the reply picker result,
	 * de-duplicated by phone, pruned against the text in sendRemark, and cleared after a send.
	 */
	ArrayList<ActionUser> mentionedUsers = new ArrayList<ActionUser>();

	/**
	 * Taken from the picture picker result; it tells an image remark whether to mark its picture
	 * as the original.
	 */
	private boolean hasOriginalImage = false;

	/**
	 * hideLoading posts message 300 to this handler, and setContacts posts its avatar retry here.
	 */
	Handler handler = new ActivityHandler(this);

	RemarkLoader remarkLoader;
	/** Loads the server's detail of the task and sends its changed fields. */
	TaskSyncPresenter detailLoader;
	/** Tells the other screens that the shared task changed. */
	TaskNoticeSender noticeSender;
	/** True while changed fields are being sent (SharePropertyCallback). */
	boolean isUpdating;
	RemarkListLoader remarkListLoader;
	RequestSender taskRequester;
	CalendarEventManager systemCalendarSync;

	/**
	 * Receives the asynchronous result of loading a system calendar event in handleIntent.
	 */
	private TaskCalendarCallback taskCallback = new TaskDetailCalendarCallback(this);

	/**
	 * Opens the member picker for an @-mention, with request code 222. It passes the owner uid and
	 * the current contacts as JSON, and onActivityResult appends the chosen name to the remark
	 * input.
	 */
	static void openReplyPeoplePicker(TaskDetailAndEditActivity page) {
		Intent intent = new Intent(page.activity, SelectReplyPeopleActivity.class);
		intent.putExtra("ownerUid", page.task.getOwnerUid(page.appContext));
		intent.putExtra("input", new Gson().toJson(page.contacts));
		page.startActivityForResult(intent, 222);
	}

	// Shows the guide next to the status icon only once
	static void showStatusGuide(TaskDetailAndEditActivity page) {
		if (!PreferencesHelper.getInstance(page.appContext).isStatusGuideShown()) {
			BubblePopup guidePopup = new BubblePopup(page.appContext, page.getString(R.string.task_edit_done_guide));
			// Set before the popup appears so the page knows a guide is on screen; the dismiss
			// callback receives the page.
			page.isGuideShowing = true;
			guidePopup.setOnDismissListener(new StatusGuideDismissCallback(page));
			guidePopup.setClickListener(new StatusGuideClickListener(page, guidePopup));
			guidePopup.showAt(page.completeIconView);
			// Recorded as soon as the bubble is shown, so closing it without a tap still keeps it
			// from showing again.
			PreferencesHelper.getInstance(page.appContext).setStatusGuideShown();
		}
	}

	/**
	 * The date arrays are [year, month, day] with a 1-based month, and the time arrays are [hour,
	 * minute]. The task fields are copied first, and the millis are recomputed from them
	 * afterwards.
	 */
	static void applyTimeChange(TaskDetailAndEditActivity page, boolean allDay, int[] startDate, int[] endDate,
			int[] startTime, int[] endTime) {
		page.isChanged = true;
		page.task.year = startDate[0];
		page.task.month = startDate[1];
		page.task.date = startDate[2];
		page.task.hour = startTime[0];
		page.task.minute = startTime[1];
		page.task.endYear = endDate[0];
		page.task.endMonth = endDate[1];
		page.task.endDate = endDate[2];
		page.task.endHour = endTime[0];
		page.task.endMinute = endTime[1];
		page.task.allDay = allDay;
		page.task.allDayFlag = allDay ? 1 : 0;
		Calendar startCalendar = Calendar.getInstance();
		// Calendar months are 0-based, so month 3 of the task becomes Calendar index 2. Seconds
		// keep whatever the current instant had.
		startCalendar.set(page.task.year, page.task.month - 1, page.task.date, page.task.hour, page.task.minute);
		page.task.timeMillis = startCalendar.getTimeInMillis();
		// This must come after the end fields are assigned above, because getEndTimeMillis reads
		// them.
		page.task.endTimeMillis = page.task.getEndTimeMillis();
		page.refreshTitleAndTime();
		// Only owners whose entry can be modified remotely push the change at once. Others keep it
		// in memory, and onDestroy saves it because isChanged is set.
		if (!page.isSystemCalendar && page.task.isOwner(page.appContext)
				&& ScheduleUtils.canModifyRemote(page.appContext, page.task)) {
			page.saveChangedField("time", ScheduleUtils.getFieldJsonByType("time", page.task));
		}
	}

	/**
	 * Three paths: a system event is deleted through the calendar provider manager; an owner's
	 * entry is removed or marked locally and a sync is started; a non-owner asks the server to
	 * leave the shared entry.
	 */
	static void deleteCurrentTask(TaskDetailAndEditActivity page) {
		if (page.isSystemCalendar) {
			page.systemCalendarSync.delete(page.systemCalendarEvent, new SystemEventDeleteCallback(page));
		} else if (page.task.isOwner(page.appContext)) {
			EventDbHelper.getInstance(page.activity);
			// With no sid in memory, the database is asked for one. A row that the database also
			// has no sid for is deleted outright. A row that has one is kept and marked with flag
			// 7 and isSyn 0, like the branch below.
			if (TextUtils.isEmpty(page.task.sid)) {
				int id = page.task.id;
				EventDbHelper.getInstance(page.activity);
				if (TextUtils.isEmpty(EventDbHelper.querySid(id))) {
					// Never uploaded, so the local row can simply go
					EventDbHelper.deleteEvent(page.task.id);
				} else {
					page.task.flag = 7;
					page.task.isSyn = 0;
					EventDbHelper.updateSyncState(page.task.id, page.task.flag, page.task.isSyn);
				}
			} else {
				page.task.flag = 7;
				page.task.isSyn = 0;
				EventDbHelper.updateSyncState(page.task.id, page.task.flag, page.task.isSyn);
			}
			// The alarm for the entry is updated with the same flag 7 that was written to the row.
			CalendarAlarmManager.getInstance(page.activity).updateAlarmWithTag(page.task.id, 7, page.task.lineType,
					page.task.subCatId, "");
			// A sync is started with id -1 and the activity closes before it finishes; there is no
			// result to wait for here.
			SynService.startSync(page.activity, -1, false);
			CalendarUtils.showToast(page.appContext, R.string.deleted);
			page.activity.finish();
		} else {
			// The result of the leave request reaches ExitTaskCallback.
			page.taskRequester.deleteTask(page.task.getOwnerUid(page.appContext), page.task.sid,
					new ExitTaskCallback(page));
		}
	}

	/**
	 * isChanged is cleared so that onDestroy does not call saveTask and write back the entry that
	 * was just left.
	 */
	static void clearDeletedTask(TaskDetailAndEditActivity page) {
		page.hasEdited = true;
		page.isChanged = false;
		ScheduleUtils.exitSchedule(page.activity, page.task.id);
		CalendarAlarmManager.getInstance(page.activity);
		CalendarAlarmManager.cancelAlarm(page.task.id, "");
	}

	/**
	 * Rebuilds the member list from the contactsJson snapshot, with status 2 on each entry. A JSON
	 * entry that fails to parse is logged and skipped; a null snapshot gives an empty list.
	 */
	static void restoreContacts(TaskDetailAndEditActivity page) {
		ArrayList<ContactBean> savedContacts = new ArrayList<ContactBean>();
		int count = page.contactsJson != null ? page.contactsJson.length() : 0;
		for (int i = 0; i < count; i++) {
			try {
				ContactBean contact = new ContactBean();
				contact.jsonObj2bean(page.contactsJson.getJSONObject(i));
				contact.status = 2;
				savedContacts.add(contact);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		page.setContacts(savedContacts);
	}

	/**
	 * Builds the share popup. Its title is the user's display name, the shared-suffix string and
	 * the task title in brackets, and the task title is cut so the whole title stays within
	 * StoragePaths.SHARE_TEXT_MAX.
	 */
	static void showShareDialog(TaskDetailAndEditActivity page) {
		page.shareDialog = new SharePopWindow(page.activity);
		String taskSid = !TextUtils.isEmpty(page.task.sid) ? page.task.sid : "";
		// The length is measured with an empty pair of brackets. The task title then gets the
		// limit minus this length: with a limit L and a measured prefix P, the title is truncated
		// to L - P.
		int titleLength = CalendarUtils.getTextLength(LocaleUtils.getDisplayName(
				AccountPrefs.getInstance(page.appContext).getPhone(), AccountPrefs.getInstance(page.appContext).getNick())
				+ page.appContext.getString(R.string.task_shared_suffix) + "\u300c \u300d");
		String content = CalendarUtils.truncate(page.task.title, StoragePaths.SHARE_TEXT_MAX - titleLength);
		page.shareDialog.setShareTitle(LocaleUtils.getDisplayName(AccountPrefs.getInstance(page.appContext).getPhone(),
				AccountPrefs.getInstance(page.appContext).getNick()) + page.appContext.getString(R.string.task_shared_suffix)
				+ "\u300c " + content + "\u300d");
		page.shareDialog.setShareContent(taskSid, ScheduleUtils.buildShareText(page.appContext, page.task, page.shareUrl),
				"");
		SharePopWindow dialog = page.shareDialog;
		page.findViewById(R.id.rl_root);
		dialog.show();
	}

	@Override
	public final boolean isSwipeBackEnabled() {
		return true;
	}

	public final int getTitleBarMode() {
		return 0;
	}

	/**
	 * A reused instance runs handleIntent again. The loaders created in onCreate are kept, and the
	 * task object is refilled from the new extras.
	 */
	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Loaders and callbacks are created before the views, and handleIntent runs last. handleIntent
	 * needs the loading view, more button, bottom bar and status view already found, and it may
	 * start a request at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		appContext = getApplicationContext();
		calendar = Calendar.getInstance();

		// Registered so that onEvent(TaskBindEvent) receives bind results; onDestroy unregisters
		// it.
		de.greenrobot.event.EventBus.getDefault().register(this);

		setContentView(R.layout.activity_task_detail_new);

		ScheduleUtils.init(appContext);

		screenWidth = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

		remarkLoader = new RemarkLoader(appContext);
		detailLoader = new TaskSyncPresenter(appContext);
		noticeSender = new TaskNoticeSender();
		remarkLoader.setCallback(new RemarkSendCallback(this));
		detailLoader.setDetailCallback(new ActiveDetailCallback(this));
		detailLoader.setUpdateCallback(new SharePropertyCallback(this));

		remarkListLoader = new RemarkListLoader(appContext, remarkList);
		remarkListLoader.setCallback(new RemarkListCallback(this));

		taskRequester = new RequestSender(appContext);
		taskRequester.setAddMembersCallback(new AddContactsCallback(this));
		taskRequester.setRemoveMembersCallback(new RemoveContactsCallback(this));
		taskRequester.setCallback(new InputCallback(this));
		taskRequester.setOnToggleListener(new ToggleCallback(this));

		headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
		getViewTagFlag(headerLayout);

		headerLayout.setBackgroundColor(getResources().getColor(R.color.priority_0));
		// This runs before handleIntent, so it sees the initial default task and isSystemCalendar
		// as false.
		if (!isSystemCalendar && ScheduleUtils.isEditable(task)) {
			headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
		}

		bottomBar = (FrameLayout) findViewById(R.id.bottom_bar);
		bottomBar.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.custom_title);
		titleView.setTag(false);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		moreButton = (ImageView) findViewById(R.id.more);
		moreButton.setOnClickListener(this);

		loadingMaskView = findViewById(R.id.ll_mask);
		loadingIconView = (ImageView) findViewById(R.id.iv_loading);

		sendButton = (ImageView) findViewById(R.id.et_send);
		sendButton.setOnClickListener(this);

		photoButton = (ImageView) findViewById(R.id.iv_photo);
		photoButton.setOnClickListener(this);

		remarkInput = (EditText) findViewById(R.id.et_input);
		remarkInput.addTextChangedListener(new MentionTextWatcher(this));

		pullRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_list);
		pullRefreshList.initPullMode();
		pullRefreshList.setOnRefreshListener(new ActivityRefreshListener(this));

		expandableList = pullRefreshList.getRefreshableView();

		// A null indicator removes the group expand arrows from the remark list.
		expandableList.setGroupIndicator(null);

		expandableList.setOnScrollListener(scrollListener);

		// Inflated without a parent and attached as the list header below. Every header widget is
		// looked up through headerView, not through the activity.
		headerView = LayoutInflater.from(this).inflate(R.layout.header_view_task, null);

		repeatLayout = (RelativeLayout) headerView.findViewById(R.id.rl_time);
		repeatLayout.setOnClickListener(this);

		repeatView = (TextView) headerView.findViewById(R.id.tv_repeat);

		alertLayout = (RelativeLayout) headerView.findViewById(R.id.rl_remind);
		alertLayout.setOnClickListener(this);

		alertView = (TextView) headerView.findViewById(R.id.tv_alert);

		priorityLayout = (RelativeLayout) headerView.findViewById(R.id.rl_priority);

		allDayTimeView = (TextView) headerView.findViewById(R.id.tv_time_all_day);
		noTimeView = (TextView) headerView.findViewById(R.id.tv_all_day);
		completeIconView = (ImageView) headerView.findViewById(R.id.iv_status_complete);
		statusIconView = (ImageView) headerView.findViewById(R.id.iv_status_icon);

		priorityArrowView = (RelativeLayout) headerView.findViewById(R.id.rl_status);
		priorityArrowView.setOnClickListener(this);

		contentView = (TextView) headerView.findViewById(R.id.tv_task_content);
		contentView.setOnClickListener(this);

		timeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_all_day);
		timeLayout.setOnClickListener(this);

		dateLayout = (RelativeLayout) headerView.findViewById(R.id.rl_date);

		lunarDateLayout = (RelativeLayout) headerView.findViewById(R.id.rl_lunar_date);

		locationIconView = (ImageView) headerView.findViewById(R.id.rl_location_and_line);

		dateView = (TextView) headerView.findViewById(R.id.tv_date);
		lunarDateView = (TextView) headerView.findViewById(R.id.tv_lunar_date);
		endDateView = (TextView) headerView.findViewById(R.id.tv_end_date);
		endLunarDateView = (TextView) headerView.findViewById(R.id.tv_end_lunar_date);

		membersLayout = (RelativeLayout) headerView.findViewById(R.id.rl_people);
		membersLayout.setOnClickListener(this);

		peopleHintView = (TextView) headerView.findViewById(R.id.tv_no_people);
		peopleCountView = (TextView) headerView.findViewById(R.id.tv_people_count);
		if (AccountHelper.isLoggedIn(appContext)) {
			showNoContactsHint();
		} else {
			peopleCountView.setText(R.string.please_sign_in);
		}
		emptyPeopleView = (TextView) headerView.findViewById(R.id.tv_additional_people);
		contactsLayout = (LinearLayout) headerView.findViewById(R.id.ll_avatars);

		expandableList.addHeaderView(headerView);

		// The footer view sits inside a LinearLayout wrapper, so LinearLayout.LayoutParams can set
		// its height. It starts at footerHeightEmpty.
		LinearLayout temp = new LinearLayout(activity);

		footerView = new View(activity);
		temp.addView(footerView);

		expandableList.addFooterView(temp);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				CalendarUtils.dipToPx(appContext, (float) footerHeightEmpty));
		footerView.setLayoutParams(layoutParams);
		footerView.setBackgroundColor(Color.WHITE);

		locationContainer = (LinearLayout) headerView.findViewById(R.id.ll_location_root);

		locationButton = (LinearLayout) headerView.findViewById(R.id.ll_location);
		locationButton.setOnClickListener(this);

		locationView = (TextView) headerView.findViewById(R.id.tv_location);

		contentWidth = screenWidth - CalendarUtils.dipToPx(appContext, 40.0f);
		imageHeight = contentWidth * 2 / 7;

		mapImageView = (ETNetworkImageView) headerView.findViewById(R.id.iv_location_map);
		mapImageView.setDisplayMode(ImageDisplayOptions.ROUND);
		mapImageView.setCornerRadius(CalendarUtils.dipToPx(appContext, 3.0f));

		// Sets the map preview to the computed contentWidth by imageHeight.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mapImageView.getLayoutParams();
		params.width = contentWidth;
		params.height = imageHeight;
		mapImageView.setLayoutParams(params);
		mapImageView.setOnClickListener(this);

		loadingView = (LoadingView) findViewById(R.id.ll_loading);
		loadingView.setVisibility(View.GONE);

		syncingDialog = new TipDialog(activity);

		// Two 200ms animators, 1 to 0 and 0 to 1, each driving the status listener classes given
		// to it.
		fadeOutAnimator = com.nineoldandroids.animation.ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(200L);
		fadeOutAnimator.addUpdateListener(new StatusShowUpdateListener(this));
		fadeOutAnimator.addListener(new StatusShowAnimatorListener(this));

		fadeInAnimator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(200L);
		fadeInAnimator.addUpdateListener(new StatusHideUpdateListener(this));
		fadeInAnimator.addListener(new StatusHideAnimatorListener(this));

		handleIntent(getIntent());
	}

	private void handleIntent(Intent intent) {

		// When opened from a push message carrying both a task id and a message id, this
		// acknowledges the message to the push SDK. If either id is missing, the step is skipped.
		String pushTaskId = intent.getStringExtra("pushTaskId");
		String pushMsgId = intent.getStringExtra("pushMsgId");
		if (!TextUtils.isEmpty(pushTaskId) && !TextUtils.isEmpty(pushMsgId)) {
			PushManager.getInstance().sendFeedbackMessage(getApplicationContext(), pushTaskId, pushMsgId, 90002);
			MLog.d("push", pushTaskId, pushMsgId, 90002);
		}

		isSystemCalendar = intent.getBooleanExtra("isSysCalendar", false);

		if (isSystemCalendar) {
			systemCalendarSync = new CalendarEventManager(activity);

			systemCalendarEvent = new SystemCalendarEvent();
			// Any missing extra reads as 0 or false.
			systemCalendarEvent.startMillis = intent.getLongExtra("startMillis", 0L);
			systemCalendarEvent.eventId = intent.getLongExtra("id", 0L);
			systemCalendarEvent.color = intent.getIntExtra("color", 0);
			systemCalendarEvent.endMillis = intent.getLongExtra("endMillis", 0L);
			systemCalendarEvent.hasAlarm = intent.getBooleanExtra("hasAlarm", false);
			systemCalendarEvent.calendarId = intent.getLongExtra("calendarId", 0L);

			// The load is asynchronous; its result reaches taskCallback.
			systemCalendarSync.loadEvent(taskCallback, systemCalendarEvent.eventId, systemCalendarEvent.startMillis);

			priorityArrowView.setVisibility(View.GONE);
			setHeaderColor(getResources().getColor(R.color.theme3));
			// The mask stays up until updateCompleteState hides it after the data arrives.
			loadingMaskView.setVisibility(View.VISIBLE);
		} else {
			sid = intent.getStringExtra("sid");
			if (intent.hasExtra("color")) {
				calendarColor = intent.getIntExtra("color", 0);
			}

			if (!TextUtils.isEmpty(sid)) {
				// -1 means the sid has no local row. The detail is then requested from the server,
				// with the more button and bottom bar hidden until ActiveDetailCallback has the
				// result.
				int id = ScheduleUtils.getEventIdBySid(activity, sid);
				if (id == -1) {
					MLog.d("触发同步记录" + sid);
					loadingView.setVisibility(View.VISIBLE);
					moreButton.setVisibility(View.INVISIBLE);
					bottomBar.setVisibility(View.INVISIBLE);

					detailLoader.requestDetail(sid);
				} else {
					taskId = id;
					loadTaskDetails();
				}
			} else {
				// dataId takes precedence when both extras are present: id 12 with dataId 30 gives
				// taskId 30.
				int id = intent.getIntExtra("id", -1);
				int dataId = intent.getIntExtra("dataId", -1);
				if (dataId != -1) {
					id = dataId;
				}
				taskId = id;
				if (id != -1) {
					loadTaskDetails();
				} else {
					MLog.e("既没有sid 又没有 dataId");
				}
			}
			// calendarColor changes only when the intent carries "color", so a later intent
			// without it keeps the earlier header colour.
			if (calendarColor != 0) {
				setHeaderColor(calendarColor);
			}
		}
	}

	private void loadTaskDetails() {
		if (taskId != -1) {
			// Fills the shared task in place. The extend JSON below is a snapshot that reloadData
			// and onDestroy compare against to see whether a non-owner changed their own settings.
			ScheduleUtils.loadEventFromDb(appContext, taskId, task, true);
			extendJson = ScheduleUtils.toExtendUpdateJson(task);
			// A parse failure, or members being null, leaves contactsJson as it was.
			try {
				contactsJson = new JSONArray(task.members.toString());
			} catch (Exception e) {
			}

			ScheduleUtils.loadRemarkCache(appContext, task, remarkList);
		} else {
			MLog.e("Attention 不是普通日历");
		}

		// An entry that has a server id but no stored data is fetched fresh; the views are drawn
		// when that detail arrives.
		if (!TextUtils.isEmpty(task.sid) && TextUtils.isEmpty(task.data)) {
			MLog.e("有日程sid 但是没有具体日程内容，尝试从网络读取下来最新日程");
			loadingView.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.INVISIBLE);
			bottomBar.setVisibility(View.INVISIBLE);

			detailLoader.requestDetail(task.sid);
		} else {
			refreshAllViews();
			// A synced entry reloads remarks from offset 0. The spinner appears only when there is
			// no cached remark to show meanwhile.
			if (ScheduleUtils.isSyncedEvent((CalendarEvent) task)) {
				if (remarkList.data == null || remarkList.data.list == null || remarkList.data.list.size() == 0) {
					showLoading();
				}
				remarkListLoader.loadRemarks(task.sid, task.getOwnerUid(appContext), 0L, false);
			}
			// With five or more cached remark groups, the list is long enough that the shorter
			// footer is used.
			if (remarkList.data != null && remarkList.data.list != null && remarkList.data.list.size() > 0
					&& remarkList.data.list.size() >= 5) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						CalendarUtils.dipToPx(appContext, (float) footerHeightWithItems));
				footerView.setLayoutParams(layoutParams);
			}
		}
	}

	public final int getThemeType() {
		return 5;
	}

	/**
	 * Logs the confirm or cancel outcome for three bind types, and only after openMembersPage has
	 * sent the user to bind a phone.
	 */
	public void onEvent(TaskBindEvent obj) {
		if (isBindPending) {
			if (obj.type.equals("TypeBind") || obj.type.equals("TypeBind2Invite")
					|| obj.type.equals("TypeBindAfterLogin")) {
				EventTracker.onEvent("people", obj.confirmed ? "confirmBind" : "cancelBind");
			}
		}
	}

	/**
	 * Space left for avatars is the row width minus 69dp of fixed parts, 50dp for the trailing
	 * text and the measured title width, divided by 33dp per avatar. At density 3 with a 1000px
	 * row and a 200px title: 1000 - 207 - 150 - 200 = 443, and 443 / 99 = 4. Before layout the
	 * widths are 0, so the result is zero or negative.
	 */
	public final int getContactColumnCount() {
		int contactsLayoutWidth = headerView.findViewById(R.id.ll_header_contacts).getMeasuredWidth();
		int extraLength = CalendarUtils.dipToPx(appContext, 69.0f);
		int additionalTextWidth = CalendarUtils.dipToPx(appContext, 50.0f);
		int titleWidth = peopleCountView.getMeasuredWidth();
		int availableLength = contactsLayoutWidth - extraLength - additionalTextWidth - titleWidth;
		int roundLength = CalendarUtils.dipToPx(appContext, 33.0f);
		int count = availableLength / roundLength;
		return count;
	}

	private void setHeaderColor(int color) {
		headerLayout.setBackgroundColor(color);
	}

	/**
	 * Runs on pull-to-refresh and on a tap of the loading icon. The pull indicator is closed at
	 * once and the spinning icon reports progress instead.
	 */
	final void reloadData() {
		showLoading();
		pullRefreshList.onRefreshComplete();
		// The sid is looked up from the local id when it is empty.
		if (TextUtils.isEmpty(task.sid)) {
			task.sid = ScheduleUtils.getEventTitleById(activity, "" + task.id);
		}
		if (ScheduleUtils.isSyncedEvent((CalendarEvent) task)) {
			if (task.isOwner(appContext)) {
				// An owner with pending field changes sends them with the refresh flag instead of
				// requesting the detail. Otherwise the detail and the first page of remarks are
				// reloaded.
				if (changedFields.size() > 0) {
					detailLoader.updateFields(task.getOwnerUid(appContext), task.sid,
							new HashMap<String, String>(changedFields), true);
					changedFields.clear();
				} else {
					detailLoader.requestDetail(task.sid);
					remarkListLoader.loadRemarks(task.sid, task.getOwnerUid(appContext), 0L, true);
				}
			} else {
				String json = ScheduleUtils.toExtendUpdateJson(task);
				// A non-owner's own settings are uploaded if they differ from the last snapshot,
				// which is then advanced. Otherwise the detail and remarks are reloaded.
				if (!json.equals(extendJson) && !TextUtils.isEmpty(json)) {
					taskRequester.updateRemark(appContext, new RemarkUpdateBean().create(task.sid, json), true);
					extendJson = json;
				} else {
					detailLoader.requestDetail(task.sid);
					remarkListLoader.loadRemarks(task.sid, task.getOwnerUid(appContext), 0L, true);
				}
			}
		} else {
			// An entry that was never synced has nothing to fetch, so the spinner is simply wound
			// down.
			hideLoading();
		}
	}

	/**
	 * Shows a read-only notice for two lineType/subCatId pairs of non-system entries; for other
	 * entries it does nothing. The dialog is built on first use and kept.
	 */
	private void openMembersPageOrHint() {
		if (!isSystemCalendar && (task.lineType == 3 && task.subCatId == 1000
				|| (task.lineType == 8 && task.subCatId == 8001))) {
			if (tipDialog == null) {
				tipDialog = new MessageDialog(activity);
				tipDialog.setTitle(R.string.task_readonly_title);
				tipDialog.setMessage(R.string.task_readonly_message);
				tipDialog.setPositiveButton(appContext.getString(R.string.task_readonly_ok), new ActivityClickListener(this));
			}
			tipDialog.show();
		}
	}

	private void updateTimeTexts() {
		// All-day entries have a single advance offset, while timed entries list several that are
		// joined into one string. isRing 0 renders as no reminder.
		String reminderText = task.isAllDay() ? CalendarUtils.getAdvanceText(task.isRing == 0 ? false : true, task.advance)
				: CalendarUtils.getAdvancesText(task.isRing == 0 ? false : true, ScheduleUtils.joinTimes(task.advances));
		alertView.setText(reminderText);

		String repeatText = CalendarUtils.getCycleText(task.cycle, String.valueOf(task.cycleWeek), true);
		repeatView.setText(repeatText);
	}

	private void updateDateTexts() {

		// Argument 1 asks for the solar text and 2 for the lunar text.
		String startSolar = ScheduleUtils.getStartDateText(appContext, task, 1);
		String startLunar = ScheduleUtils.getStartDateText(appContext, task, 2);

		// An unset end year (0 or less) reuses the start text, so such entries count as same-day.
		String endSolar = task.endYear <= 0 ? startSolar : ScheduleUtils.getEndDateText(appContext, task, 1);
		String endLunar = ScheduleUtils.getEndDateText(appContext, task, 2);

		if (startSolar.equals(endSolar)) {
			isSameDate = true;
		} else {
			isSameDate = false;
		}

		// Timed entries outside lineType 2 show start and end dates side by side when they fall on
		// different days, and a single date otherwise. lineType 2 takes the else branch below and
		// always shows the single-day layout there.
		if (!task.isAllDay() && task.lineType != 2) {
			((RelativeLayout.LayoutParams) locationIconView.getLayoutParams()).setMargins(0,
					CalendarUtils.dipToPx(appContext, 44.0f), 0, 0);
			allDayTimeView.setVisibility(View.INVISIBLE);
			locationIconView.setVisibility(View.VISIBLE);
			lunarDateView.setVisibility(View.VISIBLE);
			endLunarDateView.setVisibility(View.VISIBLE);
			lunarDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.time_text_size));
			endLunarDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.time_text_size));
			noTimeView.setText(startSolar);
			dateView.setText(startSolar);
			lunarDateView.setText(startLunar);
			endDateView.setText(endSolar);
			endLunarDateView.setText(endLunar);
			if (!startSolar.equals(endSolar) && task.lineType != 2) {
				dateView.setVisibility(View.VISIBLE);
				endDateView.setVisibility(View.VISIBLE);
				noTimeView.setVisibility(View.INVISIBLE);
			} else {
				dateView.setVisibility(View.INVISIBLE);
				endDateView.setVisibility(View.INVISIBLE);
				noTimeView.setVisibility(View.VISIBLE);
			}
		} else {
			dateView.setVisibility(View.INVISIBLE);
			endDateView.setVisibility(View.INVISIBLE);
			noTimeView.setVisibility(View.VISIBLE);
			noTimeView.setText(R.string.task_all_day);

			if (!startSolar.equals(endSolar) && task.lineType != 2) {
				locationIconView.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) locationIconView.getLayoutParams();
				RelativeLayout.LayoutParams dateParams = (RelativeLayout.LayoutParams) dateLayout.getLayoutParams();
				RelativeLayout.LayoutParams lunarDateParams = (RelativeLayout.LayoutParams) lunarDateLayout
						.getLayoutParams();
				// For multi-day all-day entries, the lunar slots show the solar dates. Texts of at
				// most 10 characters get 20sp and wider margins; longer ones drop to 15sp with
				// 10dp margins so both fit.
				if (startSolar.length() <= 10 && endSolar.length() <= 10) {
					dateParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.data_margin_top),
							getResources().getDimensionPixelSize(R.dimen.data_margin_hori), 0);
					lunarDateParams.setMargins(getResources().getDimensionPixelSize(R.dimen.data_margin_hori),
							getResources().getDimensionPixelSize(R.dimen.data_margin_top), 0, 0);
					params.setMargins(0, CalendarUtils.dipToPx(appContext, 41.0f), 0, 0);
					lunarDateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
					endLunarDateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
				} else {
					dateParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.data_margin_top),
							CalendarUtils.dipToPx(appContext, 10.0f), 0);
					lunarDateParams.setMargins(CalendarUtils.dipToPx(appContext, 10.0f),
							getResources().getDimensionPixelSize(R.dimen.data_margin_top), 0, 0);
					params.setMargins(0, CalendarUtils.dipToPx(appContext, 39.0f), 0, 0);
					lunarDateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
					endLunarDateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
				}

				lunarDateView.setText(startSolar);
				lunarDateView.setVisibility(View.VISIBLE);
				endLunarDateView.setText(endSolar);
				endLunarDateView.setVisibility(View.VISIBLE);
				allDayTimeView.setVisibility(View.INVISIBLE);
			} else {
				locationIconView.setVisibility(View.GONE);
				lunarDateView.setVisibility(View.INVISIBLE);
				endLunarDateView.setVisibility(View.INVISIBLE);
				allDayTimeView.setText(startSolar);
				allDayTimeView.setVisibility(View.VISIBLE);
			}
		}
	}

	final void refreshAllViews() {
		// A new adapter is built each time, bound to the current owner, sid and the shared
		// remarkList.
		adapter = new TaskDetailAdapter(activity, expandableList, task.getOwnerUid(appContext), task.sid, remarkList,
				remarkLoader);
		adapter.setReplyCallback(new RemarkCallback(this));
		expandableList.setAdapter(adapter);

		contentView.setText(task.title);
		titleView.setText(task.title);

		// updateDateTexts has to run before updateActionButtons, because it sets isSameDate.
		updateDateTexts();

		updateTimeTexts();

		setContacts(ScheduleUtils.getContacts(appContext, task));

		// Location has three modes: hidden when the task says so; read-only for system events, and
		// gone entirely when there is no address; editable (tag true) for the app's own entries,
		// with a placeholder text when empty.
		if (task.isLocationHidden()) {
			locationContainer.setVisibility(View.GONE);
		} else {
			locationContainer.setVisibility(View.VISIBLE);
			if (isSystemCalendar) {
				locationContainer.setTag(false);
				if (TextUtils.isEmpty(task.address)) {
					locationContainer.setVisibility(View.GONE);
				} else {
					locationContainer.setVisibility(View.VISIBLE);
					locationView.setText(task.address);
					mapImageView.setVisibility(View.GONE);
				}
			} else {
				locationContainer.setTag(true);
				if (TextUtils.isEmpty(task.address)) {
					locationView.setText(R.string.task_add_location);
					mapImageView.setVisibility(View.GONE);
				} else {
					locationView.setText(task.address);
					// Coordinates at or below -1000 mean none were set
					if (task.latitude > -1000.0) {
						mapImageView.loadImage(ScheduleUtils.buildStaticMapUrl(task.latitude, task.longitude), R.drawable.task_map_placeholder);
						mapImageView.setVisibility(View.VISIBLE);
					} else {
						mapImageView.setVisibility(View.GONE);
					}
				}
			}
		}

		updateCompleteState(false);

		updateActionButtons();

		// lineType 2 with subCatId 1003 hides both location and the status control, whatever was
		// set above.
		if (task.lineType == 2 && task.subCatId == 1003) {
			locationContainer.setVisibility(View.GONE);
			priorityArrowView.setVisibility(View.GONE);
		}

		// If location and members are both hidden, the footer goes back to its taller height.
		if (locationContainer.getVisibility() == View.GONE && membersLayout.getVisibility() == View.GONE) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, CalendarUtils.dipToPx(appContext, (float) footerHeightEmpty));
			footerView.setLayoutParams(layoutParams);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Redraws the same texts as refreshAllViews after a time or location edit. It keeps the
	 * current adapter and leaves location visibility and tags as they are.
	 */
	final void refreshTitleAndTime() {
		if (TextUtils.isEmpty(task.address)) {
			locationView.setText(R.string.task_add_location);
			mapImageView.setVisibility(View.GONE);
		} else {
			locationView.setText(task.address);
			if (task.latitude > -1000.0) {
				mapImageView.loadImage(ScheduleUtils.buildStaticMapUrl(task.latitude, task.longitude), R.drawable.task_map_placeholder);
				mapImageView.setVisibility(View.VISIBLE);
			} else {
				mapImageView.setVisibility(View.GONE);
			}
		}

		contentView.setText(task.title);
		titleView.setText(task.title);

		updateDateTexts();

		updateTimeTexts();

		setContacts(ScheduleUtils.getContacts(appContext, task));

		updateCompleteState(false);

		updateActionButtons();

	}

	private void updateActionButtons() {
		// Read-only entries and system events lose the bottom bar, members, alert and repeat rows,
		// and location becomes non-editable. A system event keeps its time row clickable and its
		// content editable.
		if (!ScheduleUtils.isEditable(task) || isSystemCalendar) {
			hasPosted = true;
			bottomBar.setVisibility(View.GONE);
			membersLayout.setVisibility(View.GONE);
			alertLayout.setVisibility(View.GONE);
			repeatLayout.setVisibility(View.GONE);
			locationContainer.setTag(false);
			if (isSystemCalendar) {
				timeLayout.setOnClickListener(this);
				contentView.setTag(true);
			} else {
				timeLayout.setOnClickListener(null);
				contentView.setTag(false);
			}
			priorityArrowView.setVisibility(View.GONE);
		} else {
			// For editable entries, a refresh runnable is posted once, 800ms after the first
			// render.
			if (!hasPosted) {
				hasPosted = true;
				ApplicationManager.handler.postDelayed(new ActivityRefreshRunnable(this), 800L);
			}
			// For a non-owner, these tags make the time, repeat, location and content clicks fall
			// through to openMembersPageOrHint.
			if (!task.isOwner(appContext)) {
				timeLayout.setTag(false);
				repeatLayout.setTag(false);
				locationContainer.setTag(false);
				contentView.setTag(false);
			} else {
				// Owners may set repetition only when start and end fall on the same day.
				if (isSameDate) {
					repeatLayout.setTag(true);
				} else {
					repeatLayout.setTag(false);
				}
				contentView.setTag(true);
			}
		}

		// Read-only entries centre the content and title. Editable ones pad the title by 50dp on
		// the right.
		if (!ScheduleUtils.isEditable(task) || isSystemCalendar) {
			contentView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			contentView.setLayoutParams(params);
			titleView.setPadding(0, 0, 0, 0);
			titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		} else {
			titleView.setPadding(0, 0, CalendarUtils.dipToPx(appContext, 50.0f), 0);
			titleView.setGravity(Gravity.CENTER_VERTICAL);
		}
	}

	/**
	 * textOrImage is 1 for text, where content is the message, and 2 for an image, where content
	 * is the local picture path. The remark is inserted into remarkList before sending, so it
	 * shows at once.
	 */
	private void sendRemark(int textOrImage, String content) {

		RemarkFullBean remarkFullBean = new RemarkFullBean();
		if (mentionedUsers.size() > 0) {
			String contentStr = remarkInput.getText().toString();
			// Walks backwards so that removing an entry does not shift the indices still to be
			// visited. Any mention whose "@nick" was deleted from the input is dropped.
			for (int i = mentionedUsers.size() - 1; i >= 0; i--) {
				ActionUser user = mentionedUsers.get(i);
				if (!contentStr.contains("@" + user.nick)) {
					mentionedUsers.remove(i);
					MLog.d("不含 @对象" + user.nick);
				}
			}

			remarkFullBean.content.toUsers.clear();
			remarkFullBean.content.toUsers.addAll(mentionedUsers);
		}

		if (AccountHelper.isLoggedIn(appContext)) {
			remarkFullBean.nick = AccountPrefs.getInstance(appContext).getNick();
			remarkFullBean.createTime = System.currentTimeMillis();
			if (AccountPrefs.getInstance(appContext).getPhoneBindState() == 0) {
				remarkFullBean.phone = AccountPrefs.getInstance(appContext).getPhone();
			}
			remarkFullBean.uid = Long.valueOf(SyncManager.getInstance(appContext).getUid());
			remarkFullBean.uniToken = remarkFullBean.uid + "_" + remarkFullBean.createTime;
			// remarkId -1 marks a remark not yet confirmed by the server; onDestroy discards such
			// entries.
			remarkFullBean.type = 1;
			remarkFullBean.remarkId = -1L;

			remarkFullBean.content.title = remarkFullBean.nick + appContext.getString(R.string.task_remark_left_suffix);

			// Text remarks set contentType 4 only when there are mentions. Image remarks use 5
			// with mentions and 2 without.
			if (textOrImage == 1) {
				if (mentionedUsers.size() > 0) {
					remarkFullBean.content.contentType = 4;
				}
				remarkFullBean.content.text = content.trim();
			} else if (textOrImage == 2) {
				if (mentionedUsers.size() > 0) {
					remarkFullBean.content.contentType = 5;
				} else {
					remarkFullBean.content.contentType = 2;
				}
				remarkFullBean.content.localImg = content;
				remarkFullBean.originImage = hasOriginalImage;
			}

			remarkFullBean.avatar = AccountPrefs.getInstance(appContext).getAvatar();
			// Group 0 is the newest, and new remarks go to index 0. This step reads
			// remarkList.data.list directly, so the list has to exist already.
			if (remarkList.data.list.size() == 0) {
				ArrayList<RemarkFullBean> items = new ArrayList<RemarkFullBean>();
				items.add(remarkFullBean);
				remarkList.data.list.add(0, items);
			} else {
				// Same sender within 15 minutes joins the latest group
				if (remarkFullBean.uid == remarkList.data.list.get(0).get(0).uid
						&& (remarkFullBean.createTime - remarkList.data.list.get(0).get(0).createTime) < 900000L) {
					// For example, a remark sent 10 minutes after the head of the newest group by
					// the same uid (600000 < 900000 ms) joins that group; one sent 20 minutes
					// later starts a new group.
					remarkList.data.list.get(0).add(0, remarkFullBean);
				} else {
					ArrayList<RemarkFullBean> items = new ArrayList<RemarkFullBean>();
					items.add(remarkFullBean);
					remarkList.data.list.add(0, items);
				}
			}
			adapter.notifyDataSetChanged();
			// Flat position 1 is the first group after the list header, which holds the newest
			// remark.
			expandableList.setSelection(1);

			if (TextUtils.isEmpty(task.sid)) {
				task.sid = ScheduleUtils.getEventTitleById(activity, "" + task.id);
			}
			if (!TextUtils.isEmpty(task.sid)) {
				remarkLoader.sendRemark(task.sid, remarkFullBean, task.getOwnerUid(appContext));
			} else {
				// Not synced yet: keep the remark locally until the task has a sid
				remarkFullBean.remarkId = -101L;
				// The -101 id is the one value onDestroy keeps among unsent remarks. The
				// preference flag records that locally stored remarks exist.
				EventDbHelper.getInstance(appContext).saveLocalRemark(task.getOwnerUid(appContext), "" + task.id,
						remarkFullBean);
				AccountPrefs.getInstance(appContext).setHasLocalRemark(true);
			}

			remarkInput.setText("");

			CalendarUtils.hideSoftInput(remarkInput);
			mentionedUsers.clear();
		} else {
			// When signed out, nothing is inserted and the input text stays as typed.
			CalendarUtils.showToast(appContext, R.string.task_sign_in_to_remark);
			LoginRegisterActivity.start(activity);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the empty-members prompt on return, for example after the user has signed in
		// elsewhere.
		if (contacts.size() == 0) {
			if (AccountHelper.isLoggedIn(appContext)) {
				showNoContactsHint();
			} else {
				peopleCountView.setText(R.string.task_sign_in_to_invite);
			}
		}
	}

	private void showNoContactsHint() {
		peopleCountView.setText(R.string.task_participants);
		peopleHintView.setVisibility(View.VISIBLE);
	}

	// A view without a Boolean tag counts as enabled
	private static boolean getViewTagFlag(View view) {
		boolean tag = true;
		// A null tag throws on unboxing and a non-Boolean tag throws on the cast. Both are caught
		// and the result stays true.
		try {
			tag = (Boolean) view.getTag();
		} catch (Exception e) {
		}
		return tag;
	}

	/**
	 * Sets the done icon, the status icon and the header colour from getStatusIndex, and stores
	 * that index as the header tag. When animate is true, the status control spins into place.
	 */
	final void updateCompleteState(boolean animate) {
		int priorityIndex = getStatusIndex();
		if (isSystemCalendar || task.isStatusHidden()) {
			completeIconView.setImageResource(R.drawable.task_complete_off);
			priorityArrowView.setOnClickListener(null);
			priorityArrowView.setVisibility(View.GONE);
			if (isSystemCalendar) {
				setHeaderColor(getResources().getColor(R.color.theme3));
			}
		} else {
			completeIconView.setImageResource(task.isDone == 1 ? R.drawable.task_complete_on : R.drawable.task_complete_off);

			if (lastStatusIndex != -1 && lastStatusIndex != priorityIndex) {
				statusIconView.setImageResource(statusIcons[priorityIndex]);
			} else {
				statusIconView.setImageResource(statusIcons[priorityIndex]);
			}

			setHeaderColor(getResources().getColor(priorityColors[priorityIndex]));

			lastStatusIndex = priorityIndex;

			if (animate) {
				com.nineoldandroids.animation.ObjectAnimator animator;
				if (task.isDone == 1) {
					// Marking done rotates from 180 degrees over 300ms with deceleration; marking
					// undone rotates from -180 degrees over 500ms with overshoot.
					animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(priorityArrowView, "rotation", 180f, 0f);
					animator.setInterpolator(new DecelerateInterpolator());
					animator.setDuration(300L);
				} else {
					animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(priorityArrowView, "rotation", -180f, 0f);
					animator.setInterpolator(new OvershootInterpolator());
					animator.setDuration(500L);
				}
				animator.start();
			}
		}

		headerLayout.setTag(priorityIndex);
		// Hides the mask shown while a system event was loading; both load paths end up here.
		loadingMaskView.setVisibility(View.GONE);

	}

	/**
	 * Maps the state to an index: 4 for system or status-hidden entries, 3 when done, 2 when the
	 * priority is -1, and otherwise the priority itself. For example, isDone 0 with priority 1
	 * gives index 1.
	 */
	private int getStatusIndex() {
		int priorityIndex;

		if (isSystemCalendar || task.isStatusHidden()) {
			priorityIndex = 4;
		} else {
			if (task.isDone == 1) {
				priorityIndex = 3;
			} else {
				if (task.priority == -1) {
					priorityIndex = 2;
				} else {
					priorityIndex = task.priority;
				}
			}
		}
		return priorityIndex;
	}

	private void showLoading() {
		if (spinAnimator == null) {
			// Built on first use: each turn takes 600ms and repeats 1000 times, about 600 seconds
			// in all, until hideLoading cuts it short.
			spinAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(loadingIconView, "rotation", 0f, 360f);
			spinAnimator.setDuration(600L);
			spinAnimator.setRepeatCount(1000);
			spinAnimator.setInterpolator(new LinearInterpolator());
		}
		spinAnimator.start();
		loadingIconView.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		// Acts only while the icon is visible. The remaining repeats drop to one so the spin stops
		// soon, and any pending message 300 is replaced by one due in 1 second.
		if (spinAnimator != null && loadingIconView.getVisibility() == View.VISIBLE) {
			spinAnimator.setRepeatCount(1);
			handler.removeMessages(300);
			handler.sendEmptyMessageDelayed(300, 1000L);
		}
	}

	/**
	 * Shared by the all-day offset dialog and the timed reminder list dialog.
	 */
	private AlertPickerListener timePickerListener = new AlertSelectCallback(this);

	public HashMap<String, String> changedFields = new HashMap<String, String>();

	/**
	 * Sends a copy of the map without the refresh flag, then clears it. Unless other code filled
	 * the map, each call therefore sends just this one key.
	 */
	public final void saveChangedField(String key, String value) {
		changedFields.put(key, value);
		detailLoader.updateFields(task.getOwnerUid(appContext), task.sid, new HashMap<String, String>(changedFields),
				false);
		changedFields.clear();
	}

	AdapterView.OnItemClickListener itemClickListener = new MoreMenuItemClickListener(this);

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.back:
			activity.finish();
			break;

		case R.id.more:
			// The menu is built on first tap and cached, so later changes in ownership do not
			// rebuild it. Its order is: three items for lineType 2 with subCatId 1003; share plus
			// delete or leave for a local entry (lite mode drops share); share plus delete or
			// leave for a system event; otherwise share alone.
			if (moreMenuPopup == null) {
				if (task.lineType == 2 && task.subCatId == 1003) {
					moreMenuItems = new String[3];
					moreMenuItems[0] = getString(R.string.task_menu_share);
					moreMenuItems[1] = getString(R.string.task_menu_edit);
					moreMenuItems[2] = getString(R.string.task_menu_delete);
				} else if (taskId >= 0) {
					if (!ApplicationManager.isLiteMode) {
						moreMenuItems = new String[2];
						moreMenuItems[0] = getString(R.string.task_menu_share);
						moreMenuItems[1] = task.isOwner(appContext) ? getString(R.string.task_menu_delete) : getString(R.string.task_menu_leave);
					} else {
						moreMenuItems = new String[1];
						moreMenuItems[0] = task.isOwner(appContext) ? getString(R.string.task_menu_delete) : getString(R.string.task_menu_leave);
					}
				} else if (isSystemCalendar) {
					moreMenuItems = new String[2];
					moreMenuItems[0] = getString(R.string.task_menu_share);
					moreMenuItems[1] = task.isOwner(appContext) ? getString(R.string.task_menu_delete) : getString(R.string.task_menu_leave);
				} else {
					moreMenuItems = new String[1];
					moreMenuItems[0] = getString(R.string.task_menu_share);
				}
				moreMenuPopup = new ListPopup(activity, moreMenuItems, itemClickListener);
			}

			moreMenuPopup.show(moreButton);
			break;

		case R.id.ll_location:
			if (getViewTagFlag(locationContainer)) {
				if (locationDialog == null) {
					locationDialog = new LocationPickerDialog(activity);
					locationDialog.setListener(new PlaceCallback(this));
				}
				// The placeholder text is not handed to the picker as an address; in that case the
				// picker opens empty.
				String fromText = locationView.getText().toString().trim();
				locationDialog.showWithText(activity.getResources().getString(R.string.task_add_location).equals(fromText) ? ""
						: fromText);
				EventTracker.onEvent("location", "clickToAdd");
			} else {
				openMembersPageOrHint();
			}
			break;

		case R.id.rl_remind:
			if (getViewTagFlag(alertLayout)) {
				// All-day entries pick one offset, while timed entries pick a list. A ring setting
				// of 0 preselects -1, or {-1} for the list, to show "no reminder".
				if (task.isAllDay()) {
					if (alertTimeDialog == null) {
						alertTimeDialog = new RemindBeforeDialog(this);
						alertTimeDialog.setListener(timePickerListener);
					}
					if (task.isRing == 0) {
						alertTimeDialog.setSelectedOffset(-1L);
					} else {
						alertTimeDialog.setSelectedOffset(task.advance);
					}
					alertTimeDialog.show();
				} else {
					if (alertListDialog == null) {
						alertListDialog = new ReminderDialog(activity);
						alertListDialog.setListener(timePickerListener);
					}
					if (task.isRing == 0) {
						alertListDialog.setSelectedTimes(new long[] { -1L });
					} else {
						alertListDialog.setSelectedTimes(task.advances);
					}
					alertListDialog.show();
				}
				EventTracker.onEvent("timeBanner", "alertClick");
			} else {
				openMembersPageOrHint();
			}
			break;

		case R.id.rl_people:
			openMembersPage();
			break;

		case R.id.iv_photo:
			if (!AccountHelper.isLoggedIn(appContext)) {
				LoginRegisterActivity.start(activity);
			} else {
				// The sid is derived when missing. Pictures need one, so if there is still none
				// the user is told the entry is not synced.
				if (TextUtils.isEmpty(task.sid)) {
					task.sid = ScheduleUtils.getLocationName(appContext, task);
				}

				if (TextUtils.isEmpty(task.sid)) {
					CalendarUtils.showToast(appContext, R.string.task_not_synced);
				} else {
					CalendarUtils.hideSoftInput(remarkInput);
					Intent intent = new Intent(activity, SelectPicturesFromDeviceActivity.class);
					// Request code 4: a single picture, with the option to send the original.
					intent.putExtra("only", true);
					intent.putExtra("showOriginCb", true);
					startActivityForResult(intent, 4);
					EventTracker.onEvent("remark", "photoClick");
				}
			}
			break;

		case R.id.et_send:
			if (!AccountHelper.isLoggedIn(appContext)) {
				LoginRegisterActivity.start(activity);
			} else {
				if (AccountHelper.isLoggedIn(appContext) && TextUtils.isEmpty(task.sid)) {
					task.sid = ScheduleUtils.getLocationName(appContext, task);
				}

				String content = remarkInput.getText().toString().trim();
				// An empty input, or the literal text "/n", reopens the keyboard instead of
				// sending. The untrimmed text is passed on; sendRemark trims it.
				if (TextUtils.isEmpty(content) || content.equals("/n")) {
					CalendarUtils.showSoftInput(remarkInput);
				} else {
					sendRemark(1, remarkInput.getText().toString());
					CalendarUtils.hideSoftInput(remarkInput);
					EventTracker.onEvent("remark", "sendClick");
				}
			}
			break;

		case R.id.tv_task_content:
			if (getViewTagFlag(contentView)) {
				// Request code 444: the edited title comes back in onActivityResult.
				InputContentActivity.startForResult(activity, 444, task.title, appContext.getString(R.string.task_content_title), -1,
						false);
				EventTracker.onEvent("content", "clickToEdit");
			} else {
				openMembersPageOrHint();
			}
			break;

		case R.id.rl_time:
			if (getViewTagFlag(timeLayout)) {
				// Repetition applies only to entries whose start and end fall on the same day;
				// otherwise a notice dialog is shown.
				if (task.year == task.endYear && task.month == task.endMonth && task.date == task.endDate) {
					if (repeatDialog == null) {
						repeatDialog = new DatePickerDialog(activity);
						repeatDialog.setCallback(new RepeatSelectCallback(this));
					}
					repeatDialog.setExtraText(ScheduleUtils.getRepeatTitle(task.year, task.month, task.date,
							task.calendarType));

					repeatDialog.setDate(task.calendarType, ScheduleUtils.repeatToType(task),
							ScheduleUtils.getRepeatCycleValue(task), task.cycleStop > 0L ? false : true,
							ScheduleUtils.getStopDate(task));
					repeatDialog.show();
					EventTracker.onEvent("timeBanner", "repeatClick");
				} else {
					if (noRepeatDialog == null) {
						noRepeatDialog = new MessageDialog(activity);
						noRepeatDialog.setTitleText(getResources().getString(R.string.task_dialog_notice));

						String temp = getResources().getString(R.string.task_repeat_one_day_only);
						noRepeatDialog.setMessage(temp);
						noRepeatDialog.setNegativeButton(getResources().getString(R.string.message_dialog_ok), null);
					}
					noRepeatDialog.show();
				}
			} else {
				openMembersPageOrHint();
			}
			break;

		case R.id.iv_loading:
			reloadData();
			showLoading();
			break;

		case R.id.rl_status:
			togglePriorityMenu();
			break;

		case R.id.iv_location_map:
			startActivity(ScheduleUtils.buildMapIntent(task));
			CalendarUtils.hideSoftInput(remarkInput);
			EventTracker.onEvent("location", "captureClick");
			break;

		case R.id.rl_all_day:
			if (getViewTagFlag(timeLayout)) {
				if (timePickerDialog == null) {
					// Built on first use with the task's day at that moment. Later opens reuse it
					// and pass the current start, end and all-day state.
					timePickerDialog = new TimeRangeDialog(this, new TimeChangeCallback(this));
					timePickerDialog.preloadDay(task.year, task.month, task.date);
				}
				timePickerDialog.showRange(task.getStartTimeMillis(), task.getEndTimeMillis(), task.isAllDay());

				EventTracker.onEvent("timeBanner", "timeClick");
			} else {
				openMembersPageOrHint();
			}
			break;

		default:
			break;
		}
	}

	/** The members bubble has been shown: the share prompt is not offered again on this screen. */
	final void setOpenMembersPageFlag() {
		isSharePromptShown = false;
	}

	/**
	 * Needs a signed-in user with a bound phone, then a server id. Without a sid, a sync is
	 * requested first.
	 */
	final void openMembersPage() {
		if (!AccountHelper.isLoggedIn(appContext)) {
			CalendarUtils.showToast(appContext, R.string.please_sign_in);
			LoginRegisterActivity.start(activity);
		} else if (AccountPrefs.getInstance(appContext).getPhoneBindState() != 1) {
			PhoneFirstActivity.start(activity, "", "", "TypeBind2Invite");
			isBindPending = true;
		} else {
			if (TextUtils.isEmpty(task.sid)) {
				task.sid = ScheduleUtils.getEventTitleById(activity, "" + task.id);
			}

			if (TextUtils.isEmpty(task.sid)) {
				MLog.d("无邀请链接，且未同步");
				// Sync first; the receiver continues once a sid exists
				if (syncReceiver == null) {
					// The receiver is registered once and unregistered in onDestroy. It listens
					// for the two sync-finished broadcasts, while the syncing dialog covers the
					// wait.
					syncReceiver = new TaskDetailAndEditShareReceiver(this);
					IntentFilter filter = new IntentFilter();
					filter.addAction("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
					filter.addAction("im.ecloud.ecalendar_cn.ralvitor.ecalendar.sync.SynService.Complete");
					registerReceiver(syncReceiver, filter);
				}
				syncingDialog.show();
				appContext.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));

			} else {
				// Request code 111: the edited member list comes back in onActivityResult.
				Intent intent = new Intent(activity, MembersActivity.class);
				intent.putExtra("ownerUid", task.getOwnerUid(appContext));
				intent.putExtra("coFlag", task.coFlag);
				intent.putExtra("sid", ScheduleUtils.getLocationName(appContext, task));
				Gson gson = new Gson();
				intent.putExtra("input", gson.toJson(contacts));

				intent.putExtra("shareLink", StoragePaths.SHARE_LINK);
				intent.putExtra("taskTime", ScheduleUtils.formatDateLine(appContext, task));
				intent.putExtra("taskContent", task.title);
				String shareTitle = LocaleUtils.getDisplayName(AccountPrefs.getInstance(appContext).getPhone(),
						AccountPrefs.getInstance(appContext).getNick()) + appContext.getString(R.string.task_shared_suffix);
				intent.putExtra("shareTitle", shareTitle);
				String sendSmsTaskContent = ScheduleUtils.buildInviteText(appContext, task);
				intent.putExtra("sendSmsTaskContent", sendSmsTaskContent);
				startActivityForResult(intent, 111);
				EventTracker.onEvent("people", "clickToList");
			}
		}
	}

	final void togglePriorityMenu() {
		// A done entry is reset to not done right away, and owners with remote rights push
		// "accomplish" as "0". An open entry gets the priority popup instead.
		if (task.isDone == 1) {
			isChanged = true;
			task.isDone = 0;
			updateCompleteState(true);
			CalendarUtils.showToast(appContext, R.string.task_marked_not_done);
			EventTracker.onEvent("priority", "clickToResume");
			if (!isSystemCalendar) {
				if (task.isOwner(appContext)) {
					if (ScheduleUtils.canModifyRemote(appContext, task)) {
						saveChangedField("accomplish", "" + task.isDone);
					}
				}
			}
		} else {
			if (priorityPopup == null) {
				priorityPopup = new IconMenuDialog(activity);
				priorityPopup.setOnItemSelectedListener(new PriorityCallback(this));
			}

			// The popup is placed level with the status control: title bar height plus priority
			// row height, minus the scroll offset, half the icon size and 2dp. For example, 144 +
			// 180 - 0 - 54 - 6 = 264px.
			int top = (int) (getResources().getDimension(R.dimen.app_title_bar_height) + priorityLayout.getHeight() - scrollOffset
					- getResources().getDimension(R.dimen.prio_size) / 2.0f - CalendarUtils.dipToPx(appContext, 2.0f));
			priorityPopup.layoutItems(CalendarUtils.dipToPx(appContext, 20.0f), top);
			int priorityIndex = getStatusIndex();
			priorityPopup.setSelectedIndex(priorityIndex);
			priorityPopup.show();
			priorityPopup.setOnDismissListener(new ActivityDismissListener(this));
			EventTracker.onEvent("priority", "clickToOpen");
		}
	}

	public final boolean saveTask(ScheduleEvent task, boolean justSaveToDB) {

		// All-day entries are stored at 10:00.
		if (task.isAllDay()) {
			task.hour = 10;
			task.minute = 0;
		}

		// Entries of lineType 3 with subCatId 1000 are saved as lineType 8 with subCatId 8001.
		if (task.lineType == 3 && task.subCatId == 1000) {
			task.lineType = 8;
			task.subCatId = 8001;
		}

		if (!justSaveToDB) {

			if (TextUtils.isEmpty(task.sid)) {
				task.sid = ScheduleUtils.getLocationName(appContext, task);
			}
			// Unless justSaveToDB is set, the flag becomes 5 when there is still no sid and 6 when
			// there is one.
			if (TextUtils.isEmpty(task.sid)) {
				task.flag = 5;
			} else {
				task.flag = 6;
			}
		}

		// Non-owners store isSyn 1. An owner's entry gets isSyn 0 when it has a sid, or when there
		// are pending field changes or hasLocalSyncFlag is set.
		if (!task.isOwner(appContext)) {
			task.isSyn = 1;
		} else {
			if (!TextUtils.isEmpty(task.sid)) {
				task.isSyn = 0;
			} else {
				if (changedFields.size() != 0 || hasLocalSyncFlag) {
					task.isSyn = 0;
				} else {
					task.isSyn = 1;
				}
			}

		}

		Calendar temp = Calendar.getInstance();

		if (task.minute != temp.get(Calendar.MINUTE) || task.hour != temp.get(Calendar.HOUR_OF_DAY)
				|| task.date != temp.get(Calendar.DAY_OF_MONTH) || task.month != temp.get(Calendar.MONTH) + 1
				|| task.year != temp.get(Calendar.YEAR)) {
			task.timeMillis = temp.getTimeInMillis();
		}

		if (TextUtils.isEmpty(task.title)) {
			task.title = appContext.getString(R.string.task_new_title);
		}

		// Alert times are computed from the final date and reminder fields, before the row is
		// written.
		ScheduleUtils.computeAlertTime(task);

		EventDbHelper.getInstance(activity);

		// Reuses the activity's Calendar. The month is 1-based in the task, hence the -1.
		calendar.set(task.year, task.month - 1, task.date, task.hour, task.minute);
		task.timeMillis = calendar.getTimeInMillis();

		task.updateTime = System.currentTimeMillis();
		// members are rebuilt from the in-memory list on every save, so the current contacts
		// replace whatever was stored.
		task.members = ScheduleUtils.contactsToJson(contacts, LocaleUtils.getCurrentUid(appContext));
		// Built after every field above has been set, just before the row is saved.
		task.data = task.buildData();
		EventDbHelper.saveEvent(task);

		// With justSaveToDB false, owners start a sync for this row and the alarm is updated. The
		// method returns true on every path shown.
		if (!justSaveToDB) {
			if (task.isOwner(appContext)) {
				SynService.startSync(appContext, task.id, false);
			}

			CalendarAlarmManager.getInstance(appContext.getApplicationContext()).updateAlarm(task.id, task.flag,
					task.lineType, task.subCatId);
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent contactValues) {
		super.onActivityResult(requestCode, resultCode, contactValues);
		if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
			String result = contactValues.getStringExtra("output");
			if (!TextUtils.isEmpty(result)) {
				try {
					Gson gson = new Gson();
					ArrayList<ContactBean> pickedContacts = gson.fromJson(result, new ContactListTypeToken(this)
							.getType());
					// The owner is added back to the picked list before it replaces the current
					// members.
					if (task.isOwner(appContext)) {
						ScheduleUtils.addSelfContact(appContext, pickedContacts);
					}

					setContacts(pickedContacts);

					for (ContactBean contact : contacts) {
						contact.status = 2;
					}

					// The list loaded with the entry is the "before" side of the diff. Its slot 0
					// holds members to add and slot 1 members to remove, and both requests share
					// one uid_time token.
					ArrayList<ContactBean> contactTemp = new ArrayList<ContactBean>();
					int count = contactsJson == null ? 0 : contactsJson.length();
					for (int i = 0; i < count; i++) {
						try {
							ContactBean contact = new ContactBean();
							contact.jsonObj2bean(contactsJson.getJSONObject(i));
							contactTemp.add(contact);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (!TextUtils.isEmpty(ScheduleUtils.getLocationName(appContext, task))) {

						String uniToken = SyncManager.getInstance(appContext).getUid() + "_" + System.currentTimeMillis();
						ArrayList<ContactBean>[] separatedContacts = ScheduleUtils.diffContacts(contactTemp, contacts);
						String owner = task.getOwnerUid(appContext);
						if (separatedContacts[0] != null && separatedContacts[0].size() > 0) {
							taskRequester.addMembers(owner, task.sid, separatedContacts[0], uniToken);
							for (ContactBean addedContact : separatedContacts[0]) {
								LocaleUtils.saveContact(appContext, addedContact);
							}
						}
						if (separatedContacts[1] != null && separatedContacts[1].size() > 0) {
							ScheduleUtils.removeSelfContact(appContext, separatedContacts[1]);
							taskRequester.removeMembers(owner, task.sid, separatedContacts[1], uniToken);
						}
					} else {
						// Without a server id, nothing is sent now; isChanged makes onDestroy
						// write the new members through saveTask.
						isChanged = true;
						MLog.e("当前没有sid直接存contact");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			ArrayList<String> temp = contactValues.getStringArrayListExtra("pictures");
			hasOriginalImage = contactValues.getBooleanExtra("originImage", false);
			MLog.d(temp.size());
			// The first picture is sent as an image remark.
			if (temp.size() > 0) {
				sendRemark(2, temp.get(0));
			}
		} else if (requestCode == 222) {
			if (resultCode == Activity.RESULT_OK) {
				String result = contactValues.getStringExtra("currentClick");
				if (!TextUtils.isEmpty(result)) {
					ContactBean contact = new Gson().fromJson(result, ContactBean.class);
					MLog.e(new Gson().toJson(contact));
					long uid = 0L;
					// A uid that does not parse stays 0.
					try {
						uid = Long.valueOf(contact.uid);
					} catch (Exception e) {
					}
					ActionUser user = new ActionUser(contact.phone, contact.areaCode, contact.getDisplayName(),
							contact.openId, uid);
					boolean exist = false;
					// Mentions are de-duplicated by phone number.
					for (int i = 0; i < mentionedUsers.size(); i++) {
						ActionUser temp = mentionedUsers.get(i);
						if (temp.phone.equals(contact.phone)) {
							exist = true;
							break;
						}
					}
					if (!exist) {
						mentionedUsers.add(user);
						String content = remarkInput.getText().toString() + contact.getDisplayName() + " ";
						remarkInput.setText(content);
						remarkInput.setSelection(remarkInput.getText().toString().length());
					} else {
						// Already mentioned: drop the "@" that opened the picker
						String lastText = remarkInput.getText().toString();
						// Removes the last character of the input.
						remarkInput.setText(lastText.substring(0, lastText.length() - 1));
						remarkInput.setSelection(remarkInput.getText().toString().length());
						MLog.d("已经@过了");
					}
				}
			}
			// The keyboard reopens whatever the picker returned.
			CalendarUtils.showSoftInput(remarkInput);
		} else if (requestCode == 333 && resultCode == Activity.RESULT_OK) {
			// Request 333 reloads the entry from the database and redraws every view.
			ScheduleUtils.loadEventFromDb(appContext, taskId, task, false);
			refreshAllViews();
		} else if (requestCode == 444 && resultCode == Activity.RESULT_OK) {
			String inputText = contactValues.getStringExtra("result");
			// An unchanged title is ignored. A changed one marks the task, and owners with remote
			// rights push it at once.
			if (!task.title.equals(inputText)) {
				isChanged = true;
				task.title = inputText;

				titleView.setText(inputText);

				contentView.setText(inputText);

				if (!isSystemCalendar) {
					if (task.isOwner(appContext)) {
						if (ScheduleUtils.canModifyRemote(appContext, task)) {
							saveChangedField("title", task.title);
						}
					}
				}
			}
		}
	}

	/**
	 * Replaces the shared contacts list in place and updates the count text, the empty hint and
	 * the avatar row. When signed out, the empty state asks the user to sign in to invite.
	 */
	final void setContacts(ArrayList<ContactBean> contactsTemp) {
		if (task.isOwner(appContext)) {
			ScheduleUtils.addSelfContact(appContext, contactsTemp);
		}

		int newCount = contactsTemp.size();
		contacts.clear();
		contacts.addAll(contactsTemp);
		if (newCount > 0) {
			emptyPeopleView.setVisibility(View.VISIBLE);
			peopleCountView.setText(String.format(getString(R.string.task_participant_count), "" + contacts.size()));
			peopleHintView.setVisibility(View.GONE);
		} else {
			peopleHintView.setVisibility(View.VISIBLE);
			emptyPeopleView.setVisibility(View.GONE);
			if (AccountHelper.isLoggedIn(appContext)) {
				showNoContactsHint();
			} else {
				peopleCountView.setText(R.string.task_sign_in_to_invite);
			}
		}

		contactColumnCount = getContactColumnCount();
		if (contactColumnCount <= 0) {
			// Not measured yet; retry once the layout is done
			contactsLayout.setVisibility(View.INVISIBLE);
			// Because getContactColumnCount returns zero or less before layout, the row stays
			// invisible and a retry runs 300ms later.
			handler.postDelayed(new ShowListAnimRunnable(this), 300L);

		} else {
			AvatarRow.addAvatars(activity, contactsLayout, contacts, contactColumnCount);
		}
	}

	AbsListView.OnScrollListener scrollListener = new TaskDetailScrollListener(this);

	private int lastStatusIndex = -1;

	/** Redraws the remark rows (posted once after the first render of an editable task). */
	final void adapterRefresh() {
		adapter.notifyDataSetChanged();
	}

	/** Opens a page of the task (a link handed to the handler) in the app's web view. */
	static void loadUrl(TaskDetailAndEditActivity page, String url) {
		WebViewActivity.start(page.activity, url, page.task.title);
	}
	/**
	 * When set, saveTask marks an owner's unsynced entry as needing sync even without pending
	 * field changes.
	 */
	boolean hasLocalSyncFlag = false;

	@Override
	protected void onDestroy() {
		MLog.d("isNeedSaveChangedOnClose:" + isChanged);
		de.greenrobot.event.EventBus.getDefault().unregister(this);

		if (syncReceiver != null) {
			unregisterReceiver(syncReceiver);
		}
		// Pending edits are written on close. A system event is copied into a TaskBean that keeps
		// the original calendar and event ids before saving, and a change event is posted.
		if (isChanged) {

			if (isSystemCalendar) {
				ScheduleEvent e1 = task;
				TaskBean newTask = new TaskBean(appContext);
				CalendarUtils.copyToTaskBean(appContext, newTask, e1, originalFlag);
				if (originalTask != null) {
					newTask.calendarId = originalTask.calendarId;
					newTask.eventId = originalTask.eventId;
				}

				systemCalendarSync.saveEvent(newTask, originalTask, originalFlag);
				CommonTool.refresh();
				de.greenrobot.event.EventBus.getDefault().post(new DataChangedEvent(9));

			} else {
				saveTask(task, false);

				// A non-owner's own settings are uploaded when they differ from the last snapshot.
				if (!task.isOwner(appContext)) {
					String json = ScheduleUtils.toExtendUpdateJson(task);
					if (!json.equals(extendJson) && !TextUtils.isEmpty(json)) {
						taskRequester.updateRemark(appContext, new RemarkUpdateBean().create(task.sid, json), false);
						extendJson = json;
					}
				}

			}
		}

		if (!TextUtils.isEmpty(sid) && CalendarManager.getInstance().contains(sid)) {
			CalendarManager.getInstance().remove(sid);
		}

		// Drop unsent remarks, except those stored for later upload (-101)
		if (remarkList != null && remarkList.data != null && remarkList.data.list != null
				&& remarkList.data.list.size() > 0) {
			// Both loops walk backwards so removals leave the unvisited indices intact. A group is
			// dropped as soon as it becomes empty.
			for (int i = remarkList.data.list.size() - 1; i >= 0; i--) {
				ArrayList<RemarkFullBean> list = remarkList.data.list.get(i);
				for (int j = list.size() - 1; j >= 0; j--) {
					RemarkFullBean bean = list.get(j);
					if (bean == null || (bean.remarkId <= 0L && bean.remarkId != -101L)) {
						list.remove(j);
						if (list.size() == 0) {
							remarkList.data.list.remove(i);
						}
					}
				}
			}
		}

		if (!isSystemCalendar && remarkList.data != null && remarkList.data.list != null
				&& remarkList.data.list.size() > 0) {
			// The list is stored with the current version number so that the cache matches what
			// loadRemarkCache reads.
			remarkList.version = RemarkListResultV2Bean.currentNeedVersion;
			EventDbHelper.getInstance(appContext);
			EventDbHelper.saveRemarkCache("" + task.id, new Gson().toJson(remarkList));
		}

		// When this is the last open activity, the splash screen is started in a new task so the
		// app does not close on this screen.
		if (ApplicationManager.getInstance().getActivityCount() == 1) {

			Intent intent = new Intent(activity, SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			MLog.e("当前只剩下详情界面，要启动主页面");
		}

		// super.onDestroy runs last, after the save and cache steps above.
		super.onDestroy();
	}

}
