/*
 * Edits or creates a task or meeting event, held in one shared EventBean, and writes it either to
 * the local note database or to a system calendar event. The intent id chooses the mode: -1 builds
 * a new event with a one-hour default span, -2 loads a system calendar event through
 * CalendarEventManager once the calendar list has arrived in onEventLoaded, and any other value
 * loads a stored event on a background thread. Picker screens return through onActivityResult and
 * overwrite parts of eventBean. The back key triggers saveEvent, which derives the reminder time,
 * week mask, start millis and data string, then stores the event only if beanToString differs from
 * originalData.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.TimeSetBar;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.CommonTool;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.task.ContactPickDialog;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.model.DateTimeSelector;
import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.bean.NoticeItem;
import cn.ralvitor.ecalendar.model.SearchHistory;
import cn.ralvitor.ecalendar.model.SearchHistoryItem;
import cn.ralvitor.ecalendar.tools.systemcalendar.SysCalendarQuery;
import cn.ralvitor.ecalendar.tools.task.util.CalendarBean;
import cn.ralvitor.ecalendar.tools.task.data.CalendarEventManager;
import cn.ralvitor.ecalendar.tools.task.data.TaskBean;
import cn.ralvitor.ecalendar.tools.task.data.TaskCalendarCallback;
import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Many fields are package-private, and each helper listener, handler and thread is built with this
 * activity passed in, so eventBean, calendar, weekMask, repeatType and the views are state shared
 * between this class and those helpers.
 */
public class TaskAndImportantMeetingActivity extends EActivity {

	Activity activity;
	EventBean eventBean;
	private LinearLayout rootLayout;
	Calendar calendar;
	String[] noticeNames;
	ArrayList weekdayItems = new ArrayList();
	private Button backButton;
	private Button saveButton;
	private LinearLayout timeLayout;
	// 时间块儿上的控件
	TextView startDateView;
	TextView endDateView;
	// 时段控件
	TimeSetBar timeSetBar;
	TextView startTimeView;
	TextView endTimeView;
	// 提醒时间
	private LinearLayout noteTimeLayout;
	TextView noteView;
	// 重复时间
	private LinearLayout repeatLayout;
	TextView repeatView;
	// 相关人物
	private LinearLayout peopleLayout;
	TextView peopleView;
	// 输入事件
	EditText contentEdit;
	// 输入地点
	private Button positionButton;
	EditText addressEdit;
	private TextView titleView;
	private TextView descriptionView;
	private int catId;// 类别ID
	/**
	 * Besides -1 for a new event, -2 marks a system calendar event; any other value is the id of a
	 * stored event that EventLoadThread reads.
	 */
	private int eventId = -1;// -1表示新建
	TaskBean taskBean;// 如果是编辑用到的Bean
	/**
	 * saveEvent and saveNativeEvent compare this with bean.beanToString(); when the two are equal
	 * nothing is written and the result is RESULT_CANCELED.
	 */
	String originalData = "";// 原始数据
	// 能否保存
	private boolean shouldSave = true;
	// 设置重复天数
	char[] weekMask = new char[7];
	boolean hasLocation = false;
	// 是否记录历史信息
	private boolean recordSearch = true;
	ArrayList calendarList;
	private RelativeLayout calendarSelectorGroup;
	ImageButton[] colorButtons = new ImageButton[5];
	ContactPickDialog taskPresenter = null;
	ArrayList resultList = new ArrayList();
	Intent intent;
	ArrayList searchResults = new ArrayList();
	private HashMap searchHistoryMap = new HashMap();
	boolean isModified = false;
	/**
	 * showEventData sets this to 4 for a weekly repeat whose text is not the start day's name.
	 * saveEvent rebuilds cycleWeek from weekMask only when this is 3 or more.
	 */
	int repeatType = 0;// 重复频率
	/**
	 * showEventData stores the start date's weekday here, 0 for Sunday through 6 for Saturday.
	 */
	int endMinute = -1;
	int defaultType = 1;
	/**
	 * Read from the intent and passed to loadEvent with the system event id.
	 */
	private long startMillis = -1;
	AlertDialog alertDialog;
	DateTimeSelector dateTimeSelector = null;
	private boolean fromWidget;
	// 事件的颜色,默认分别对应5各颜色
	String[] colorValues = new String[] { "#5484ed", "#46d6db", "#51b749", "#ffb878", "#dc2127" };
	String selectedColor = colorValues[0];
	ProgressDialog progressDialog;
	/**
	 * Stays -1 for a new event and is 0 for a system event. It is passed to fillTaskModel and to
	 * CalendarEventManager.saveEvent.
	 */
	int calendarPosition = -1;
	private CalendarEventManager taskSyncManager;

