/*
 * Shows a countdown to, or the time elapsed since, a reminder's next occurrence, inside a
 * ViewGroup that holds one inflated layout. initView must run first: it creates the handler, loads
 * the unit strings and binds the number, unit and status text views. startCountDown records
 * today's solar and lunar date and the current hour and minute, stores the reminder and posts
 * message 0 to the handler. stopCountDown sets stopped and removes that message. computeCountDown
 * turns the stored fields into a day count plus hours, minutes and seconds. showCountDown writes
 * those values into the text views and tells the listener when the time is reached or passed.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.FestivalEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.common.LunarCalendar;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import im.ecloud.ecalendar.R;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CutDownView extends ViewGroup {
	private CutDownHandler handler;
	CutDownListener listener;
    int year;
    int month;
    int day;
    private int hourOfDay;
    private int minuteOfHour;
    private CnNongLiManager nongliManager;
    /**
     * Result of calGongliToNongli for today: indices 0 to 2 are the lunar year, month and day, and
     * index 6 equal to 1 marks a leap month.
     */
    long[] nongliDate;
    /**
     * Created on first use by computeCountDown.
     */
    LunarCalendar calendarUtil;
	FestivalEvent notice;
	/**
	 * dayDiff is the value returned by calcDayDiff; computeCountDown sets displayDays to dayDiff
	 * or dayDiff - 1, depending on whether the current time is past the reminder's time of day
	 * today.
	 */
	int dayDiff = 0, displayDays;
	TextView rightTitleView, leftTitleView, rightContentView, leftContentView, statusView;
	String secUnit, minUnit, hourUnit, dayUnit;
	/**
	 * Derived from a millisecond span by computeCountDown; hours is the whole number of hours in
	 * the span and is not reduced modulo 24.
	 */
	int seconds, minutes, hours;
	boolean stopped = false;
	public boolean paused = false;
	/**
	 * Used only for tomorrow's lunar conversion in calcDayDiff; nongliManager does today's
	 * conversion in startCountDown.
	 */
	CnNongLiManager nongliHelper = new CnNongLiManager(); 
	boolean absoluteMode = false;//为true时只显示天数
	
	public CutDownView(Context context) {
		super(context);
	}

	public CutDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CutDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 
	 * @param no 提醒数据
	 * @param year 阳历年份
	 * @param mon 阳历月份
	 * @param day 阳历日期
	 * @param lunarYear 阴历年份
	 * @param lunarMon 阴历月份
	 * @param lunarDay 阴历日期
	 * @param isLunarRuYue 是否为阴历闰月
	 * @param calender 日历对象，设置为提醒的时、分、秒
	 * @param yesterday 是否已顺延到明天计算
	 * @return 相差天数
	 */
	final int calcDayDiff(FestivalEvent no, int year, int mon, int day,
			int lunarYear, int lunarMon, int lunarDay, boolean isLunarRuYue,
			Calendar calender, boolean yesterday) {
		int diff;
		// Cycle type 6 takes its time of day from the times list in notice.data instead of no.hour
		// and no.minute. Example: times "480,1200" at 10:00 give s = {0, 1200}, so the target is
		// 20:00; at 21:00 they give {-1, 480}, so the target is 08:00, and a same-day result is
		// moved to 1 day because no time is left today.
		if (no.cycleType == 6) {
			int[] s = getNextTimeMinutes();
			calender.set(Calendar.HOUR_OF_DAY,
					s[1] / 60);
			calender.set(Calendar.MINUTE, s[1] % 60);
			calender.set(Calendar.SECOND, 0);
			// For cycle type 6 the next date is always calculated from today's solar date;
			// results[0] is used as the day difference.
			int[] results = calendarUtil.calcNextDate(true, year, mon,
					day, false, no.year, no.month,
					no.date, no.cycleType, no.cycleValue);
			diff = results[0];
			if (diff == 0 && s[0] == -1) {
				diff = 1;
			}
		} else {
			calender.set(Calendar.HOUR_OF_DAY, no.hour);
			calender.set(Calendar.MINUTE, no.minute);
			calender.set(Calendar.SECOND, 0);
			if (no.calendarType == 1/* 阳历 */) {
				int[] results = calendarUtil.calcNextDate(true, year,
						mon, day, false, no.year,
						no.month, no.date, no.cycleType, no.cycleValue);
				diff = results[0];
			} else {
				// A lunar reminder is matched against today's lunar date, including the leap-month
				// flag.
				int[] results = calendarUtil.calcNextDate(false, lunarYear, lunarMon,
						lunarDay, isLunarRuYue, no.year, no.month, no.date, no.cycleType, no.cycleValue);
				diff = results[0];
			}
			// The occurrence is today but its hour and minute are not after the time recorded by
			// startCountDown, so the count restarts from tomorrow's solar and lunar date, and the
			// one day skipped is added back. Passing yesterday = true blocks a second shift, so
			// the recursion goes at most one level deep.
			if (!yesterday && diff == 0 && !(no.hour > hourOfDay || (no.hour == hourOfDay && no.minute > minuteOfHour))) {
				//当天时间已过，则跳转到明天比较
				int[] tomorrow = CalendarUtils.getTomorrow();
				long[] lunar = nongliHelper.calGongliToNongli(tomorrow[0], tomorrow[1], tomorrow[2]);
				diff = calcDayDiff(no, tomorrow[0], tomorrow[1], tomorrow[2],
						(int)lunar[0],
						(int)lunar[1],
						(int)lunar[2],
						lunar[6]==1, calender, true) + 1;
			}
		}
		return diff;
	}

	/**
	 * calcDayDiff gives target today's date with the reminder's time of day, so every branch
	 * compares now with today's reminder time. Example: dayDiff 3, reminder at 08:00, now 10:00:
	 * now is after target, so target moves to tomorrow 08:00, displayDays becomes 2 and the span
	 * is 22 hours.
	 */
	static void computeCountDown(CutDownView view) {
		Calendar now = Calendar.getInstance();
		Calendar target = Calendar.getInstance();
		if (view.calendarUtil == null) {
			view.calendarUtil = new LunarCalendar();
		}
		view.dayDiff = view.calcDayDiff(view.notice, view.year, view.month, view.day,
				(int) view.nongliDate[0], (int) view.nongliDate[1], (int) view.nongliDate[2],
				view.nongliDate[6] == 1L, target, false);
		// For a past reminder the span is measured from today's reminder time if it has been
		// reached, and otherwise from yesterday's, so the span stays under one day.
		if (view.dayDiff < 0) {
			if (now.after(target)) {
				view.displayDays = view.dayDiff - 1;
				long millis = now.getTimeInMillis() - target.getTimeInMillis();
				view.hours = (int) (millis / 3600000L);
				view.minutes = (int) (millis % 3600000L / 60000L);
				view.seconds = (int) (millis % 60000L / 1000L);
			} else {
				view.displayDays = view.dayDiff;
				target.add(Calendar.DATE, -1);
				long millis = now.getTimeInMillis() - target.getTimeInMillis();
				view.hours = (int) (millis / 3600000L);
				view.minutes = (int) (millis % 3600000L / 60000L);
				view.seconds = (int) (millis % 60000L / 1000L);
			}
		} else if (view.dayDiff == 0) {
			if (now.after(target)) {
				view.displayDays = view.dayDiff - 1;
				long millis = now.getTimeInMillis() - target.getTimeInMillis();
				view.hours = (int) (millis / 3600000L);
				view.minutes = (int) (millis % 3600000L / 60000L);
				view.seconds = (int) (millis % 60000L / 1000L);
			} else {
				view.displayDays = view.dayDiff;
				long millis = target.getTimeInMillis() - now.getTimeInMillis();
				view.hours = (int) (millis / 3600000L);
				view.minutes = (int) (millis % 3600000L / 60000L);
				view.seconds = (int) (millis % 60000L / 1000L);
			}
		} else if (now.after(target)) {
			view.displayDays = view.dayDiff - 1;
			target.add(Calendar.DATE, 1);
			long millis = target.getTimeInMillis() - now.getTimeInMillis();
			view.hours = (int) (millis / 3600000L);
			view.minutes = (int) (millis % 3600000L / 60000L);
			view.seconds = (int) (millis % 60000L / 1000L);
		} else {
			view.displayDays = view.dayDiff;
			long millis = target.getTimeInMillis() - now.getTimeInMillis();
			view.hours = (int) (millis / 3600000L);
			view.minutes = (int) (millis % 3600000L / 60000L);
			view.seconds = (int) (millis % 60000L / 1000L);
		}
	}

	/**
	 * 
	 * @return {0或-1, 下一个提醒时间的分钟数}，-1表示今天已无剩余时间，取第一个时间
	 */
	private int[] getNextTimeMinutes() {
		final int MIN1 = 60;
		Date date = Calendar.getInstance().getTime();
		// Minutes since midnight, so 10:30 gives 630, the same unit as the entries in times.
		int current = date.getHours()*MIN1+date.getMinutes();
		int[] ret = new int[2];
		ret[0] = 0;//第一位:0表示当天、-1表示取第一个时间，第二位:分钟数
		String[] ss = null;
		try {
			JSONObject o = new JSONObject(notice.data);
			ss = o.getString("times").split(",");
			// Returns the first entry greater than now, scanning in the order the entries are
			// stored.
			for (int i = 0, count = ss.length; i < count; i++) {
				int time = Integer.parseInt(ss[i]);
				if (time > current) {
					ret[1] = time;
					return ret;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// No entry is later than now, so the first entry is used and flagged with -1.
		if (ss != null) {
			ret[0] = -1;
			ret[1] = Integer.parseInt(ss[0]);
		}
		return ret;
	}

	/**
	 * The right-hand views are made visible first because the absolute-mode branches hide them.
	 */
	static void showCountDown(CutDownView view) {
		view.rightContentView.setVisibility(View.VISIBLE);
		view.rightTitleView.setVisibility(View.VISIBLE);
		if (view.displayDays < 0) {
			view.statusView.setText(view.getResources().getString(R.string.alreadypass));
			// Example: displayDays -1 gives passDays 0, so hours and minutes, or minutes and
			// seconds, since the reminder are shown; displayDays -4 gives 3 days plus hours.
			int passDays = Math.abs(view.displayDays) - 1;
			if (passDays != 0) {
				if (view.absoluteMode) {
					// Absolute mode shows the magnitude of dayDiff, not of displayDays.
					view.leftContentView.setText(String.valueOf(Math.abs(view.dayDiff)));
					view.leftTitleView.setText(view.dayUnit);
					view.rightContentView.setVisibility(View.GONE);
					view.rightTitleView.setVisibility(View.GONE);
				} else {
					view.leftContentView.setText(String.valueOf(passDays));
					view.leftTitleView.setText(view.dayUnit);
					view.rightContentView.setText(CalendarUtils.twoDigits(view.hours));
					view.rightTitleView.setText(view.hourUnit);
				}
			} else if (view.hours != 0) {
				view.leftContentView.setText(CalendarUtils.twoDigits(view.hours));
				view.leftTitleView.setText(view.hourUnit);
				view.rightContentView.setText(CalendarUtils.twoDigits(view.minutes));
				view.rightTitleView.setText(view.minUnit);
			} else {
				view.leftContentView.setText(CalendarUtils.twoDigits(view.minutes));
				view.leftTitleView.setText(view.minUnit);
				view.rightContentView.setText(CalendarUtils.twoDigits(view.seconds));
				view.rightTitleView.setText(view.secUnit);
			}
		} else if (view.displayDays == 0) {
			view.statusView.setText(view.getResources().getString(R.string.andhave));
			if (view.hours != 0) {
				// 不足一分钟按一分钟显示
				view.minutes++;
				if (view.minutes == 60) {
					view.hours++;
					view.minutes = 0;
				}
				view.leftContentView.setText(CalendarUtils.twoDigits(view.hours));
				view.leftTitleView.setText(view.hourUnit);
				view.rightContentView.setText(CalendarUtils.twoDigits(view.minutes));
				view.rightTitleView.setText(view.minUnit);
			} else {
				view.leftContentView.setText(CalendarUtils.twoDigits(view.minutes));
				view.leftTitleView.setText(view.minUnit);
				view.rightContentView.setText(CalendarUtils.twoDigits(view.seconds));
				view.rightTitleView.setText(view.secUnit);
			}
		} else {
			view.statusView.setText(view.getResources().getString(R.string.andhave));
			if (view.absoluteMode) {
				view.leftContentView.setText(String.valueOf(view.dayDiff));
				view.leftTitleView.setText(view.dayUnit);
				view.rightContentView.setVisibility(View.GONE);
				view.rightTitleView.setVisibility(View.GONE);
			} else {
				view.leftContentView.setText(String.valueOf(view.displayDays));
				view.leftTitleView.setText(view.dayUnit);
				view.rightContentView.setVisibility(View.VISIBLE);
				view.rightTitleView.setVisibility(View.VISIBLE);
				view.rightContentView.setText(CalendarUtils.twoDigits(view.hours));
				view.rightTitleView.setText(view.hourUnit);
			}
		}
		// Reached when hours, minutes and seconds are all zero, or when the reminder is already
		// past.
		if ((view.hours == 0 && view.minutes == 0 && view.seconds == 0 || view.displayDays < 0) && view.listener != null) {
			view.listener.onCountDownFinished(view.notice);
		}
	}
	
	/**停止倒计时定时器*/
	public final void stopCountDown() {
		// Only message 0 is removed, the same message that startCountDown posts.
		stopped = true;
		handler.removeMessages(0);
	}

	public final void initView(Context context) {
		absoluteMode = false;
		// Fails with a null handler if stopCountDown or startCountDown is called before this
		// method.
		handler = new CutDownHandler(this);
		Resources res = getResources();
		dayUnit = res.getString(R.string.day);
		hourUnit = res.getString(R.string.hour);
		minUnit = res.getString(R.string.min);
		secUnit = res.getString(R.string.sec);

		// Inflated without a parent and then added as this view's only child.
		View mView = LayoutInflater.from(context).inflate(
				R.layout.notice_detail_cutdown, null);
		Typeface ttFont = Typeface.createFromAsset(context.getAssets(),
				"etouch_cg.ttf");
		leftContentView = (TextView) mView.findViewById(R.id.tv_leftContent);
		leftContentView.setTypeface(ttFont);
		leftTitleView = (TextView) mView.findViewById(R.id.tv_leftTitle);
		rightContentView = (TextView) mView.findViewById(R.id.tv_rightContent);
		rightContentView.setTypeface(ttFont);
		rightTitleView = (TextView) mView.findViewById(R.id.tv_rightTitle);
		statusView = (TextView) mView.findViewById(R.id.tv_haiyou);

		addView(mView);
	}
	
	/**
	 * 配置并启动倒计时计算
	 * @param notice 提醒数据
	 */
	final public void startCountDown(FestivalEvent notice) {
		Date current = Calendar.getInstance().getTime();
		// Date.getYear counts from 1900 and getMonth from 0, so these lines give the calendar year
		// and a month from 1 to 12.
		year = current.getYear() + 1900;
		month = current.getMonth() + 1;
		day = current.getDate();
		hourOfDay = current.getHours();
		minuteOfHour = current.getMinutes();
		if (nongliManager == null) {
			nongliManager = new CnNongLiManager();
		}
		nongliDate = nongliManager.calGongliToNongli(year, month, day);
		this.notice = notice;
		stopped = false;
		// Removing a pending message 0 before sending a new one keeps an earlier start from
		// leaving a second message queued.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		
		for (int i = 0; i< count; i++) {
			View view = getChildAt(i);
			if (view.getVisibility() != View.GONE) {
				// Each visible child is placed at the top-left corner at its measured size, so
				// children overlap.
				view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		
		final int count = getChildCount();
		for (int i = 0; i< count; i++) {
			View view = getChildAt(i);
			// Each child is measured with the same specs this view received.
			view.measure(widthSpec, heightSpec);
		}
	}
}
