package cn.ralvitor.ecalendar.tools.todo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.GroupBean;
import cn.ralvitor.ecalendar.bean.SubTaskItem;
import cn.ralvitor.ecalendar.bean.TodoItem;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EventLoader;
import cn.ralvitor.ecalendar.sync.preferences.PreferenceStore;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.picker.DateFragment;
import cn.ralvitor.ecalendar.tools.picker.HourMinuteFragment;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;
import cn.ralvitor.ecalendar.tools.search.SearchListActivity;

import java.util.Calendar;

/**
 * Serves as the click listener for the views registered in initViews, and onClick dispatches on
 * the view id.
 */
public class TodoEditActivity extends EFragmentActivity implements View.OnClickListener {
	private Context appContext;
	private RelativeLayout bottomBar;

	TextView yearText;
	TextView timeText;

	TextView timeLabel;
	TextView deleteText;
	ImageView priorityIcon;
	ImageView checkIcon;
	ImageView deleteIcon;

	EditText contentEdit;

	// data
	TodoItem todoItem = new TodoItem();
	/**
	 * Group record loaded together with an existing item. It stays null for a new item, which
	 * makes collectItems return without touching the sub-task list.
	 */
	GroupBean cachedInfo;
	int eventId = -1;
	/**
	 * Echoed back under "index" in every result intent so the caller can locate the edited row; -1
	 * when the extra is absent.
	 */
	int itemIndex;

	int eventType = 1;
	/**
	 * Working date fields with a 1-based month (12 is December); each conversion to
	 * java.util.Calendar subtracts one.
	 */
	int eventYear;
	int eventMonth;
	int eventDay;
	int eventHour;
	int eventMinute;

	/**
	 * Starts from the int extra "isOpen" (nonzero means true), then is replaced by the group's
	 * openType. Together with a non-empty userId it triggers the friend nickname lookup.
	 */
	private boolean isOpen;
	private boolean isFromFastAdd = false;
	boolean isEditing = false;
	private boolean isLocalData = true;
	/**
	 * Cleared when the group's openType is 2, so the save and close buttons then finish without
	 * writing anything.
	 */
	boolean canSave = true;

	private String initialContent = "";
	String catName = "";
	private String nickName = "";
	String textYear;
	String textMonth;
	String textDay;

	MessageDialog dialog;
	ShareHelper helper;
	DateFragment datePanel;
	HourMinuteFragment timePanel;

	private ImageButton moreButton;
	private ImageButton closeButton;
	private Button saveButton;
	LinearLayout repeatLayout, alarmLayout, remindLayout;
	LinearLayout popupLayout, dateLayout, timeLayout;
	LinearLayout itemContainer;
	LinearLayout headerLayout;
	private LinearLayout topLayout;
	private LinearLayout optionsLayout;
	private ImageButton popupCloseButton;
	private ImageButton popupConfirmButton;
	private Button backButton;
	Button confirmButton;
	TextView titleText;

	private LayoutInflater inflater;
	SettingsManager manager;
	PreferenceStore settings;

	/**
	 * Set to false by the remind, label and delete-text clicks just before they schedule their
	 * delayed actions.
	 */
	boolean isAnimating = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be inflated before initViews, because every findViewById there depends
		// on it.
		setContentView(R.layout.activity_todo_edit);

		appContext = getApplicationContext();
		inflater = getLayoutInflater();
		manager = SettingsManager.getInstance(this);
		textYear = getString(R.string.year);
		textMonth = getString(R.string.month);
		textDay = getString(R.string.day);

		Intent intent = getIntent();
		eventId = intent.getIntExtra("id", -1);
		itemIndex = intent.getIntExtra("index", -1);
		todoItem.catId = intent.getIntExtra("catId", -1);
		catName = intent.getStringExtra("catName");
		// The int extra is mapped to a boolean: 0 or missing gives false, any other value gives
		// true.
		isOpen = intent.getIntExtra("isOpen", 0) == 0 ? false : true;
		isFromFastAdd = intent.getBooleanExtra("isFromFastAdd", false);
		isLocalData = intent.getBooleanExtra("isLocalData", true);