	/**
	 * For a system event (-2) this reads the long eventId extra, sends message 2 to uiHandler,
	 * then asks taskSyncManager to load the event into eventLoadListener. The calendar selector is
	 * enabled only when the intent is not an edit. The header uses the first calendar, so the list
	 * must hold at least one entry or get(0) throws; addDefaultCalendar can supply a local entry
	 * for an empty list.
	 */
	public final void onEventLoaded(ArrayList calendars) {
		if (eventId == -2) {
			calendarPosition = 0;
			long eventIds = intent.getLongExtra("eventId", -1);
			String log = "getDataBeanFromSystemCalendar->eventId:" + eventIds;
			CalendarUtils.debugLog();
			uiHandler.sendEmptyMessage(2);
			taskSyncManager.loadEvent(eventLoadListener, eventIds, startMillis);
		}
		boolean isEdit = intent.getBooleanExtra("isEdit", false);
		if (isEdit) {
			calendarSelectorGroup.setEnabled(false);
		} else {
			calendarSelectorGroup.setEnabled(true);
		}
		setTitles(((CalendarBean) calendars.get(0)).displayName, ((CalendarBean) calendars.get(0)).accountName);
	}

	/**
	 * 获取周名
	 * 
	 * @param week
	 *            0->6
	 */
	private String getWeekName(int week) {
		// zhouX has Sunday at index 0, as the weekday list in onCreate also assumes, so this maps
		// 0 (Monday) to weeks[1] and wraps 6 (Sunday) to weeks[0]. Any other argument returns "".
		String[] weeks = getResources().getStringArray(R.array.zhouX);
		String weekName = "";
		switch (week) {
		case 0:
			weekName = weeks[1];
			break;
		case 1:
			weekName = weeks[2];
			break;
		case 2:
			weekName = weeks[3];
			break;
		case 3:
			weekName = weeks[4];
			break;
		case 4:
			weekName = weeks[5];
			break;
		case 5:
			weekName = weeks[6];
			break;
		case 6:
			weekName = weeks[0];
			break;
		}
		return weekName;
	}

	/**
	 * 读取系统日历信息用到的Listener
	 */
	private TaskCalendarCallback eventLoadListener = new EventLoadCallback(this);

	/**
	 * 保存事件的监听
	 */
	DialogInterface.OnClickListener saveConfirmListener = new ConfirmSaveListener(this);
	/**
	 * 丢弃事件监听
	 */
	DialogInterface.OnClickListener discardListener = new DiscardListener(this);

	/**
	 * 设置事件颜色选择的监听
	 */
	private View.OnClickListener getColorClickListener() {
		// Each call creates a new instance, so every color button in onCreate gets its own
		// listener.
		return new ColorClickListener(this);
	}

	/**
	 * 设置布局事件的监听
	 */
	private View.OnClickListener getActionClickListener() {
		// A fresh listener per call; onCreate attaches one to each clickable layout and button.
		return new ActionClickListener(this);
	}

	AdapterView.OnItemClickListener getCalendarItemClickListener() {
		return new CalendarItemClickListener(this);
	}

	View.OnClickListener getCalendarDialogClickListener() {
		return new CalendarDialogClickListener(this);
	}

	void markModified() {
		isModified = true;
	}

