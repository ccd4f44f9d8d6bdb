/*
 * Shows an editor for a notice that rings at several times a day, set up from the category id and
 * extras of the launching intent. onCreate either fills a fresh NoticeBean, with preset times for
 * categories 5017 and 5018, or loads one stored row by id, then builds a ListView with a header
 * holding the message field and date and a footer holding the add button. Clicks open a time or
 * date picker, ask before deleting one time, or save: the bean is serialised, inserted or updated,
 * sync is started and the activity finishes with RESULT_OK. The single noticeData bean is the
 * state that the whole screen edits.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.NoticeBean;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.NoticeCreatedNotifier;
import cn.ralvitor.ecalendar.manager.NoticeUpdater;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.wheel.CalendarDatePickerDialogNew;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

public class WaterDrugActivity extends EFragmentActivity implements View.OnClickListener {
	private String ringName = "";
	private String ringTitle = "";
	private Button backButton, saveButton, addNoticeButton;
	private EditText messageEdit;
	private TextView titleView, dateView, titleDateView;
	ListView listView;
	NoticeBean noticeData;
	private String title;
	private int categoryId;
	private int dataId;
	/**
	 * Receives the message 0 that onCreate posts once the views are wired.
	 */
	Handler handler = new MainHandler(this);
	PickerHelper pickerHelper;
	CalendarDatePickerDialogNew timePicker;
	/**
	 * Read from the "new" extra; it only decides whether NoticeCreatedNotifier runs on save, while
	 * insert versus update is decided by dataId.
	 */
	boolean isNewRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_waterdrug);
		inflater = getLayoutInflater();
		Intent mIntent = getIntent();
		isNewRecord = mIntent.getBooleanExtra("new", false);// 是否新建的
		categoryId = mIntent.getIntExtra("catId", -1);// 分类
		dataId = mIntent.getIntExtra("dataId", -1);
		title = mIntent.getStringExtra("title");
		weekNames = this.getResources().getStringArray(R.array.zhouX);
		noticeData = new NoticeBean();
		noticeData.setLineType(5);
		noticeData.catId = categoryId;
		// A dataId of -1 means a new notice. Missing date extras default to the bean's own date,
		// today.
		if (dataId == -1) {// 如果是新建的
			noticeData.year = mIntent.getIntExtra("year", noticeData.year);
			noticeData.month = mIntent.getIntExtra("month", noticeData.month);
			noticeData.date = mIntent.getIntExtra("date", noticeData.date);
			noticeData.alarmYear = noticeData.year;
			noticeData.alarmMonth = noticeData.month;
			noticeData.alarmDate = noticeData.date;
			noticeData.flag = 5;
			noticeData.status = 0;
			noticeData.isNormal = 1;
			// rings, several times a day (cycle 6: once at each of its times)
			noticeData.isRing = 2;
			noticeData.cycle = 6;
			// Only 5017 and 5018 get a title and preset times here; any other category adds no
			// times and leaves the title unset.
			switch (categoryId) {
			case 5017:
				noticeData.title = title;
				noticeData.noticeTimes.add(510);
				noticeData.noticeTimes.add(630);
				noticeData.noticeTimes.add(770);
				noticeData.noticeTimes.add(870);
				noticeData.noticeTimes.add(1050);
				noticeData.noticeTimes.add(1230);
				break;
			case 5018:
				noticeData.title = title;
				noticeData.noticeTimes.add(480);
				noticeData.noticeTimes.add(720);
				noticeData.noticeTimes.add(1080);
				break;
			}
		} else {// 从数据库中取数据
			// The result of getInstance is discarded; only the call is made before the static
			// queryById.
			NoteDbHelper.getInstance(getApplicationContext());
			Cursor data = NoteDbHelper.queryById(dataId);
			// Columns are read by position, 0 to 27, so this block must follow the column order
			// queryById returns. When no row comes back, the bean keeps only the lineType and
			// catId set above.
			if (data != null && data.moveToFirst()) {
				noticeData.id = data.getInt(0);
				noticeData.serverId = data.getString(1);
				noticeData.flag = data.getInt(2);
				noticeData.status = data.getInt(3);
				noticeData.updateTime = data.getLong(4);
				noticeData.lineType = data.getInt(5);
				// 去掉 HTML 标签
				noticeData.title = data.getString(6).replaceAll("<.*?>", "");
				noticeData.note = data.getString(7);
				noticeData.catId = data.getInt(8);
				noticeData.isRing = data.getInt(9);
				noticeData.ringPath = data.getString(10);
				noticeData.isNormal = data.getInt(11);
				noticeData.year = data.getInt(12);
				noticeData.month = data.getInt(13);
				noticeData.date = data.getInt(14);
				noticeData.hour = data.getInt(15);
				noticeData.minute = data.getInt(16);
				noticeData.alarmYear = data.getInt(17);
				noticeData.alarmMonth = data.getInt(18);
				noticeData.alarmDate = data.getInt(19);
				noticeData.alarmHour = data.getInt(20);
				noticeData.alarmMinute = data.getInt(21);
				noticeData.advance = data.getLong(22);
				noticeData.cycle = data.getInt(23);
				noticeData.cycleWeek = data.getInt(24);
				noticeData.data = data.getString(25);
				noticeData.otherData = data.getString(26);
				noticeData.time = data.getLong(27);
				noticeData.parseData(noticeData.data);
				// ringName keeps what follows the last slash: "/sounds/bell.mp3" gives "bell.mp3",
				// and a path with no slash is kept whole because -1 + 1 is 0.
				if (!"".equals(noticeData.ringPath))
					ringName = noticeData.ringPath.substring(noticeData.ringPath.lastIndexOf("/") + 1);
			}
			if (data != null) {
				data.close();
			}
		}
		findViewById(R.id.layout_root_waterdrug);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleDateView = (TextView) findViewById(R.id.tv_title_date);
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the + 1. This title shows today's date, not the
		// notice's date.
		titleDateView.setText(CalendarUtils.formatDate(true, true, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH)));
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview_notice);
		View headView = inflater.inflate(R.layout.activity_waterdrug_head, null);
		messageEdit = (EditText) headView.findViewById(R.id.et_message);
		ringLayout = (LinearLayout) headView.findViewById(R.id.layout_ring);
		ringLayout.setOnClickListener(this);
		dateView = (TextView) headView.findViewById(R.id.tv_date);
		// Header and footer are list views, so the message field and the add button scroll
		// together with the times.
		listView.addHeaderView(headView);
		View footView = inflater.inflate(R.layout.activity_waterdrug_footer, null);
		addNoticeButton = (Button) footView.findViewById(R.id.btn_addnotice);
		addNoticeButton.setOnClickListener(this);
		listView.addFooterView(footView);
		listView.setOnItemClickListener(new _OnItemClickListener(this));
		switch (categoryId) {
		case 5017:
			messageEdit.setHint(R.string.drink_notice);
			titleView.setText(CalendarUtils.getCategoryName(5017));
			break;
		case 5018:
			messageEdit.setHint(R.string.takedrugs_notice);
			titleView.setText(R.string.takedrugs_notice);
			break;
		}
		// sendEmptyMessage only queues the message, so the handler runs it after onCreate has
		// returned.
		handler.sendEmptyMessage(0);
		updateHeader();
	}

	final void updateHeader() {
		if (noticeData.title != null && noticeData.title.length() > 0) {
			messageEdit.setText(noticeData.title);
			// The cursor goes to the length of the trimmed title, so for "Tea  " it lands at 3,
			// before the trailing spaces. That value is never past the end of the text.
			messageEdit.setSelection(noticeData.title.trim().length());
		}
		String date = noticeData.year + "-" + CalendarUtils.twoDigits(noticeData.month) + "-"
				+ CalendarUtils.twoDigits(noticeData.date);
		dateView.setText(date);
	}

	@Override
	public void onClick(View v) {
		Calendar c = Calendar.getInstance();
		if (v == addNoticeButton) {
			// A new picker is built only when none is open, so repeated taps don't stack dialogs.
			if (timePicker == null || !timePicker.isShowing()) {
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				timePicker = new CalendarDatePickerDialogNew(this, hour, minute);
				timePicker.setOkButton(getResources().getString(R.string.btn_ok), new TimeSetListener(this));
				timePicker.setCancelButton(getString(R.string.btn_cancel), null);
				timePicker.show();
			}
		} else if (v == ringLayout) {
			if (datePicker == null || !datePicker.isShowing()) {
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);
				// The picker is given the month counted from 1, unlike Calendar.
				datePicker = new CalendarDatePickerDialogNew(this, year, month + 1, day);
				datePicker.setOkButton(getResources().getString(R.string.btn_ok), new DateSetListener(this));
				datePicker.setCancelButton(getResources().getString(R.string.btn_cancel), null);
				datePicker.show();
			}
		} else if (v == saveButton) {
			// tempData refers to the same object as noticeData, so every change below edits the
			// bean on screen.
			NoticeBean tempData = noticeData;
			NoteDbHelper.getInstance(this);
			String msg = messageEdit.getText().toString().trim();
			// A blank message falls back to the category name. For categories other than 5017 and
			// 5018 the title stays unchanged.
			if ("".equalsIgnoreCase(msg)) {
				switch (categoryId) {
				case 5017:
					tempData.title = CalendarUtils.getCategoryName(5017);
					break;
				case 5018:
					tempData.title = CalendarUtils.getCategoryName(5018);
					break;
				}
			} else {
				tempData.title = msg;
			}
			// buildData runs before flag and status are set, so it captures the times and other
			// fields already held by the bean.
			tempData.data = tempData.buildData();
			tempData.alarmYear = noticeData.year;
			tempData.alarmMonth = noticeData.month;
			tempData.alarmDate = noticeData.date;
			tempData.flag = 6;
			tempData.status = 0;
			// dataId, not isNewRecord, chooses between insert and update. Sync is started after
			// either one.
			if (dataId == -1) {
				NoteDbHelper.insert(tempData);
				SynService.startSync(this);
			} else {
				NoteDbHelper.update(tempData);
				int status = dataId;
				SynService.startSync(this);
			}
			// tempData.flag is always 6 at this point, since it was set just above.
			NoticeUpdater.getInstance(this).onDataChanged(tempData.flag, tempData.id);
			setResult(Activity.RESULT_OK);
			if (isNewRecord) {
				NoticeCreatedNotifier.onNoticeCreated(this);
			}
			finish();
		} else if (v == backButton) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else if (v.getId() == R.id.btn_deletethis) {
			// A notice must keep at least one time, so the last remaining time can't be deleted.
			if (noticeData.noticeTimes.size() < 2) {
				CalendarUtils.showToast(getApplicationContext(), R.string.error_thelastrecord);
				return;
			}
			// The delete button carries its list position as an Integer tag. A negative tag opens
			// no dialog.
			int position = (Integer) v.getTag();
			if (position >= 0) {
				MessageDialog dialog = new MessageDialog(this);
				dialog.setTitle(R.string.notice);
				dialog.setMessage(R.string.sure_to_delete);
				dialog.setPositiveButton(R.string.btn_ok, new DeleteConfirmListener(this, position));
				dialog.setNegativeButton(R.string.btn_cancel, new CancelListener());
				dialog.show();
			}
		}
	}

	/**
	 * These fields are declared here but assigned in onCreate, before any click can reach onClick.
	 */
	private LinearLayout ringLayout;
	private String[] weekNames;
	LayoutInflater inflater;
	CalendarDatePickerDialogNew datePicker;

	/**
	 * Only delegates to the superclass; this screen reads no result here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reports false for swipe-back.
	 */
	@Override
	public final boolean isSwipeBackEnabled() {
		return false;
	}
}
