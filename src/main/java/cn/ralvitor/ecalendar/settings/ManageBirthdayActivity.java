package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * The birthdays in the calendar (imported from contacts or Facebook, or added), soonest first, each
 * with the age it reaches and the days until it; an empty note when there are none.
 */
public class ManageBirthdayActivity extends EFragmentActivity {
	ListView listView;
	ManageBirthdayAdapter adapter;
	final ArrayList<BirthdayBean> birthdayList = new ArrayList<BirthdayBean>();
	Typeface typeface = Typeface.DEFAULT;
	final Handler handler = new ManageBirthdayHandler(this);

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, ManageBirthdayActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		listView = new ListView(this);
		root.addView(listView);
		TextView emptyText = new TextView(this);
		emptyText.setId(R.id.birthday_empty_view);
		emptyText.setText(R.string.app_des);
		root.addView(emptyText);
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new Thread() {
			@Override
			public void run() {
				handler.obtainMessage(0, loadBirthdays()).sendToTarget();
			}
		}.start();
	}

	/** Reads the birthday records and works out when each comes next. */
	final ArrayList<BirthdayBean> loadBirthdays() {
		ArrayList<BirthdayBean> list = new ArrayList<BirthdayBean>();
		Cursor cursor = DBManager.open(this).getAllNoticeFromEcalendarTableData(-2);
		if (cursor == null) {
			return list;
		}
		Calendar today = Calendar.getInstance();
		while (cursor.moveToNext()) {
			BirthdayBean bean = new BirthdayBean();
			bean.name = cursor.getString(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_title));
			bean.year = cursor.getInt(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_syear));
			bean.month = cursor.getInt(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_smonth));
			bean.date = cursor.getInt(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_sdate));
			bean.birthdayType = cursor.getInt(cursor.getColumnIndex(DBManager.EcalendarTableData.KEY_isNormal)) == 0 ? 1 : 0;
			setNext(bean, today);
			list.add(bean);
		}
		cursor.close();
		Collections.sort(list, new Comparator<BirthdayBean>() {
			@Override
			public int compare(BirthdayBean a, BirthdayBean b) {
				return a.jiangeDays - b.jiangeDays;
			}
		});
		return list;
	}

	/** The next day (today or later) of the birthday: its year, the days until it and its date text. */
	static void setNext(BirthdayBean bean, Calendar today) {
		Calendar from = (Calendar) today.clone();
		from.set(Calendar.HOUR_OF_DAY, 0);
		from.set(Calendar.MINUTE, 0);
		from.set(Calendar.SECOND, 0);
		from.set(Calendar.MILLISECOND, 0);
		Calendar next = null;
		if (bean.birthdayType == 1) {
			CnNongLiManager lunar = new CnNongLiManager();
			int lunarYear = (int) lunar.calGongliToNongli(from.get(Calendar.YEAR), from.get(Calendar.MONTH) + 1, from.get(Calendar.DAY_OF_MONTH))[0];
			for (int y = lunarYear - 1; y <= lunarYear + 1 && next == null; y++) {
				long[] solar = lunar.nongliToGongli(y, bean.month, bean.date, false);
				Calendar c = Calendar.getInstance();
				c.clear();
				c.set((int) solar[0], (int) solar[1] - 1, (int) solar[2]);
				if (!c.before(from)) {
					next = c;
					bean.nextYear = y;
				}
			}
		} else {
			next = Calendar.getInstance();
			next.clear();
			next.set(from.get(Calendar.YEAR), bean.month - 1, bean.date);
			if (next.before(from)) {
				next.add(Calendar.YEAR, 1);
			}
			bean.nextYear = next.get(Calendar.YEAR);
		}
		if (next == null) {
			return;
		}
		bean.jiangeDays = (int) Math.round((next.getTimeInMillis() - from.getTimeInMillis()) / 86400000.0);
		bean.nextString = String.format("%04d-%02d-%02d", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, next.get(Calendar.DAY_OF_MONTH));
	}
}