		// For a new item, a fast add takes its date and time from extras (day under "date", each
		// defaulting to 0); otherwise it takes the present moment. Calendar.MONTH gives 0 for
		// January, so one is added to store 1.
		if (eventId == -1) {
			if(isFromFastAdd) {
				eventYear = intent.getIntExtra("year", 0);
				eventMonth = intent.getIntExtra("month", 0);
				eventDay = intent.getIntExtra("date", 0);
				eventHour = intent.getIntExtra("hour", 0);
				eventMinute = intent.getIntExtra("minute", 0);
			} else {
				Calendar c = Calendar.getInstance();
				eventYear = c.get(Calendar.YEAR);
				eventMonth = c.get(Calendar.MONTH) + 1;
				eventDay = c.get(Calendar.DAY_OF_MONTH);
				eventHour = c.get(Calendar.HOUR_OF_DAY);
				eventMinute = c.get(Calendar.MINUTE);
			}

			// Start and end are set to the same minute, so a new item has zero length.
			// Calendar.set leaves the seconds and milliseconds of the current instant untouched,
			// so `time` carries them along with the chosen minute.
			Calendar c = Calendar.getInstance();
			todoItem.year = eventYear;
			todoItem.month = eventMonth;
			todoItem.date = eventDay;
			todoItem.hour = eventHour;
			todoItem.minute = eventMinute;
			todoItem.endYear = eventYear;
			todoItem.endMonth = eventMonth;
			todoItem.endDate = eventDay;
			todoItem.endHour = eventHour;
			todoItem.endMinute = eventMinute;
			todoItem.calendarType = eventType;
			c.set(eventYear, eventMonth - 1, eventDay, eventHour, eventMinute);
			todoItem.time = c.getTimeInMillis();
		}
		// Read before initViews runs, because initViews copies this text into the title field.
		initialContent = intent.getStringExtra("content");

		initViews();

