/*
 * Lets the user pick a date on three linked wheels for year, month and day, and shows the weekday
 * of that date. newInstance packs the start values and flags into the arguments, and onCreate
 * reads them back. onCreateView then runs init to set up the wheels, and initDateView attaches the
 * listeners. Each wheel change updates the shared now_year, now_month and now_date fields and
 * calls getWeek, which reports the date and weekday to the CallBackDate if one is set.
 */
package cn.ralvitor.ecalendar.tools.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.wheel.EnglishMonthWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

public class DatePickerFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener {

	// view
	View root;
	/** 滚轮选择 年 */
	private WheelView wv_year;
	/** 滚轮选择 月 */
	private WheelView wv_month;
	/** 滚轮选择 日 */
	private WheelView wv_day;
	/** 星期显示 */
	private TextView tv_week;

	private Context ctx;

	/** 当前日期用于textview显示 */
	public int now_date, now_month, now_year;
	/** 是否是公历 */
	public boolean isGongli, ignoreyear;
	private String[] weekStr;
	/** 滚轮选择器上显示的text的大小 */
	public int TEXTSIE_BIG = 27, TEXTSIE_SMALL = 18;
	/** 滚轮选择器年份起始年 */
	private static int START_YEAR = 1901, END_YEAR = 2070;

	CallBackDate callBack;
	/** 是否显示“年” */
	public boolean ignoreYearIsVisible = true;
	/** 是否显示公历农历按钮 */
	public boolean nontLiIsVisible = true;

	/**
	 * setDateText receives the year, a 1-based month and the day of month; setWeekText receives
	 * the weekday string from the zhouX array.
	 */
	public interface CallBackDate {
		public void setDateText(int year, int month, int date);

		public void setWeekText(String wk);
	}

	// 新建对象
	public static DatePickerFragment newInstance(boolean isGongli,
			boolean ignoreyear, boolean ignoreYearIsVisible,
			boolean nontLiIsVisible, int year, int month, int date) {
		DatePickerFragment f = new DatePickerFragment();
		Bundle b = new Bundle();
		b.putBoolean("isGongli", isGongli);
		b.putBoolean("ignoreyear", ignoreyear);
		b.putBoolean("ignoreYearIsVisible", ignoreYearIsVisible);
		b.putBoolean("nontLiIsVisible", nontLiIsVisible);
		b.putInt("year", year);
		b.putInt("month", month);
		b.putInt("date", date);
		f.setArguments(b);
		return f;
	}

	/**
	 * Set this before onCreateView if the starting date should be reported, since the first
	 * getWeek call runs inside init.
	 */
	public void setCallback(CallBackDate callBackDate) {
		this.callBack = callBackDate;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments the fields keep their initializer values; getBoolean gives false for a
		// missing key.
		Bundle args = getArguments();
		if (args != null) {
			now_year = args.getInt("year");
			now_month = args.getInt("month");
			now_date = args.getInt("date");
			ignoreyear = args.getBoolean("ignoreyear");
			isGongli = args.getBoolean("isGongli");
			ignoreYearIsVisible = args.getBoolean("ignoreYearIsVisible");
			nontLiIsVisible = args.getBoolean("nontLiIsVisible");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_date_picker, container, false);

		ctx = getActivity().getApplicationContext();

		init();

		return root;
	}

