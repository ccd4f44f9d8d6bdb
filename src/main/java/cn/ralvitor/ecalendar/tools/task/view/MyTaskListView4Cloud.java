/*
 * Shows a scrolling agenda of notices for today's month in a ListView, adding system-calendar
 * events when the user has enabled them. The user extends it one month at a time: backwards by
 * tapping the list header, forwards by tapping the footer. A full reload runs on a plain thread
 * and posts what 3 to mHandler, which replaces mAllEventList, annotates and sorts the entries,
 * scrolls to today and then requests the following month. Month extensions go through
 * MyTaskDataLoader and are handled as what 1127. A long press opens an action dialog for share,
 * edit, detail and delete, which fill the shared scratch bean mETTAMBean under this view's lock.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoticeBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CnNongLiUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.DataActionDialog;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.common.SysCalendarCacheDataManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.TeamShareDataSyn;
import cn.ralvitor.ecalendar.tools.search.SearchEntranceActivity;
import cn.ralvitor.ecalendar.tools.search.ViewMethod;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;
import cn.ralvitor.ecalendar.tools.systemcalendar.Event;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailActivityNew;
import cn.ralvitor.ecalendar.tools.task.adapter.MySelectSystemCalendarAdapterUnder4;
import cn.ralvitor.ecalendar.tools.task.adapter.MyTaskEventsListAdapter4Cloud;
import cn.ralvitor.ecalendar.tools.task.util.EditSystemEventUtil;
import cn.ralvitor.ecalendar.tools.task.util.LoadDataBean;
import cn.ralvitor.ecalendar.tools.task.util.MyTaskDataLoader;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own item click and long-click listener for mMyTaskLV, and as a ViewMethod whose
 * initData and reloadData hooks start loading.
 */
public class MyTaskListView4Cloud extends LinearLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ViewMethod {

	private static final String TAG = "MyTaskListView4Cloud";
	private ListView mMyTaskLV;
	private int mTodayYear;
	private int mTodayMonth;
	private int mTodayDate;
	private CnNongLiManager nongLiManager = null;
	private MyPreferences mMyPreferences;
	/**
	 * Target list row for the one-time scroll to today; -1 means nothing is pending.
	 * cal2showAllList builds it and refreshListViewData consumes and resets it.
	 */
	private int nowPosition=-1;
	/**
	 * Set by resetYearMonthDate on each full reload, so the next sort counts earlier rows and the
	 * next refresh scrolls once; cleared after that scroll.
	 */
	private boolean isNeedGoPointPosition = false;
	/**
	 * Makes initData load only on its first call; reloadData ignores it.
	 */
	public boolean isInit = false;
	private Activity mActivity;
	private LayoutInflater mInflater;
	private View mHeaderView;
	private View mFooterView;
	private View mRootView;
	private TextView tv_pastEventDate;
	private TextView tv_futureEventDate;
	/**
	 * Earliest month already loaded, held as a year and a 1-based month; each header tap moves it
	 * back one month before loading.
	 */
	private int lastYear_passed;
	private int lastMonth_passed;
	/**
	 * Latest month already loaded; each footer tap, and the automatic load after a full reload,
	 * moves it forward one month.
	 */
	private int nextYear_future;
	private int nextMonth_future;
	/**
	 * Scratch bean filled by getTaskFromDB or parseEvent2EcalendarTableTaskAndMeetingBean for
	 * share and edit. It is created lazily, and the accesses in the action dialog and in the
	 * delete worker take the lock on this view.
	 */
	private EcalendarTableTaskAndMeetingBean mETTAMBean;
	private SysCalendarCacheDataManager mSysCalendarCacheDataManager;
	private MyTaskEventsListAdapter4Cloud mTaskEventsListAdapter;
	/**
	 * Entries in display order. List row n maps to index n - 1 because the header occupies row 0,
	 * and this same list object is handed to the adapter.
	 */
	private ArrayList<EcalendarTableNoticeBean> mAllEventList;
	private MyTaskDataLoader mDataLoader;