	/**
	 * 查找与cid对应的日历位置，找不到时返回0
	 */
	static int findDefaultCalendarPosition(ArrayList calendars, int cid) {
		String sizeLog = "findDefaultCalendarPosition->calendarBeans.size():" + calendars.size();
		CalendarUtils.debugLog();
		// A linear scan that returns the first index whose _id equals cid. With ids [3, 7], cid 7
		// gives 1, but cid 9 gives 0, the same as a match at index 0.
		for (int i = 0; i < calendars.size(); i++) {
			String cidLog = "cid->" + cid;
			CalendarUtils.debugLog();
			if (((CalendarBean) calendars.get(i))._id == cid) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 没有系统日历时加入本地日历
	 */
	void addDefaultCalendar() {
		// Only an existing empty list gets the single local entry, with id -1 and isLocal true. A
		// null list is left alone, as on the pre-14 path where calendarList is never created, and
		// so is a non-empty list.
		if (calendarList != null && calendarList.size() == 0) {
			calendarList.clear();
			CalendarBean localCalendar = new CalendarBean();
			localCalendar._id = -1L;
			localCalendar.displayName = getResources().getString(R.string.event_edit_ecalendar);
			localCalendar.isLocal = true;
			localCalendar.accountName = getResources().getString(R.string.event_edit_ecalendar1);
			calendarList.add(localCalendar);
		}
	}

	/**
	 * Always false, whatever the screen state.
	 */
	public final boolean canAutoSave() {
		return false;
	}

	/**
	 * The month is 1-based, as eventBean stores it; other code subtracts 1 before passing it to
	 * Calendar.
	 */
	final String formatDate(int year, int month, int day) {
		getApplicationContext();
		return CalendarUtils.formatDate(false, true, year, month, day);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request codes are listed in the comment below.
		switch (resultCode) {
		// Request 1 returns date and time, 2 returns contacts and 3
		// returns a location. Any other result is ignored.
		case RESULT_OK:
			if (requestCode == 1) {
				// dateTimeSelector数据初始化
				String dateStringMap = data.getStringExtra("returnMsg");
				boolean isEndDateTimeSelected = data.getBooleanExtra("isEndDateTimeSelected", false);
				dateTimeSelector.parse(dateStringMap);
				// All start and end fields, plus calendarType and isAllDay, are copied from the
				// picker, so eventBean takes the whole selection at once.
				eventBean.year = dateTimeSelector.year;
				eventBean.month = dateTimeSelector.month;
				eventBean.date = dateTimeSelector.date;
				eventBean.hour = dateTimeSelector.hour;
				eventBean.minute = dateTimeSelector.minute;
				eventBean.endYear = dateTimeSelector.endYear;
				eventBean.endMonth = dateTimeSelector.endMonth;
				eventBean.endDate = dateTimeSelector.endDate;
				eventBean.endHour = dateTimeSelector.endHour;
				eventBean.endMinute = dateTimeSelector.endMinute;
				eventBean.calendarType = dateTimeSelector.calendarType;
				eventBean.isAllDay = dateTimeSelector.isAllDay;
				// The end date shows only when the picker reports that an end was chosen; the
				// all-day branch below shows it in every case.
				if (isEndDateTimeSelected) {
					endDateView.setVisibility(View.VISIBLE);
				} else {
					endDateView.setVisibility(View.INVISIBLE);
				}
				startDateView.setText(formatDate(eventBean.year, eventBean.month, eventBean.date));
				endDateView.setText(formatDate(eventBean.endYear, eventBean.endMonth, eventBean.endDate));
				if (eventBean.isAllDay) {
					endDateView.setVisibility(View.VISIBLE);
					startTimeView.setVisibility(View.GONE);
					endTimeView.setVisibility(View.GONE);
					timeSetBar.setVisibility(View.GONE);
				} else {
					startTimeView.setVisibility(View.VISIBLE);
					endTimeView.setVisibility(View.VISIBLE);
					timeSetBar.setVisibility(View.VISIBLE);
					startTimeView.setText(CalendarUtils.formatTime(eventBean.hour, eventBean.minute));
					endTimeView.setText(CalendarUtils.formatTime(eventBean.endHour, eventBean.endMinute));
					// The bar gets the duration in minutes, computed from hours and minutes only.
					// 9:30 to 11:00 gives 660 - 570 = 90, while 23:00 to 01:00 the next day gives
					// 60 - 1380 = -1320.
					timeSetBar.setTime(eventBean.hour, eventBean.minute,
							eventBean.endHour * 60 + eventBean.endMinute - eventBean.hour * 60 - eventBean.minute);
				}
				// Only cycleType 1 (anyear) and 2 (anmonth) relabel the repeat view. calendarType
				// 1 appends gongli_kuohao and any other type appends nongli_kuohao; other cycle
				// types leave the text unchanged.
				if (eventBean.cycleType == 1) {
					if (eventBean.calendarType == 1) {
						repeatView.setText(getResources().getString(R.string.anyear)
								+ getResources().getString(R.string.gongli_kuohao));
					} else {
						repeatView.setText(getResources().getString(R.string.anyear)
								+ getResources().getString(R.string.nongli_kuohao));
					}
				} else if (eventBean.cycleType == 2) {
					if (eventBean.calendarType == 1) {
						repeatView.setText(getResources().getString(R.string.anmonth)
								+ getResources().getString(R.string.gongli_kuohao));
					} else {
						repeatView.setText(getResources().getString(R.string.anmonth)
								+ getResources().getString(R.string.nongli_kuohao));
					}
				}
			} else if (requestCode == 2) {
				String contactsArray = data.getStringExtra("contacts");
				// The contacts come back as a JSON array string; setContacts parses it and updates
				// both the view and eventBean.
				setContacts(contactsArray);
				String log = "contactsArray:" + contactsArray;
				CalendarUtils.infoLog();
			} else if (requestCode == 3) {
				String location = data.getStringExtra("location");
				eventBean.setLocation(location);
				// The picked location is stored on the bean, and message 1 tells uiHandler to
				// refresh. Clearing recordSearch keeps it out of the place history.
				recordSearch = false;
				uiHandler.sendEmptyMessage(1);
				String log = "location:" + location;
				CalendarUtils.infoLog();
			}
			break;
		}
		// Runs for every result, including cancelled ones and unknown request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void saveSearchHistory(String content) {
		// Loads the stored place list and adds content at the front unless that name is already
		// known. For example, [A, B] plus C is reversed to [B, A], gets C appended to make [B, A,
		// C], and is reversed again to [C, A, B]. The whole list is then written back under the
		// same key with the current time.
		DBManagerHistoryCache localDataDao = DBManagerHistoryCache.open(activity);
		Cursor cursor = null;
		// 查询历史搜索记录
		SearchHistory searchHistory = new SearchHistory();
		try {
			cursor = localDataDao.getCache("searchPlaceHistory");
			if ((cursor != null) && (cursor.moveToFirst())) {
				// Column 2 of the cache row holds the JSON array. Items are assigned only after
				// the whole array parses, so a parse error leaves searchHistory.items untouched.
				JSONArray jsonArray = new JSONArray(cursor.getString(2));
				int length = jsonArray.length();
				ArrayList items = new ArrayList(length);
				for (int j = 0; j < length; j++) {
					SearchHistoryItem item = new SearchHistoryItem();
					item.fromJson(jsonArray.getJSONObject(j));
					items.add(item);
				}
				searchHistory.items = items;
				Iterator iterator = searchHistory.items.iterator();
				while (iterator.hasNext()) {
					SearchHistoryItem item = (SearchHistoryItem) iterator.next();
					// searchHistoryMap is a field that is only ever added to, so names seen in
					// earlier calls still count as known.
					searchHistoryMap.put(item.name, "");
				}
			}
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			// The cursor is closed whether parsing succeeded or threw.
			if (cursor != null) {
				cursor.close();
			}
		}
		if (!searchHistoryMap.containsKey(content)) {
			SearchHistoryItem newItem = new SearchHistoryItem();
			newItem.name = content;
			Collections.reverse(searchHistory.items);
			if (!searchHistoryMap.containsKey(newItem.name)) {
				searchHistory.items.add(newItem);
				Collections.reverse(searchHistory.items);
				localDataDao.insertToCache("searchPlaceHistory", searchHistory.toJsonString(), new Date().getTime());
			}
		}
	}

	/**
	 * This handler receives message 1 after a location pick and message 2 before a system event is
	 * loaded.
	 */
	Handler uiHandler = new UiMessageHandler(this);

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.taskandmeeting_activity);
		intent = getIntent();
		// Missing extras fall back to 0, or to -1 for id, which selects the new-event branch.
		catId = intent.getIntExtra("catId", 0);
		eventId = intent.getIntExtra("id", -1);
		int year = intent.getIntExtra("year", 0);
		int month = intent.getIntExtra("month", 0);
		int date = intent.getIntExtra("date", 0);
		startMillis = intent.getLongExtra("startMillis", -1);
		String title = intent.getStringExtra("title");
		fromWidget = intent.getBooleanExtra("isWidgetAdd", false);
		activity = this;
		taskSyncManager = new CalendarEventManager(activity);
		titleView = (TextView) findViewById(R.id.textView1);
		descriptionView = (TextView) findViewById(R.id.textView2);
		calendarSelectorGroup = (RelativeLayout) findViewById(R.id.calendar_selector_group);
		// The selector starts disabled; onEventLoaded or the pre-14 branch decides its final
		// state.
		calendarSelectorGroup.setEnabled(false);
		calendarSelectorGroup.setOnClickListener(getActionClickListener());
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		noticeNames = getResources().getStringArray(R.array.notice_name_arr);
		contactActions = getResources().getStringArray(R.array.contactEditAndRemove);
		eventBean = new EventBean();
		calendar = Calendar.getInstance();
		// The items are added Monday first, taking zhouX indices 1 to 6 and then 0, so
		// weekdayItems index i lines up with weekMask[i] and with getWeekName(i).
		String[] weekName = getResources().getStringArray(R.array.zhouX);
		NoticeItem monday = new NoticeItem();
		monday.name = weekName[1];
		weekdayItems.add(monday);
		NoticeItem tuesday = new NoticeItem();
		tuesday.name = weekName[2];
		weekdayItems.add(tuesday);
		NoticeItem wednesday = new NoticeItem();
		wednesday.name = weekName[3];
		weekdayItems.add(wednesday);
		NoticeItem thurthday = new NoticeItem();
		thurthday.name = weekName[4];
		weekdayItems.add(thurthday);
		NoticeItem friday = new NoticeItem();
		friday.name = weekName[5];
		weekdayItems.add(friday);
		NoticeItem saturday = new NoticeItem();
		saturday.name = weekName[6];
		weekdayItems.add(saturday);
		NoticeItem sunday = new NoticeItem();
		sunday.name = weekName[0];
		weekdayItems.add(sunday);
		rootLayout = (LinearLayout) findViewById(R.id.LinearLayout_root);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
		timeLayout = (LinearLayout) findViewById(R.id.linearLayout_task_time);
		noteTimeLayout = (LinearLayout) findViewById(R.id.linearLayout_task_notetime);
		repeatLayout = (LinearLayout) findViewById(R.id.linearLayout_task_recyletime);
		peopleLayout = (LinearLayout) findViewById(R.id.linearLayout_task_peoples);
		positionButton = (Button) findViewById(R.id.button_task_position);
		backButton = (Button) findViewById(R.id.btn_back);
		saveButton = (Button) findViewById(R.id.btn_taskAndMeeting_save);
		colorButtons[0] = (ImageButton) findViewById(R.id.btn_task_color0);
		colorButtons[1] = (ImageButton) findViewById(R.id.btn_task_color1);
		colorButtons[2] = (ImageButton) findViewById(R.id.btn_task_color2);
		colorButtons[3] = (ImageButton) findViewById(R.id.btn_task_color3);
		colorButtons[4] = (ImageButton) findViewById(R.id.btn_task_color4);
		contentEdit = (EditText) findViewById(R.id.editText_taskAndMetting_taskContent);
		addressEdit = (EditText) findViewById(R.id.editText_task_address);
		noteView = (TextView) findViewById(R.id.tv_task_noteContent);
		repeatView = (TextView) findViewById(R.id.tv_task_recyleContent);
		startDateView = (TextView) findViewById(R.id.textView_task_StimeYearMonthDate);
		endDateView = (TextView) findViewById(R.id.textView_task_EtimeYearMonthDate);
		startTimeView = (TextView) findViewById(R.id.textView_task_StimeHourMin);
		endTimeView = (TextView) findViewById(R.id.textView_task_EtimeHourMin);
		/**
		 * 重复时间
		 */
		repeatView = (TextView) findViewById(R.id.tv_task_recyleContent);
		/**
		 * 相关人物
		 */
		peopleView = (TextView) findViewById(R.id.textView_task_people);
		// A new event hides the end date until the date picker reports an end selection.
		if (eventId == -1) {
			endDateView.setVisibility(View.INVISIBLE);
		}
		timeLayout.setOnClickListener(getActionClickListener());
		noteTimeLayout.setOnClickListener(getActionClickListener());
		repeatLayout.setOnClickListener(getActionClickListener());
		peopleLayout.setOnClickListener(getActionClickListener());
		backButton.setOnClickListener(getActionClickListener());
		saveButton.setOnClickListener(getActionClickListener());
		positionButton.setOnClickListener(getActionClickListener());
		colorButtons[0].setOnClickListener(getColorClickListener());
		colorButtons[1].setOnClickListener(getColorClickListener());
		colorButtons[2].setOnClickListener(getColorClickListener());
		colorButtons[3].setOnClickListener(getColorClickListener());
		colorButtons[4].setOnClickListener(getColorClickListener());
		// Both -1 and -2 are negative, so new and system events start with the first color
		// highlighted, matching selectedColor's default.
		if (eventId < 0) {
			colorButtons[0].setImageResource(R.drawable.btn_sel);
		}
		timeSetBar = (TimeSetBar) findViewById(R.id.timeSetBar1);
		timeSetBar.setTimeListener(new TimeSetListener(this));
		// On API 14 and later, this queries in the background for visible calendars with access
		// level 500 (contributor in CalendarContract) or higher, ordered by account name. Older
		// devices show a disabled selector with the built-in local calendar titles.
		if (Build.VERSION.SDK_INT >= 14) {
			calendarList = new ArrayList();
			SysCalendarQuery calendarQueryCallback = new CalendarQueryCallback(this, activity);
			int token = SysCalendarQuery.nextToken();
			Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
			String where = "calendar_access_level>=500 AND visible=1";
			String[] calendarProjection = new String[] { CalendarContract.Calendars._ID,
					CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.OWNER_ACCOUNT,
					CalendarContract.Calendars.CALENDAR_COLOR, CalendarContract.Calendars.CAN_ORGANIZER_RESPOND,
					CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.VISIBLE,
					CalendarContract.Calendars.MAX_REMINDERS, CalendarContract.Calendars.ALLOWED_REMINDERS,
					CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, CalendarContract.Calendars.ALLOWED_AVAILABILITY,
					CalendarContract.Calendars.ACCOUNT_NAME };
			String orderBy = CalendarContract.Calendars.ACCOUNT_NAME;
			calendarQueryCallback.query(token, calendarUri, calendarProjection, where, null, orderBy);
		} else {
			calendarSelectorGroup.setVisibility(View.VISIBLE);
			calendarSelectorGroup.setEnabled(false);
			setTitles(getResources().getString(R.string.event_edit_ecalendar),
					getResources().getString(R.string.event_edit_ecalendar1));
		}
		// There are three start paths: a system event keeps calendar position 0, a new event is
		// filled in right here, and an existing local event loads on a thread.
		if (eventId == -2) {
			calendarPosition = 0;
		} else if (eventId == -1) {// 新建
			calendarPosition = -1;
			eventBean.catId = catId;
			// stored as AddTaskActivity stores a task: a solar task (line type 8, kind 8001)
			eventBean.lineType = 8;
			eventBean.subCatId = 8001;
			eventBean.flag = 5;
			eventBean.calendarType = 1;
			// 如果存在title就设置进去
			if (title != null) {
				contentEdit.setText(title);
				contentEdit.setSelection(title.length());
			}
			// New events start with initNotice(0) and cycleType 0; the date comes from the intent
			// extras.
			eventBean.initNotice(0);
			eventBean.cycleType = 0;
			eventBean.setDate(year, month, date);
			// 结束时间默认为开始时间后一小时
			EventBean bean = eventBean;
			// The end is computed through Calendar, so the day, month and year roll over. A start
			// at 23:30 on Dec 31 gives an end at 00:30 on Jan 1 of the next year, and the bar
			// below then gets 30 - 1410 = -1380. Bean months are 1-based, hence the -1 and +1.
			Calendar endCalendar = Calendar.getInstance();
			endCalendar.set(Calendar.YEAR, bean.year);
			endCalendar.set(Calendar.MONTH, bean.month - 1);
			endCalendar.set(Calendar.DAY_OF_MONTH, bean.date);
			endCalendar.set(Calendar.HOUR_OF_DAY, bean.hour);
			endCalendar.set(Calendar.MINUTE, bean.minute);
			endCalendar.add(Calendar.MINUTE, 60);
			bean.endYear = endCalendar.get(Calendar.YEAR);
			bean.endMonth = endCalendar.get(Calendar.MONTH) + 1;
			bean.endDate = endCalendar.get(Calendar.DAY_OF_MONTH);
			bean.endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
			bean.endMinute = endCalendar.get(Calendar.MINUTE);
			startDateView.setText(formatDate(eventBean.year, eventBean.month, eventBean.date));
			endDateView.setText(formatDate(eventBean.endYear, eventBean.endMonth, eventBean.endDate));
			if (eventBean.isAllDay) {
				endDateView.setVisibility(View.VISIBLE);
				startTimeView.setVisibility(View.GONE);
				endTimeView.setVisibility(View.GONE);
				timeSetBar.setVisibility(View.GONE);
			} else {
				startTimeView.setVisibility(View.VISIBLE);
				endTimeView.setVisibility(View.VISIBLE);
				timeSetBar.setVisibility(View.VISIBLE);
				startTimeView.setText(CalendarUtils.formatTime(eventBean.hour, eventBean.minute));
				endTimeView.setText(CalendarUtils.formatTime(eventBean.endHour, eventBean.endMinute));
				timeSetBar.setTime(eventBean.hour, eventBean.minute,
						eventBean.endHour * 60 + eventBean.endMinute - eventBean.hour * 60 - eventBean.minute);
			}
			noteView.setText(eventBean.getNoticeText(0L));
			repeatView.setText(eventBean.getCycleText());
		} else {
			// 在子线程中读取事件
			Context applicationContext = getApplicationContext();
			// An existing local event is read off the UI thread using the application context and
			// its id.
			new EventLoadThread(this, applicationContext, eventId).start();
		}
		applyBackgroundAndInset(rootLayout);
	}