		// Only an existing item opens with the keyboard hidden; the window still resizes when the
		// keyboard appears.
		if (eventId != -1) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		// Must follow initViews: it writes into contentEdit and posts refresh messages that expect
		// the views to exist.
		loadEventData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open popup and consumes the key. When editing, an empty title shows
		// an error and also consumes the key; otherwise the sub-tasks are collected and the item
		// is saved.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (popupLayout.getVisibility() == View.VISIBLE) {
				popupLayout.setVisibility(View.GONE);
				return true;
			}
			if (isEditing) {
				if (TextUtils.isEmpty(contentEdit.getText().toString())) {
					// The error text is wrapped in an HTML font tag so it renders in black.
					contentEdit.setError(Html.fromHtml("<font color=\"#000000\">"
							+ getResources().getString(R.string.contentBlank) + "</font>"));
					contentEdit.requestFocus();
					return true;
				}
				collectItems();
				hideSoftInput();
				Intent intent = new Intent();
				intent.putExtra("index", itemIndex);
				intent.putExtra("action", "save");
				setResult(RESULT_OK, intent);
				saveEvent(todoItem);
				SearchListActivity.is_need_refresh = true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		final RelativeLayout root = (RelativeLayout) findViewById(R.id.layout_root);
		topLayout = (LinearLayout)findViewById(R.id.layout_top);
		// A gap of more than 100 pixels between the window's root view and this layout is taken to
		// mean the soft keyboard is open, which shows topLayout. For example, 1920 − 1100 = 820
		// shows it, while 1920 − 1860 = 60 hides it.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if(root.getRootView().getHeight() - root.getHeight() > 100) {
					topLayout.setVisibility(View.VISIBLE);
				}
				else {
					topLayout.setVisibility(View.GONE);
				}
			}
		});
		
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		bottomBar = (RelativeLayout) findViewById(R.id.layout_bottom);

		moreButton = (ImageButton) findViewById(R.id.imgBtn_more);
		moreButton.setOnClickListener(this);
		closeButton = (ImageButton) findViewById(R.id.imgBtn_close);
		closeButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);

		repeatLayout = (LinearLayout) findViewById(R.id.ll_repeat);
		repeatLayout.setOnClickListener(this);

		alarmLayout = (LinearLayout) findViewById(R.id.ll_alarm);
		priorityIcon = (ImageView) findViewById(R.id.icon_priority);
		checkIcon = (ImageView) findViewById(R.id.icon_check);
		checkIcon.setOnClickListener(this);
		deleteIcon = (ImageView) findViewById(R.id.icon_delete);
		deleteIcon.setOnClickListener(this);

		remindLayout = (LinearLayout) findViewById(R.id.ll_remind);
		remindLayout.setOnClickListener(this);
		timeLabel = (TextView) findViewById(R.id.tv_label);
		timeLabel.setOnClickListener(this);

		deleteText = (TextView) findViewById(R.id.tv_delete);
		deleteText.setOnClickListener(this);
		
		headerLayout = (LinearLayout)findViewById(R.id.layout_header);
		headerLayout.setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.tv_title);

		confirmButton = (Button)findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);

		// 正文内容
		contentEdit = (EditText) findViewById(R.id.et_title);

		// Prefills the title and puts the cursor at the end; a five-character text leaves the
		// selection at index 5.
		if (!TextUtils.isEmpty(initialContent)) {
			contentEdit.setText(initialContent);
			contentEdit.setSelection(initialContent.length());
		}

		contentEdit.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return false;
			}

		});

		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				todoItem.title = s.toString();

				handler.sendEmptyMessage(0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		itemContainer = (LinearLayout) findViewById(R.id.layout_items);

		popupLayout = (LinearLayout) findViewById(R.id.layout_popup);
		dateLayout = (LinearLayout) findViewById(R.id.layout_date);
		dateLayout.setOnClickListener(this);
		timeLayout = (LinearLayout) findViewById(R.id.layout_time);
		timeLayout.setOnClickListener(this);

		optionsLayout = (LinearLayout) findViewById(R.id.layout_options);

		popupCloseButton = (ImageButton) findViewById(R.id.imgBtn_option1);
		popupCloseButton.setOnClickListener(this);
		popupConfirmButton = (ImageButton) findViewById(R.id.imgBtn_option2);
		popupConfirmButton.setOnClickListener(this);
		yearText = (TextView) findViewById(R.id.tv_year);
		timeText = (TextView) findViewById(R.id.tv_time);
	}

	private void loadEventData() {
		if (eventId != -1) {
			// isLocalData is handed to the loader together with the id; both the event and its
			// group come from that one loader.
			EventLoader loader = new EventLoader(this, eventId, isLocalData);

			CalendarEvent event = loader.loadEvent();
			cachedInfo = loader.loadGroup();

			todoItem.id = event.id;
			todoItem.userId = event.userId;
			todoItem.operation = event.operation;
			todoItem.syncState = event.syncState;
			todoItem.timeMode = event.timeMode;
			todoItem.title = event.title;
			contentEdit.setText(todoItem.title);
			todoItem.catId = event.catId;

			todoItem.data = event.data;
			todoItem.time = event.time;
			todoItem.year = event.year;
			todoItem.month = event.month;
			todoItem.date = event.date;
			todoItem.hour = event.hour;
			todoItem.minute = event.minute;
			todoItem.endYear = event.endYear;
			todoItem.endMonth = event.endMonth;
			todoItem.endDate = event.endDate;
			todoItem.endHour = event.endHour;
			todoItem.endMinute = event.endMinute;
			todoItem.calendarType = event.calendarType;
			
			// The working fields are seeded from the stored event, so confirming the date popup
			// without changes writes the same date back.
			eventYear = todoItem.year;
			eventMonth = todoItem.month;
			eventDay = todoItem.date;
			eventHour = todoItem.hour;
			eventMinute = todoItem.minute;
			eventType = todoItem.calendarType;
			todoItem.parseData(todoItem.data);

			// openType 0 means not open and any other value means open; 2 additionally makes the
			// item read-only through canSave.
			isOpen = cachedInfo.openType == 0 ? false : true;
			catName = cachedInfo.name;
			if (cachedInfo.openType == 2) {
				canSave = false;
			}

			// The cursor is closed whether or not a row matched. With no match, nickName keeps its
			// empty default.
			if (isOpen && !TextUtils.isEmpty(todoItem.userId)) {
				NoteDbHelper manager = NoteDbHelper.getInstance(this);
				Cursor c = manager.queryFriend(todoItem.userId);
				if (c.moveToFirst()) {
					nickName = c.getString(c.getColumnIndex("nick"));
				}
				c.close();
			}

			// An existing item posts messages 0 and 2; a new item posts only 2.
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	void collectItems() {
		if (cachedInfo == null || todoItem.subTasks == null) {
			return;
		}

		todoItem.subTasks.clear();

		// the last child is the "add" row
		int childCount = itemContainer.getChildCount();
		for (int i = 0; i < childCount - 1; i++) {
			View view = itemContainer.getChildAt(i);
			ItemHolder holder = (ItemHolder) view.getTag();
			String content = holder.contentEdit.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				SubTaskItem item = new SubTaskItem();
				item.done = holder.checked ? 1 : 0;
				item.text = content;
				todoItem.subTasks.add(item);
			}
		}
	}

	/**
	 * Clears the container, adds one normal row per sub-task and then exactly one add row, which
	 * is the layout collectItems and updateCheckState rely on. Three sub-tasks give four children.
	 */
	final void fillItemList() {
		if (todoItem == null || todoItem.subTasks == null) {
			return;
		}
		itemContainer.removeAllViews();

		for (SubTaskItem item : todoItem.subTasks) {
			View view = createItemView(0, item.done == 0 ? false : true, item.text);
			itemContainer.addView(view);
		}

		View addItemView = createItemView(1, false, null);
		itemContainer.addView(addItemView);
	}

	/**
	 * Uses the title field's window token, and only asks when the input method reports itself
	 * active.
	 */
	final void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * allChecked ends true only if every row before the add row is checked. With no sub-task rows
	 * at all, it stays true and marks the item done (isDone 1). Each row's checkbox icon is also
	 * redrawn from its flag.
	 */
	final void updateCheckState() {
		boolean allChecked = true;
		int childCount = itemContainer.getChildCount();
		for (int i = 0; i < childCount - 1; i++) {
			View view = itemContainer.getChildAt(i);
			ItemHolder holder = (ItemHolder) view.getTag();
			if (holder.checked && allChecked) {
				allChecked = true;
			} else {
				allChecked = false;
			}

			holder.checkIcon.setImageResource(holder.checked ? R.drawable.checkbox_checked
					: R.drawable.checkbox_unchecked);
		}

		todoItem.isDone = allChecked ? 1 : 0;
		handler.sendEmptyMessage(2);
	}

	/**
	 * Creates a sub-task row; type 0 is a normal item, type 1 the "add" row.
	 */
	final View createItemView(int type, boolean checked, String content) {
		// Inflated without a parent; the caller adds the view to itemContainer.
		View view = inflater.inflate(R.layout.item_todo, null);
		ItemHolder holder = new ItemHolder(this);
		holder.viewType = type;
		holder.checkIcon = (ImageView) view.findViewById(R.id.item_check_icon);
		holder.checked = checked;
		holder.checkIcon.setImageResource(holder.checked ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
		// Each row gets its own listener instances bound to this activity and to the row's holder
		// or view. holder.editText is the same EditText as holder.contentEdit.
		holder.checkIcon.setOnClickListener(new ItemCheckListener(this, holder));

		holder.deleteIcon = (ImageView) view.findViewById(R.id.item_delete_icon);
		holder.deleteIcon.setOnClickListener(new ItemRemoveListener(this, view));

		holder.contentEdit = (EditText) view.findViewById(R.id.et_item_title);
		holder.editText = holder.contentEdit;
		if (content != null) {
			holder.contentEdit.setText(content);
		}
		holder.contentEdit.setOnEditorActionListener(new ItemEditorActionListener(this, holder));
		holder.contentEdit.setOnFocusChangeListener(new ItemFocusListener(this));
		holder.contentEdit.addTextChangedListener(new ItemTextWatcher(this, view, holder));

		updateItemView(holder, type);

		// The holder is stored as the tag so collectItems and updateCheckState can read a row's
		// checked flag and text back from the view.
		view.setTag(holder);

		return view;
	}

	/**
	 * Updates a sub-task row for the given type.
	 */
	final void updateItemView(ItemHolder item, int type) {
		// The type is stored on the holder so a row can be switched later by calling this again.
		// An add row shows the add icon whatever its checked flag is, and its delete icon stays
		// invisible but keeps its space.
		item.viewType = type;
		switch (type) {
		case 0:
			// normal item
			item.deleteIcon.setVisibility(View.VISIBLE);

			item.checkIcon.setImageResource(item.checked ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
			break;
		case 1:
			// trailing "add" row
			item.checkIcon.setImageResource(android.R.drawable.ic_input_add);
			item.deleteIcon.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * One handler instance receives every numbered refresh message and the delayed actions posted
	 * from onClick.
	 */
	final Handler handler = new EditHandler(this);

	private void saveEvent(TodoItem event) {
		NoteDbHelper manager = NoteDbHelper.getInstance(this);
		event.syncState = 0;
		event.title = contentEdit.getText().toString();
		event.data = event.buildData();
		
		// id -1 inserts with operation 5 and adopts the returned row id (cast from long to int);
		// any other id updates with operation 6.
		if (event.id == -1) {
			// insert
			event.operation = 5;
			event.id = (int)manager.insertTodo(event);			
		} else {
			// update
			event.operation = 6;
			manager.updateTodo(event);
		}
		
		// Runs after the write, so a new item's notice and sync use the id just assigned.
		CalendarAlarmManager notifier = CalendarAlarmManager.getInstance(this);
		notifier.sendNotice(todoItem.operation, todoItem.id);
		SynService.startSync(this, todoItem.id, false);
		Intent intent = new Intent();
		intent.putExtra("index", itemIndex);
		intent.putExtra("action", "save");
		setResult(RESULT_OK, intent);
		finish();
	}

	private void showDiscardDialog() {
		// The dialog is built once and reused; its two buttons get new listeners on every show.
		if (dialog == null) {
			dialog = new MessageDialog(this);
			dialog.setTitle(R.string.dialog_common_title);
			String msg = getResources().getString(R.string.discardEventMsg);
			dialog.setMessage(msg);
		}

		dialog.setPositiveButton(getString(R.string.str_discard), new DiscardConfirmListener(this));
		dialog.setNegativeButton(getResources().getString(R.string.str_cancel), new CancelListener());
		dialog.show();
	}

	/**
	 * Solar dates with year 0 show only month and day as two digits, e.g. 3 and 7 become "03" +
	 * month word + "07" + day word. Lunar dates index the name arrays with month − 1 and date − 1,
	 * and return an empty string when either is 0.
	 */
	public String formatDateText(int year, int month, int date, Boolean isSolar) {
		String text = "";
		if (isSolar.booleanValue()) {
			if (year == 0) {
				text = CalendarUtils.twoDigits(month) + textMonth + CalendarUtils.twoDigits(date) + textDay;
			} else {

				text = CalendarUtils.formatFullDate(this, false, true, true, year, month, date);
			}
		} else {
			if (month != 0 && date != 0) {
				if (year == 0) {
					text = CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[date - 1];
				} else {
					text = year + textYear + CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[date - 1];
				}
			} else {
				text = "";
			}
		}
		return text;
	}

	@Override
	public boolean isSwipeBackEnabled() {
		// Swipe-back is turned off, so the screen can only be left through the key and button
		// paths that validate and save.
		return false;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		case R.id.imgBtn_more:
			// When editing, a blank title shows an error and stops here; otherwise the sub-tasks
			// are collected and the item is saved.
			if (isEditing) {
				if (TextUtils.isEmpty(contentEdit.getText().toString())) {
					contentEdit.setError(Html.fromHtml("<font color=\"#000000\">"
							+ getResources().getString(R.string.contentBlank) + "</font>"));
					contentEdit.requestFocus();
					break;
				}
				collectItems();
				hideSoftInput();
				Intent intent = new Intent();
				intent.putExtra("index", itemIndex);
				intent.putExtra("action", "save");
				setResult(RESULT_OK, intent);
				saveEvent(todoItem);
				SearchListActivity.is_need_refresh = true;
			}
			hideSoftInput();
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_save:
		case R.id.imgBtn_close:
			// In a read-only group, save and close just leave with RESULT_CANCELED and write
			// nothing.
			if (!canSave) {
				hideSoftInput();
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
			if (TextUtils.isEmpty(contentEdit.getText().toString())) {
				contentEdit.setError(Html.fromHtml("<font color=\"#000000\">"
						+ getResources().getString(R.string.contentBlank) + "</font>"));
				contentEdit.requestFocus();
			} else {
				collectItems();
				hideSoftInput();
				Intent intent = new Intent();
				intent.putExtra("index", itemIndex);
				intent.putExtra("action", "save");
				setResult(RESULT_OK, intent);
				saveEvent(todoItem);
				SearchListActivity.is_need_refresh = true;
			}
			break;
		case R.id.btn_discard:
			showDiscardDialog();
			break;
		case R.id.icon_check:
			// Flips isMarked between 0 and 1, then posts message 2.
			todoItem.isMarked = todoItem.isMarked == 0 ? 1 : 0;
			handler.sendEmptyMessage(2);
			break;
		case R.id.icon_delete:
			// timeMode 0 removes the date from the item and closes the popup.
			todoItem.timeMode = 0;
			popupLayout.setVisibility(View.GONE);
			handler.sendEmptyMessage(2);
			break;
		case R.id.imgBtn_option1:
			popupLayout.setVisibility(View.GONE);
			break;
		case R.id.imgBtn_option2:
			// date
			todoItem.timeMode = 2;
			Calendar c = Calendar.getInstance();
			todoItem.year = eventYear;
			todoItem.month = eventMonth;
			todoItem.date = eventDay;
			todoItem.hour = eventHour;
			todoItem.minute = eventMinute;
			todoItem.endYear = eventYear;
			todoItem.endMonth = eventMonth;
			todoItem.endDate = eventDay;
			todoItem.endHour = eventHour;
			todoItem.endMinute = eventMinute;
			todoItem.calendarType = eventType;
			c.set(eventYear, eventMonth - 1, eventDay, eventHour, eventMinute);
			todoItem.time = c.getTimeInMillis();

			popupLayout.setVisibility(View.GONE);
			handler.sendEmptyMessage(2);
			break;
		case R.id.ll_repeat:
			// toggles the done state of the item and all its sub-tasks
			todoItem.isDone = todoItem.isDone == 0 ? 1 : 0;
			if (todoItem.isDone == 0) {
				for (SubTaskItem sTask : todoItem.subTasks) {
					sTask.done = 0;
				}
			} else {
				for (SubTaskItem sTask : todoItem.subTasks) {
					sTask.done = 1;
				}
			}
			
			handler.sendEmptyMessage(2);
			handler.sendEmptyMessage(0);
			break;
		case R.id.ll_remind:
			// Message 3 or 4 is posted at once, and the matching delayed action runs 500 ms later
			// on the same handler.
			isAnimating = false;
			handler.sendEmptyMessage(3);
			handler.postDelayed(new DelayedRepeatAction(this), 500);
			break;
		case R.id.tv_label:
			isAnimating = false;
			handler.sendEmptyMessage(3);
			handler.postDelayed(new DelayedRemindAction(this), 500);
			break;
		case R.id.tv_delete:
			isAnimating = false;
			handler.sendEmptyMessage(4);
			handler.postDelayed(new DelayedAlarmAction(this), 500);
			break;
		// The date and time rows post messages 3 and 4, the same codes the delayed-action clicks
		// send first.
		case R.id.layout_date:
			handler.sendEmptyMessage(3);
			break;
		case R.id.layout_time:
			handler.sendEmptyMessage(4);
			break;
		}
	}
}