	private void init() {

		weekStr = ctx.getResources().getStringArray(R.array.zhouX);

		wv_year = (WheelView) root.findViewById(R.id.wv_fragmeng_year);
		wv_month = (WheelView) root.findViewById(R.id.wv_fragmeng_month);
		wv_day = (WheelView) root.findViewById(R.id.wv_fragmeng_day);
		tv_week = (TextView) root.findViewById(R.id.tv_fragmeng_week);

		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR,
				"%02d"));
		wv_year.setCyclic(true);
		// Wheel items are zero-based: the year wheel sits at now_year minus START_YEAR, the month
		// wheel at now_month minus 1 and the day wheel at now_date minus 1.
		wv_year.setCurrentItem(now_year - START_YEAR);
		wv_year.setVisibleItems(3);
		// The month and day wheels get their adapters in both calendars, as the wheel listeners
		// below give them.
		wv_month.setAdapter(new EnglishMonthWheelAdapter(ctx, 1, 12));
		wv_month.setCyclic(true);
		wv_month.setCurrentItem(now_month - 1);
		wv_month.setVisibleItems(3);
		wv_day.setCyclic(true);
		int monthDay = getOneMonthDays(isGongli, now_year, now_month);
		wv_day.setAdapter(new NumericWheelAdapter(1, monthDay, "%02d"));
		wv_day.setCurrentItem(now_date - 1);
		wv_day.setVisibleItems(3);

		initDateView();

		getWeek();
	}

	public void initDateView() {

		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				now_year = START_YEAR + newValue;

				wv_month.setAdapter(new EnglishMonthWheelAdapter(ctx, 1, 12));
				wv_month.setCyclic(true);

				// The day count uses the new year with the unchanged now_month, so changing the
				// year only changes the length for February, e.g. 28 items for 2023 and 29 for
				// 2024.
				wv_day.setAdapter(new NumericWheelAdapter(1, getOneMonthDays(
						isGongli, now_year, now_month), "%02d"));
				wv_day.setCyclic(true);

				int tyear = now_year - 1;
				int ayear = now_year + 1;

				// With February (item 1) and the 29th (item 28) selected, the day wheel returns to
				// item 0 if the year before or after the new year is a leap year; moving to 2025
				// checks 2024, which is leap.
				if (((tyear % 4 == 0 && tyear % 100 != 0) || tyear % 400 == 0
						|| (ayear % 4 == 0 && ayear % 100 != 0)
						|| ayear % 400 == 0)
						&& wv_month.getCurrentItem() == 1
						&& wv_day.getCurrentItem() == 28) {
					wv_day.setCurrentItem(0);
				}
				getWeek();
			}
		};

		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				now_month = newValue + 1;

				wv_day.setAdapter(new NumericWheelAdapter(1, getOneMonthDays(
						isGongli, now_year, now_month), "%02d"));

				// A day past the new month's last day drops to the 1st.
				if (now_date > getOneMonthDays(isGongli, now_year, now_month)) {
					// E.g. 31 January moved to April, which has 30 days, puts the day wheel on
					// item 0.
					wv_day.setCurrentItem(0);
				}
				// For February of a non-leap year such as 2023, a day wheel past item 27 (the
				// 28th) is also sent to item 0.
				if (wv_month.getCurrentItem() == 1
						&& (now_year % 4 != 0 || now_year % 100 == 0)
						&& now_year % 400 != 0
						&& wv_day.getCurrentItem() > 27) {
					wv_day.setCurrentItem(0);
				}
				wv_month.setCyclic(true);
				wv_day.setCyclic(true);
				getWeek();
			}
		};

		OnWheelChangedListener wheelListener_date = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				now_date = newValue + 1;
				getWeek();
			}
		};

		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		wv_day.addChangingListener(wheelListener_date);

	}

	public void getWeek() {
		if (callBack != null)
			callBack.setDateText(now_year, now_month, now_date);

		Calendar cd = Calendar.getInstance();
		// Calendar months are zero-based, hence now_month minus 1.
		cd.set(now_year, now_month - 1, now_date, 10, 0);
		String week = "";
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekStr needs seven names
		// starting with Sunday; Wednesday (4) picks weekStr[3].
		int day = cd.get(Calendar.DAY_OF_WEEK);
		if (day == 1) {
			week = weekStr[0];
		} else if (day == 2) {
			week = weekStr[1];
		} else if (day == 3) {
			week = weekStr[2];
		} else if (day == 4) {
			week = weekStr[3];
		} else if (day == 5) {
			week = weekStr[4];
		} else if (day == 6) {
			week = weekStr[5];
		} else if (day == 7) {
			week = weekStr[6];
		}
		tv_week.setText(week);
		if (callBack != null)
			callBack.setWeekText(week);
	}

	int lastMonthDays = 0;

	/**
	 * Returns the month length for m in 1..12 using the 4/100/400 leap rule, so 2000 is a leap
	 * year and 1900 is not; any other m falls through to the February branch.
	 */
	public int getOneMonthDays(boolean isGongli, int y, int m) {
		if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10
				|| m == 12) {
			return 31;
		} else if (m == 4 || m == 6 || m == 9 || m == 11) {
			return 30;
		} else if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
			return 29;
		} else {
			return 28;
		}
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		buttonView.getId();
	}

}