	/**
	 * 设置内容相关人物
	 * 
	 * @param contacts
	 */
	final void setContacts(String contacts) {
		// A null or empty string is ignored, so the earlier contacts are kept. Names are joined
		// with commas and the trailing comma is removed; entries without "name" are skipped but
		// stay in the stored array. For example, [{"name":"A"},{"x":1},{"name":"B"}] shows "A,B".
		// An empty array shows the placeholder text and stores a new empty array, and a parse
		// error changes nothing.
		if (contacts != null && !"".equals(contacts)) {
			try {
				JSONArray contactsArray = new JSONArray(contacts);
				StringBuilder allcontarts = new StringBuilder();
				int size = contactsArray.length();// 集合数量
				if (size != 0) {
					for (int i = 0; i < size; i++) {
						if (contactsArray.getJSONObject(i).has("name")) {
							allcontarts.append(contactsArray.getJSONObject(i).getString("name")).append(",");
						}
					}
					if (allcontarts.length() > 0)
						allcontarts = allcontarts.delete(allcontarts.length() - 1, allcontarts.length());
					peopleView.setText(allcontarts);
					eventBean.contacts = contactsArray;
				} else {
					peopleView.setText(this.getResources().getString(R.string.click2addContact));
					eventBean.contacts = new JSONArray();
				}
			} catch (JSONException exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * 将读取到的事件显示到界面上
	 */
	void showEventData() {
		String color = eventBean.color;
		// An empty color highlights button 0 and stops. Otherwise the matching button is
		// highlighted and becomes selectedColor; an unknown color highlights nothing and keeps the
		// default. eventBean.color must not be null.
		for (int i = 0; i < colorValues.length; i++) {
			if (color.equals("")) {
				colorButtons[0].setImageResource(R.drawable.btn_sel);
				break;
			}
			if (color.equals(colorValues[i])) {
				colorButtons[i].setImageResource(R.drawable.btn_sel);
				selectedColor = colorValues[i];
			}
		}
		// The field calendar now holds the loaded start. saveEvent compares the edited start
		// against it to decide whether timeMillis changes, so it must not be reset between loading
		// and saving.
		calendar.set(eventBean.year, eventBean.month - 1, eventBean.date, eventBean.hour, eventBean.minute);
		contentEdit.setText(eventBean.title);
		contentEdit.setSelection(contentEdit.getText().toString().length());
		addressEdit.setText(eventBean.address);
		addressEdit.setSelection(addressEdit.getText().toString().length());
		// noticeType 0 shows the no-reminder text; otherwise the name is derived from the advance
		// value.
		if (eventBean.noticeType == 0) {
			noteView.setText(getResources().getString(R.string.noNotice));
		} else {
			noteView.setText(eventBean.getNoticeName(EventBean.parseAdvance(eventBean.advance)));
		}
		repeatView.setText(eventBean.getCycleText());
		startDateView.setText(formatDate(eventBean.year, eventBean.month, eventBean.date));
		endDateView.setText(formatDate(eventBean.endYear, eventBean.endMonth, eventBean.endDate));
		// A same-day event hides the end date, but the all-day branch just below shows it again.
		if (eventBean.year == eventBean.endYear && eventBean.month == eventBean.endMonth
				&& eventBean.date == eventBean.endDate) {
			endDateView.setVisibility(View.INVISIBLE);
		} else {
			endDateView.setVisibility(View.VISIBLE);
		}
		if (eventBean.isAllDay) {
			endDateView.setVisibility(View.VISIBLE);
			startTimeView.setVisibility(View.GONE);
			endTimeView.setVisibility(View.GONE);
			timeSetBar.setVisibility(View.GONE);
		} else {
			startTimeView.setVisibility(View.VISIBLE);
			endTimeView.setVisibility(View.VISIBLE);
			timeSetBar.setVisibility(View.VISIBLE);
			startTimeView.setText(CalendarUtils.formatTime(eventBean.hour, eventBean.minute));
			endTimeView.setText(CalendarUtils.formatTime(eventBean.endHour, eventBean.endMinute));
			timeSetBar.setTime(eventBean.hour, eventBean.minute,
					eventBean.endHour * 60 + eventBean.endMinute - (eventBean.hour * 60 + eventBean.minute));
		}
		// Cycle types above 2 carry a weekday bitmask in cycleWeek. Each '1' in the padded binary
		// string marks the weekday item at the same index as selected.
		if (eventBean.cycleType > 2) {
			weekMask = CalendarUtils.padBinary(Integer.toBinaryString(eventBean.cycleWeek)).toCharArray();
			for (int i = 0; i < 7; i++) {
				if (weekMask[i] == '1') {
					((NoticeItem) weekdayItems.get(i)).isSelected = true;
				}
			}
			Calendar weekCalendar = Calendar.getInstance();
			weekCalendar.set(eventBean.year, eventBean.month - 1, eventBean.date);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6. Adding 6 mod 7
			// converts this to getWeekName's Monday-0 index: a Wednesday gives 4, then 3, then (3
			// + 6) % 7 = 2, which is weeks[3]. When the repeat text is anything other than that
			// single day name, repeatType becomes 4.
			endMinute = weekCalendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (!repeatView.getText().toString().trim().equals(getWeekName((endMinute + 6) % 7))) {
				repeatType = 4;
			}
		}
		// eventBean.contacts must not be null here; its JSON text is parsed again to fill
		// peopleView.
		setContacts(eventBean.contacts.toString());
	}

	String[] contactActions;

	@Override
	protected void onDestroy() {
		// A progress dialog still showing when the activity is destroyed would leak its window.
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	String[] noticeTypes;
	InputMethodManager inputMethodManager;

	final void setTitles(String title, String description) {
		// A view hidden here stays hidden on later calls, because the other branch only sets text.
		if (title == null || TextUtils.isEmpty(title.trim()))
			titleView.setVisibility(View.GONE);
		else
			titleView.setText(title);
		if (description == null || TextUtils.isEmpty(description.trim()))
			descriptionView.setVisibility(View.GONE);
		else
			descriptionView.setText(description);
	}

	/**
	 * 确定保存事件
	 */
	final void saveEvent() {
		EventBean bean = eventBean;
		// 如果输入了标题，先替换空白
		if (!"".equals(contentEdit.getText().toString().trim())) {
			bean.title = contentEdit.getText().toString().trim();
		}
		if (!"".equals(addressEdit.getText().toString().trim())) {
			bean.address = addressEdit.getText().toString().trim();
		} else {
			bean.clearAddress();
		}
		// Cycle type 4 is stored as 3.
		if (eventBean.cycleType == 4) {
			eventBean.cycleType = 3;
		}
		// 公历事件按提前量计算提醒时间
		if (bean.calendarType == 1) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(bean.year, bean.month - 1, bean.date, bean.hour, bean.minute);
			if (bean.noticeType != 0) {
				if (bean.advance != 0) {
					if (bean.advance == 300) {
						calendar.add(Calendar.MINUTE, -5);
					} else if (bean.advance == 600) {
						calendar.add(Calendar.MINUTE, -10);
					} else if (bean.advance == 1800) {
						calendar.add(Calendar.MINUTE, -30);
					} else if (bean.advance == 3600) {
						calendar.add(Calendar.HOUR_OF_DAY, -1);
					} else if (bean.advance == 86400) {
						calendar.add(Calendar.DATE, -1);
					} else if (bean.advance == 259200) {
						calendar.add(Calendar.DATE, -3);
					}
				}
				bean.noticeYear = calendar.get(Calendar.YEAR);
				bean.noticeMonth = calendar.get(Calendar.MONTH) + 1;
				bean.noticeDate = calendar.get(Calendar.DAY_OF_MONTH);
				bean.noticeHour = calendar.get(Calendar.HOUR_OF_DAY);
				bean.noticeMinute = calendar.get(Calendar.MINUTE);
			}
		}
		if (repeatType >= 3) {
			// The mask is read in base 2; the hex round trip returns the same number. For example,
			// "1010100" gives 84, then "54", then 84 again.
			bean.cycleWeek = Integer.parseInt(Integer.toHexString(Integer.valueOf(new String(weekMask), 2)), 16);
		}
		bean.color = selectedColor;
		// buildData runs after every field, including color, has been set, so it sees the final
		// values.
		bean.data = bean.buildData();
		if (eventId == -1) {
			// A new event takes its millis from the start set on the field calendar.
			calendar.set(bean.year, bean.month - 1, bean.date, bean.hour, bean.minute);
			bean.timeMillis = calendar.getTimeInMillis();
		} else {
			// An edited event gets syncStatus 0 before saving.
			bean.syncStatus = 0;
			// calendar still holds the start set in showEventData when the event was loaded, so
			// this compares the edited start against the loaded one and sets timeMillis to the
			// edited start only when they differ.
			if (bean.minute != calendar.get(Calendar.MINUTE) || bean.hour != calendar.get(Calendar.HOUR_OF_DAY)
					|| bean.date != calendar.get(Calendar.DATE) || bean.month != (calendar.get(Calendar.MONTH) + 1)
					|| bean.year != calendar.get(Calendar.YEAR)) {
				CalendarUtils.debugLog();
				calendar.set(bean.year, bean.month - 1, bean.date, bean.hour, bean.minute);
				bean.timeMillis = calendar.getTimeInMillis();
			}
		}
		// Reset here so that only the save helpers below can cancel the result.
		shouldSave = true;
		// History is written only for a typed, non-blank address, not for one chosen through the
		// location picker.
		if (recordSearch && !"".equals(addressEdit.getText().toString().trim())) {
			saveSearchHistory(addressEdit.getText().toString().trim());
		}
		// A systemEventId of -1 means a local event. saveNativeEvent may clear shouldSave when
		// nothing changed, and in that case no sync is started.
		if (eventBean.systemEventId == -1) {// 本地事件
			CalendarUtils.debugLog();
			saveNativeEvent(bean);
			if (shouldSave) {
				SettingsManager.getInstance(activity);
				SynService.startSync(activity.getApplicationContext());
			}
		} else {// 系统日历事件
			String editLog = "editData--->" + originalData;
			CalendarUtils.infoLog();
			String beanLog = "mBean.beanToString()--->" + bean.beanToString();
			CalendarUtils.infoLog();
			// A system event is written only when its string form differs from the loaded
			// snapshot; otherwise the result becomes RESULT_CANCELED.
			if (!originalData.equals(bean.beanToString())) {// 已经被修改
				CalendarUtils.clearCache();
				// 更新代办事件
				updateEvent(bean);
			} else {
				CalendarUtils.debugLog();
				shouldSave = false;
			}
		}
		if (shouldSave) {
			// The original intent is returned with RESULT_OK, and saves started from the widget
			// also show a toast.
			setResult(Activity.RESULT_OK, intent);
			if (fromWidget) {
				CalendarUtils.showToast(activity, R.string.add_data);
			}
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		activity.finish();
		// The keyboard is hidden after finish, using whichever view still has focus.
		if (activity.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 更新事件
	 * 
	 * @param bean
	 */
	private void updateEvent(EventBean bean) {
		// A new TaskBean is filled from the event bean and calendarPosition. For an event loaded
		// earlier, it keeps taskBean's eventId and calendarId, and both beans are handed to the
		// manager, followed by a refresh.
		TaskBean rtnbean = new TaskBean(activity);
		CalendarUtils.fillTaskModel(activity, rtnbean, bean, calendarPosition);
		if (taskBean != null) {
			rtnbean.eventId = taskBean.eventId;
			rtnbean.calendarId = taskBean.calendarId;
		}
		taskSyncManager.saveEvent(rtnbean, taskBean, calendarPosition);
		bean.toString();
		CalendarUtils.debugLog();
		CommonTool.refresh();
		CalendarUtils.debugLog();
	}

	/**
	 * 存储本地事件
	 */
	private void saveNativeEvent(EventBean bean) {
		NoteDbHelper.getInstance(activity);
		// A new event is inserted directly. An edit is compared with originalData first, and an
		// unchanged edit returns before the alarm is set and clears shouldSave.
		if (eventId == -1) {
			NoteDbHelper.insert(bean);
		} else {
			String editLog = "editData--->" + originalData;
			CalendarUtils.infoLog();
			String beanLog = "bean.beanToString()--->" + bean.beanToString();
			CalendarUtils.infoLog();
			if (originalData.equals(bean.beanToString())) {// 没有被修改
				shouldSave = false;
				return;// 不修改本次
			} else {
				NoteDbHelper.update(bean);
			}
		}
		// 设置闹铃
		CalendarAlarmManager.getInstance(activity).setAlarm(bean.id, bean.type);
	}

	@SuppressWarnings("deprecation") @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back press, content over 500 characters shows an error and returns before
		// super.onKeyDown, skipping the default back handling; 500 characters exactly still saves.
		// Empty content finishes with RESULT_CANCELED without saving. Any other content goes
		// through saveEvent, which finishes the activity itself.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (contentEdit.getText().toString().length() > 500) {
				shouldSave = false;
				contentEdit.setError(Html.fromHtml("<font color=\"#000000\">"
						+ getResources().getString(R.string.taskContent_outof_bound) + "</font>"));
				contentEdit.requestFocus();
				return false;
			} else if (TextUtils.isEmpty(contentEdit.getText())) {
				shouldSave = false;
				setResult(Activity.RESULT_CANCELED);
				activity.finish();
			} else {
				saveEvent();
			}
		}
		// This is also reached after the cancel and save paths, which have already called finish.
		return super.onKeyDown(keyCode, event);
	}

}
