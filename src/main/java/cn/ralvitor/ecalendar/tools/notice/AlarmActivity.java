/*
 * Shows the user's alarm entries in a list under a header that counts down to the next ring,
 * loading them from the notes database on a background thread. reloadData starts an
 * AlarmLoadThread whose work runs through loadNotices. There, each row not flagged as deleted
 * becomes a NoticeBean with its next ring time, days left and date text, the list is sorted, and
 * message 2 goes to the handler. updateView and toggleStatus read displayList, while toggleStatus
 * and deleteNotice write changes back through NoteDbHelper. onCreate runs initViews and
 * initCurrentDate before initData because loadNotices reads the settings and current-date fields
 * those two set.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.NoticeBean;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.common.LunarCalendar;
import cn.ralvitor.ecalendar.common.SettingsManager3;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.TimeUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class AlarmActivity extends EActionBarActivity implements OnClickListener {
	
	 ListView listView;
	 /**
	  * Read by position in updateView and toggleStatus; loadNotices fills noticeList, not this
	  * list.
	  */
	 @SuppressWarnings("rawtypes")
	 ArrayList displayList = new ArrayList();
	 @SuppressWarnings("rawtypes")
	 ArrayList noticeList = new ArrayList();
	 @SuppressWarnings("rawtypes")
	 ArrayList tempList = new ArrayList();

	 private String defaultTitle;
	 private int currentYear;
	 private int currentMonth;
	 private int currentDay;
	 
	 Typeface typeface;
	 private LayoutInflater inflater;
	 private View headerView;
	 private TextView countdownText;
	 private TextView hintText;
	 private LinearLayout headerLayout;
	 private LinearLayout addLayout;
	 
	 AlarmAdapter adapter;
	 
	 
	 /**
	  * Left true after updateView's loop when no displayed entry both reminds and is unexpired,
	  * which hides the countdown and hint.
	  */
	 boolean allExpired = true;
	 /**
	  * Registers one receiver for three broadcast actions and builds the list header, whose add
	  * layout sends clicks to onClick.
	  */
	 private void initViews(){
		 settings = SettingsManager3.getInstance(this);
		 receiver = new AlarmReceiver(this);
		 IntentFilter filter = new IntentFilter("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
		 IntentFilter filter1 = new IntentFilter("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_SNOOZE");
		 IntentFilter filter2 = new IntentFilter("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_CLOSE");
		 registerReceiver(receiver, filter);
		 registerReceiver(receiver, filter1);
		 registerReceiver(receiver, filter2);
		 
		 typeface = Typeface.createFromAsset(this.getAssets(), "etouch_cg.ttf"); 
		 inflater = LayoutInflater.from(this);
		 headerView = inflater.inflate(R.layout.alarm_header, null);
		 countdownText = (TextView) headerView.findViewById(R.id.countdown_tv);
		 hintText = (TextView) headerView.findViewById(R.id.hint_tv);
		 addLayout = (LinearLayout) headerView.findViewById(R.id.add_layout);
		 addLayout.setOnClickListener(this);
		 headerLayout = (LinearLayout) headerView.findViewById(R.id.layout);
		 listView = (ListView) findViewById(R.id.list_view);
		 listView.addHeaderView(headerView);
		 listView.setOnItemClickListener(new AlarmItemClickListener(this));
		 // Honeycomb and later get modal multi-choice selection on long press; older versions get
		 // a plain long-click listener instead.
		 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			 listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
			 listView.setMultiChoiceModeListener(new AlarmMultiChoiceListener(this));
			 listView.setOnItemLongClickListener(new AlarmItemLongClickListener());
		}else{
			listView.setOnItemLongClickListener(new AlarmLegacyLongClickListener(this));
		}
	}
	 
	 
	 private void initCurrentDate(){
		 Calendar calendar = Calendar.getInstance();
		 currentYear = calendar.get(Calendar.YEAR);
		 // Calendar.MONTH is zero-based, so it adds one to keep currentMonth in 1 to 12, the form
		 // calcNextDate is given.
		 currentMonth = calendar.get(Calendar.MONTH)+1;
		 currentDay = calendar.get(Calendar.DATE);
	 }
	 
	 private void initData(){
		 if(TextUtils.isEmpty(defaultTitle)){
		 	defaultTitle=getString(R.string.alarm);
		 }  
		 reloadData();
	 }
	 /**
	  * Turns the repeat bit mask into a binary string, pads it, and converts it to repeat text;
	  * for example 5 becomes "101" before padding.
	  */
	 private String formatRepeat(int repeatInt) {
		String result = CalendarUtils.padBinary(Integer.toBinaryString(repeatInt));
		return CalendarUtils.toRepeatText(result);
	}
	 /**
	  * Each call starts a new thread; loadNotices is synchronized, so overlapping loads run one
	  * after the other rather than together.
	  */
	 final void reloadData(){
		 new AlarmLoadThread(this).start();
	 	}
	 /**
	  * Runs on the load thread and reads columns by fixed index, so it depends on the column order
	  * queryAlarms returns.
	  */
	 final synchronized void loadNotices() {
		 noticeList.clear();
		 NoteDbHelper manager = NoteDbHelper.getInstance(this);
		 Cursor cursor = manager.queryAlarms();
		 LunarCalendar lunarCalendar = new LunarCalendar();
		 Date current = new Date();
		 boolean showAlarm = settings.isAlarmRemindEnabled();
		 if (cursor != null && cursor.moveToFirst()) {
			 do {
				 NoticeBean notice = new NoticeBean();
				 notice.id = cursor.getInt(0);
				 notice.sid = cursor.getString(1);
				 notice.flag = cursor.getInt(2);
				 // flag 7 marks a deleted entry
				 if (notice.flag != 7) {
					 notice.syncState = cursor.getInt(3);
					 notice.timestamp = cursor.getLong(4);
					 notice.itemType = cursor.getInt(5);
					 notice.title = cursor.getString(6);
					 notice.note = cursor.getString(7);
					 notice.catId = cursor.getInt(8);
					 notice.remindState = cursor.getInt(9);
					 notice.ring = cursor.getString(10);
					 notice.isSolar = cursor.getInt(11);
					 notice.startYear = cursor.getInt(12);
					 notice.startMonth = cursor.getInt(13);
					 notice.startDay = cursor.getInt(14);
					 notice.startHour = cursor.getInt(15);
					 notice.startMinute = cursor.getInt(16);
					 notice.remindYear = cursor.getInt(17);
					 notice.remindMonth = cursor.getInt(18);
					 notice.remindDay = cursor.getInt(19);
					 notice.remindHour = cursor.getInt(20);
					 notice.remindMinute = cursor.getInt(21);
					 notice.advanceTime = cursor.getLong(22);
					 notice.repeatType = cursor.getInt(23);
					 notice.repeatValue = cursor.getInt(24);
					 // A repeat value of 0 means no repeat days are chosen, so the entry is
					 // treated as one-off (type 0).
					 if (notice.repeatValue == 0) {
						 notice.repeatType = 0;
					}
					 // With alarm reminders off in settings, every entry is shown as not
					 // reminding; the database is not changed.
					 if (!showAlarm) {
						notice.remindState = 0;
					}
					 notice.data = cursor.getString(25);
					 notice.extraData = cursor.getString(26);
					 notice.prepare();
					 notice.updateTime = cursor.getLong(27);
					 notice.parseData(notice.data);
					 // The Date constructor takes the year minus 1900 and a zero-based month, so
					 // startMonth 3 becomes 2; the time is midnight.
					 Date solarDate = new Date(notice.startYear - 1900, notice.startMonth - 1, notice.startDay);
					 int[] lunarInfo;
					 // The start day is still ahead, so the next ring is worked out from the start
					 // date and the entry's time text.
					 if (solarDate.after(current)) {
						 lunarInfo = lunarCalendar.calcNextDate(true, currentYear, currentMonth, currentDay, 
								 false, solarDate.getYear()+1900, solarDate.getMonth()+1, solarDate.getDate(), notice.repeatType, notice.repeatValue);
						 notice.nextTime = TimeUtils.getNextRemindTime(1, notice.startYear+"-"+notice.startMonth+"-"+notice.startDay, notice.getTimeText(), false);
						 notice.isSnoozed = false;
					}else {
						if (notice.repeatType == 0) {
							// A snooze is in effect when snoozeTime is nonzero and not yet passed;
							// the next ring is then the snooze moment.
							if(Long.parseLong(notice.snoozeTime) != 0 && Long.parseLong(notice.snoozeTime) >= System.currentTimeMillis()){
								notice.isSnoozed = true;
								notice.nextTime = Long.parseLong(notice.snoozeTime);
							}
							else {
								notice.isSnoozed = false;
								long noticeTime = new Date(notice.remindYear-1900, notice.remindMonth-1, notice.remindDay, notice.remindHour, notice.remindMinute).getTime();
								// A one-off entry whose reminder moment has passed is marked
								// expired, and nextTime is not set in this branch.
								if (noticeTime <= System.currentTimeMillis()) {
									notice.isExpired = true;
								}else {
									notice.nextTime = TimeUtils.getNextRemindTime(1, notice.remindYear+"-"+notice.remindMonth+"-"+notice.remindDay, notice.getTimeText(), false);
								}
							}
							lunarInfo = lunarCalendar.calcNextDate(true, currentYear, currentMonth, currentDay, 
									false, notice.remindYear, notice.remindMonth, notice.remindDay, notice.repeatType, notice.repeatValue);
						}else {
							if(Long.parseLong(notice.snoozeTime) != 0 && Long.parseLong(notice.snoozeTime) >= System.currentTimeMillis()){
								notice.isSnoozed = true;
								notice.nextTime = Long.parseLong(notice.snoozeTime);
							}
							else{
								notice.isSnoozed = false;
								// For a repeating entry, mode 2 takes the repeat text from
								// formatRepeat instead of a date string.
								notice.nextTime = TimeUtils.getNextRemindTime(2, formatRepeat(notice.repeatValue), notice.getTimeText(), false);
							}
							// Days left are counted to the calendar day of nextTime, so a snoozed
							// entry counts to its snooze day.
							Date day = new Date(notice.nextTime);
							lunarInfo = lunarCalendar.calcNextDate(true, currentYear, currentMonth, currentDay, 
									false, day.getYear()+1900, day.getMonth()+1, day.getDate(), notice.repeatType, notice.repeatValue);
						}
					}
					 // Element 0 of calcNextDate's result is the day count used for the list.
					 notice.daysLeft = lunarInfo[0];
					 Date nextDate = new Date(notice.nextTime);
					 notice.nextYear = nextDate.getYear()+1900;
					 notice.nextMonth = nextDate.getMonth()+1;
					 notice.nextDay = nextDate.getDate();
					 notice.nextHour = nextDate.getHours();
					 notice.nextMinute =nextDate.getMinutes();
					 
					 // isSolar 1 gives a Gregorian date text; any other value gives the lunar month
					 // and day names of the next date.
					 long[] nextLunar = new CnNongLiManager().calGongliToNongli(notice.nextYear, notice.nextMonth, notice.nextDay);
					 notice.dateText = notice.isSolar == 1 ? formatLunarDate(true, notice.nextYear, notice.nextMonth, notice.nextDay, false)
							 : formatLunarDate(false, (int) nextLunar[0], (int) nextLunar[1], (int) nextLunar[2], nextLunar[6] == 1);
					 noticeList.add(notice);
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		// The list is sorted before message 2 is sent, so the handler gets entries already in
		// order.
		AlarmComparator comparator = new AlarmComparator();
		Collections.sort(noticeList, comparator);
		handler.sendEmptyMessage(2);
	}
	

	/**
	 * When isJieRi is true the text is year, month number and day number; otherwise month and day
	 * index the lunar name arrays, so both must start at 1 and stay within those arrays. isLeap
	 * adds the leap-month prefix only in the lunar form.
	 */
	private String formatLunarDate(boolean isJieRi, int year, int month, int day, boolean isLeap) {
		String l = String.valueOf(year) + getString(R.string.year) + (isJieRi
				? String.valueOf(month) + getString(R.string.month)
				: (isLeap ? getResources().getString(R.string.leaf_month) : "")
						+ CnNongLiManager.lunarMonth[month - 1])
				+ (isJieRi ? String.valueOf(day) + getString(R.string.nj_day) : CnNongLiManager.lunarDate[day - 1]);
		return l;
	}

	void deleteNotice(NoticeBean notice) {
		CalendarUtils.log("\u5220\u9664\u7684bean.id---->" + notice.id);
		NoteDbHelper manager = NoteDbHelper.getInstance(this);
		// entries never synced are removed, synced ones are only flagged as deleted
		if (TextUtils.isEmpty(notice.sid)) {
			manager.delete(notice.id);
		} else {
			// State 7 is the flag loadNotices skips, so the entry drops out of the list on the
			// next load but its row stays.
			manager.updateState(notice.id, 7, 0);
		}
	}

	/**
	 * Shows the header when there are entries and counts down to the first one that reminds and is
	 * not expired. Because the list is sorted, this is normally the soonest. One minute is added
	 * before formatting, so 90 seconds left is formatted as 150000 ms.
	 */
	final synchronized void updateView() {
		if (displayList.size() != 0) {
			headerLayout.setVisibility(View.VISIBLE);
			countdownText.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.GONE);
			hintText.setVisibility(View.VISIBLE);
			for (int i = 0; i < displayList.size(); i++) {
				NoticeBean notice = (NoticeBean) displayList.get(i);
				if (notice.remindState!=0 && !notice.isExpired) {
					allExpired = false;
					// If the first active entry's ring time has already passed, the list is
					// reloaded instead of showing a negative countdown.
					if (notice.nextTime <= System.currentTimeMillis()) {
						reloadData();
						break;
					}
					String h = notice.formatCountdown(notice.nextTime - System.currentTimeMillis() + 60 * 1000);
					countdownText.setText(h + " " + getString(R.string.later_on));
					break;
				} else {
					allExpired = true;
				}
			}
			if (allExpired) {
				hintText.setVisibility(View.GONE);
				countdownText.setVisibility(View.GONE);
			}
		} else {
			// An empty list hides the header and shows only the add layout.
			headerLayout.setVisibility(View.GONE);
			addLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * position indexes displayList. A disabled or expired entry is turned on (state 2), and any
	 * other entry is turned off (state 0).
	 */
	public synchronized void toggleStatus(int position){
		NoteDbHelper db = NoteDbHelper.getInstance(this);
		NoticeBean notice = (NoticeBean)displayList.get(position);
		cancelNotification(notice.id);
		notice.flag = 6;
		notice.syncState = 0;
		notice.remindState = (notice.remindState == 0 || notice.isExpired)?2:0;
		// An expired entry is moved to today at its own time of day and saved in full, because
		// only then does it get a ring time ahead. Other entries only need their status columns
		// updated.
		if(notice.isExpired){
			int[] today = CalendarUtils.getToday();
			notice.startYear = today[0] ;
			notice.remindYear = today[0] ;
			notice.startMonth = today[1]  ;
			notice.remindMonth = today[1]  ;
			notice.startDay = today[2] ;
			notice.remindDay = today[2] ;
			notice.nextTime = TimeUtils.getNextRemindTime(1, notice.remindYear+"-"+notice.remindMonth+"-"+notice.remindDay, notice.getTimeText(), false);
			db.update(notice);
		}else{
			db.updateStatus(notice.id, notice.flag, notice.syncState, notice.remindState);
		}
		CalendarUtils.showToast(AlarmActivity.this, (notice.remindState==0?getResources().getString(R.string.toast_status_disabled):
			getResources().getString(R.string.toast_status_enabled)) + " " + getResources().getString(R.string.unit_notice));
		// After saving, the entry is marked modified, the alarm manager reschedules it, a sync is
		// started, and the list is reloaded.
		db.markModified(notice.id);
		adapter.notifyDataSetChanged();
		CalendarAlarmManager.getInstance(this).onNoticeChanged(notice.id);
		SynService.startSync(this, notice.id, false);
		reloadData();
	}
	/**
	 * Cancels the notification posted under id 100 plus the entry id; entry 7 maps to 107.
	 */
	public void cancelNotification(int id) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(100 + id);
	}
	/**
	 * Receives message 2 from loadNotices when a load has finished.
	 */
	Handler handler = new AlarmHandler(this);
		@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Request code 99 comes from the add actions here; 99 and 100 both reload whatever the
			// result code.
			if(requestCode==99||requestCode==100){
				initData();
			}
		super.onActivityResult(requestCode, resultCode, data);
	}

		@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_layout:
			Intent intent = new Intent(AlarmActivity.this, NoticeAddActivity.class);
			// New entries created from this screen get sub-category 5001.
			intent.putExtra("sub_catid", 5001);
			startActivityForResult(intent, 99);
			break;
		default:
			break;
		}
	}

	private AlarmReceiver receiver;
	SettingsManager3 settings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_activity);
		setTitle(getString(R.string.alarm_title));
		initViews();
		initCurrentDate();
		initData();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tool, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		try {
			if(receiver!=null){
				// The receiver is cleared after unregistering, so it is unregistered at most once.
				unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
		}
		super.onDestroy();
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; anything else is passed to the superclass.
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_add:
			Intent intent = new Intent(AlarmActivity.this, NoticeAddActivity.class);
			intent.putExtra("sub_catid", 5001);
			startActivityForResult(intent, 99);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
