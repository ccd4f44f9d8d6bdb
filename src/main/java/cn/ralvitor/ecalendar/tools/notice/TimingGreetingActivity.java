/*
 * Edits one timed greeting record held in a PeopleNoticeData. onCreate either loads the record
 * from NoteDbHelper by dataId or seeds a new one from intent extras and the current time, then
 * builds the picker fragments. Each picker's listener writes its values straight back into
 * noticeInfo. The chosen cycle (once, yearly, monthly, weekly) decides through applyCycleType and
 * switchFragment which fragment fills fragment_container, and currentPage records which one is
 * shown. Participants live in the contacts list, are exchanged with SelectContactActivity as a
 * JSON array and are mirrored into noticeInfo.peoples. Saving inserts or updates the record,
 * starts a sync, schedules an alarm and finishes with RESULT_OK only when something was written.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.model.PeopleNoticeData;
import cn.ralvitor.ecalendar.bean.WeekDayItem;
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
import cn.ralvitor.ecalendar.tools.task.ContactPickDialog;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时问候编辑界面
 */
public class TimingGreetingActivity extends EFragmentActivity implements
		View.OnClickListener {

	private EditText contentEdit, addressEdit;
	private TextView peopleCountView, titleDateView;
	private Button saveButton, backButton, extraButton;

	/**
	 * activeLayout always points at whichever of dateTimeLayout or advanceLayout is highlighted;
	 * the tab handlers swap its background between tab_picker_bg and tab_picker_sel.
	 */
	private LinearLayout rootLayout, noticeNameLayout, cycleLayout,
			activeLayout, dateTimeLayout, advanceLayout;
	private FrameLayout peoplesLayout;
	private TextView titleView;

	TextView nameView, cycleTextView, dateTimeValueView, advanceValueView;
	private TextView activeValueView, dateTimeTitleView, advanceTitleView,
			activeTitleView;


	/**
	 * Request codes for startActivityForResult; onActivityResult ignores any result for
	 * requestUnused.
	 */
	private int requestContacts = 2, requestUnused = 3, requestLocation = 4;
 
	// 当前页
	private int currentPage = 0;

	// 是否新建记事
	boolean isNew;

	String[] cycleNames;// 循环周期
	String[] noticeNames;// 名称
	String[] lunarMonthNames, lunarDateNames;
	String[] weekDayNames;

	// 分类ID
	private int catId = 0;

	// 数据ID
	private int dataId = -1;

	/**
	 * Data string built right after a stored record is loaded; on save an equal string means
	 * nothing changed and no write happens. It stays empty for a new record.
	 */
	private String originalSignature = "";

	PeopleNoticeData noticeInfo;

	/**
	 * Despite its name this is the advance-reminder picker, shown as page 2.
	 */
	private AlarmAdvanceFragment dateFragment = new AlarmAdvanceFragment();

	private AdvanceChangeListener textFragmentListener;

	/**
	 * Page 1: full year, month, day and time picker, also given the solar/lunar setting.
	 */
	private DateFragment yearFragment = new DateFragment();

	private DateChangeListener yearFragmentListener;

	/**
	 * Page 3: day of month plus time, used for the monthly cycle.
	 */
	private MonthFragment monthFragment;

	private DayListener monthFragmentListener;

	/**
	 * Page 4: weekday plus time, used for the weekly cycle when otherData is not "d".
	 */
	private WeekFragment intervalFragment;

	private WeekListener intervalFragmentListener;

	/**
	 * Page 5: year, month, day and time, used for the one-off cycle.
	 */
	private FriendFragment monthDayFragment;

	private FriendFragmentListener monthDayFragmentListener;

	/**
	 * Page 6: time only, used for the weekly cycle when otherData is "d".
	 */
	private HourMinuteFragment weekFragment;

	private HourMinuteChangeListener weekFragmentListener;

	// 通知提醒参与人数
	private int contactCount = 0;
	/**
	 * Source of truth for participants; noticeInfo.peoples is rebuilt from this list by
	 * contactsToJson.
	 */
	private ArrayList<Contact> contacts = new ArrayList<Contact>();

	/**
	 * Decides whether the save ends with RESULT_OK or RESULT_CANCELED.
	 */
	private boolean resultChanged = false;

	// 星期
	int weekIndex = -1;
	ArrayList<WeekDayItem> weekDayItems = new ArrayList<WeekDayItem>();
	/**
	 * Holds the loaded record's cycle; showWeekDialog sets it to 3.
	 */
	int savedMode = 0;
	/**
	 * Seven ASCII '0'/'1' characters read as a binary number, index 0 being the highest bit; for
	 * example "0000101" parses to 5.
	 */
	byte[] weekBits = new byte[7];
	boolean weekCustomized = false;

	ArrayList pendingItems = new ArrayList();
	ArrayList selectedItems = new ArrayList();

	ContactPickDialog weekDialog = null;

	boolean initialized = false;

	/**
	 * Receives message 1 after the weekday dialog closes or when a weekly record opens, and
	 * message 2 for other cycles.
	 */
	Handler handler = new GreetingHandler(this);

	// 参与人
	private class Contact {
		/**
		 * Filled from the JSON keys name, icon and phone, and written back under the same keys.
		 */
		String name;
		String icon;
		String phone;
	}

	// ====== common methods
	@Override
	public final boolean isSwipeBackEnabled() {
		// Always reports false.
		return false;
	}

	/**
	 * json 转成 联系人列表
	 * 
	 * @param jsonArray
	 */
	private void loadContacts(JSONArray jsonArray) {
		// A null or empty array returns before the clear, so the current list is kept unchanged.
		if (jsonArray == null || jsonArray.length() == 0) {
			return;
		}
		contacts.clear();
		// getString throws when a key is missing; the loop then stops and the people parsed so far
		// stay in the list.
		try {
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject personJson = jsonArray.getJSONObject(i);
				Contact person = new Contact();
				person.name = personJson.getString("name");
				person.icon = personJson.getString("icon");
				person.phone = personJson.getString("phone");
				contacts.add(person);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled, and results for requestUnused are never handled.
		if (resultCode == Activity.RESULT_OK && requestCode != requestUnused) {
			if (requestCode == requestContacts) {
				String contactsValue = data.getStringExtra("contacts");
				// Cleared here because loadContacts leaves the list alone for an empty array, so
				// an empty or absent extra must still remove every participant.
				contacts.clear();
				if (contactsValue != null && !contactsValue.equals("")) {
					try {
						loadContacts(new JSONArray(contactsValue));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				contactCount = contacts.size();
				refreshContacts();
			} else if (requestCode == requestLocation) {
				// A non-empty location string is parsed into the record; an empty or absent one
				// resets address, coordinates and placeData.
				String locationString = data.getStringExtra("location");
				if (locationString != null && !locationString.equals("")) {
					noticeInfo.parseLocation(locationString);
				} else {
					noticeInfo.address = "";
					noticeInfo.latitude = 0.0;
					noticeInfo.longitude = 0.0d;
					noticeInfo.placeData = "";
				}
				addressEdit.setText(noticeInfo.address);
				// Puts the caret at the end of the trimmed address.
				addressEdit.setSelection(noticeInfo.address.trim().length());
			}
		}
	}

	/**
	 * Maps a cycle type to its label and page: 0 shows page 5, 1 page 1, 2 page 3, and 3 page 6
	 * when otherData equals "d" ignoring case, else page 4. Other values change nothing.
	 */
	void applyCycleType(int type) {
		if (type == 0) { // once
			cycleTextView.setText(cycleNames[0]);
			switchFragment(5);
		} else if (type == 1) { // every year
			cycleTextView.setText(getString(R.string.everyyear));
			switchFragment(1);
		} else if (type == 2) { // every month
			cycleTextView.setText(getString(R.string.everymonth));
			switchFragment(3);
		} else if (type == 3) { // every week
			cycleTextView.setText(getString(R.string.everyweek));
			if ("d".equalsIgnoreCase(noticeInfo.otherData)) {
				switchFragment(6);
			} else {
				switchFragment(4);
			}
		}
	}

	/**
	 * 切换Fragment
	 * 
	 * @param id
	 *            1=年月日时分 2=提前提醒 3=日时分 4=星期时分 5=年月日时分 6=时分
	 */
	private void switchFragment(int id) {
		// Does nothing when the page is already shown, so the visible fragment is not reloaded
		// from noticeInfo. Otherwise each case copies the current noticeInfo values into the
		// fragment before replacing the container.
		if (id != currentPage) {
			switch (id) {
			case 1:
				// isNormal 1 selects the solar calendar in the picker.
				yearFragment.setSolar(noticeInfo.isNormal == 1);
				yearFragment.setDate(noticeInfo.year, noticeInfo.month, noticeInfo.date);
				yearFragment.setTime(noticeInfo.hour, noticeInfo.minute);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment_container, yearFragment)
						.commit();
				break;
			case 2:
				dateFragment.setAdvance(noticeInfo.getAdvanceIndex(noticeInfo.advance));
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment_container, dateFragment)
						.commit();
				break;
			case 3:
				monthFragment.date = noticeInfo.date;
				monthFragment.hour = noticeInfo.hour;
				monthFragment.minute = noticeInfo.minute;
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.fragment_container, monthFragment)
						.commit();
				break;
			case 4:
				// Walks a single set bit down from 64 until it equals cycleWeek. 64 gives 1, 32
				// gives 2, down to 2 giving 6 and 1 giving 7. Zero or a mask with several bits
				// runs on to 8.
				int interval = 1;
				for (int wb = (1 << (7 - 1)); wb != noticeInfo.cycleWeek
						&& interval < 8; interval++, wb >>= 1)
					;
				// The lowest bit maps to 0. A result of 8 falls back to today: DAY_OF_WEEK Sunday
				// (1) gives 0, Monday (2) gives 1, Saturday (7) gives 6.
				if (interval == 7) {
					interval = 0;
				} else if (interval > 7) {
					interval = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 6) % 7;
				}
				intervalFragment.setWeekDay(interval);
				intervalFragment.setTime(noticeInfo.hour, noticeInfo.minute);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.fragment_container, intervalFragment)
						.commit();
				break;
			case 5:
				monthDayFragment.setDateTime(noticeInfo.year, noticeInfo.month, noticeInfo.date,
						noticeInfo.hour, noticeInfo.minute);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.fragment_container, monthDayFragment)
						.commit();
				break;
			case 6:
				weekFragment.setTime(noticeInfo.hour, noticeInfo.minute);
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.fragment_container, weekFragment)
						.commit();
				break;
			default:
				break;
			}
			// Recorded even for an id with no case.
			currentPage = id;
		}
	}

	private void refreshContacts() {
		// Names are joined with a trailing comma, for example "A,B,", and the substring below
		// drops the last comma to give "A,B".
		StringBuffer buffer = new StringBuffer();
		// With no participants, the count label, contactCount and noticeInfo.peoples are all
		// reset.
		if (contacts == null || contacts.size() == 0) {
			peopleCountView.setText("");
			contactCount = 0;
			noticeInfo.peoples = null;
		} else {
			for (int i = 0; i < contacts.size(); ++i) {
				buffer.append(contacts.get(i).name).append(",");
			}
			noticeInfo.peoples = contactsToJson();
			peopleCountView.setText("" + contacts.size());
			// The names are written into the content field only when it is blank, so text already
			// typed is kept.
			if (contentEdit.getText().toString().trim().length() <= 0) {
				contentEdit.setText(buffer.substring(0, buffer.length() - 1));
			}
		}
	}

	/**
	 * 将联系人列表生成一个json数组
	 * 
	 * @return
	 */
	private JSONArray contactsToJson() {
		// Builds a new array on each call from the contacts list.
		JSONArray jsonArray = new JSONArray();
		for (Contact person : contacts) {
			JSONObject json = new JSONObject();
			try {
				json.put("name", person.name);
				json.put("phone", person.phone);
				json.put("icon", person.icon);
				jsonArray.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonArray;
	}

	final View.OnClickListener createPeopleListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Build.VERSION.SDK is parsed as a number; below API level 5 only a toast is
				// shown.
				if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
					if (contacts.size() == 0) {
						Intent in = new Intent(TimingGreetingActivity.this, SelectContactActivity.class);
						// String concatenation uses the array's toString, so both branches send
						// the same text, "[]" when the list is empty.
						in.putExtra("contacts", "" + contactsToJson());
						startActivityForResult(in, requestContacts);
					} else {
						Intent in = new Intent(TimingGreetingActivity.this, SelectContactActivity.class);
						in.putExtra("contacts", contactsToJson().toString());
						startActivityForResult(in, requestContacts);
					}
				} else {
					Toast.makeText(TimingGreetingActivity.this,
							R.string.import_error, Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	/**
	 * The buttons of the weekday dialog: the ticked days (already in weekBits) become cycleWeek and
	 * the weekly cycle is shown. The dialog closes by itself.
	 */
	final View.OnClickListener createWeekListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				noticeInfo.cycleWeek = Integer.parseInt(new String(weekBits), 2);
				handler.sendEmptyMessage(1);
			}
		};
	}

	// 自定义星期选择对话框
	void showWeekDialog() {
		// Opens the weekday picker with the weekly cycle forced on.
		boolean hasSelected = false;
		noticeInfo.cycle = 3;
		savedMode = 3;
		if (savedMode != 3) {
			for (int i = 0; i < 7; i++) {
				weekDayItems.get(i).selected = false;
				weekBits[i] = '0';
			}
		}
		weekDialog = new ContactPickDialog(this);
		for (int i = 0; i < weekDayItems.size(); i++) {
			if (weekDayItems.get(i).selected) {
				hasSelected = true;
				break;
			}
		}
		// When no day is ticked, the weekday of the record's date is ticked in both the items and
		// weekBits, so the mask is never all zero here.
		if (!hasSelected) {
			weekDayItems.get(weekIndex).selected = true;
			weekBits[weekIndex] = '1';
		}
		weekDialog.setItems(weekDayItems, new WeekItemListener(this));
		// Both buttons apply the same listener, so cancelling still stores the ticked days.
		weekDialog.setPositiveListener(createWeekListener());
		weekDialog.setNegativeListener(createWeekListener());
		weekDialog.show();
	}

	// //// implements interfaces

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			// peoples is rebuilt from the contacts list before the data string is built from it.
			noticeInfo.peoples = contactsToJson();

			noticeInfo.data = noticeInfo.buildDataString();
			noticeInfo.title = contentEdit.getText().toString().trim();
			noticeInfo.fillDefaults(noticeInfo);

			NoteDbHelper.getInstance(TimingGreetingActivity.this);
			Calendar calendar = Calendar.getInstance();

			this.noticeInfo.fillDefaults(this.noticeInfo);
			// With otherData "d", cycleWeek comes from weekBits. The hex round trip keeps the
			// number: "0000101" gives 5, "5" in hex, then 5 again.
			if ("d".equals(this.noticeInfo.otherData)) {
				this.noticeInfo.cycleWeek = Integer.parseInt(Integer
						.toHexString(Integer.valueOf(new String(weekBits), 2).intValue()), 16);
			}
			// A monthly cycle keeps the chosen day but takes today's year and month. A weekly
			// cycle takes today's full date. Both mark the date as solar.
			if (this.noticeInfo.cycle == 2) {
				this.noticeInfo.year = calendar.get(Calendar.YEAR);
				this.noticeInfo.month = calendar.get(Calendar.MONTH) + 1;
				this.noticeInfo.isNormal = 1;
			} else if (this.noticeInfo.cycle == 3) {
				this.noticeInfo.year = calendar.get(Calendar.YEAR);
				this.noticeInfo.month = calendar.get(Calendar.MONTH) + 1;
				this.noticeInfo.date = calendar.get(Calendar.DATE);
				this.noticeInfo.isNormal = 1;
			}
			this.noticeInfo.title = contentEdit.getText().toString().trim();
			// The next time is computed before the data string is rebuilt, so the stored string
			// reflects it.
			this.noticeInfo.calculateNextTime();
			this.noticeInfo.data = this.noticeInfo.buildDataString();
			if (dataId == -1) {
				// Calendar months are zero based, hence month - 1. Seconds and milliseconds keep
				// the values of the current moment.
				calendar.set(this.noticeInfo.year, this.noticeInfo.month - 1,
						this.noticeInfo.date, this.noticeInfo.hour,
						this.noticeInfo.minute);
				this.noticeInfo.time = calendar.getTimeInMillis();

				resultChanged = true;
				NoteDbHelper.insert(this.noticeInfo);
				SynService.startSync(this);
				CalendarAlarmManager.getInstance(this).schedule(this.noticeInfo.id,
						this.noticeInfo.flag);
			} else {
				// Comparing with the string captured at load time skips the database write, the
				// sync and the alarm for an unchanged record.
				if (originalSignature.equals(this.noticeInfo.buildDataString())) {
					resultChanged = false;
				} else {
					// An updated record is marked not synced and given flag 6, whereas new records
					// and cycle choices use flag 5.
					this.noticeInfo.isSyn = 0;
					this.noticeInfo.flag = 6;
					// The stored date and time are compared with the current moment, not with the
					// loaded values. When any field differs, the cache is cleared and time is
					// set from the chosen date and time.
					if (this.noticeInfo.minute != calendar.get(Calendar.MINUTE)
							|| this.noticeInfo.hour != calendar
									.get(Calendar.HOUR_OF_DAY)
							|| this.noticeInfo.date != calendar
									.get(Calendar.DAY_OF_MONTH)
							|| this.noticeInfo.month != calendar.get(Calendar.MONTH)
									+ 1
							|| this.noticeInfo.year != calendar.get(Calendar.YEAR)) {
						CalendarUtils.clearCache();
						calendar.set(this.noticeInfo.year, this.noticeInfo.month - 1,
								this.noticeInfo.date, this.noticeInfo.hour,
								this.noticeInfo.minute);
						this.noticeInfo.time = calendar.getTimeInMillis();
					}
					resultChanged = true;
					NoteDbHelper.update(this.noticeInfo);
					int colId = dataId;
					SynService.startSync(this);
					CalendarAlarmManager.getInstance(this).schedule(this.noticeInfo.id,
							this.noticeInfo.flag);
				}

			}

			if (resultChanged) {
				setResult(Activity.RESULT_OK);
			} else {
				setResult(Activity.RESULT_CANCELED);
			}

			// Alarms are refreshed for a new record even when nothing was saved.
			if (isNew) {
				CalendarAlarmManager.refreshAlarms(TimingGreetingActivity.this);
			}

			finish();
		}

		else if (v == backButton) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}

		else if (v == noticeNameLayout) {
			// Picking a name only stores it in noticeInfo; no view shows it.
			new AlertDialog.Builder(this).setItems(noticeNames,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							noticeInfo.noticeName = noticeNames[which];
						}
					}).show();
		}

		else if (v == cycleLayout) {
			// The cycle list depends on the calendar type: noticeCycles for solar dates,
			// festivalCycles_short otherwise.
			if (noticeInfo.isNormal == 1) {
				cycleNames = getResources().getStringArray(
						R.array.noticeCycles);
			} else {
				cycleNames = getResources().getStringArray(
						R.array.festivalCycles_short);
			}
			new AlertDialog.Builder(TimingGreetingActivity.this).setItems(
					cycleNames, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Choosing "once" always reapplies page 5. Every other choice returns
							// early when that cycle is already set, so its fragment keeps its
							// state. Any index from 3 up is treated as weekly.
							if (which == 0) {
								noticeInfo.cycle = 0;
								noticeInfo.flag = 5;
								cycleTextView.setText(cycleNames[which]);
								switchFragment(5);
							} else if (which == 1) {
								if (noticeInfo.cycle == 1) {
									return;
								}
								noticeInfo.cycle = 1;
								noticeInfo.flag = 5;
								cycleTextView
										.setText(getString(R.string.everyyear));
								switchFragment(1);
							} else if (which == 2) {
								if (noticeInfo.cycle == 2) {
									return;
								}
								noticeInfo.cycle = 2;
								noticeInfo.flag = 5;
								cycleTextView
										.setText(getString(R.string.everymonth));
								switchFragment(3);
							} else {
								if (noticeInfo.cycle == 3) {
									return;
								}
								cycleTextView
										.setText(getString(R.string.everyweek));
								if ("d".equalsIgnoreCase(noticeInfo.otherData)) {
									noticeInfo.cycle = 3;
									noticeInfo.flag = 5;
									switchFragment(6);
								} else {
									noticeInfo.cycle = 3;
									noticeInfo.flag = 5;
									switchFragment(4);
								}
							}
						}
					}).show();
		}

		else if (v != extraButton) {
			if (v == peoplesLayout) {
				if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
					if (contacts.size() == 0) {
						Intent in = new Intent(TimingGreetingActivity.this,
								SelectContactActivity.class);
						in.putExtra("contacts", "" + contactsToJson());
						startActivityForResult(in, requestContacts);
					} else {
						Intent in = new Intent(TimingGreetingActivity.this,
								SelectContactActivity.class);
						in.putExtra("contacts", contactsToJson().toString());
						startActivityForResult(in, requestContacts);
					}
				} else {
					Toast.makeText(TimingGreetingActivity.this,
							R.string.import_error, Toast.LENGTH_SHORT).show();
				}
			}

			else if (v == dateTimeLayout) {
				// Clicking the already active tab changes nothing. Otherwise the highlight moves
				// and the page for the current cycle is shown again.
				if (v != activeLayout) {
					activeLayout.setBackgroundResource(R.drawable.tab_picker_bg);
					activeLayout = dateTimeLayout;
					activeValueView = dateTimeValueView;
					activeTitleView = dateTimeTitleView;
					activeLayout.setBackgroundResource(R.drawable.tab_picker_sel);
					applyCycleType(noticeInfo.cycle);
				}
			}

			else if (v == advanceLayout) {
				if (v != activeLayout) {
					activeLayout.setBackgroundResource(R.drawable.tab_picker_bg);
					activeLayout = advanceLayout;
					activeValueView = advanceValueView;
					activeTitleView = advanceTitleView;
					activeLayout.setBackgroundResource(R.drawable.tab_picker_sel);
					// The advance tab always shows page 2.
					switchFragment(2);
				}
			}
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The screen closes on the press. The key is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_timminggreeting);

		// 绑定定时提醒传送过来的信息
		Intent in = getIntent();
		// Both catId and dataId default to -1, and a dataId of -1 means a new record.
		this.isNew = in.getBooleanExtra("new", false);
		this.catId = in.getIntExtra("catId", -1);
		this.dataId = in.getIntExtra("dataId", -1);
		this.noticeInfo = new PeopleNoticeData();
		this.noticeInfo.catId = this.catId;
		this.cycleNames = getResources().getStringArray(R.array.noticeCycles);
		this.noticeNames = getResources()
				.getStringArray(R.array.notice_name_arr);

		// 星期
		this.weekDayNames = getResources().getStringArray(R.array.zhouX);
		// 农历月
		this.lunarMonthNames = CnNongLiManager.lunarMonth;
		// 农历日
		this.lunarDateNames = CnNongLiManager.lunarDate;
		this.weekDayItems = CalendarUtils.getWeekDayItems();

		String title = in.getStringExtra("title");

		if (this.dataId != -1) {
			NoteDbHelper.getInstance(this.getApplicationContext());
			// Columns are read by position, 0 to 27, so the query's column order must match these
			// indexes.
			Cursor c = NoteDbHelper.queryById(this.dataId);
			if (c != null && c.moveToFirst()) {
				this.noticeInfo.id = c.getInt(0);
				this.noticeInfo.sid = c.getString(1);
				this.noticeInfo.flag = c.getInt(2);
				this.noticeInfo.isSyn = c.getInt(3);
				this.noticeInfo.updateTime = c.getLong(4);
				this.noticeInfo.lineType = c.getInt(5);
				// Removes HTML tags non-greedily; "<b>Hi</b>" becomes "Hi".
				this.noticeInfo.title = c.getString(6).replaceAll("<.*?>", "");
				this.noticeInfo.note = c.getString(7);
				this.noticeInfo.catId = c.getInt(8);
				this.noticeInfo.isRing = c.getInt(9);
				this.noticeInfo.noticeName = c.getString(10);
				this.noticeInfo.isNormal = c.getInt(11);
				this.noticeInfo.year = c.getInt(12);
				this.noticeInfo.month = c.getInt(13);
				this.noticeInfo.date = c.getInt(14);
				this.noticeInfo.hour = c.getInt(15);
				this.noticeInfo.minute = c.getInt(16);
				this.noticeInfo.endYear = c.getInt(17);
				this.noticeInfo.endMonth = c.getInt(18);
				this.noticeInfo.endDate = c.getInt(19);
				this.noticeInfo.endHour = c.getInt(20);
				this.noticeInfo.endMinute = c.getInt(21);
				this.noticeInfo.advance = c.getLong(22);
				this.noticeInfo.cycle = c.getInt(23);
				this.noticeInfo.cycleWeek = c.getInt(24);
				this.noticeInfo.data = c.getString(25);
				this.noticeInfo.otherData = c.getString(26);
				this.noticeInfo.time = c.getLong(27);
				// Captured before parseDataString runs, from the fields as stored.
				this.originalSignature = this.noticeInfo.buildDataString();
				// Fills the fields carried in the data string, including peoples, which
				// loadContacts reads next.
				this.noticeInfo.parseDataString(noticeInfo.data);

				loadContacts(noticeInfo.peoples);
				this.savedMode = this.noticeInfo.cycle;
			}
			if (c != null) {
				c.close();
			}
		} else {
			Calendar c = Calendar.getInstance();
			// A new record takes its date from the extras, defaulting to today, and its time from
			// the current moment. It starts as a one-off solar record with flag 5.
			this.noticeInfo.year = in.getIntExtra("year", c.get(Calendar.YEAR));
			this.noticeInfo.month = in.getIntExtra("month",
					c.get(Calendar.MONTH) + 1);
			this.noticeInfo.date = in
					.getIntExtra("date", c.get(Calendar.DAY_OF_MONTH));
			this.noticeInfo.isNormal = 1;
			this.noticeInfo.hour = c.get(Calendar.HOUR_OF_DAY);
			this.noticeInfo.minute = c.get(Calendar.MINUTE);
			this.noticeInfo.title = title;
			this.noticeInfo.cycle = 0;
			this.noticeInfo.flag = 5;
			this.noticeInfo.isSyn = 0;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.set(this.noticeInfo.year, this.noticeInfo.month - 1,
				this.noticeInfo.date);
		// DAY_OF_WEEK - 1 gives 0 for Sunday through 6 for Saturday, and this shift makes Monday 0
		// and Sunday 6. For example, Wednesday is 4, then 3, then 2.
		weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekIndex == 0) {
			weekIndex = 6;
		} else {
			weekIndex--;
		}
		for (int i = 0; i < 7; i++) {
			this.weekDayItems.get(i).selected = false;
			this.weekBits[i] = '0';
		}
		// Only the record's weekday is ticked here; the loop further down rebuilds weekBits from
		// cycleWeek, replacing these values.
		this.weekBits[weekIndex] = '1';

		rootLayout = (LinearLayout) findViewById(R.id.LinearLayout_root);
		applyBackgroundAndInset(rootLayout);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleDateView = (TextView) findViewById(R.id.tv_title_date);
		// The header shows today's date, not the record's.
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH) + 1;
		int d = c.get(Calendar.DAY_OF_MONTH);
		titleDateView.setText(CalendarUtils.formatDate(true, true, y, m, d));
		
		this.saveButton = (Button) findViewById(R.id.btn_save);
		this.saveButton.setOnClickListener(this);

		this.backButton = (Button) findViewById(R.id.btn_back);
		this.backButton.setOnClickListener(this);

		this.dateTimeValueView = (TextView) findViewById(R.id.tv_datetime);
		this.advanceValueView = (TextView) findViewById(R.id.tv_advance);

		this.dateTimeTitleView = (TextView) findViewById(R.id.tv_datetime_title);
		this.advanceTitleView = (TextView) findViewById(R.id.tv_advance_title);

		this.dateTimeLayout = (LinearLayout) findViewById(R.id.layout_datetime);
		this.dateTimeLayout.setOnClickListener(this);

		this.advanceLayout = (LinearLayout) findViewById(R.id.layout_advance);
		this.advanceLayout.setOnClickListener(this);

		
		this.contentEdit = (EditText) findViewById(R.id.et_content);
		this.cycleLayout = (LinearLayout) findViewById(R.id.layout_recycletime);
		this.cycleLayout.setOnClickListener(this);

		this.cycleTextView = (TextView) findViewById(R.id.tv_recycle);
	
		this.addressEdit = (EditText) findViewById(R.id.et_address);
		
		this.peoplesLayout = (FrameLayout) findViewById(R.id.layout_peoples);
		this.peoplesLayout.setOnClickListener(this);
		this.peopleCountView = (TextView) findViewById(R.id.tv_peoples);

		this.monthDayFragment = FriendFragment.newInstance("");

		this.monthDayFragmentListener = new FriendFragmentListener() {

			@Override
			public void onDataChanged(int year, int month, int date, int hour,
					int minute) {
				noticeInfo.year = year;
				noticeInfo.month = month;
				noticeInfo.date = date;
				noticeInfo.hour = hour;
				noticeInfo.minute = minute;
			}
		};

		this.monthDayFragment.setListener(monthDayFragmentListener);

		this.yearFragmentListener = new DateChangeListener() {

			@Override
			public void onDataChanged(int year, int month, int date, int hour,
					int minute) {
				noticeInfo.year = year;
				noticeInfo.month = month;
				noticeInfo.date = date;
				noticeInfo.hour = hour;
				noticeInfo.minute = minute;
			}
		};

		this.yearFragment
				.setDate(noticeInfo.year, noticeInfo.month, noticeInfo.date);
		this.yearFragment.setTime(noticeInfo.hour, noticeInfo.minute);
		this.yearFragment.setSolar(noticeInfo.isNormal == 1);
		this.yearFragment.setListener(yearFragmentListener);
		// The yearly picker is added first and currentPage is set to 1, so applyCycleType later
		// skips reloading it for a yearly record.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, yearFragment).commit();

		this.activeLayout = dateTimeLayout;
		this.activeValueView = dateTimeValueView;
		this.activeTitleView = dateTimeTitleView;
		currentPage = 1;

		textFragmentListener = new AdvanceChangeListener() {
			@Override
			public void onDataChanged(int untilError, int untilMinute,
					int downDay, int downTime) {
				// Only untilMinute is stored as the advance; the other three values are ignored.
				noticeInfo.advance = (long) untilMinute;
				advanceValueView.setText(noticeInfo.getAdvanceText(noticeInfo.advance));
			}
		};

		this.dateFragment.setListener(this.textFragmentListener);
		this.dateFragment.setAdvance(noticeInfo.getAdvanceIndex(noticeInfo.advance));

		monthFragmentListener = new DayListener() {

			@Override
			public void onDateTimeChanged(int month, int date, int hour,
					int minute) {
				noticeInfo.date = date;
				noticeInfo.hour = hour;
				noticeInfo.minute = minute;
			}
		};

		// Created with the record's day and time as they stand at this point.
		this.monthFragment = MonthFragment.newInstance(getString(R.string.everymonth),
				getString(R.string.str_day), noticeInfo.date, noticeInfo.hour,
				noticeInfo.minute);
		this.monthFragment.setListener(monthFragmentListener);

		intervalFragment = new WeekFragment();
		intervalFragment.setTitle(getString(R.string.interval_every));
		intervalFragmentListener = new WeekListener() {

			@Override
			public void onIntervalChanged(int interval, int hour, int minute) {
				// The picker's interval value is stored as cycleWeek unchanged.
				noticeInfo.cycleWeek = interval;
				noticeInfo.hour = hour;
				noticeInfo.minute = minute;
			}
		};

		this.intervalFragment.setListener(intervalFragmentListener);

		this.weekFragment = HourMinuteFragment.newInstance("");
		weekFragmentListener = new HourMinuteChangeListener() {

			@Override
			public void onHourMinuteChanged(int minute, int hour) {
				// The listener delivers minute first and hour second.
				noticeInfo.hour = hour;
				noticeInfo.minute = minute;
			}
		};

		this.weekFragment.setListener(weekFragmentListener);

		// Must run after every fragment exists, because switchFragment reads them.
		applyCycleType(this.noticeInfo.cycle);
		
		// 初始化数据绑定
		this.contentEdit.setText(this.noticeInfo.title);
		if (this.noticeInfo.title != null
				&& this.noticeInfo.title.length() > 0) {
			this.contentEdit.setSelection(this.noticeInfo.title.trim().length());
		}

		this.advanceValueView.setText(this.noticeInfo
				.getAdvanceText(this.noticeInfo.advance));

		int weekValue = this.noticeInfo.cycleWeek;
		// Rebuilds weekBits from the low seven bits of cycleWeek, with bit 0 at index 6; cycleWeek
		// 5 gives "0000101".
		for (int i = 0; i < 7; ++i) {
			this.weekBits[6 - i] = (byte) (weekValue % 2 + '0');
			weekValue >>= 1;
		}

		// Cycles 0 to 2 send message 2, and the weekly cycle sends message 1.
		if (this.noticeInfo.cycle < 3) {
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(1);
		}

		// Runs after the title is put in contentEdit, so refreshContacts fills in participant
		// names only when the loaded title is blank.
		loadContacts(this.noticeInfo.peoples);
		refreshContacts();
		titleView.setText(CalendarUtils.getCategoryName(catId));
	}

}
