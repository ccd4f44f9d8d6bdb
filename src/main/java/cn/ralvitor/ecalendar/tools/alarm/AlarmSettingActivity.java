/*
 * Lets the user create or edit a repeating alarm and saves it to the note database. onCreate
 * builds the hour and minute wheels, seven day buttons, a select-all box and the snooze, ring and
 * vibrate rows. It then either seeds a new alarm from the last saved snooze and ring preference or
 * fills the controls from the stored row through loadAlarm. The shared week array and the cycle
 * text view hold the chosen days, and day changes end in refreshTimingText, which shows how long
 * until the alarm next fires. Saving turns the wheels into a 24-hour time and the controls into
 * AlarmItem fields, writes the row, returns its id, schedules it and starts a sync.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.AlarmItem;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.TimeUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppPreferences;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.settings.ChooseRingActivity;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import im.ecloud.ecalendar.R;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSettingActivity extends EActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Turns off the base activity's swipe-back gesture for this screen.
	 */
	@Override
	public final boolean isSwipeBackEnabled() {
		return false;
	}

	/**
	 * Shows the chosen snooze type; on save its text is matched against the
	 * alarmsetting_sleeptype_chose entries to get a type number.
	 */
	TextView tv_alarmsetting_sleepchose;
	/**
	 * Shows the snooze interval text, which save reads back to get the retry time in seconds.
	 */
	TextView tv_alarmsetting_sleeptime;

	AlertDialog.Builder selectBuilder;

	private Button bt_alarmsetting_save, bt_alarmsetting_quit, bt_alarmsetting_preview, rbt_alarmsetting_monday,
			rbt_alarmsetting_tuesday, rbt_alarmsetting_wednesday, rbt_alarmsetting_thursday, rbt_alarmsetting_friday,
			rbt_alarmsetting_saturday, rbt_alarmsetting_sunday;

	/**
	 * Backgrounds for a selected and an unselected day button; the on screen state of a day is
	 * shown only through these.
	 */
	private Drawable drawbleOn, drawbleOff;
	private CheckBox chb_alarmsetting_checkall, cb_alarmsetting_vibrate;

	// 控件变量
	private TextView tv_alarmsetting_timeing, tv_alarmsetting_cycle, tv_alarmsetting_ringchose,
			tv_alarmsetting_titletime, tv_alarmsetting_titlecontext;
	/**
	 * In 24-hour mode the hour wheel's item index is the hour itself; in 12-hour mode index 0 to
	 * 11 stands for 1 to 12 and the wheel label holds the am or pm string.
	 */
	private WheelView wv_alarmsetting_hour, wv_alarmsetting_min;
	private LinearLayout ll_alarmsetting_sleepTime, ll_alarmsetting_ringchose, ll_alarmsetting_sleepChose,
			ll_alarmsetting_isVibrate;
	private EditText edt_alarmsetting_title;

	/**
	 * Read from the "new" extra; when true, a save also calls CalendarAlarmManager.refreshAlarms.
	 */
	boolean isNew;
	String title;
	/**
	 * Row id of the alarm being edited, or -1 for a new alarm; after a new alarm is inserted it
	 * holds the new row id.
	 */
	private int id;
	/**
	 * Working copy written to the database on save; loadAlarm fills it, and the vibrate row and
	 * the ring result change it directly.
	 */
	private AlarmItem alarm;

	/**
	 * Day flags indexed Monday (0) to Sunday (6); a new alarm starts with Monday to Friday on.
	 */
	private boolean[] week = new boolean[] { true, true, true, true, true, false, false };

	// 判断是否单选状态
	int alarmTypeStatus = 0;
	/**
	 * Creation time of the loaded row, written back on update so editing keeps the original value.
	 */
	private long crateTime;
	/**
	 * Path of the chosen ring file; for a new alarm it comes from the saved preference when one
	 * exists.
	 */
	private String ringPath = "";
	private String ringTitle = "";
	/**
	 * Snooze type labels for the type dialog, in the same order as the numbers 0, 1 and 2 stored
	 * on save.
	 */
	String[] alarmSleepType;
	private LinearLayout rootLayout;

	boolean saveFlag = false;

	boolean stateFlag = false;

	byte saveStatus = 0;

	Vibrator vibrator = null;

	/**
	 * Localized morning and afternoon labels; the hour wheel's label is compared with am to tell
	 * the two halves of the day apart.
	 */
	String am = "", pm = "";
	private int currentYear, currentMonth, currentDay;

	/**
	 * Follows the system 12/24-hour setting read in onCreate and decides how the hour wheel is
	 * built and read.
	 */
	boolean is24HView = true;

	/**
	 * Handles the ring chooser started with request code 1; a cancelled result changes nothing. A
	 * returned path containing "/" is taken as a file and its title is shown, cut to 15 characters
	 * plus "..", so "MorningBirdsongExtended" shows as "MorningBirdsong..". Any other path shows
	 * the default ring name and stores that name as alarm.ringPath.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1 :
					Bundle extras = data.getExtras();
					ringPath = extras.getString("ringPath");
					ringTitle = extras.getString("title");
					if (ringPath.contains("/")) {
						if (ringTitle.length() > 15) {
							tv_alarmsetting_ringchose.setText(ringTitle.substring(0, 15) + "..");
						} else {
							tv_alarmsetting_ringchose.setText(ringTitle);
						}
						alarm.ringPath = ringPath;
					} else {
						tv_alarmsetting_ringchose.setText(getResources().getString(R.string.defaultRing));
						alarm.ringPath = getResources().getString(R.string.defaultRing);
					}
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Paints the seven day buttons from a day array. When at least one day is off, each button
	 * gets the on or off background and the select-all box is left as it is. When all seven are
	 * on, checking the box runs onCheckedChanged if the box was unchecked, which replaces the week
	 * field with an all-true array, resets alarmTypeStatus to 0 and refreshes the texts.
	 */
	private void addWeekToUI(boolean[] week) {

		boolean hasOff = false;
		for (int i = 0; i < week.length; i++) {
			if (week[i] == false) {
				hasOff = true;
			}

		}
		if (hasOff) {
			for (int i = 0; i < week.length; i++) {

				if (i == 0) {
					if (week[i]) {
						rbt_alarmsetting_monday.setBackgroundDrawable(drawbleOn);
					} else {
						rbt_alarmsetting_monday.setBackgroundDrawable(drawbleOff);
					}
				} else if (i == 1) {
					if (week[i]) {
						rbt_alarmsetting_tuesday.setBackgroundDrawable(drawbleOn);
					} else {
						rbt_alarmsetting_tuesday.setBackgroundDrawable(drawbleOff);
					}
				} else if (i == 2) {
					if (week[i]) {
						rbt_alarmsetting_wednesday.setBackgroundDrawable(drawbleOn);
					} else {
						rbt_alarmsetting_wednesday.setBackgroundDrawable(drawbleOff);
					}
				} else if (i == 3) {
					if (week[i]) {
						rbt_alarmsetting_thursday.setBackgroundDrawable(drawbleOn);
					} else {
						rbt_alarmsetting_thursday.setBackgroundDrawable(drawbleOff);
					}
				} else if (i == 4) {
					if (week[i]) {
						rbt_alarmsetting_friday.setBackgroundDrawable(drawbleOn);
					} else {
						rbt_alarmsetting_friday.setBackgroundDrawable(drawbleOff);
					}
				} else if (i == 5) {
					if (week[i]) {
						rbt_alarmsetting_saturday.setBackgroundDrawable(drawbleOn);
					} else {
						rbt_alarmsetting_saturday.setBackgroundDrawable(drawbleOff);
					}
				} else if (i == 6) {
					if (week[i]) {
						rbt_alarmsetting_sunday.setBackgroundDrawable(drawbleOn);
					} else {
						rbt_alarmsetting_sunday.setBackgroundDrawable(drawbleOff);
					}
				}

			}
		} else {
			chb_alarmsetting_checkall.setChecked(true);
			rbt_alarmsetting_monday.setBackgroundDrawable(drawbleOn);
			rbt_alarmsetting_tuesday.setBackgroundDrawable(drawbleOn);
			rbt_alarmsetting_wednesday.setBackgroundDrawable(drawbleOn);
			rbt_alarmsetting_thursday.setBackgroundDrawable(drawbleOn);
			rbt_alarmsetting_friday.setBackgroundDrawable(drawbleOn);
			rbt_alarmsetting_saturday.setBackgroundDrawable(drawbleOn);
			rbt_alarmsetting_sunday.setBackgroundDrawable(drawbleOn);
		}
	}

	private AppPreferences mPrefs;

	/**
	 * Recomputes the countdown line from the wheels and from the day text in
	 * tv_alarmsetting_cycle, not from the week array, so callers must set the cycle text first.
	 * With no day selected the alarm is one-shot: TimeUtils.getNextRemindTime gets mode 1 and a
	 * year-month-day date. With days selected it gets mode 2 and the week cycle from
	 * AlarmItem.getWeekCycle.
	 */
	final void refreshTimingText() {

		int mHour = wv_alarmsetting_hour.getCurrentItem();
		// 12小时制下把滚轮位置换算为24小时制的小时
		if (!is24HView) {

			// 12-hour conversion: index plus one gives 1 to 12, am turns 12 into 0 and pm adds 12
			// except to 12. Index 6 with pm gives 7 and then 19; index 11 with am gives 12 and
			// then 0; index 11 with pm stays 12.
			mHour += 1;

			if (wv_alarmsetting_hour.isScrolling()) {

				if (am.equals(wv_alarmsetting_hour.getLabel())) {
					if (mHour + 12 == 24) {
						mHour = 0;
					}
				} else {
					if (mHour != 12) {
						mHour += 12;
					}
				}

			} else {
				if (am.equals(wv_alarmsetting_hour.getLabel())) {
					if (mHour + 12 == 24) {
						mHour = 0;
					}
				} else {
					if (mHour != 12) {
						mHour += 12;
					}
				}
			}
		}

		int mMin = wv_alarmsetting_min.getCurrentItem();
		// Hour and minute are not zero-padded, so 7:05 pm becomes "19:5".
		String time = mHour + ":" + mMin;
		String cycle = tv_alarmsetting_cycle.getText().toString();
		long timeLength = 0;

		String week = AlarmItem.getWeekString(cycle, this);

		// Compares against the all-off week pattern: no day selected means a one-shot alarm.
		if (CalendarUtils.binaryToInt("0000000") == CalendarUtils.binaryToInt(week)) {
			// temp holds year, month, day, hour and minute at indexes 0 to 4; its month gets one
			// added below, while getTomorrow's month is used as it is.
			int temp[] = AlarmItem.getNowTime();
			String date = "";
			// A time strictly earlier than now moves to tomorrow; a time in the current minute
			// still counts as today.
			if (mHour < temp[3] || (mHour == temp[3] && mMin < temp[4])) {

				int[] tomorrow = CalendarUtils.getTomorrow();
				String month = "" + tomorrow[1];
				String day = "" + tomorrow[2];

				date = tomorrow[0] + "-" + month + "-" + day;

			} else {
				String month = (temp[1] + 1) + "";
				String day = temp[2] + "";
				date = temp[0] + "-" + month + "-" + day;
			}
			timeLength = TimeUtils.getNextRemindTime(1, date, time, false);
		} else {
			timeLength = TimeUtils.getNextRemindTime(2, AlarmItem.getWeekCycle(cycle, this), time, false);
		}

		// Adds one minute to the remaining milliseconds before formatting, so a firing 90 seconds
		// away is formatted from 150 seconds.
		String text = AlarmItem.formatTimeLength(timeLength - System.currentTimeMillis() + 60 * 1000);
		tv_alarmsetting_timeing.setText(text + " " + getResources().getString(R.string.alarmsetting_timeing_title));

	}

	/**
	 * Fills alarm and the controls from the database row with this id. Columns are read by
	 * position 0 to 27, so they must match the order queryById returns. If several rows come back
	 * the last one wins, and with no row alarm keeps its defaults.
	 */
	private void loadAlarm() {
		tv_alarmsetting_titlecontext.setText(getResources().getString(R.string.alarmsetting_updatetitle));

		NoteDbHelper.getInstance(getApplicationContext());
		Cursor c = NoteDbHelper.queryById(id);
		if (c != null && c.moveToFirst()) {
			do {
				alarm.id = c.getInt(0);
				alarm.serverId = c.getString(1);
				alarm.flag = c.getInt(2);
				alarm.syncState = c.getInt(3);
				alarm.time = c.getLong(4);
				alarm.category = c.getInt(5);
				alarm.title = c.getString(6);
				alarm.note = c.getString(7);
				alarm.alarmFlag = c.getInt(8);
				alarm.vibrate = c.getInt(9);
				alarm.ringPath = c.getString(10);
				alarm.dateType = c.getInt(11);
				alarm.createYear = c.getInt(12);
				alarm.createMonth = c.getInt(13);
				alarm.createDay = c.getInt(14);
				alarm.hour = c.getInt(15);
				alarm.minute = c.getInt(16);
				alarm.startYear = c.getInt(17);
				alarm.startMonth = c.getInt(18);
				alarm.startDay = c.getInt(19);
				alarm.alarmHour = c.getInt(20);
				alarm.alarmMinute = c.getInt(21);
				alarm.interval = c.getLong(22);
				alarm.cycleType = c.getInt(23);
				alarm.cycleWeek = c.getInt(24);
				alarm.sleepData = c.getString(25);
				alarm.extra = c.getString(26);
				alarm.createTime = c.getLong(27);
			} while (c.moveToNext());
		}

		if (c != null) {
			c.close();
		}

		crateTime = alarm.createTime;

		// Converts the stored 24-hour hour for a 12-hour wheel: below 12 is am with 0 shown as 12,
		// otherwise pm with 12 subtracted and 0 shown as 12. So 0 becomes am 12 at index 11, 13
		// becomes pm 1 at index 0, and 12 becomes pm 12 at index 11.
		if (!is24HView) {

			int hour = alarm.alarmHour;
			String hourStr;
			if (12 - hour > 0) {
				hourStr = am;

				if (hour == 0) {
					hour = 12;
				}

			} else {
				int temp = Math.abs(12 - hour);
				if (temp == 0) {
					temp = 12;
				}
				hourStr = pm;

				hour = temp;
			}
			wv_alarmsetting_hour.setLabel(hourStr);
			wv_alarmsetting_hour.setCurrentItem(hour - 1);
		} else {
			wv_alarmsetting_hour.setCurrentItem(alarm.alarmHour);
		}

		wv_alarmsetting_min.setCurrentItem(alarm.alarmMinute);

		int temp = alarm.cycleWeek;

		// Pads the bit pattern of cycleWeek and keeps the last seven digits, so 5 gives "101",
		// then "0000000101", then "0000101"; CalendarUtils.binaryToWeek decides which bit is which
		// day.
		String alarmTypeNumber = new StringBuffer("0000000").append(Integer.toBinaryString(temp)).toString();

		week = CalendarUtils.binaryToWeek(alarmTypeNumber.substring(alarmTypeNumber.length() - 7, alarmTypeNumber.length()));
		addWeekToUI(week);

		edt_alarmsetting_title.setText(alarm.title);
		// decodeSleepData gives the snooze interval text at index 0 and the snooze type text at
		// index 1.
		String[] time = alarm.decodeSleepData(alarm.sleepData);

		tv_alarmsetting_sleeptime.setText(time[0]);
		tv_alarmsetting_sleepchose.setText(time[1]);

		// Sets the cycle text before the final refreshTimingText, which reads the days from it.
		tv_alarmsetting_cycle.setText(AlarmItem.getCycleText(week, this));

		ringPath = alarm.ringPath;
		// A vibrate value of 2 means on; any other value leaves the box unchecked.
		if (alarm.vibrate == 2) {
			cb_alarmsetting_vibrate.setChecked(true);
		} else {
			cb_alarmsetting_vibrate.setChecked(false);
		}

		// A ring path that is not an existing file shows the default ring name; otherwise the file
		// name after the last "/" is shown, cut to 15 characters plus "..".
		File file = new File(ringPath);
		if (!file.exists()) {
			tv_alarmsetting_ringchose.setText(getResources().getString(R.string.defaultRing));
		} else {
			if (ringPath.length() > 1) {
				ringTitle = ringPath.substring(ringPath.lastIndexOf("/") + 1);
				if (ringTitle.length() > 15) {
					tv_alarmsetting_ringchose.setText(ringTitle.substring(0, 15) + "..");
				} else {
					tv_alarmsetting_ringchose.setText(ringTitle);
				}
			}
		}

		refreshTimingText();
	}

	/**
	 * Reacts to the select-all box, whether the user taps it or code calls setChecked. Checking
	 * turns all seven days on and resets alarmTypeStatus to 0. Unchecking clears the days only
	 * while alarmTypeStatus is 0, which means the box itself was unchecked. Day buttons set it to
	 * 1 before updateCheckAll unchecks the box, so the days they chose survive.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			week = new boolean[] { true, true, true, true, true, true, true };
			rbt_alarmsetting_monday.setBackgroundDrawable(drawbleOn);
			rbt_alarmsetting_tuesday.setBackgroundDrawable(drawbleOn);
			rbt_alarmsetting_wednesday.setBackgroundDrawable(drawbleOn);
			rbt_alarmsetting_thursday.setBackgroundDrawable(drawbleOn);
			rbt_alarmsetting_friday.setBackgroundDrawable(drawbleOn);
			rbt_alarmsetting_saturday.setBackgroundDrawable(drawbleOn);
			rbt_alarmsetting_sunday.setBackgroundDrawable(drawbleOn);
			alarmTypeStatus = 0;
			tv_alarmsetting_cycle.setText(AlarmItem.getCycleText(week, this));
			refreshTimingText();
		} else {
			if (alarmTypeStatus == 0) {
				week = new boolean[7];
				rbt_alarmsetting_monday.setBackgroundDrawable(drawbleOff);
				rbt_alarmsetting_tuesday.setBackgroundDrawable(drawbleOff);
				rbt_alarmsetting_wednesday.setBackgroundDrawable(drawbleOff);
				rbt_alarmsetting_thursday.setBackgroundDrawable(drawbleOff);
				rbt_alarmsetting_friday.setBackgroundDrawable(drawbleOff);
				rbt_alarmsetting_saturday.setBackgroundDrawable(drawbleOff);
				rbt_alarmsetting_sunday.setBackgroundDrawable(drawbleOff);
				tv_alarmsetting_cycle.setText(AlarmItem.getCycleText(week, this));
				refreshTimingText();
			}
		}
	}

	/**
	 * Handles clicks on the day buttons, the snooze, ring and vibrate rows, save and quit.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rbt_alarmsetting_monday :
				// Status 1 marks this change as coming from a day button. Without it, the
				// setChecked(false) in updateCheckAll() below would clear every day through onCheckedChanged.
				alarmTypeStatus = 1;

				if (week[0]) {
					week[0] = false;
					rbt_alarmsetting_monday.setBackgroundDrawable(drawbleOff);
				} else {
					week[0] = true;
					rbt_alarmsetting_monday.setBackgroundDrawable(drawbleOn);
				}
				// The cycle text must be set before refreshTimingText, which reads the days from
				// it; updateCheckAll comes last so the box follows the new array.
				tv_alarmsetting_cycle.setText(AlarmItem.getCycleText(week, this));
				refreshTimingText();
				updateCheckAll();
				break;
			// Tuesday to Sunday repeat the Monday steps with week indexes 1 to 6.
			case R.id.rbt_alarmsetting_tuesday :
				alarmTypeStatus = 1;
				if (week[1]) {
					week[1] = false;
					rbt_alarmsetting_tuesday.setBackgroundDrawable(drawbleOff);
				} else {
					week[1] = true;
					rbt_alarmsetting_tuesday.setBackgroundDrawable(drawbleOn);
				}
				tv_alarmsetting_cycle.setText(AlarmItem.getCycleText(week, this));
				refreshTimingText();
				updateCheckAll();
				break;
			case R.id.rbt_alarmsetting_wednesday :
				alarmTypeStatus = 1;
				if (week[2]) {
					week[2] = false;
					rbt_alarmsetting_wednesday.setBackgroundDrawable(drawbleOff);
				} else {
					week[2] = true;
					rbt_alarmsetting_wednesday.setBackgroundDrawable(drawbleOn);
				}
				tv_alarmsetting_cycle.setText(AlarmItem.getCycleText(week, this));
				refreshTimingText();
				updateCheckAll();
				break;
			case R.id.rbt_alarmsetting_thursday :
				alarmTypeStatus = 1;
				if (week[3]) {
					week[3] = false;
					rbt_alarmsetting_thursday.setBackgroundDrawable(drawbleOff);
				} else {
					week[3] = true;
					rbt_alarmsetting_thursday.setBackgroundDrawable(drawbleOn);
				}
				tv_alarmsetting_cycle.setText(AlarmItem.getCycleText(week, this));
				refreshTimingText();
				updateCheckAll();
				break;
			case R.id.rbt_alarmsetting_friday :
				alarmTypeStatus = 1;
				if (week[4]) {
					week[4] = false;
					rbt_alarmsetting_friday.setBackgroundDrawable(drawbleOff);
				} else {
					week[4] = true;
					rbt_alarmsetting_friday.setBackgroundDrawable(drawbleOn);
				}
				tv_alarmsetting_cycle.setText(AlarmItem.getCycleText(week, this));
				refreshTimingText();
				updateCheckAll();
				break;
			case R.id.rbt_alarmsetting_saturday :
				alarmTypeStatus = 1;
				if (week[5]) {
					week[5] = false;
					rbt_alarmsetting_saturday.setBackgroundDrawable(drawbleOff);
				} else {
					week[5] = true;
					rbt_alarmsetting_saturday.setBackgroundDrawable(drawbleOn);
				}

				tv_alarmsetting_cycle.setText(AlarmItem.getCycleText(week, this));
				refreshTimingText();
				updateCheckAll();
				break;
			case R.id.rbt_alarmsetting_sunday :
				alarmTypeStatus = 1;
				if (week[6]) {
					week[6] = false;
					rbt_alarmsetting_sunday.setBackgroundDrawable(drawbleOff);
				} else {
					week[6] = true;
					rbt_alarmsetting_sunday.setBackgroundDrawable(drawbleOn);
				}
				tv_alarmsetting_cycle.setText(AlarmItem.getCycleText(week, this));
				refreshTimingText();
				updateCheckAll();
				break;
			// Snooze type dialog; SleepChoseDialogListener handles the chosen item.
			case R.id.ll_alarmsetting_sleepchose :
				selectBuilder = new AlertDialog.Builder(this);
				selectBuilder.setItems(alarmSleepType, new SleepChoseDialogListener(this));
				selectBuilder.show();
				break;
			// Request code 1 is the one onActivityResult handles, and the current path is passed
			// as selectedPath.
			case R.id.ll_alarmsetting_ringchose :
				Intent intent = new Intent(this, ChooseRingActivity.class);
				intent.putExtra("selectedPath", ringPath);
				startActivityForResult(intent, 1);
				break;
			// Toggles alarm.vibrate between 2 (on) and 1 (off) and mirrors it on the check box; a
			// value other than 2 counts as off, so the first tap turns vibration on.
			case R.id.ll_alarmsetting_isvibrate :
				if (alarm.vibrate == 2) {
					alarm.vibrate = 1;
					cb_alarmsetting_vibrate.setChecked(false);
				} else {
					cb_alarmsetting_vibrate.setChecked(true);
					alarm.vibrate = 2;
				}
				break;
			// Snooze interval dialog over the alarmsetting_time_chioce entries, handled by
			// SleepTimeDialogListener.
			case R.id.ll_alarmsetting_sleeptime :
				String[] times = getResources().getStringArray(R.array.alarmsetting_time_chioce);
				selectBuilder = new AlertDialog.Builder(this);
				selectBuilder.setItems(times, new SleepTimeDialogListener(this, times));
				selectBuilder.show();
				break;

			// Save: builds the alarm fields from the controls, stores the row and schedules it.
			// createMonth adds one to getNowTime's month, as refreshTimingText does.
			case R.id.bt_alarmsetting_save :

				int[] nowtime = AlarmItem.getNowTime();
				alarm.createYear = nowtime[0];
				alarm.createMonth = nowtime[1] + 1;
				alarm.createDay = nowtime[2];

				int mHour = wv_alarmsetting_hour.getCurrentItem();

				if (!is24HView) {
					// Same 12-hour to 24-hour conversion as in refreshTimingText.
					mHour += 1;

					if (wv_alarmsetting_hour.isScrolling()) {
						if (am.equals(wv_alarmsetting_hour.getLabel())) {
							if (mHour + 12 == 24) {
								mHour = 0;
							}
						} else {
							if (mHour != 12) {
								mHour += 12;
							}
						}
					} else {
						if (am.equals(wv_alarmsetting_hour.getLabel())) {
							if (mHour + 12 == 24) {
								mHour = 0;
							}
						} else {
							if (mHour != 12) {
								mHour += 12;
							}
						}
					}
				}

				alarm.hour = mHour;
				alarm.minute = wv_alarmsetting_min.getCurrentItem();
				
				// The time is stored twice, as hour/minute and as alarmHour/alarmMinute; loadAlarm
				// sets the wheels from alarmHour/alarmMinute.
				alarm.alarmHour = alarm.hour;
				alarm.alarmMinute = alarm.minute;
				
				String cycleText = tv_alarmsetting_cycle.getText().toString().trim();

				// weeks is the day pattern as a binary string; cycle is the value of the all-off
				// pattern.
				String weeks = AlarmItem.getWeekString(cycleText, this);
				int cycle = CalendarUtils.binaryToInt("0000000");
				// No day selected: a one-shot alarm with cycleType 0 and the all-off cycleWeek. It
				// starts tomorrow if the chosen time is earlier than now, otherwise today.
				if (cycle == CalendarUtils.binaryToInt(weeks)) {

					int time[] = AlarmItem.getNowTime();
					int timHour = wv_alarmsetting_hour.getCurrentItem();

					if (!is24HView) {

						timHour += 1;

						if (wv_alarmsetting_hour.isScrolling()) {

							if (am.equals(wv_alarmsetting_hour.getLabel())) {
								if (timHour + 12 == 24) {
									timHour = 0;
								}
							} else {
								if (timHour != 12) {
									timHour += 12;
								}
							}

						} else {
							if (am.equals(wv_alarmsetting_hour.getLabel())) {
								if (timHour + 12 == 24) {
									timHour = 0;
								}
							} else {
								if (timHour != 12) {
									timHour += 12;
								}
							}
						}
					}

					int timMin = wv_alarmsetting_min.getCurrentItem();
					if (timHour < time[3] || (timHour == time[3] && timMin < time[4])) {
						alarm.cycleWeek = cycle;
						alarm.cycleType = 0;

						int[] temp = CalendarUtils.getTomorrow();
						alarm.startYear = temp[0];
						alarm.startMonth = temp[1];
						alarm.startDay = temp[2];
					} else {
						alarm.cycleWeek = CalendarUtils.binaryToInt(weeks);
						alarm.cycleType = 3;
						if (cycle == CalendarUtils.binaryToInt(weeks)) {
							alarm.cycleType = 0;
						}

						alarm.startYear = alarm.createYear;
						alarm.startMonth = alarm.createMonth;
						alarm.startDay = alarm.createDay;
					}
				} else {
					// At least one day selected: cycleWeek holds the day pattern, cycleType is 3
					// and the start date is today.
					alarm.cycleWeek = CalendarUtils.binaryToInt(weeks);
					alarm.cycleType = 3;
					if (cycle == CalendarUtils.binaryToInt(weeks)) {
						alarm.cycleType = 0;
					}

					alarm.startYear = alarm.createYear;
					alarm.startMonth = alarm.createMonth;
					alarm.startDay = alarm.createDay;
				}

				// Maps the snooze text to seconds: entries 0 to 4 of alarmsetting_time_chioce give
				// 0, 300, 600, 1800 and 3600. Any other text, such as the "N min" text onCreate
				// writes for a saved interval, is read as minutes from
				// CalendarUtils.extractDigits, so 15 gives 900. A result Integer.parseInt cannot
				// read throws NumberFormatException.
				String AlarmSleepTime = tv_alarmsetting_sleeptime.getText().toString().trim();
				String[] sleepTime = ApplicationManager.appContext.getResources()
						.getStringArray(R.array.alarmsetting_time_chioce);
				int retryTime = 0;
				if (sleepTime[0].equals(AlarmSleepTime)) {
					retryTime = 0;
				} else if (sleepTime[1].equals(AlarmSleepTime)) {
					retryTime = 5 * 60;
				} else if (sleepTime[2].equals(AlarmSleepTime)) {
					retryTime = 10 * 60;
				} else if (sleepTime[3].equals(AlarmSleepTime)) {
					retryTime = 30 * 60;
				} else if (sleepTime[4].equals(AlarmSleepTime)) {
					retryTime = 60 * 60;
				} else {
					retryTime = Integer.parseInt(CalendarUtils.extractDigits(AlarmSleepTime)) * 60;
				}

				String sleepChose = tv_alarmsetting_sleepchose.getText().toString().trim();
				// 睡眠模式
				String[] alarm_sleeptype_chose = ApplicationManager.appContext.getResources()
						.getStringArray(R.array.alarmsetting_sleeptype_chose);
				// The snooze type number is 1 or 2 when the text matches entry 1 or 2 of
				// alarmsetting_sleeptype_chose, and 0 for any other text.
				int type = 0;
				if (alarm_sleeptype_chose[1].equals(sleepChose)) {
					type = 1;
				} else if (alarm_sleeptype_chose[2].equals(sleepChose)) {
					type = 2;
				} else {
					type = 0;
				}

				int[] sleepSetting = new int[] { retryTime, type };

				alarm.sleepData = AlarmItem.encodeSleepData(sleepSetting);
				alarm.title = edt_alarmsetting_title.getText().toString().trim();
				// Replaces whatever onActivityResult stored in alarm.ringPath with the ringPath
				// field.
				alarm.ringPath = ringPath;

				// Stores type, ring and snooze seconds as the defaults onCreate reads for the next
				// new alarm; a JSONException skips only this step.
				JSONObject jsonObj = new JSONObject();

				try {
					jsonObj.put("type", type);
					jsonObj.put("ring", ringPath);
					jsonObj.put("time", retryTime);
					mPrefs.setAlarmSetting(jsonObj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				NoteDbHelper.getInstance(getApplicationContext());
				// A new alarm (id -1) is inserted with flag 5 and the current time as createTime,
				// and id takes the returned row id cast to int. An existing one is updated with
				// flag 6, its original createTime and an empty extra. Both get syncState 0.
				if (id == -1) {
					alarm.createTime = System.currentTimeMillis();
					alarm.flag = 5;
					alarm.syncState = 0;
					id = (int) NoteDbHelper.insertAlarm(alarm);
				} else {
					alarm.id = id;
					alarm.createTime = crateTime;
					alarm.flag = 6;
					alarm.syncState = 0;
					alarm.extra = "";
					NoteDbHelper.updateAlarm(alarm);
				}
				// The caller receives the row id as alarmId with RESULT_OK.
				Intent data = new Intent();
				data.putExtra("alarmId", id);
				setResult(RESULT_OK, data);
				// id, not alarm.id: a new alarm only gets its row id in id.
				CalendarAlarmManager.getInstance(this).scheduleAlarm(id);
				SynService.startSync(this);
				if (isNew) {
					CalendarAlarmManager.refreshAlarms(this);
				}
				finish();
				break;
			case R.id.bt_alarmsetting_quit :
				finish();
				break;
		}
	}

	/**
	 * Checks the select-all box when all seven days are on and unchecks it otherwise. A change of
	 * state runs onCheckedChanged, which on check rewrites week as all on and sets alarmTypeStatus
	 * to 0.
	 */
	private void updateCheckAll() {
		boolean hasOff = false;
		for (int i = 0; i < week.length; i++) {
			if (!week[i]) {
				hasOff = true;
			}
		}
		if (!hasOff) {
			chb_alarmsetting_checkall.setChecked(true);
		} else {
			chb_alarmsetting_checkall.setChecked(false);
		}
	}

	/**
	 * Reads the extras (new, alarmId with -1 for a new alarm, and title), picks 12- or 24-hour
	 * mode from the system setting, binds the views and listeners, then fills the controls either
	 * from saved defaults or through loadAlarm. The select-all listener is attached before
	 * loadAlarm, so the setChecked call in addWeekToUI reaches onCheckedChanged.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_alarmsetting);

		Intent intent = getIntent();
		isNew = intent.getBooleanExtra("new", false);
		id = intent.getIntExtra("alarmId", -1);
		title = intent.getStringExtra("title");

		am = getString(R.string.am);
		pm = getString(R.string.pm);
		is24HView = DateFormat.is24HourFormat(this);

		// 获取时间
		Calendar cal = Calendar.getInstance();
		currentYear = cal.get(Calendar.YEAR);
		currentMonth = cal.get(Calendar.MONTH) + 1;
		currentDay = cal.get(Calendar.DAY_OF_MONTH);

		alarmSleepType = getResources().getStringArray(R.array.alarmsetting_sleeptype_chose);

		vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		mPrefs = AppPreferences.getInstance(this);

		// alarm.id starts as the extra value, -1 for a new alarm.
		alarm = new AlarmItem();
		alarm.id = id;

		rootLayout = (LinearLayout) findViewById(R.id.rl_root);
		applyBackgroundAndInset(rootLayout);

		drawbleOn = this.getResources().getDrawable(R.drawable.alarm_week_sel);
		drawbleOff = this.getResources().getDrawable(R.drawable.alarm_week_bg);
		bt_alarmsetting_save = (Button) findViewById(R.id.bt_alarmsetting_save);
		bt_alarmsetting_save.setOnClickListener(this); 

		bt_alarmsetting_quit = (Button) findViewById(R.id.bt_alarmsetting_quit);
		bt_alarmsetting_quit.setOnClickListener(this);

		tv_alarmsetting_titlecontext = (TextView) findViewById(R.id.tv_alarmsetting_titlecontext);

		bt_alarmsetting_preview = (Button) findViewById(R.id.bt_alarmsetting_preview);
		bt_alarmsetting_preview.setOnClickListener(this);

		wv_alarmsetting_hour = (WheelView) findViewById(R.id.wv_alarmsetting_hour);
		wv_alarmsetting_hour.is24Hour = is24HView;
		// The 24-hour wheel shows 0 to 23; the 12-hour wheel shows 1 to 12 labelled am.
		if (is24HView) {

			wv_alarmsetting_hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));

		} else {
			wv_alarmsetting_hour.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
			wv_alarmsetting_hour.setLabel(am);
		}
		wv_alarmsetting_hour.setCyclic(true);
		wv_alarmsetting_hour.refresh();

		// Both defaults show 08: index 8 of 0 to 23, or index 7 of 1 to 12 with the am label.
		if (is24HView) {
			wv_alarmsetting_hour.setCurrentItem(8);
		} else {
			wv_alarmsetting_hour.setCurrentItem(7);

		}
		wv_alarmsetting_min = (WheelView) findViewById(R.id.wv_alarmsetting_min);
		wv_alarmsetting_min.setCyclic(true);
		wv_alarmsetting_min.refresh();
		wv_alarmsetting_min.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_alarmsetting_min.setCurrentItem(0);

		// Change listeners for both wheels, each given this activity.
		HourWheelListener hourWheelListener = new HourWheelListener(this);
		MinuteWheelListener minuteWheelListener = new MinuteWheelListener(this);

		wv_alarmsetting_hour.addChangingListener(hourWheelListener);
		wv_alarmsetting_min.addChangingListener(minuteWheelListener);

		tv_alarmsetting_timeing = (TextView) findViewById(R.id.tv_alarmsetting_timeing);
		tv_alarmsetting_cycle = (TextView) findViewById(R.id.tv_alarmsetting_cycle);
		tv_alarmsetting_ringchose = (TextView) findViewById(R.id.tv_alarmsetting_ringchose);
		tv_alarmsetting_sleeptime = (TextView) findViewById(R.id.tv_alarmsetting_sleeptime);
		tv_alarmsetting_sleepchose = (TextView) findViewById(R.id.tv_alarmsetting_sleepchose);

		tv_alarmsetting_titletime = (TextView) findViewById(R.id.tv_alarmsetting_titletime);
		tv_alarmsetting_titletime.setText(CalendarUtils.formatDate(true, true, currentYear, currentMonth, currentDay));

		edt_alarmsetting_title = (EditText) findViewById(R.id.edt_alarmsetting_title);
		edt_alarmsetting_title.setText(title);

		chb_alarmsetting_checkall = (CheckBox) findViewById(R.id.chb_alarmsetting_checkall);
		cb_alarmsetting_vibrate = (CheckBox) findViewById(R.id.cb_alarmsetting_vibrate);

		chb_alarmsetting_checkall.setOnCheckedChangeListener(this);

		rbt_alarmsetting_monday = (Button) findViewById(R.id.rbt_alarmsetting_monday);
		rbt_alarmsetting_monday.setOnClickListener(this);

		rbt_alarmsetting_tuesday = (Button) findViewById(R.id.rbt_alarmsetting_tuesday);
		rbt_alarmsetting_tuesday.setOnClickListener(this);

		rbt_alarmsetting_wednesday = (Button) findViewById(R.id.rbt_alarmsetting_wednesday);
		rbt_alarmsetting_wednesday.setOnClickListener(this);

		rbt_alarmsetting_thursday = (Button) findViewById(R.id.rbt_alarmsetting_thursday);
		rbt_alarmsetting_thursday.setOnClickListener(this);

		rbt_alarmsetting_friday = (Button) findViewById(R.id.rbt_alarmsetting_friday);
		rbt_alarmsetting_friday.setOnClickListener(this);

		rbt_alarmsetting_saturday = (Button) findViewById(R.id.rbt_alarmsetting_saturday);
		rbt_alarmsetting_saturday.setOnClickListener(this);

		rbt_alarmsetting_sunday = (Button) findViewById(R.id.rbt_alarmsetting_sunday);
		rbt_alarmsetting_sunday.setOnClickListener(this);

		ll_alarmsetting_ringchose = (LinearLayout) findViewById(R.id.ll_alarmsetting_ringchose);
		ll_alarmsetting_ringchose.setOnClickListener(this);

		ll_alarmsetting_sleepTime = (LinearLayout) findViewById(R.id.ll_alarmsetting_sleeptime);
		ll_alarmsetting_sleepTime.setOnClickListener(this);

		ll_alarmsetting_sleepChose = (LinearLayout) findViewById(R.id.ll_alarmsetting_sleepchose);
		ll_alarmsetting_sleepChose.setOnClickListener(this);

		ll_alarmsetting_isVibrate = (LinearLayout) findViewById(R.id.ll_alarmsetting_isvibrate);
		ll_alarmsetting_isVibrate.setOnClickListener(this);

		// New alarm: snooze type 0 and 300 seconds unless the saved JSON preference says
		// otherwise. Keys are read in the order type, time, ring, so if "time" is missing the type
		// is already taken, time stays 300 and the ring path is not read.
		if (id == -1) {
			int sleepType = 0;
			int sleepTime = 60 * 5;
			String savedSetting = mPrefs.getAlarmSetting();
			if (savedSetting.length() > 0) {
				JSONObject jsonObj = null;
				try {
					jsonObj = new JSONObject(savedSetting);
					sleepType = jsonObj.getInt("type");
					sleepTime = jsonObj.getInt("time");
					ringPath = jsonObj.getString("ring");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// The sleepType from the preference indexes alarmSleepType directly.
			tv_alarmsetting_sleepchose.setText(alarmSleepType[sleepType]);

			// 0 minutes shows times[0] and 60 shows times[4]. Other values are written as a number
			// plus the min string, so 300 seconds gives 5 followed by that string, and save reads
			// it back through its digit fallback.
			int min = sleepTime / 60;

			String[] times = getResources().getStringArray(R.array.alarmsetting_time_chioce);
			if (min == 0) {
				tv_alarmsetting_sleeptime.setText(times[0]);
			} else if (min == 60) {
				tv_alarmsetting_sleeptime.setText(times[4]);
			} else {
				tv_alarmsetting_sleeptime.setText(sleepTime / 60 + " " + getString(R.string.min));
			}

			// The ring label follows the same rule as in loadAlarm.
			File ringFile = new File(ringPath);
			if (!ringFile.exists()) {
				tv_alarmsetting_ringchose.setText(getResources().getString(R.string.defaultRing));
			} else {
				if (ringPath.length() > 1) {
					ringTitle = ringPath.substring(ringPath.lastIndexOf("/") + 1);
					if (ringTitle.length() > 15) {
						tv_alarmsetting_ringchose.setText(ringTitle.substring(0, 15) + "..");
					} else {
						tv_alarmsetting_ringchose.setText(ringTitle);
					}
				}
			}
			// Shows the countdown for the default 08:00 time.
			refreshTimingText();
		} else {
			loadAlarm();
		}
	}
}