	public MyTaskListView4Cloud(Activity activity) {
		super(activity);

		teamShareDataSyn = new TeamShareDataSyn(activity);
		mActivity = activity;
		mRootView = mActivity.getLayoutInflater().inflate(R.layout.myevent_activity, null);
		mAllEventList = new ArrayList<EcalendarTableNoticeBean>();
		// Field initializers run before the constructor body, so mHandler already exists here
		// although it is declared further down.
		mDataLoader = new MyTaskDataLoader(mActivity, mHandler, this);
		// Must run before addView and before any load, because the loaders write the header and
		// footer labels it creates.
		initView();
		addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Used only by the shared-data path of deleteTask.
	 */
	private TeamShareDataSyn teamShareDataSyn;

	public void startBackgroundThread() {
		mDataLoader.startBackgroundThread();
	}

	public void stopBackgroundThread() {
		mDataLoader.stopBackgroundThread();
	}

	@Override
	public void initData() {
		if (!isInit) {
			isInit = true;

			initMyTaskListData();
		}
	}
	@Override
	public void reloadData() {
		initMyTaskListData();
	}

	@Override
	public void destoryView() {

	}

	public void notifyDataSetChanged() {
		if (mTaskEventsListAdapter != null) {
			mTaskEventsListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A full reload always targets today's month as captured when the view was built; code 3
	 * routes it to the plain-thread path that also resets the month cursors.
	 */
	private void initMyTaskListData() {
		getNextOrLastMonthNoticeFromDB(3, mActivity.getApplicationContext(), mTodayYear, mTodayMonth);
	}

	/**
	 * Moves the earliest-loaded cursor back one month, relabels the header with the month before
	 * that, and requests the new month with code 5 so the handler prepends it. Example: a cursor
	 * of March 2024 gives February 2024, the cursor becomes 2/2024, the header shows January 2024
	 * and February is loaded.
	 */
	private void loadPassdData() {
		Calendar cal_1 = Calendar.getInstance();
		cal_1.set(lastYear_passed, lastMonth_passed - 1, 1);
		// Setting MONTH one below the current month relies on Calendar's lenient normalisation:
		// for January the value -1 rolls to December of the previous year.
		cal_1.set(Calendar.MONTH, lastMonth_passed - 2);
		lastYear_passed = cal_1.get(Calendar.YEAR);
		lastMonth_passed = cal_1.get(Calendar.MONTH) + 1;
		// cal_1's 0-based MONTH equals the 1-based number of the month before it, so it is used
		// directly. The exception is January (0), which maps to December of the previous year.
		tv_pastEventDate.setText(getResources().getString(R.string.task_chakan)
				+ " "
				+ UtilsManager.formatInternationalDate(mActivity, false, true, false, cal_1.get(Calendar.MONTH) == 0 ? cal_1.get(Calendar.YEAR) - 1 : cal_1.get(Calendar.YEAR),
						cal_1.get(Calendar.MONTH) == 0 ? 12 : cal_1.get(Calendar.MONTH), 0));

		getNextOrLastMonthNoticeFromDB(5, mActivity.getApplicationContext(), cal_1.get(Calendar.YEAR), cal_1.get(Calendar.MONTH) + 1);
	}

	/**
	 * Moves the latest-loaded cursor forward one month, relabels the footer with the month after
	 * that, and requests the new month with code 4 so the handler appends it. Example: a cursor of
	 * November 2024 gives December 2024; MONTH 11 + 2 = 13, so the footer shows January 2025.
	 */
	private void loadFutureData() {
		Calendar cal_0 = Calendar.getInstance();
		cal_0.set(nextYear_future, nextMonth_future - 1, 1);
		// Setting the 0-based MONTH to the old 1-based value gives exactly the next month;
		// December's 12 rolls into January of the next year.
		cal_0.set(Calendar.MONTH, nextMonth_future);
		nextYear_future = cal_0.get(Calendar.YEAR);
		nextMonth_future = cal_0.get(Calendar.MONTH) + 1;
		tv_futureEventDate.setText(getResources().getString(R.string.task_chakan2)
				+ " "
				+ UtilsManager.formatInternationalDate(mActivity, false, true, false, cal_0.get(Calendar.MONTH) + 2 == 13 ? cal_0.get(Calendar.YEAR) + 1 : cal_0.get(Calendar.YEAR),
						cal_0.get(Calendar.MONTH) + 2 == 13 ? 1 : cal_0.get(Calendar.MONTH) + 2, 0));

		getNextOrLastMonthNoticeFromDB(4, mActivity.getApplicationContext(), cal_0.get(Calendar.YEAR), cal_0.get(Calendar.MONTH) + 1);
	}

	/**
	 * Captures today's date once. All later month arithmetic, the scroll target and the
	 * next-occurrence calculation use these fields, not a fresh clock.
	 */
	private void initView() {
		nongLiManager = new CnNongLiManager();
		mMyPreferences = MyPreferences.getInstance(mActivity.getApplicationContext());
		Calendar cal = Calendar.getInstance();
		mTodayYear = cal.get(Calendar.YEAR);
		mTodayMonth = cal.get(Calendar.MONTH) + 1;
		mTodayDate = cal.get(Calendar.DATE);
		nextYear_future = mTodayYear;
		nextMonth_future = mTodayMonth;
		lastYear_passed = mTodayYear;
		lastMonth_passed = mTodayMonth;
		mMyTaskLV = (ListView) mRootView.findViewById(R.id.listView_event);
		mMyTaskLV.setOnItemClickListener(this);
		mMyTaskLV.setOnItemLongClickListener(this);
		mInflater = LayoutInflater.from(mActivity);
		// Header and footer inflate the same layout; only their arrow icon and their label text
		// tell them apart. Adding the header shifts every item down by one row, and all click
		// handlers allow for that.
		mHeaderView = mInflater.inflate(R.layout.event_header_footerview, null);
		mHeaderView.setOnClickListener(onClick());
		tv_pastEventDate = (TextView) mHeaderView.findViewById(R.id.textView_preDate);
		tv_pastEventDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.event_load_up, 0, 0, 0);

		mFooterView = mInflater.inflate(R.layout.event_header_footerview, null);
		mFooterView.setOnClickListener(onClick());
		tv_futureEventDate = (TextView) mFooterView.findViewById(R.id.textView_preDate);
		tv_futureEventDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.event_load_down, 0, 0, 0);

		mMyTaskLV.addHeaderView(mHeaderView);
		mMyTaskLV.addFooterView(mFooterView);

		mTaskEventsListAdapter = new MyTaskEventsListAdapter4Cloud(mActivity);
		mMyTaskLV.setAdapter(mTaskEventsListAdapter);
	}

	/**
	 * Copies one row of the task table into mETTAMBean by fixed column index, so the column order
	 * of getOneDataFromEcalendarTableData must match these indices. mETTAMBean must be non-null,
	 * and if no row matches it keeps whatever it held before. The cursor is closed on both paths.
	 */
	private void getTaskFromDB(int id) {
		DBManager db = DBManager.open(mActivity);
		Cursor cur = db.getOneDataFromEcalendarTableData(id);
		if (cur != null && cur.moveToFirst()) {
			mETTAMBean.id = cur.getInt(0);
			mETTAMBean.sid = cur.getString(1);
			mETTAMBean.flag = cur.getInt(2);
			mETTAMBean.isSyn = cur.getInt(3);
			mETTAMBean.tx = cur.getLong(4);
			mETTAMBean.lineType = cur.getInt(5);
			mETTAMBean.title = cur.getString(6);
			mETTAMBean.note = cur.getString(7);

			mETTAMBean.catId = cur.getInt(8);
			mETTAMBean.sub_catId = cur.getInt(28);
			// A zero sub_catId falls back to catId, except when lineType is 1, where it stays 0.
			if (mETTAMBean.sub_catId == 0 && mETTAMBean.lineType != 1) {
				mETTAMBean.sub_catId = mETTAMBean.catId;
			}
			mETTAMBean.isRing = cur.getInt(9);
			mETTAMBean.ring = cur.getString(10);
			mETTAMBean.isNormal = cur.getInt(11);
			mETTAMBean.syear = cur.getInt(12);
			mETTAMBean.smonth = cur.getInt(13);
			mETTAMBean.sdate = cur.getInt(14);
			mETTAMBean.shour = cur.getInt(15);
			mETTAMBean.sminute = cur.getInt(16);
			mETTAMBean.nyear = cur.getInt(17);
			mETTAMBean.nmonth = cur.getInt(18);
			mETTAMBean.ndate = cur.getInt(19);
			mETTAMBean.nhour = cur.getInt(20);
			mETTAMBean.nminute = cur.getInt(21);
			mETTAMBean.advance = cur.getLong(22);
			mETTAMBean.cycle = cur.getInt(23);
			mETTAMBean.cycleWeek = cur.getInt(24);
			mETTAMBean.data = cur.getString(25);
			mETTAMBean.otherData = cur.getString(26);
			mETTAMBean.time = cur.getLong(27);
			mETTAMBean.stirngToBeanData(mETTAMBean.data);
		}
		if (cur != null) {
			cur.close();
		}
	}

	/**
	 * Builds the share text from mETTAMBean: the title, then an address line and an invitee line
	 * only when those are present. Invitees come from the name key of each contacts entry, joined
	 * by full-width commas; entries without a name, or that fail to parse, are skipped. A null
	 * title appends the text null, as StringBuffer does.
	 */
	private String getShareContent() {
		StringBuffer sb = new StringBuffer();
		sb.append(mETTAMBean.title).append("\n");
		if (mETTAMBean.address != null && !"".equals(mETTAMBean.address)) {
			sb.append("\n");
			sb.append(getResources().getString(R.string.address) + "：").append(mETTAMBean.address);
		}
		int length = mETTAMBean.contacts == null ? 0 : mETTAMBean.contacts.length();
		if (mETTAMBean.contacts != null && length > 0) {
			sb.append("\n");
			sb.append(getResources().getString(R.string.invite) + "：");
			for (int i = 0; i < length; i++) {
				try {
					JSONObject obj = mETTAMBean.contacts.getJSONObject(i);
					if (obj.has("name")) {
						sb.append(obj.getString("name")).append("，");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// If no entry had a name, the buffer ends with the label's colon rather than a comma,
			// so nothing is deleted.
			if (sb.charAt(sb.length() - 1) == '，') {
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		// The cap counts characters before the final newline. Example: a 100-character text keeps
		// its first 80, gains three dots and a newline, 84 characters in all.
		if (sb.length() > 80) {
			sb = new StringBuffer(sb.substring(0, 80));
			sb.append("...");
		}
		sb.append("\n");
		return sb.toString();
	}

	/**
	 * Maps a system-calendar Event onto mETTAMBean with fixed markers: flag 5, isSyn 1, lineType
	 * 3, sub_catId 1000 and an empty sid. Times are read in the device's default time zone, and
	 * the n* fields copy the start. Fields not assigned here, such as catId, cycle, address and
	 * contacts, keep whatever an earlier fill left in the reused bean.
	 */
	private void parseEvent2EcalendarTableTaskAndMeetingBean(Event event) {
		Calendar cal = Calendar.getInstance();

		boolean is_allday_task = event.allDay;


		mETTAMBean.id = (int) event.id;
		mETTAMBean.sid = "";
		mETTAMBean.flag = 5;
		mETTAMBean.isSyn = 1;
		mETTAMBean.tx = 0;
		mETTAMBean.lineType = 3;
		mETTAMBean.title = String.valueOf(event.title);
		mETTAMBean.note = "";
		mETTAMBean.sub_catId = 1000;
		mETTAMBean.isRing = 1;
		mETTAMBean.ring = "";
		mETTAMBean.isNormal = 1;

		cal.setTimeInMillis(event.startMillis);
		mETTAMBean.syear = cal.get(Calendar.YEAR);
		mETTAMBean.smonth = cal.get(Calendar.MONTH) + 1;
		mETTAMBean.sdate = cal.get(Calendar.DAY_OF_MONTH);
		mETTAMBean.shour = cal.get(Calendar.HOUR_OF_DAY);
		mETTAMBean.sminute = cal.get(Calendar.MINUTE);
		mETTAMBean.time = cal.getTimeInMillis();
		mETTAMBean.nyear = mETTAMBean.syear;
		mETTAMBean.nmonth = mETTAMBean.smonth;
		mETTAMBean.ndate = mETTAMBean.sdate;
		mETTAMBean.nhour = mETTAMBean.shour;
		mETTAMBean.nminute = mETTAMBean.sminute;

		// An all-day event's end is the start plus its whole-day span, keeping the start's time of
		// day; a span of 0 leaves the end equal to the start. Example: startDay 100 and endDay 102
		// end two days after the start date. A timed event takes its end straight from endMillis.
		if (is_allday_task) {
			int days = event.endDay - event.startDay;
			if (days > 0) {
				cal.add(Calendar.DATE, days);
			}
		} else {
			cal.clear();
			cal.setTimeInMillis(event.endMillis);
		}
		mETTAMBean.eyear = cal.get(Calendar.YEAR);
		mETTAMBean.emonth = cal.get(Calendar.MONTH) + 1;
		mETTAMBean.edate = cal.get(Calendar.DAY_OF_MONTH);
		mETTAMBean.ehour = cal.get(Calendar.HOUR_OF_DAY);
		mETTAMBean.eminute = cal.get(Calendar.MINUTE);
		mETTAMBean.advance = 0;
		mETTAMBean.cycleWeek = 0;
		mETTAMBean.data = "";
		mETTAMBean.otherData = "";
		mETTAMBean.color = String.valueOf(UtilsManager.getDisplayColorFromColor(event.color));
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Row 0 is the header and row size + 1 is the footer; returning false for them leaves the
		// long press unconsumed.
		if (position < 1 || position > mAllEventList.size()) {
			return false;
		}
		final EcalendarTableNoticeBean etb = mAllEventList.get(position - 1);
		if (etb != null) {
			// Action ids: 1 share, 2 edit, 3 delete, 4 open detail.
			final DataActionDialog dialogNew = new DataActionDialog(mActivity);
			dialogNew.setDoSometing4Calendar(etb.isSysCalendar, etb.event);
			dialogNew.setButtonListener(new DataActionDialog.ButtonListener() {

				@Override
				public void onItemClick(int clickId) {
					switch (clickId) {

					case 1:
						// Holds the view's lock while filling and reading mETTAMBean, so the
						// delete worker's temporary swap of that field cannot interleave.
						synchronized (MyTaskListView4Cloud.this) {
						if (mETTAMBean == null) {
							mETTAMBean = new EcalendarTableTaskAndMeetingBean();
						}
						if (etb.isSysCalendar) {
							parseEvent2EcalendarTableTaskAndMeetingBean(etb.event);
						} else {
							getTaskFromDB(etb.id);
						}
						SharePopWindow sharePopWindow = new SharePopWindow(mActivity);
						String contentId = "";
						if (!TextUtils.isEmpty(mETTAMBean.sid)) {
							contentId = mETTAMBean.sid;
						}
						sharePopWindow.setShareContent(contentId, getShareContent(), "");
						sharePopWindow.showAtCenter(mRootView);
						}
						dialogNew.dismiss();
						break;
					case 2:

						// Entries for which getRefer returns true cannot be edited; the toast is
						// shown and the dialog stays open.
						if (etb.getRefer(etb.data)) {
							UtilsManager.Toast(mActivity, mActivity.getResources().getString(R.string.task_msg_noedit));
						} else {
							synchronized (MyTaskListView4Cloud.this) {
							if (mETTAMBean == null) {
								mETTAMBean = new EcalendarTableTaskAndMeetingBean();
							}
							Intent taskIntent = new Intent(mActivity, FastAddContentActivity.class);
							taskIntent.putExtra("sub_catid", 1000);
							taskIntent.putExtra("isEdit", true);
							taskIntent.putExtra("isSysCalendar", etb.isSysCalendar);
							// System events carry their event id, start and colour instead of a
							// table row id, and id is fixed at -2.
							if (etb.isSysCalendar) {
								taskIntent.putExtra("startMillis", etb.event.startMillis);
								taskIntent.putExtra("eventId", etb.event.id);
								taskIntent.putExtra("eventColor", etb.event.color);
								taskIntent.putExtra("id", -2);

							} else {
								taskIntent.putExtra("id", etb.id);
							}

							// The edit runs under request code 1989, after which mETTAMBean is
							// refilled from etb.id while still under the lock.
							mActivity.startActivityForResult(taskIntent, 1989);
							getTaskFromDB(etb.id);
							}
							dialogNew.dismiss();
						}
						break;

					case 4:
						openItemDetail(position);
						dialogNew.dismiss();
						break;

					case 3:
						// The deletion callback flags the first-page tabs for refresh and drops
						// the system-calendar cache so the removed event is not served from it,
						// then reloads.
						if (etb.isSysCalendar) {
							EditSystemEventUtil eSEU = new EditSystemEventUtil(mActivity);
							eSEU.deleteData2System(etb.event, new Runnable() {

								@Override
								public void run() {
									UtilsManager.printlog4zxl("e",TAG,"runnableCallBack");
									ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
									SysCalendarCacheDataManager.clearCache();
									reloadData();
								}
							});

						} else {
							// The view's own tasks go through deleteTask, which asks for
							// confirmation first.
							deleteTask(etb);
						}
						dialogNew.dismiss();
						break;
					default:
						break;
					}
				}
			});
			dialogNew.show();
		}
		// A valid row is consumed even when its entry is null, so no item click follows the long
		// press.
		return true;
	}

	/**
	 * Opens the detail screen for a list row, using the same header offset and bounds as the long
	 * press. A system event is also parked in the static MidData.event_cache and described by
	 * extras; dataId is always etb.id, and the request code is 4008.
	 */
	private void openItemDetail(int position) {
		if (position < 1 || position > mAllEventList.size()) {
			return;
		}
		EcalendarTableNoticeBean etb = mAllEventList.get(position - 1);
		if (etb != null) {
			Intent in_task = new Intent(mActivity, TaskDetailActivityNew.class);
			if (etb.isSysCalendar) {
				MidData.event_cache = etb.event;

				in_task.putExtra("startMillis", etb.event.startMillis);
				in_task.putExtra("id", etb.event.id);
				in_task.putExtra("color", etb.event.color);
				in_task.putExtra("endMillis", etb.event.endMillis);
				in_task.putExtra("hasAlarm", etb.event.hasAlarm);
				in_task.putExtra("calendarId", etb.event.calendarId);
			}
			in_task.putExtra("isSysCalendar", etb.isSysCalendar);
			in_task.putExtra("dataId", etb.id);
			mActivity.startActivityForResult(in_task, 4008);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openItemDetail(position);
	}

	/**
	 * Returns a new listener on each call. Header and footer each get one, and it picks the
	 * direction by comparing the clicked view to them.
	 */
	public OnClickListener onClick() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == mHeaderView) {
					loadPassdData();
				} else if (v == mFooterView) {
					loadFutureData();
				}
			}
		};
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * this view. Messages that arrive after the activity starts finishing are dropped.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!mActivity.isFinishing()) {
				switch (msg.what) {
				// what 3 carries the result of a full reload of today's month from the plain
				// thread in getNextOrLastMonthNoticeFromDB.
				case 3:
				{
					// Reset before cal2showAllList counts rows, so the scroll target starts from
					// -1.
					nowPosition = -1;
					ArrayList<EcalendarTableNoticeBean> tempList = (ArrayList<EcalendarTableNoticeBean>) msg.obj;
					// A null list skips everything, including the automatic next-month load.
					if (tempList != null) {
						mAllEventList.clear();
						mAllEventList.addAll(tempList);
						// When system events are shown, a pending invalidation flag clears the
						// cache once and is then reset. The flag is
						// SystemCalendarView.isReloadData from API 14 and
						// MySelectSystemCalendarAdapterUnder4.isShow4Under4 below it.
						// handleSomething then merges, annotates and refreshes.
						if (MyPreferencesSimple.getInstance(mActivity).getIsNeedShowSystemCalendar()) {
							if (Build.VERSION.SDK_INT >= 14) {
								if (SystemCalendarView.isReloadData) {
									SysCalendarCacheDataManager.clearCache();
									SystemCalendarView.isReloadData = false;
								}
								handleSomething();
							} else {
								if (MySelectSystemCalendarAdapterUnder4.isShow4Under4) {
									SysCalendarCacheDataManager.clearCache();
									MySelectSystemCalendarAdapterUnder4.isShow4Under4 = false;
								}
								handleSomething();
							}
						} else {
							cal2showAllList(mAllEventList);
							refreshListViewData(mAllEventList);
						}
						// Each full reload also pulls in the following month, which advances the
						// future cursor and the footer label.
						loadFutureData();
					}
				}
					break;
				// what 1127 is a month extension: arg1 4 means a later month and 5 an earlier one,
				// matching the codes passed to the loader. Empty results change nothing. Entries
				// are added as received, without the sorting and per-day marking of
				// cal2showAllList.
				case 1127:
					ArrayList<EcalendarTableNoticeBean> list_temp = (ArrayList<EcalendarTableNoticeBean>) msg.obj;
					if (list_temp == null || list_temp.size() < 1) {
						return;
					}
					if (msg.arg1 == 4) {
						mAllEventList.addAll(list_temp);
						UtilsManager.printlog4zxl("i", TAG, "未来list_temp.size()" + list_temp.size());
					} else if (msg.arg1 == 5) {
						// Earlier months go to the front, so the new month precedes everything
						// loaded so far.
						mAllEventList.addAll(0, list_temp);
						UtilsManager.printlog4zxl("i", TAG, "过去list_temp.size()" + list_temp.size());
					}
					refreshListViewData(mAllEventList);
					break;
				default:
					break;
				}
			}

		};
	};

	/**
	 * Converts a Gregorian date with calGongliToNongli and returns the lunar month name followed
	 * by the lunar day name. Indices 0 to 2 of the result fill chinaYear, chinaMonth and
	 * chinaDate, and index 6 equal to 1 prefixes R.string.run. The lunar month and day are
	 * 1-based, hence the -1 into the name tables.
	 */
	private String getOneDayNongliInfo(int year, int month, int date) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, date);
		nongLiManager = new CnNongLiManager();
		long[] data = nongLiManager.calGongliToNongli(year, month, date);
		CnDayBean cdb = new CnDayBean(mActivity.getApplicationContext());
		cdb.chinaYear = (int) data[0];
		cdb.chinaMonth = (int) data[1];
		cdb.chinaDate = (int) data[2];
		cdb.chinaMonth_str = (data[6] == 1 ? mActivity.getString(R.string.run) : "") + CnNongLiManager.lunarMonth[cdb.chinaMonth - 1];
		cdb.chinaDate_str = CnNongLiManager.lunarDate[cdb.chinaDate - 1];

