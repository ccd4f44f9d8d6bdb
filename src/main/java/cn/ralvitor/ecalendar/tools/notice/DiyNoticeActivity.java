/*
 * Edits one custom notice held in the shared PeopleNoticeData field notice, either loaded from the
 * database by the dataId extra or seeded from intent extras for a new note. onCreate fills notice,
 * binds the views and builds one picker fragment per cycle kind; switchFragment swaps them into a
 * single container, and currentTab records which one is showing so a repeated request does
 * nothing. Contacts live in the contacts list and are written into notice.contacts as JSON by
 * refreshPeoplesText and again on save. Saving inserts or updates the row, starts a sync,
 * schedules an alarm and finishes with a result telling the caller whether anything changed.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.model.PeopleNoticeData;
import cn.ralvitor.ecalendar.bean.WeekDayItem;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.picker.AdvanceChangeListener;
import cn.ralvitor.ecalendar.tools.picker.AlarmAdvanceFragment;
import cn.ralvitor.ecalendar.tools.picker.DateChangeListener;
import cn.ralvitor.ecalendar.tools.picker.DateFragment;
import cn.ralvitor.ecalendar.tools.picker.DayListener;
import cn.ralvitor.ecalendar.tools.picker.FriendFragment;
import cn.ralvitor.ecalendar.tools.picker.FriendFragmentListener;
import cn.ralvitor.ecalendar.tools.picker.HourMinuteChangeListener;
import cn.ralvitor.ecalendar.tools.picker.HourMinuteFragment;
import cn.ralvitor.ecalendar.tools.picker.MonthFragment;
import cn.ralvitor.ecalendar.tools.picker.WeekFragment;
import cn.ralvitor.ecalendar.tools.picker.WeekListener;
import cn.ralvitor.ecalendar.tools.notebook.ListDialog;
import cn.ralvitor.ecalendar.tools.task.ContactPickDialog;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;
import cn.ralvitor.ecalendar.tools.wheel.CalendarDatePickerDialogNew;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiyNoticeActivity extends EFragmentActivity implements View.OnClickListener{

    /**
     * Message codes posted to handler at the end of onCreate: MSG_SHOW_WEEK_TIME when cycleType is
     * below 3, MSG_SHOW_MONTH_DAY otherwise.
     */
    private static final int MSG_SHOW_MONTH_DAY = 1;
    private static final int MSG_SHOW_WEEK_TIME = 2;

	private TextView titleText;
	private Button saveButton, backButton;
	private TextView titleDateText;
    TextView dateTimeText,advanceText;
	private TextView dateTimeTitleText,advanceTitleText;
	private LinearLayout rootLayout;
	private LinearLayout dateTimeLayout, advanceLayout, selectedTabLayout;
	private EditText contentEdit;
	LinearLayout dateLayout, timeLayout;
	TextView selectDateText, selectTimeText, dayWeekText, noticeTimeText, recycleText;
	private EditText addressEdit;
	private LinearLayout noticeTimeLayout, recycleLayout;
	private LinearLayout peoplesLayout;
	private TextView peoplesText;
	/**
	 * Request code for SelectContactActivity; its result replaces the whole contacts list in
	 * onActivityResult.
	 */
	int contactRequestCode = 2;
	/**
	 * Results arriving with this request code are ignored by onActivityResult.
	 */
	private int noneRequestCode = 3;
	/**
	 * Results with this request code carry a "location" extra that is parsed into the notice's
	 * address fields.
	 */
	private int locationRequestCode = 4;
	/**
	 * Id of the fragment now in R.id.fragment_container, using the same ids as switchFragment's
	 * cases; 0 means none, and onCreate sets it to 1 after adding dateFragment.
	 */
	private int currentTab = 0;
	private int unusedInt = 0;
	private TextView selectedTabText, selectedTabTitleText;
	
	private FriendFragment friendFragment;
	private FriendFragmentListener friendListener;
	
	private DateFragment dateFragment = new DateFragment();
	private DateChangeListener dayListener;
	
	private HourMinuteFragment hourMinuteFragment;
	private HourMinuteChangeListener hourMinuteListener;
	
	private WeekFragment weekFragment;
	private WeekListener weekListener;
	
	private MonthFragment monthFragment;
	private DayListener dayFragment;
	
	private AlarmAdvanceFragment alarmAdvanceFragment = new AlarmAdvanceFragment();
	private AdvanceChangeListener advanceListener;

	/**
	 * -1 means a new note; any other value is the row id that was loaded and is updated on save.
	 */
	private int dataId = -1;
	String[] noticeCycleNames;
	String[] noticeNameArr;
	/**
	 * Data string of the loaded row, taken before parseDataString runs; on save it is compared
	 * with a fresh buildDataString to decide whether to write. Stays empty for new notes.
	 */
	private String originalKey = "";
	
	PeopleNoticeData notice;
	/**
	 * Set from the "new" extra; when true, saving also calls CalendarAlarmManager.refreshAlarms.
	 */
	boolean showNewFlag;
	/**
	 * Set from the "isWidgetAdd" extra; when true, saving shows an add_data toast before
	 * finishing.
	 */
	boolean widgetAdd;
	CalendarDatePickerDialogNew dateDialog,timeDialog;

	/**
	 * Kept equal to contacts.size() by refreshPeoplesText; when it is 0, tapping the people row
	 * opens the contact picker instead of the edit/remove list.
	 */
	private int contactCount = 0;
	/**
	 * Raw list of ContactInfo entries, cast on each read; rebuilt by loadContacts and serialized
	 * by buildContactsJson.
	 */
	ArrayList contacts = new ArrayList();
	
	private boolean dataChanged = false;
	
	String[] lunarMonths;
	String[] lunarDates;
	String[] weekNames;
	/**
	 * Weekday of the notice date with Monday as 0 and Sunday as 6, computed in onCreate.
	 */
	int weekIndex = -1;
	/**
	 * Seven WeekDayItem entries from CalendarUtils.getWeekItems(), indexed 0 to 6 in onCreate.
	 */
	ArrayList alarmItems = new ArrayList();
	int weekMode = 0;
	/**
	 * Seven ASCII '0'/'1' bytes, index 0 holding bit 64 of cycleWeek and index 6 bit 1; saving in
	 * "d" mode parses them back into cycleWeek as a binary string.
	 */
	byte[] weekFlags = new byte[7];
	
	boolean contactsChanged = false;
	
	ArrayList unusedList = new ArrayList();
	ArrayList unusedList2 = new ArrayList();


	@Override
	public final boolean isSwipeBackEnabled() {
		return false;
	}

    ContactPickDialog contactDialog = null;

    /**
     * Sets the repeat label and shows the matching picker: 0 uses tab 5 with noticeCycleNames[0],
     * 1 yearly tab 1, 2 monthly tab 3, 3 weekly tab 6 in cycleMode "d" (case ignored) or tab 4
     * otherwise; other values change nothing.
     */
    void setRecycleCycle(int r){
		if (r == 0){
			recycleText.setText(noticeCycleNames[0]);
			switchFragment(5);
		}else if(r == 1){
			recycleText.setText(getString(R.string.everyyear));
			switchFragment(1);
		}else if(r == 2){
			recycleText.setText(getString(R.string.everymonth));
			switchFragment(3);
		}else if(r == 3){
			recycleText.setText(getString(R.string.everyweek));
			if("d".equalsIgnoreCase(notice.cycleMode)){
				switchFragment(6);
			}else{
				switchFragment(4);
			}
		}
	}
	
	boolean unusedFlag = false;
	
	/**
	 * A null or empty array returns before clearing, so the current list is kept; otherwise the
	 * list is rebuilt, and a JSONException (such as an entry lacking name, icon or phone) stops
	 * the loop with the entries read so far kept.
	 */
	private void loadContacts(JSONArray iconArray){
		if (iconArray == null) {
			return;
		}
		if (iconArray.length() == 0) {
			return;
		}
		contacts.clear();
		try {
			for (int i = 0; i < iconArray.length(); i++) {
				JSONObject jsonObject = iconArray.getJSONObject(i);
				ContactInfo ci = new ContactInfo(this, (byte) 0);
				ci.name = jsonObject.getString("name");
				ci.icon = jsonObject.getString("icon");
				ci.phone = jsonObject.getString("phone");
				contacts.add(ci);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same cycleType-to-tab mapping as setRecycleCycle, without touching the repeat label.
	 */
	private void showCycleFragment(int cycle){
		if(cycle == 0){
			switchFragment(5);
		}else if(cycle == 1){
			switchFragment(1);
		}else if(cycle == 2){
			switchFragment(3);
		}else if(cycle == 3){
			if("d".equalsIgnoreCase(notice.cycleMode)){
				switchFragment(6);
			}else{
				switchFragment(4);
			}
		}
	}
	
	Handler handler = new NoticeHandler(this);
	
	/**
	 * Each case first pushes the notice's current values into the target fragment and then
	 * replaces the container, so the picker always opens on the data being edited; asking for the
	 * tab already shown returns at once.
	 */
	private void switchFragment(int tabId){
		if(tabId == currentTab){
			return;
		}
		
		switch (tabId) {
		case 1:
			// Solar mode only when calendarType is 1.
			dateFragment.setSolar(notice.calendarType == 1);
			dateFragment.setDate(notice.year, notice.month, notice.date);
			dateFragment.setTime(notice.hour, notice.minute);
			this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, dateFragment).commit();
			break;
		case 2:
		    // The advance value is turned into the picker index by notice.getAdvanceIndex.
		    alarmAdvanceFragment.setAdvanceIndex(notice.getAdvanceIndex(notice.advance));
			this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, alarmAdvanceFragment).commit();
			break;
		case 3:
			monthFragment.day = notice.date;
			monthFragment.hour = notice.hour;
			monthFragment.minute = notice.minute;
			this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, monthFragment).commit();
			break;
		case 4:
			// w and t walk cycleWeek from bit 64 (w 1) down to bit 1 (w 7); e.g. cycleWeek 4 stops
			// at t 4 with w 5, while a mask with zero or several bits never matches and ends with
			// w 8.
			int w = 1;
			int t = 64;
			while(t != notice.cycleWeek){
				t = t >> 1;
				w++;
				if(w > 7){
					break;
				}
			}
			
			// The fallback turns DAY_OF_WEEK (Sunday 1 to Saturday 7) into Sunday 0 to Saturday 6,
			// e.g. Monday 2 gives 1.
			if(w > 7){
				// no single weekday bit set: fall back to today
				w = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 6) % 7;
			}
			// w 7 (bit 1, the Sunday flag at weekFlags index 6) is passed as 0, so setWeek
			// receives Sunday as 0 and Monday as 1.
			weekFragment.setWeek(w == 7?0:w);
			weekFragment.setTime(notice.hour, notice.minute);
			this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, weekFragment).commit();

			
			break;
		case 5:
			// The date-time picker gets the full year, month, day, hour and minute of the notice.
			friendFragment.setDateTime(notice.year, notice.month, notice.date, notice.hour, notice.minute);
			this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, friendFragment).commit();
            break;
		case 6:
			hourMinuteFragment.setTime(notice.hour, notice.minute);
			this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, hourMinuteFragment).commit();

		default:
			break;
		}
		
		// Recorded only after the container was replaced, including for ids that match no case.
		currentTab = tabId;
	}
	
	/**
	 * Each contact becomes an object with name, phone and icon; if put throws, that contact is
	 * left out of the array and the rest still follow.
	 */
	final JSONArray buildContactsJson(){
		JSONArray array = new JSONArray();
		Iterator<ContactInfo> itor = contacts.iterator();
		while(itor.hasNext()){
			ContactInfo info = itor.next();
			JSONObject jsonObject = new JSONObject();
			
			try {
				jsonObject.put("name", info.name);
				jsonObject.put("phone", info.phone);
				jsonObject.put("icon", info.icon);
				
				array.put(jsonObject);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
		}
		
		return array;
	}
	
	/**
	 * 更新联系人部分UI显示
	 */
	final void refreshPeoplesText() {
		// Empty or null contacts show the add hint, set contactCount to 0 and null
		// notice.contacts; otherwise names are joined with commas and the trailing one cut off,
		// e.g. "A,B," becomes "A,B".
		StringBuffer peoples = new StringBuffer();
		if (contacts == null || contacts.size() == 0) {
			peoplesText.setText(getResources().getString(R.string.click2addContact));
			contactCount = 0;
			notice.contacts = null;
			return;
		}
		else {
			for (int i = 0; i < contacts.size(); i++) {
				peoples.append(((ContactInfo) contacts.get(i)).name).append(",");
			}
		}
		
		// notice.contacts is rebuilt from the list each time, so it always matches what the text
		// shows.
		notice.contacts = buildContactsJson();
		contactCount = contacts.size();
		peoplesText.setText(peoples.substring(0, peoples.length() - 1));
	}
	
	/**
	 * A new ContactsClickListener is made on each call, so the positive and negative buttons get
	 * separate instances.
	 */
	final View.OnClickListener createContactDialogListener() {
		return new ContactsClickListener(this);
    }

	/**
	 * Forces the weekly cycle (cycleType 3) and opens a pick dialog over alarmItems.
	 */
	private void showWeekDialog() {
		boolean hasChecked = false;
		notice.cycleType = 3;
		weekMode = 3;
		if (weekMode != 3) {
			for (int i = 0; i < 7; i++) {
				((WeekDayItem) alarmItems.get(i)).selected = false;
				weekFlags[i] = '0';
			}
		}
		contactDialog = new ContactPickDialog(this);
		// If no weekday is selected, the notice's own weekday at weekIndex is selected so the
		// dialog never opens empty.
		for (int i = 0; i < alarmItems.size(); i++) {
			if (((WeekDayItem) alarmItems.get(i)).selected) {
				hasChecked = true;
				break;
			}
		}
		// keep at least the current weekday selected
		if (!hasChecked) {
			((WeekDayItem) alarmItems.get(weekIndex)).selected = true;
		}
		contactDialog.setItems(alarmItems, new WeekSelectListener(this));
		contactDialog.setPositiveListener(createContactDialogListener());
		contactDialog.setNegativeListener(createContactDialogListener());
		contactDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Non-OK results and the noneRequestCode request leave all state as it is.
		if(resultCode != RESULT_OK || requestCode == noneRequestCode){
			return;
		}
		
		if(requestCode == contactRequestCode){
			String contactsStr = data.getStringExtra("contacts");
			// The list is cleared before parsing, so a missing or empty "contacts" extra, or one
			// that fails to parse, ends with no contacts.
			contacts.clear();
			if(contactsStr != null && !contactsStr.equals("")){
				JSONArray array;
				try {
					array = new JSONArray(contactsStr);
					loadContacts(array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			contactCount = contacts.size();
			refreshPeoplesText();
		}else if(requestCode == locationRequestCode){
			//地理
			String addr = data.getStringExtra("location");
			// A non-empty location string is parsed by notice.parseLocation; an empty one clears
			// address, detail and both coordinates to 0.
			if(addr != null && !addr.equals("")){
				notice.parseLocation(addr);
			}else{
				notice.address = "";
				notice.latitude = 0;
				notice.longitude = 0;
				notice.locationDetail = "";
			}
			addressEdit.setText(notice.address);
			addressEdit.setSelection(notice.address.trim().length());
		}
	}
	
	@Override
	public void onClick(View v) {
		Calendar today = Calendar.getInstance();
		if (v == saveButton) {
			// Contacts and content are copied into notice before fillDefaults so defaults are
			// applied to current values.
			notice.contacts = buildContactsJson();
			notice.content = contentEdit.getText().toString();
			notice.fillDefaults(notice);

			NoteDbHelper.init(this);
			Calendar calStart = Calendar.getInstance();

			notice.fillDefaults(notice);

	        // In "d" mode the seven flags are read as binary, e.g. "0000100" gives 4; the hex
	        // round trip yields the same integer.
	        if("d".equals(notice.cycleMode)){
	            String w = new String(weekFlags);
	            notice.cycleWeek = Integer.parseInt(Integer.toHexString(Integer.valueOf(w, 2)), 16);
	        }
	        	        
			notice.content = contentEdit.getText().toString().trim();
	        
			
			// A blank address field clears the whole location via resetLocation rather than
			// storing an empty address.
			if(!"".equals(addressEdit.getText().toString().trim())){
				notice.address = addressEdit.getText()
						.toString().trim();
			} else {
				notice.resetLocation();
			}
			
			notice.dataString = notice.buildDataString();
			
			// For a new note, time comes from the picked fields, with month reduced by 1 because
			// Calendar months start at 0.
			if (dataId == -1) {
				calStart.set(notice.year, notice.month - 1,
		                notice.date, notice.hour, notice.minute);
		        notice.time = calStart.getTimeInMillis();
		        dataChanged = true;
				
				NoteDbHelper.insert(notice);
				SynService.startSync(this);
				CalendarAlarmManager.getInstance(this).schedule(notice.id, notice.flag);
				
			} else {
				// An unchanged data string means nothing is written or scheduled and the caller
				// gets RESULT_CANCELED.
				if (!originalKey.equals(notice.buildDataString())) {
					// Edited rows are marked unsynced with flag 6 before the update.
					notice.isSyn = 0;
					notice.flag = 6;
					calStart.setTimeInMillis(notice.time);
					
					// time is recomputed, and CalendarUtils' cache cleared, only when the stored
					// timestamp no longer matches the picked minute, hour, day, month or year.
					if(notice.minute != calStart.get(Calendar.MINUTE)
							|| notice.hour != calStart.get(Calendar.HOUR_OF_DAY)
							|| notice.date != calStart.get(Calendar.DAY_OF_MONTH)
							|| notice.month != calStart.get(Calendar.MONTH) + 1
							|| notice.year != calStart.get(Calendar.YEAR)) {
						CalendarUtils.clearCache();
						calStart.set(notice.year, notice.month - 1,
				                notice.date, notice.hour, notice.minute);
				        notice.time = calStart.getTimeInMillis();
					}
				    dataChanged = true;

					NoteDbHelper.update(notice);
					int dataId = this.dataId;
					SynService.startSync(this);
					CalendarAlarmManager.getInstance(this).schedule(notice.id, notice.flag);
				} else{
					dataChanged = false;
				}

			}
			
			// RESULT_OK only when a row was inserted or changed.
			if (dataChanged) {
				this.setResult(RESULT_OK);
			} else {
				this.setResult(RESULT_CANCELED);
			}
			
			if(showNewFlag){
				CalendarAlarmManager.refreshAlarms(this);
			}
			if(widgetAdd){
				Toast.makeText(this, R.string.add_data, Toast.LENGTH_LONG).show();
			}
			finish();
			
		} else if (v == backButton) {
			this.setResult(RESULT_CANCELED);
			finish();
		} else if(v == dateLayout){
			// A tap while the dialog is already showing is ignored, so only one date dialog exists
			// at a time.
			if(dateDialog != null && dateDialog.isShowing()){
				return;
			}
			// The dialog opens on today's date, not the notice's, with the month turned 1-based.
			dateDialog = new CalendarDatePickerDialogNew(this, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
			dateDialog.setOkButton(getResources().getString(R.string.btn_ok), new DateSetListener(this));
			dateDialog.setCancelButton(getResources().getString(R.string.btn_cancel),null);
			dateDialog.show();
		} else if(v == timeLayout){
			if(timeDialog != null && timeDialog.isShowing()){
				return;
			}
			// Seeded with the current hour and minute.
			timeDialog = new CalendarDatePickerDialogNew(this, today.get(Calendar.HOUR_OF_DAY),today.get(Calendar.MINUTE));
			timeDialog.setOkButton(getResources().getString(R.string.btn_ok), new TimeSetListener(this));
			timeDialog.setCancelButton(getResources().getString(R.string.btn_cancel),null);
			timeDialog.show();
		} else if(v == noticeTimeLayout){
			new AlertDialog.Builder(this).setItems(noticeNameArr,
					                               new NoticeNameListener(this)).show();
		}else if(v == recycleLayout){
            // Solar notes (calendarType 1) list noticeCycles, others festivalCycles_short;
            // setRecycleCycle later reads index 0 from whichever was loaded last.
            if (notice.calendarType == 1) {
                noticeCycleNames = getResources().getStringArray(
                        R.array.noticeCycles);
            } else {
                noticeCycleNames = getResources().getStringArray(
                        R.array.festivalCycles_short);
            }
			new AlertDialog.Builder(this).setItems(noticeCycleNames,
					                               new CycleListener(this)).show();
		}else if(v == peoplesLayout){
			// Build.VERSION.SDK is parsed as the API level; contact picking needs level 5 or
			// higher.
			if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
				if(contactCount == 0){
					Intent intent = new Intent(this, SelectContactActivity.class);
					// The current contacts are passed as the JSON array's string form.
					intent.putExtra("contacts", ""+buildContactsJson());
					startActivityForResult(intent, contactRequestCode);
				}else{
					// With contacts present, a list dialog offers the contactEditAndRemove actions
					// instead of opening the picker.
					ListDialog contactsDialog = new ListDialog(this);
					contactsDialog.setStrings(getResources().getStringArray(
									R.array.contactEditAndRemove),
							        new ContactEditListener(this, contactsDialog));
					contactsDialog.show();
				}
			} else {
				Toast.makeText(this, R.string.import_error, Toast.LENGTH_SHORT)
						.show();
			}
		}else if(v == dateTimeLayout){
			//时间
			if(v != selectedTabLayout){
				selectedTabLayout.setBackgroundResource(R.drawable.tab_picker_bg);
				selectedTabLayout = dateTimeLayout;
				selectedTabText = dateTimeText;
				selectedTabTitleText = dateTimeTitleText;
				
				selectedTabLayout.setBackgroundResource(R.drawable.tab_picker_sel);
				// The date-time tab shows the picker matching the notice's cycle type.
				showCycleFragment(notice.cycleType);
			}
		}else if(v == advanceLayout){
			//提醒
			if(v != selectedTabLayout){
				selectedTabLayout.setBackgroundResource(R.drawable.tab_picker_bg);
				selectedTabLayout = advanceLayout;
				selectedTabText = advanceText;
				selectedTabTitleText = advanceTitleText;
				
				selectedTabLayout.setBackgroundResource(R.drawable.tab_picker_sel);
				// Tab 2 is the reminder-advance picker.
				switchFragment(2);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diynotice);
		Intent intent = getIntent();
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Extras: "new", "dataId", "catId", "title" and "isWidgetAdd"; catId is copied into
		// notice.
		showNewFlag = intent.getBooleanExtra("new", false);
		dataId = intent.getIntExtra("dataId", -1);
		int catId = intent.getIntExtra("catId", -1);
		String title = intent.getStringExtra("title");
		widgetAdd = intent.getBooleanExtra("isWidgetAdd", false);
		notice = new PeopleNoticeData();
		
		notice.catId = catId;
		noticeCycleNames = getResources().getStringArray(R.array.noticeCycles);
		noticeNameArr = getResources().getStringArray(R.array.notice_name_arr);
		weekNames = getResources().getStringArray(R.array.zhouX);
		
		lunarMonths = CnNongLiManager.lunarMonth;
		lunarDates = CnNongLiManager.lunarDate;
		alarmItems = CalendarUtils.getWeekItems();
		
		// An existing note is loaded by id. If no row is found, notice keeps the defaults of a
		// fresh PeopleNoticeData while dataId stays set.
		if(dataId != -1) {
			// Database access needs NoteDbHelper.init before queryById.
			NoteDbHelper.init(getApplicationContext());
			Cursor c = NoteDbHelper.queryById(dataId);
			// Columns are read by position 0 to 27, so this order must match the columns queryById
			// returns.
			if (c != null && c.moveToFirst()) {
				notice.id = c.getInt(0);
				notice.sid = c.getString(1);
				notice.flag = c.getInt(2);
				notice.isSyn = c.getInt(3);
				notice.updateTime = c.getLong(4);
				notice.type = c.getInt(5);
				// Markup is stripped with a non-greedy tag pattern, e.g. "<b>Hi</b>" becomes "Hi".
				notice.content = c.getString(6).replaceAll("<.*?>", "");
				notice.otherData = c.getString(7);
				notice.catId = c.getInt(8);
				notice.status = c.getInt(9);
				notice.remark = c.getString(10);
				notice.calendarType = c.getInt(11);
				notice.year = c.getInt(12);
				notice.month = c.getInt(13);
				notice.date = c.getInt(14);
				notice.hour = c.getInt(15);
				notice.minute = c.getInt(16);
				notice.endYear = c.getInt(17);
				notice.endMonth = c.getInt(18);
				notice.endDate = c.getInt(19);
				notice.endHour = c.getInt(20);
				notice.endMinute = c.getInt(21);
				notice.advance = c.getLong(22);
				notice.cycleType = c.getInt(23);
				notice.cycleWeek = c.getInt(24);
				notice.dataString = c.getString(25);

				notice.cycleMode = c.getString(26);
				notice.time = c.getLong(27);

				// Captured before parseDataString runs on the stored data string; save compares
				// against it.
				originalKey = notice.buildDataString();
				
				notice.parseDataString(notice.dataString);
				
				// Contacts come from notice.contacts as set after parseDataString.
				loadContacts(notice.contacts);
				weekMode = notice.cycleType;
			}
			if(c != null){
				c.close();
			}
		} else {
			// A new note takes year, month (1-based) and date from extras, defaulting to today,
			// and the current hour and minute.
			Calendar c = Calendar.getInstance();
			notice.year = intent.getIntExtra("year", c.get(Calendar.YEAR));
			notice.month = intent.getIntExtra("month", c.get(Calendar.MONTH)+1);
			notice.date = intent.getIntExtra("date", c.get(Calendar.DAY_OF_MONTH));
			// New notes start solar with no repeat.
			notice.calendarType = 1;
			notice.hour = c.get(Calendar.HOUR_OF_DAY);
			notice.minute = c.get(Calendar.MINUTE);
			notice.content = title;
			notice.cycleType = 0;
			// rings (isRing, which this screen reads into status)
			notice.status = 1;
			
			// New rows start with flag 5 and unsynced; edited rows get flag 6 on save.
			notice.flag = 5;
			notice.isSyn = 0;
		}
		
		Calendar calTmp = Calendar.getInstance();
		// The month is turned 0-based for Calendar before reading the weekday.
		calTmp.set(notice.year, notice.month - 1, notice.date);
		
		// DAY_OF_WEEK runs Sunday 1 to Saturday 7; after subtracting 1, Sunday 0 moves to 6 and
		// the rest shift down, e.g. Wednesday 4 gives 2.
		weekIndex = calTmp.get(Calendar.DAY_OF_WEEK) - 1;
		if(weekIndex == 0){
			weekIndex = 6;
		}else{
			weekIndex -= 1;
		}
		
		// All selections and flags are cleared, then only the notice's weekday flag is set.
		for(int i = 0; i < 7; i++){
			WeekDayItem item = (WeekDayItem)alarmItems.get(i);
			item.selected = false;
			weekFlags[i] = '0';
		}
		weekFlags[weekIndex] = '1';
		
		rootLayout = (LinearLayout) findViewById(R.id.LinearLayout_root);
		applyBackgroundAndInset(rootLayout);
		
		titleText = (TextView) findViewById(R.id.tv_title);
		titleDateText = (TextView) findViewById(R.id.tv_title_date);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		titleDateText.setText(CalendarUtils
				.formatDate(true, true, year, month, day));
		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		dateTimeText = (TextView) findViewById(R.id.tv_datetime);
		advanceText = (TextView) findViewById(R.id.tv_advance);
		dateTimeTitleText = (TextView) findViewById(R.id.tv_datetime_title);
		advanceTitleText = (TextView) findViewById(R.id.tv_advance_title);
		dateTimeLayout = (LinearLayout) findViewById(R.id.layout_datetime);
		dateTimeLayout.setOnClickListener(this);
		advanceLayout = (LinearLayout) findViewById(R.id.layout_advance);
		advanceLayout.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.et_content);
		dateLayout = (LinearLayout) findViewById(R.id.layout_date);
		dateLayout.setOnClickListener(this);
		timeLayout = (LinearLayout) findViewById(R.id.layout_time);
		timeLayout.setOnClickListener(this);
		selectDateText = (TextView) findViewById(R.id.tv_select_date);
		selectTimeText = (TextView) findViewById(R.id.tv_select_time);
		dayWeekText = (TextView) findViewById(R.id.tv_day_week);
		noticeTimeLayout = (LinearLayout) findViewById(R.id.layout_noticetime);
		noticeTimeLayout.setOnClickListener(this);
		noticeTimeText = (TextView) findViewById(R.id.tv_noticetime);
		recycleLayout = (LinearLayout) findViewById(R.id.layout_recycletime);
		recycleLayout.setOnClickListener(this);
		recycleText = (TextView) findViewById(R.id.tv_recycle);
		addressEdit = (EditText) findViewById(R.id.et_address);
		peoplesLayout = (LinearLayout) findViewById(R.id.layout_peoples);
		peoplesLayout.setOnClickListener(this);
		peoplesText = (TextView) findViewById(R.id.tv_peoples);


		// Every picker fragment and listener is created before setRecycleCycle runs below, because
		// switchFragment reads them for tabs 3 to 6.
		friendFragment = FriendFragment.newInstance("");
		friendListener = new DayFragmentListener(this);
		friendFragment.setListener(friendListener);
		// A second DayFragmentListener instance drives dateFragment.
		dayListener = new DayFragmentListener(this);
		
		dateFragment.setDate(notice.year, notice.month, notice.date);
		dateFragment.setTime(notice.hour, notice.minute);
		dateFragment.setSolar(notice.calendarType == 1?true:false);
		dateFragment.refresh();
		dateFragment.setListener(dayListener);
		
        // The date picker is added, not replaced, as the first fragment, which is why currentTab
        // starts at 1.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, dateFragment).commit();
        
        selectedTabLayout = dateTimeLayout;
        selectedTabText = dateTimeText;
        selectedTabTitleText = dateTimeTitleText;
        currentTab = 1;
        
        advanceListener = new AdvanceListener(this);
        alarmAdvanceFragment.setListener(advanceListener);
        alarmAdvanceFragment.setAdvanceIndex(notice.getAdvanceIndex(notice.advance));
        
        dayFragment = new DayListenerImpl(this);
        monthFragment = MonthFragment.newInstance(getString(R.string.everymonth), getString(R.string.str_day), notice.date, notice.hour, notice.minute);
        monthFragment.setListener(dayFragment);
        
        weekFragment = new WeekFragment();
        weekFragment.setTitle(getString(R.string.interval_every));
        weekListener = new WeekChangeListener(this);
        weekFragment.setListener(weekListener);
        
        hourMinuteFragment = HourMinuteFragment.newInstance("");
        hourMinuteListener = new HourMinuteListener(this);
        hourMinuteFragment.setListener(hourMinuteListener);

        

        // With currentTab 1, a yearly cycle shows no new fragment; other cycle types replace the
        // date picker.
        setRecycleCycle(notice.cycleType);
		contentEdit.setText(notice.content);
        if (notice.content != null && notice.content.length() > 0) {
            contentEdit.setSelection(notice.content.trim().length());
        }
        advanceText.setText(notice.getAdvanceText(notice.advance));
		selectDateText.setText(notice.getDateText());
		selectTimeText.setText(notice.getTimeText());
		int weeks = notice.cycleWeek;
		// 48 is ASCII '0', so each flag byte becomes '0' or '1'.
		byte text = (byte) 48;
		// expand the week bitmask into '0'/'1' flags, Monday first
		for(int i = 0; i < weekFlags.length; i++){
			
			// This writes all seven flags from cycleWeek, lowest bit into index 6, so the flags
			// set above are overwritten.
			weekFlags[6 - i] = (byte) (text + weeks % 2);
			weeks = weeks >> 1;
		}
		
        if (notice.cycleType < 3) {
            handler.sendEmptyMessage(MSG_SHOW_WEEK_TIME);
        } else {
            handler.sendEmptyMessage(MSG_SHOW_MONTH_DAY);
        }

        noticeTimeText
                .setText(notice.getAdvanceText(notice.advance, noticeNameArr));
        dayWeekText.setText(notice.getWeekText(notice.year, notice.month,
                notice.date));
		addressEdit.setText(notice.address);
        addressEdit.setSelection(notice.address.trim().length());
		// Calling loadContacts again does not duplicate entries, since a non-empty array clears
		// the list first.
		loadContacts(notice.contacts);
		
		// Rebuilds notice.contacts and contactCount from the loaded list.
		refreshPeoplesText();
		titleText.setText(this.getString(R.string.customnotice));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back press finishes with RESULT_CANCELED without saving; the event is still passed to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
