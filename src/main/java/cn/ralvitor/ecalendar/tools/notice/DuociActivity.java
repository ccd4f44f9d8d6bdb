/*
 * Lists the entries stored under category -6 under a header that counts down to the next reminder.
 * reloadData starts a DuociLoadThread whose work runs through loadNotices. There, rows from secret
 * categories are skipped, and reminders are forced off by settings and by disabled categories.
 * sortNotices then sets each entry's next ring time and slot count and sorts, and message 2 (or 1
 * when no rows come back) goes to the handler. loadNotices fills queryList, while updateView and
 * toggleStatus read noticeList. onCreate sets the views and the current date before the first load
 * because loading reads those fields.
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
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.NoticeItem;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.common.LunarCalendar;
import cn.ralvitor.ecalendar.common.SettingsManager3;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.sync.SynService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DuociActivity extends EActionBarActivity implements
		OnClickListener {
	SettingsManager3 settings;
	DuociAdapter adapter;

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

	
	private DuociReceiver receiver;
	@SuppressWarnings("rawtypes")
	ArrayList noticeList = new ArrayList();
	@SuppressWarnings("rawtypes")
	ArrayList queryList = new ArrayList();
	/**
	 * When false, entries with sub-category 5001 load with reminders off.
	 */
	boolean showAlarmType = true;
	@SuppressWarnings("rawtypes")
	ArrayList tempList = new ArrayList();
	/**
	 * Shared by sortNotices for next-date and slot-count work across every entry.
	 */
	LunarCalendar lunarCalendar = new LunarCalendar();
	ListView listView;

	/**
	 * Left true after updateView's loop when no entry in noticeList reminds.
	 */
	boolean allExpired = true;

	private void initViews() {
		settings = SettingsManager3.getInstance(this);
		receiver = new DuociReceiver(this);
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
		listView.setOnItemClickListener(new DuociItemClickListener(this));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
			listView.setMultiChoiceModeListener(new DuociMultiChoiceListener(this));
			listView.setOnItemLongClickListener(new AlarmItemLongClickListener());
		} else {
			listView.setOnItemLongClickListener(new DuociLegacyLongClickListener(this));
		}
	}

	private void initCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DATE);
	}

	private void initData() {
		if (TextUtils.isEmpty(defaultTitle)) {
			defaultTitle = getString(R.string.alarm);
		}
		reloadData();
	}

	/**
	 * Each call starts a new thread; loadNotices is synchronized, so overlapping loads run one
	 * after the other.
	 */
	final void reloadData() {
		new DuociLoadThread(this).start();
	}

	/**
	 * Unlike the alarm list, only remindState is checked here, so the first reminding entry drives
	 * the countdown, with one minute added before formatting. If its ring time has passed, the
	 * list is reloaded instead.
	 */
	final synchronized void updateView() {
		if (noticeList.size() != 0) {
			headerLayout.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.GONE);
			countdownText.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			for (int i = 0; i < noticeList.size(); i++) {
				NoticeItem notice = (NoticeItem) noticeList.get(i);
				if (notice.remindState != 0) {
					allExpired = false;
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
			headerLayout.setVisibility(View.GONE);
			addLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * position indexes noticeList. The state flips between off (0) and on (2) and only the status
	 * columns are saved; there is no rescheduling.
	 */
	public synchronized void toggleStatus(int position) {
		NoteDbHelper manager = NoteDbHelper.getInstance(this);
		NoticeItem notice = (NoticeItem) noticeList.get(position);
		cancelNotification(notice.id);
		notice.flag = 6;
		notice.syncState = 0;
		notice.remindState = (notice.remindState == 0) ? 2 : 0;
		manager.updateStatus(notice.id, notice.flag, notice.syncState, notice.remindState);
		CalendarUtils.showToast(DuociActivity.this, (notice.remindState == 0
				? getResources().getString(R.string.toast_status_disabled)
				: getResources().getString(R.string.toast_status_enabled)) + " "
				+ getResources().getString(R.string.unit_duoci));
		adapter.notifyDataSetChanged();
		CalendarAlarmManager.getInstance(this).onNoticeChanged(notice.id);
		SynService.startSync(this, notice.id, false);
		reloadData();
	}

	/**
	 * Both sparse arrays serve as id sets and are checked with indexOfKey.
	 */
	public synchronized void loadNotices() {
		queryList.clear();
		boolean showNoticeType = settings.isNoticeRemindEnabled();
		NoteDbHelper db = NoteDbHelper.getInstance(this);
		SparseIntArray activitiesHiddenIds = db.getSecretCategoryIds();
		SparseIntArray noticesHiddenIds = db.getDisabledIds();
		Cursor cursor = db.queryByCatId(-6);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int refId = cursor.getInt(4);
				// Rows in a secret category are skipped unless their sub-category column holds
				// 999.
				if (activitiesHiddenIds.indexOfKey(refId) >= 0 && cursor.getInt(20) != 999)
					continue;
				NoticeItem notice = new NoticeItem();
				notice.id = cursor.getInt(0);
				notice.sid = cursor.getString(1);
				notice.title = cursor.getString(2);
				notice.note = cursor.getString(3);
				notice.catId = cursor.getInt(4);
				notice.isSolar = cursor.getInt(6);
				notice.startYear = cursor.getInt(7);
				notice.startMonth = cursor.getInt(8);
				notice.startDay = cursor.getInt(9);
				notice.startHour = cursor.getInt(10);
				notice.startMinute = cursor.getInt(11);
				notice.remindYear = cursor.getInt(12);
				notice.remindMonth = cursor.getInt(13);
				notice.remindDay = cursor.getInt(14);
				notice.remindHour = cursor.getInt(15);
				notice.remindMinute = cursor.getInt(16);
				notice.repeatType = cursor.getInt(17);
				notice.repeatValue = cursor.getInt(18);
				notice.data = cursor.getString(19);
				notice.subCatId = cursor.getInt(20);
				// Sub-category 1003 takes its icon from the "peoples" object in data; if the JSON
				// is bad, extraData stays unset and only a stack trace is printed.
				if (notice.subCatId == 1003) {
					try {
						JSONObject o = new JSONObject(notice.data);
						JSONObject people = o.getJSONObject("peoples");
						notice.extraData = people.getString("icon");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Entries in disabled categories load with reminders off; the others keep the
				// stored state from column 5.
				if (noticesHiddenIds.indexOfKey(notice.catId) >= 0) {
					notice.remindState = 0;
				} else {
					notice.remindState = cursor.getInt(5);
				}
				// Settings come after the stored state. For example, subCatId 1003 with notice
				// reminders disabled ends with remindState 0.
				if (showAlarmType == false && notice.subCatId == 5001) {
					notice.remindState = 0;
				} else if (!showNoticeType && notice.subCatId > 1000 && notice.subCatId != 5001) {
					notice.remindState = 0;
				}
				queryList.add(notice);
			} while (cursor.moveToNext());
			queryList.trimToSize();
			sortNotices(queryList);
			handler.obtainMessage().what = 2;
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(1);
		}
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Computes each entry's nextTime and slot count, then sorts. Repeat type 6 entries due today
	 * take their next slot; all others take the next date with their start time.
	 */
	private void sortNotices(ArrayList noticeList) {
		Calendar calendar = Calendar.getInstance();
		for (int index = 0; index < noticeList.size(); index++) {
			NoticeItem notice = (NoticeItem) noticeList.get(index);
			int[] lunar = lunarCalendar.calcNextDate(true, currentYear, currentMonth, currentDay, false, notice.startYear, 
					notice.startMonth, notice.startDay, notice.repeatType, notice.repeatValue);
			// repeat type 6 falling on today: pick the next time slot from the data
			if (notice.repeatType == 6 && lunar[0] == 0) {
				// Repeat type 6 entries due today take their next slot from the data. If no slot
				// is left today, the first slot runs tomorrow. For example, times "480,720" at
				// 13:00 (780) give tomorrow at 8:00.
				int[] nextTime = getNextTimeSlot(notice);
				if (nextTime[0] == -1) {
					int[] tomorrow = getTomorrowDate();
					notice.dayOffset = 1;
					notice.nextYear = tomorrow[0];
					notice.nextMonth = tomorrow[1];
					notice.nextDay = tomorrow[2];
					// Slots are minutes of the day, so 720 splits into hour 12 and minute 0.
					notice.nextHour = nextTime[1] / 60;
					notice.nextMinute = nextTime[1] % 60;
				} else {
					notice.dayOffset = 0;
					notice.nextYear = currentYear;
					notice.nextMonth = currentMonth;
					notice.nextDay = currentDay;
					notice.nextHour = nextTime[1] / 60;
					notice.nextMinute = nextTime[1] % 60;
				}
			} else {
				notice.dayOffset = lunar[0];
				notice.nextYear = lunar[1];
				notice.nextMonth = lunar[2];
				notice.nextDay = lunar[3];
				notice.nextHour = notice.startHour;
				notice.nextMinute = notice.startMinute;
			}
			// The same Calendar is reused for every entry; set leaves seconds and milliseconds as
			// they were when getInstance ran.
			calendar.set(notice.nextYear, notice.nextMonth - 1, notice.nextDay, notice.nextHour, notice.nextMinute);
			notice.nextTime = calendar.getTimeInMillis();
			notice.timesCount = lunarCalendar.countTimes(notice.data);
		}
		Collections.sort(noticeList, new NoticeComparator());
	}

	// [0] is -1 when no later slot is left today, [1] is the slot in minutes of the day
	private int[] getNextTimeSlot(NoticeItem notice) {
		Date now = Calendar.getInstance().getTime();
		// Minutes since midnight, so 13:05 gives 785.
		int nowMinute = now.getHours() * 60 + now.getMinutes();
		int[] retTime = {0, 0};
		String[] times = null;
		try {
			JSONObject o = new JSONObject(notice.data);
			String timesStr = o.getString("times");
			times = timesStr.split(",");
			for (String s : times) {
				int time = Integer.parseInt(s);
				// The first slot strictly after now wins, so a slot equal to the current minute
				// counts as passed, and the order in the string decides which slot is picked.
				if (time > nowMinute) {
					retTime[1] = time;
					return retTime;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If the JSON cannot be read, times stays null and the result is {0, 0}, a slot at
		// midnight today.
		if (times != null) {
			retTime[0] = -1;
			retTime[1] = Integer.parseInt(times[0]);
		}
		return retTime;
	}

	/**
	 * Adding one day lets Calendar handle month and year rollover; the month is returned as 1 to
	 * 12.
	 */
	public static int[] getTomorrowDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 1);
		return new int[] { calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DATE)};
	}

	public void cancelNotification(int id) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(100 + id);
	}

	Handler handler = new DuociHandler(this);

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 99
				|| requestCode == 100) {
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	void deleteNotice(NoticeItem noticeBean) {
		NoteDbHelper manager = NoteDbHelper.getInstance(this);
		// An entry without a sid is deleted outright; otherwise it is flagged with state 7.
		if (TextUtils.isEmpty(noticeBean.sid)) {
			manager.delete(noticeBean.id);
		} else {
			manager.updateState(noticeBean.id, 7, 0);
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_layout:
				Intent intent = new Intent(DuociActivity.this, NoticeAddActivity.class);
				// New entries created from this screen get sub-category 5017, where the alarm list
				// uses 5001.
				intent.putExtra("sub_catid", 5017);
				startActivityForResult(intent, 99);
				break;
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_activity);
		setTitle(getString(R.string.duoduo_ci));
		initViews();
		initCurrentDate();
		initData();
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tool, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override protected void onDestroy() {
		try {
			// The receiver is cleared after unregistering, so it is unregistered at most once.
			if (receiver != null) {
				unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.menu_add:
				final Intent intent = new Intent(DuociActivity.this, NoticeAddActivity.class);
				intent.putExtra("sub_catid", 5017);
				startActivityForResult(intent, 99);
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
}