		return cdb.chinaMonth_str + cdb.chinaDate_str;
	}


	/**
	 * Code 3 is the full reload: it resets the cursors, labels both ends around today's month, and
	 * loads the month on a new plain thread, posting what 3 with the list. Any other code goes to
	 * MyTaskDataLoader along with the week's first day from preferences. Example: for today in
	 * March 2024 the footer shows April 2024 and the header February 2024.
	 */
	private void getNextOrLastMonthNoticeFromDB(final int msgWhat,
			final Context ctx, final int year, final int month) {
		if (msgWhat == 3) {
			resetYearMonthDate();
			Calendar cal = Calendar.getInstance();
			cal.set(mTodayYear, mTodayMonth - 1, 1);
			// Setting MONTH to the 1-based today month gives the next month in 0-based terms;
			// December rolls into January of the next year.
			cal.set(Calendar.MONTH, mTodayMonth);
			tv_futureEventDate.setText(getResources().getString(R.string.task_chakan2) + " "
					+ UtilsManager.formatInternationalDate(mActivity, false, true, false, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, 0));

			cal.clear();
			cal.set(mTodayYear, mTodayMonth - 1, 1);
			// mTodayMonth - 2 is the previous month; for January the value -1 normalises to
			// December of the previous year.
			cal.set(Calendar.MONTH, mTodayMonth - 2);
			tv_pastEventDate.setText(getResources().getString(R.string.task_chakan) + " "
					+ UtilsManager.formatInternationalDate(mActivity, false, true, false, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, 0));
			// The list is built off the UI thread and handed back through mHandler, where
			// mAllEventList is replaced.
			new Thread() {
				@Override
				public void run() {
					CnNongLiUtils utils = new CnNongLiUtils();
					ArrayList<EcalendarTableNoticeBean> tempList = utils.LoadMonthDays2Task(ctx, year, month);
					mHandler.obtainMessage(msgWhat, tempList).sendToTarget();
				}
			}.start();
		} else {
			LoadDataBean bean = new LoadDataBean();
			bean.context = ctx;
			bean.firstDay = mMyPreferences.getWeekFirstDay();
			bean.year = year;
			bean.month = month;
			mDataLoader.loadDataInBackground(bean, msgWhat);

		}
	}

	/**
	 * Annotates every entry against today with its day gap and next occurrence from jianGeDays,
	 * and adds a category name and icon from sub_catId. It then sorts oldest first and marks the
	 * first entry of each calendar day with isOneDayFirstEvent and a lunar label. The first
	 * jianGeDays argument follows isNormal == 1, and only the other branch reads result[4] into
	 * isNextLeapMonth. The next hour and minute are always the start's.
	 */
	private void cal2showAllList(ArrayList<EcalendarTableNoticeBean> allNoticeList) {

		UtilsManager.printlog4zxl("i", TAG, "cal2showAllList->isNeedGoPointPosition:" + isNeedGoPointPosition);
		CnNongLiUtils utils = new CnNongLiUtils();

		for (EcalendarTableNoticeBean etnb : allNoticeList) {
			if (etnb.isNormal == 1) {

				int result[] = utils.jianGeDays(true, mTodayYear, mTodayMonth, mTodayDate, false, etnb.syear, etnb.smonth, etnb.sdate, 0, etnb.cycleWeek);
				etnb.jiangeDays = result[0];
				etnb.nextYear = result[1];
				etnb.nextMonth = result[2];
				etnb.nextDate = result[3];

				etnb.nextHour = etnb.shour;
				etnb.nextMinute = etnb.sminute;
			} else {
				int result[] = utils.jianGeDays(false, mTodayYear, mTodayMonth, mTodayDate, false, etnb.syear, etnb.smonth, etnb.sdate, 0, etnb.cycleWeek);

				etnb.jiangeDays = result[0];
				etnb.nextYear = result[1];
				etnb.nextMonth = result[2];
				etnb.nextDate = result[3];
				etnb.isNextLeapMonth = result[4] == 1 ? true : false;

				etnb.nextHour = etnb.shour;
				etnb.nextMinute = etnb.sminute;
			}
			etnb.catName = UtilsManager.getNoticeCatName(etnb.sub_catId);
			etnb.catIcon = UtilsManager.getNoticeCatIcon(etnb.sub_catId);
		}
		MycomparatorSmall2Big comp = new MycomparatorSmall2Big();
		Collections.sort(allNoticeList, comp);

		EcalendarTableNoticeBean tempBean = null;
		for (EcalendarTableNoticeBean bean : allNoticeList) {
			// While a scroll is pending, counts entries whose day of month is before today's; only
			// the day field is compared, not the year or month.
			if (isNeedGoPointPosition) {
				if (bean.sdate < mTodayDate) {
					nowPosition++;
				}
			}

			bean.isOneDayFirstEvent = false;
			// The first entry seeds the day group and then matches itself below, so it is marked
			// exactly once.
			if (tempBean == null) {
				tempBean = bean;
				bean.isOneDayFirstEvent = true;
				bean.nongliDataInfo = getOneDayNongliInfo(bean.syear, bean.smonth, bean.sdate);
			}
			if (bean.sdate == tempBean.sdate && bean.syear == tempBean.syear && bean.smonth == tempBean.smonth) {
				continue;
			} else {
				tempBean = bean;
				bean.isOneDayFirstEvent = true;
				bean.nongliDataInfo = getOneDayNongliInfo(bean.syear, bean.smonth, bean.sdate);
			}
		}
		// Adds 2 to turn the count into a ListView row: 1 undoes the -1 start and 1 skips the
		// header. Example: 3 earlier entries give -1 + 3 + 2 = 4, the first row after them.
		if (isNeedGoPointPosition) {
			nowPosition += 2;
		}
	}

	/**
	 * Same annotation, sort and day grouping as cal2showAllList, without touching the scroll
	 * target.
	 */
	public void cal2showAllList2(ArrayList<EcalendarTableNoticeBean> allNoticeList) {
		UtilsManager.printlog4zxl("i", TAG, "cal2showAllList2");
		CnNongLiUtils utils = new CnNongLiUtils();

		for (EcalendarTableNoticeBean etnb : allNoticeList) {
			if (etnb.isNormal == 1) {

				int result[] = utils.jianGeDays(true, mTodayYear, mTodayMonth, mTodayDate, false, etnb.syear, etnb.smonth, etnb.sdate, 0, etnb.cycleWeek);
				etnb.jiangeDays = result[0];
				etnb.nextYear = result[1];
				etnb.nextMonth = result[2];
				etnb.nextDate = result[3];

				etnb.nextHour = etnb.shour;
				etnb.nextMinute = etnb.sminute;
			} else {
				int result[] = utils.jianGeDays(false, mTodayYear, mTodayMonth, mTodayDate, false, etnb.syear, etnb.smonth, etnb.sdate, 0, etnb.cycleWeek);

				etnb.jiangeDays = result[0];
				etnb.nextYear = result[1];
				etnb.nextMonth = result[2];
				etnb.nextDate = result[3];
				etnb.isNextLeapMonth = result[4] == 1 ? true : false;

				etnb.nextHour = etnb.shour;
				etnb.nextMinute = etnb.sminute;
			}
			etnb.catName = UtilsManager.getNoticeCatName(etnb.sub_catId);
			etnb.catIcon = UtilsManager.getNoticeCatIcon(etnb.sub_catId);
		}
		MycomparatorSmall2Big comp = new MycomparatorSmall2Big();
		Collections.sort(allNoticeList, comp);

		EcalendarTableNoticeBean tempBean = null;
		for (EcalendarTableNoticeBean bean : allNoticeList) {

			bean.isOneDayFirstEvent = false;
			if (tempBean == null) {
				tempBean = bean;
				bean.isOneDayFirstEvent = true;
				bean.nongliDataInfo = getOneDayNongliInfo(bean.syear, bean.smonth, bean.sdate);
			}
			if (bean.sdate == tempBean.sdate && bean.syear == tempBean.syear && bean.smonth == tempBean.smonth) {
				continue;
			} else {
				tempBean = bean;
				bean.isOneDayFirstEvent = true;
				bean.nongliDataInfo = getOneDayNongliInfo(bean.syear, bean.smonth, bean.sdate);
			}
		}
	}

	/**
	 * Hands the list to the adapter and redraws, creating the adapter if it is missing. The scroll
	 * to nowPosition happens only once per full reload, because the flag and target are reset
	 * right after; a target of 0 or less scrolls to the top row.
	 */
	private void refreshListViewData(ArrayList<EcalendarTableNoticeBean> all) {

		UtilsManager.printlog4zxl("i", TAG, "refreshListViewData->isNeedGoPointPosition:"+isNeedGoPointPosition+" nowPosition:"+nowPosition);
		if (mTaskEventsListAdapter == null) {
			mTaskEventsListAdapter = new MyTaskEventsListAdapter4Cloud(mActivity);
			mTaskEventsListAdapter.setmAllEventList4Adapter(all);
			mMyTaskLV.setAdapter(mTaskEventsListAdapter);
		} else {
			mTaskEventsListAdapter.setmAllEventList4Adapter(all);
			mTaskEventsListAdapter.notifyDataSetChanged();
		}
		if (isNeedGoPointPosition) {
			if (nowPosition > 0) {
				mMyTaskLV.setSelection(nowPosition);
			} else {
				mMyTaskLV.setSelection(0);
			}
			isNeedGoPointPosition = false;
			nowPosition = -1;
		}
	}

	/**
	 * Appends today's month of system-calendar events to the list that case 3 just filled, then
	 * annotates, sorts and refreshes. The events come through the lazily fetched cache manager and
	 * MyTaskDataLoader.handleRetrunSystemEvents.
	 */
	private void handleSomething() {

		UtilsManager.printlog4zxl("i", TAG, "handleSomething");

		if (mSysCalendarCacheDataManager == null) {
			mSysCalendarCacheDataManager = SysCalendarCacheDataManager.getInstence(mActivity);
		}

		ArrayList<Event> tempSystemEvents = mSysCalendarCacheDataManager.loadSysCalendarByMonth(mTodayYear, mTodayMonth);

		mAllEventList.addAll(MyTaskDataLoader.handleRetrunSystemEvents(mTodayYear, mTodayMonth, tempSystemEvents, mActivity));
		cal2showAllList(mAllEventList);
		refreshListViewData(mAllEventList);

	}

	/**
	 * Orders entries by start year, month, day, hour and minute, ascending. It returns 0 only when
	 * all five match, and Collections.sort keeps such ties in their prior order.
	 */
	private class MycomparatorSmall2Big implements Comparator<EcalendarTableNoticeBean> {
		@Override
		public int compare(EcalendarTableNoticeBean bean1, EcalendarTableNoticeBean bean2) {
			int result = 0;
			if (bean1.syear > bean2.syear) {
				result = 1;
			} else {
				if (bean1.syear < bean2.syear) {
					result = -1;
				} else {
					if (bean1.smonth > bean2.smonth) {
						result = 1;
					} else {
						if (bean1.smonth < bean2.smonth) {
							result = -1;
						} else {
							if (bean1.sdate > bean2.sdate) {
								result = 1;
							} else {
								if (bean1.sdate < bean2.sdate) {
									result = -1;
								} else {
									if (bean1.shour > bean2.shour) {
										result = 1;
									} else {
										if (bean1.shour < bean2.shour) {
											result = -1;
										} else {
											if (bean1.sminute > bean2.sminute) {
												result = 1;
											} else {
												if (bean1.sminute < bean2.sminute) {
													result = -1;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			return result;
		}
	}

	/**
	 * Mirror of MycomparatorSmall2Big: the same five keys, newest first.
	 */
	private class MycomparatorBig2Small implements Comparator<EcalendarTableNoticeBean> {
		@Override
		public int compare(EcalendarTableNoticeBean bean1, EcalendarTableNoticeBean bean2) {
			int result = 0;
			if (bean1.syear > bean2.syear) {
				result = -1;
			} else {
				if (bean1.syear < bean2.syear) {
					result = 1;
				} else {
					if (bean1.smonth > bean2.smonth) {
						result = -1;
					} else {
						if (bean1.smonth < bean2.smonth) {
							result = 1;
						} else {
							if (bean1.sdate > bean2.sdate) {
								result = -1;
							} else {
								if (bean1.sdate < bean2.sdate) {
									result = 1;
								} else {
									if (bean1.shour > bean2.shour) {
										result = -1;
									} else {
										if (bean1.shour < bean2.shour) {
											result = 1;
										} else {
											if (bean1.sminute > bean2.sminute) {
												result = -1;
											} else {
												if (bean1.sminute < bean2.sminute) {
													result = 1;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			return result;
		}
	}

	/**
	 * Confirms, then deletes the task by one of two paths chosen by bean.type, which is first
	 * resolved from catId if it is still -1.
	 */
	private void deleteTask(final EcalendarTableNoticeBean bean) {

		MessageDialog dialog = new MessageDialog(mActivity);
		dialog.setTitle(R.string.notice);
		dialog.setMessage(mActivity.getResources().getString(R.string.task_delete));
		dialog.setPositiveButton(R.string.btn_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (bean.type == -1) {
					bean.type = bean.getGroupTypeByCatId(mActivity, bean.catId);
				}

				// Non-local (shared) data is deleted through the team sync
				if (bean.type != 0) {
					// isWaiting blocks a second submission while the first is in flight, and
					// notifyDataSetChanged redraws the row with the flag set.
					if (!bean.isWaiting) {
						bean.isWaiting = true;
						mTaskEventsListAdapter.notifyDataSetChanged();
						new Thread() {
							public void run() {
								EcalendarTableTaskAndMeetingBean delBean;
								// Loads the row into a fresh bean by briefly swapping mETTAMBean
								// under the view's lock, then restores the previous bean. Share or
								// edit, which hold the same lock, therefore never see the delete's
								// data.
								synchronized (MyTaskListView4Cloud.this) {
									EcalendarTableTaskAndMeetingBean saved = mETTAMBean;
									mETTAMBean = new EcalendarTableTaskAndMeetingBean();
									getTaskFromDB(bean.id);
									delBean = mETTAMBean;
									mETTAMBean = saved;
								}
								// Flag 7 with isSyn 0 is the same marking the local path below
								// applies; doOneDataChanged returns -1 on failure.
								delBean.isSyn = 0;
								delBean.flag = 7;

								int result = teamShareDataSyn.doOneDataChanged(delBean, null);
								// Cleared on the worker thread before either result is posted, so
								// a failed delete can be retried.
								bean.isWaiting = false;
								if (result != -1) {
									// UI updates go back through mHandler. On success the entry is
									// removed from the shared list and other screens are flagged
									// to refresh.
									mHandler.post(new Runnable() {
										public void run() {
											mAllEventList.remove(bean);
											if (mTaskEventsListAdapter == null) {
												mTaskEventsListAdapter = new MyTaskEventsListAdapter4Cloud(mActivity);
												mTaskEventsListAdapter.setmAllEventList4Adapter(mAllEventList);
												mMyTaskLV.setAdapter(mTaskEventsListAdapter);
											}else {
												mTaskEventsListAdapter.notifyDataSetChanged();
											}

											ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
											SearchEntranceActivity.is_dataCount_changed = true;

										}
									});
								} else {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											UtilsManager.Toast(mActivity, "提交异常,删除失败.");
											mTaskEventsListAdapter.notifyDataSetChanged();
										}
									});
								}
							};
						}.start();
					}

				} else {
					// Rows without a sid are removed outright; rows with a sid are kept and marked
					// with flag 7 and isSyn 0. In both cases SynService is told about the change
					// and the list is fully reloaded.
					DBManager db = DBManager.open(mActivity);
					if (TextUtils.isEmpty(bean.sid)) {
						db.deleteOneDataFromEcalendarTableData(bean.id);
					} else {
						bean.isSyn = 0;
						bean.flag = 7;
						db.updateOneDataToEcalendarTableDataLight(bean.id, bean.flag, bean.isSyn, false);
					}
					RefreshManager.getInstance(mActivity).refreshSoftwareView(7, bean.id);
					SynService.oneDataChanged(mActivity, bean.id);
					reloadData();
				}
			}
		});
		dialog.setNegativeButton(R.string.btn_cancel, null);
		dialog.show();
	}

	/**
	 * Arms the scroll to today and puts both month cursors back on today's month, so header and
	 * footer continue from there after a full reload.
	 */
	private void resetYearMonthDate() {
		isNeedGoPointPosition = true;

		nextYear_future = mTodayYear;
		nextMonth_future = mTodayMonth;
		lastYear_passed = mTodayYear;
		lastMonth_passed = mTodayMonth;

	}
}
