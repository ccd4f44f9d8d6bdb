/*
 * Builds a date-and-time picker panel that edits the start and end of a task held in a
 * NewSelectTimeBean, using month, day, hour and minute wheels. The wheels show one side at a time.
 * Tapping the start or end row flips mIsStartTimeSetting, reloads the now_* working fields from
 * that side of the bean and moves the wheels there. The wheel listeners then write each change
 * back into that same side. While the start is edited, hour and minute changes move the end to one
 * hour after the start, and date changes move the end to the start's date. Submit requires the
 * start not to be after the end (fast-add mode skips this check and hides the end and all-day
 * rows), then reports through the click callback that matches the mode.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.NewSelectTimeBean;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.fastadd.SelectDateFragment;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.wheel.EnglishMonthWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import im.ecloud.ecalendar.R;

import java.util.Date;

public class SelectTimeView extends LinearLayout {
	
	protected static final String TAG = "SelectTimeView";

	/**
	 * Kept for inflating the layout and for reading strings; the view's own getResources() is used
	 * for other text.
	 */
	private Context mContext;

	/**
	 * Working values shown on the wheels for whichever side is being edited; now_month and
	 * now_date are 1-based, and now_hour always holds the 24-hour value, even when the wheel shows
	 * 12-hour form.
	 */
	private int now_year;
	private int now_month;
	private int now_date;
	private int now_hour;
	private int now_min;

	private TextView tv_startDateLab;
	private TextView tv_startDate;
	private TextView tv_startTime;
	private TextView tv_endDate;
	private TextView tv_endTime;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hour;
	private WheelView wv_minute;
	private CheckBox ckb_allday;
	private RelativeLayout ll_allday;
	private LinearLayout ll_endtime;
	private LinearLayout ll_starttime;
	/**
	 * True while the wheels edit the start fields of mTimeBean, false while they edit the end
	 * fields.
	 */
	private boolean mIsStartTimeSetting = true;
	/**
	 * While true, wheel changes to the start no longer drag the end along with them; see
	 * changeWVState for how clickS and clickE set and clear it.
	 */
	private boolean mStartAndEndTimeJustChanged = false;
	/**
	 * Compared against the hour wheel's left label to tell morning from afternoon in 12-hour mode,
	 * so these must be loaded before the wheels are set up.
	 */
	private final String mStrPm;
	private final String mStrAm;
	private ClickCallBack mCallBack;
	private NewSelectTimeBean mTimeBean;
	/**
	 * Fast-add mode hides the end and all-day rows, lets submit skip the start/end order check,
	 * and sends clicks to mClickEvent4SelectDateFragment instead of mClickEvent.
	 */
	private boolean mIsComeFromFast = false;

	public SelectTimeView(Context context, NewSelectTimeBean timeBean, boolean isComeFromFast) {
		// The AM/PM strings are read before initView and setData, because initDate uses them to
		// label the hour wheel.
		super(context);
		mContext = context;
		mIsComeFromFast = isComeFromFast;
		mStrPm = mContext.getString(R.string.pm);
		mStrAm = mContext.getString(R.string.am);
		initView();
		setData(timeBean);
	}

	private ClickEvent mClickEvent;

	/**
	 * Used only when not in fast-add mode; the back button passes index 0 with a null intent, and
	 * submit passes index 1 with the result intent.
	 */
	public void setClickEvent(ClickEvent event) {
		mClickEvent = event;
	}

	private SelectDateFragment.ClickEventSelectDateFragment mClickEvent4SelectDateFragment;

	/**
	 * Used only in fast-add mode; it receives the start fields and isNormal on submit, or false
	 * and zeros on back.
	 */
	public void setClickEvent(SelectDateFragment.ClickEventSelectDateFragment clickEvent) {
		mClickEvent4SelectDateFragment = clickEvent;
	}

	/**
	 * A null bean is replaced by one starting five minutes from now and ending an hour after that;
	 * a given bean puts the wheels on its start values. Either way the wheels and texts are then
	 * rebuilt from the now_* fields.
	 */
	public void setData(NewSelectTimeBean timeBean) {
		mTimeBean = timeBean;
		if (mTimeBean == null) {
			mTimeBean = new NewSelectTimeBean();
			getTodayInfo();
			initTimeBean();
		} else {
			now_year = mTimeBean.s_year;
			now_month = mTimeBean.s_month;
			now_date = mTimeBean.s_date;
			now_hour = mTimeBean.s_hour;
			now_min = mTimeBean.s_minute;
		}
		initDate();
	}

	private void getTodayInfo() {
		Date d = new Date();
		// Date's getters are deprecated but still used here; the year is stored as an offset from
		// 1900 and the month is 0-based, so both are shifted to calendar values.
		now_year = d.getYear() + 1900;
		now_month = d.getMonth() + 1;
		now_date = d.getDate();
		now_hour = (new Date()).getHours();
		now_min = (new Date()).getMinutes();
		initTodayInfo();
	}

	private void initTimeBean() {
		mTimeBean.s_year = now_year;
		mTimeBean.s_month = now_month;
		mTimeBean.s_date = now_date;
		mTimeBean.s_hour = now_hour;
		mTimeBean.s_minute = now_min;
		// Only the end minute is copied here; checkEndDateTimeShouldChanged fills in the end year,
		// month, date and hour as one hour after the start.
		mTimeBean.e_minute = now_min;
		checkEndDateTimeShouldChanged();
		mTimeBean.isAllDayTask = false;
	}

	private void initView() {
		setOrientation(VERTICAL);
		View view = LayoutInflater.from(mContext).inflate(R.layout.newselecttime_view, null);
		ll_starttime = (LinearLayout) view.findViewById(R.id.ll_newst_starttime);
		ll_starttime.setOnClickListener(onClick);
		ll_endtime = (LinearLayout) view.findViewById(R.id.ll_newst_endtime);
		ll_endtime.setOnClickListener(onClick);
		ll_allday = (RelativeLayout) view.findViewById(R.id.ll_newst_allday);
		ll_allday.setOnClickListener(onClick);
		tv_startDateLab = (TextView) view.findViewById(R.id.task_tv_time11);
		tv_startDate = (TextView) view.findViewById(R.id.tv_newst_startDate);
		tv_startTime = (TextView) view.findViewById(R.id.tv_newst_startTime);
		tv_endDate = (TextView) view.findViewById(R.id.tv_newst_endDate);
		tv_endTime = (TextView) view.findViewById(R.id.tv_newst_endTime);
		wv_month = (WheelView) view.findViewById(R.id.wv_newst_month);
		wv_day = (WheelView) view.findViewById(R.id.wv_newst_day);
		wv_hour = (WheelView) view.findViewById(R.id.wv_newst_hour);
		wv_minute = (WheelView) view.findViewById(R.id.wv_newst_minute);
		ckb_allday = (CheckBox) view.findViewById(R.id.ckb_allday);
		view.findViewById(R.id.btn_submit_time).setOnClickListener(onClick);
		view.findViewById(R.id.btn_back_time).setOnClickListener(onClick);
		// The inflated layout becomes this LinearLayout's only child and fills it.
		addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void initDate() {
		if (mIsComeFromFast) {
			tv_startDateLab.setText(getResources().getText(R.string.str_set_time));
			ll_allday.setVisibility(View.GONE);
			ll_endtime.setVisibility(View.GONE);
		} else {
			tv_startDateLab.setText(getResources().getText(R.string.str_start_time));
			ll_allday.setVisibility(View.VISIBLE);
			ll_endtime.setVisibility(View.VISIBLE);
		}

		// Wheel item i stands for month i + 1. The wheel is cyclic, so scrolling past December
		// wraps to January, and the month listener adjusts the year when that happens.
		wv_month.setAdapter(new EnglishMonthWheelAdapter(mContext, 1, 12));
		wv_month.setCyclic(true);
		wv_month.setCurrentItem(now_month - 1);

		int monthDay = getOneMonthDays(now_year, now_month);
		// The day wheel's length comes from the month and year being edited, so it shows 28 to 31
		// items.
		wv_day.setAdapter(new NumericWheelAdapter(1, monthDay, "%02d" + getResources().getString(R.string.str_day)));
		wv_day.setCurrentItem(now_date - 1);
		wv_day.setCyclic(true);
		initDateView();

		// The hour wheel follows the device's 12/24-hour setting; in 24-hour mode item i is hour
		// i, and in 12-hour mode item i is hour i + 1 beside an AM or PM label.
		wv_hour.is24HourType = DateFormat.is24HourFormat(mContext);
		if (wv_hour.is24HourType) {
			wv_hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
			wv_hour.setCurrentItem(now_hour);
		} else {
			wv_hour.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
			String leftLabel;
			int hour24 = now_hour;
			// Shows the 24-hour value in the 1..12 form plus a label; now_hour keeps the 24-hour
			// value. For example, 0 becomes 12 AM, 12 becomes 12 PM and 13 becomes 1 PM.
			if (12 - now_hour > 0) {
				if (now_hour == 0) {
					now_hour = 12;
				}
				leftLabel = mStrAm;
			} else {
				now_hour = Math.abs(12 - now_hour);
				if (now_hour == 0) {
					now_hour = 12;
				}
				leftLabel = mStrPm;
			}
			if (!TextUtils.isEmpty(leftLabel)) {
				wv_hour.setSmallTextLeftLabel();
			}
			wv_hour.setLeftLabel(leftLabel);
			wv_hour.setCurrentItem(now_hour - 1);
			// now_hour was briefly overwritten to pick the 12-hour wheel item, so its 24-hour
			// value is restored here.
			now_hour = hour24;
		}
		wv_hour.setCyclic(true);

		wv_minute.setCyclic(true);
		wv_minute.setAdapter(new NumericWheelAdapter(0, 59, "%02d" + getResources().getString(R.string.shijian_fen)));
		wv_minute.setCurrentItem(now_min);
		initTimeView();

		// In start mode this copies now_* into the start date fields and shows them; the lines
		// after it fill the end date and both times from the bean.
		setDateTvContent(false);
		tv_endDate.setText(equipDateTvContent(mTimeBean.e_year, mTimeBean.e_month, mTimeBean.e_date));
		tv_startTime.setText(equipTimeTvContent(mTimeBean.s_hour, mTimeBean.s_minute));
		tv_endTime.setText(equipTimeTvContent(mTimeBean.e_hour, mTimeBean.e_minute));

		initAllDayCkbState();
	}

	/**
	 * Keeps the checkbox and the visibility of the time texts and wheels in line with the bean's
	 * all-day flag when the view is first set up.
	 */
	private void initAllDayCkbState() {
		if (mTimeBean.isAllDayTask) {
			ckb_allday.setChecked(true);
			tv_startTime.setVisibility(View.GONE);
			tv_endTime.setVisibility(View.GONE);
			wv_hour.setVisibility(View.GONE);
			wv_minute.setVisibility(View.GONE);
		} else {
			ckb_allday.setChecked(false);
			tv_startTime.setVisibility(View.VISIBLE);
			tv_endTime.setVisibility(View.VISIBLE);
			wv_hour.setVisibility(View.VISIBLE);
			wv_minute.setVisibility(View.VISIBLE);
		}
	}

	public interface ClickEvent {
		public void click(int index, Intent intent);
	}

	public void setmCallBack(ClickCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	/**
	 * Loads the side now being edited into now_* and moves the wheels to it. clickS and clickE set
	 * mStartAndEndTimeJustChanged to true before calling this, and the last line flips it back to
	 * false. This means that while the wheels are being moved here, the listeners' start branches
	 * don't copy values into the end fields.
	 */
	private void changeWVState() {
		if (mIsStartTimeSetting) {
			now_year = mTimeBean.s_year;
			now_month = mTimeBean.s_month;
			now_date = mTimeBean.s_date;
			now_hour = mTimeBean.s_hour;
			now_min = mTimeBean.s_minute;
		} else {
			now_year = mTimeBean.e_year;
			now_month = mTimeBean.e_month;
			now_date = mTimeBean.e_date;
			now_hour = mTimeBean.e_hour;
			now_min = mTimeBean.e_minute;
		}
		wv_month.setCurrentItem(now_month - 1);
		wv_day.setCurrentItem(now_date - 1);
		if (wv_hour.is24HourType) {
			wv_hour.setCurrentItem(now_hour);
		} else {
			// The AM/PM label is chosen from the 24-hour value, for example 15 gets PM and 9 gets
			// AM.
			if (now_hour >= 12) {
				wv_hour.setLeftLabel(mContext.getString(R.string.pm));
			} else {
				wv_hour.setLeftLabel(mContext.getString(R.string.am));
			}
			wv_hour.setCurrentItem(now_hour - 1);
		}
		wv_minute.setCurrentItem(now_min);
		mStartAndEndTimeJustChanged = !mStartAndEndTimeJustChanged;
	}

	public void initTimeView() {
		OnWheelChangedListener wheelListener_hour = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (wv_hour.is24HourType) {
					now_hour = newValue;
				} else {
					// In 12-hour mode the item gives 1..12, and the label turns that into 24-hour
					// form. With AM, 12 becomes 0 and other hours stay as they are. With PM, 12
					// stays 12 and other hours add 12, so item 2 with PM becomes 15.
					int tmpHour = newValue + 1;
					if (wv_hour.isUp()) {
						if (mStrAm.equals(wv_hour.getLeftLabel())) {
							if (tmpHour + 12 == 24) {
								now_hour = 0;
							} else {
								now_hour = tmpHour;
							}
						} else {
							if (tmpHour == 12) {
								now_hour = tmpHour;
							} else {
								now_hour = tmpHour + 12;
							}
						}
					} else {
						if (mStrAm.equals(wv_hour.getLeftLabel())) {
							if (tmpHour + 12 == 24) {
								now_hour = 0;
							} else {
								now_hour = tmpHour;
							}
						} else {
							if (tmpHour == 12) {
								now_hour = tmpHour;
							} else {
								now_hour = tmpHour + 12;
							}
						}
					}
				}
				// Editing the end only updates the end hour; editing the start also moves the end
				// to one hour after the start, keeping the same minute, so a start of 9:30 gives
				// an end of 10:30.
				if (!mIsStartTimeSetting) {
					setTimeTvContent(false);
				} else {
					setTimeTvContent(false);
					if (!mStartAndEndTimeJustChanged) {
						checkEndDateTimeShouldChanged();
						mTimeBean.e_minute = mTimeBean.s_minute;
						showEndDateAndTimeIsInvalid(false);
						tv_endTime.setText(equipTimeTvContent(mTimeBean.e_hour, mTimeBean.e_minute));
					}
				}
			}
		};

		OnWheelChangedListener wheelListener_min = new OnWheelChangedListener() {
			// Same pattern as the hour listener: the minute goes to the side being edited, and a
			// start change also sets the end to start hour + 1 with the new minute.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!mIsStartTimeSetting) {
					now_min = newValue;
					setTimeTvContent(true);
				} else {
					now_min = newValue;
					setTimeTvContent(true);
					if (!mStartAndEndTimeJustChanged) {
						checkEndDateTimeShouldChanged();
						mTimeBean.e_minute = newValue;
						showEndDateAndTimeIsInvalid(false);
						tv_endTime.setText(equipTimeTvContent(mTimeBean.e_hour, mTimeBean.e_minute));
					}
				}
			}
		};

		wv_hour.addChangingListener(wheelListener_hour);
		wv_minute.addChangingListener(wheelListener_min);
	}

	/**
	 * Writes now_hour and now_minute into the start or end fields, depending on the side being
	 * edited, then recolours the end and refreshes that side's time text; the isMin argument is
	 * not read.
	 */
	private void setTimeTvContent(boolean isMin) {
		if (mIsStartTimeSetting) {
			mTimeBean.s_hour = now_hour;
			mTimeBean.s_minute = now_min;

			showEndDateAndTimeIsInvalid(false);
			tv_startTime.setText(equipTimeTvContent(mTimeBean.s_hour, mTimeBean.s_minute));
		} else {
			mTimeBean.e_hour = now_hour;
			mTimeBean.e_minute = now_min;

			showEndDateAndTimeIsInvalid(false);
			tv_endTime.setText(equipTimeTvContent(mTimeBean.e_hour, mTimeBean.e_minute));
		}
	}

	/**
	 * Formats through the UtilsManager helper, which is given the 24-hour value.
	 */
	private String equipTimeTvContent(int hour, int min) {

		return UtilsManager.get24Or12HourTime(hour, min);
	}

	public void initDateView() {
		// Month wheel item newValue stands for month newValue + 1. The year is adjusted first, so
		// a wrap from December to January lands in the next year.
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				checkYearIsNeedUpdate(now_month, newValue + 1);
				now_month = newValue + 1;
				// When the start is edited, the end takes the start's year, month and date, unless
				// the side was just switched.
				if (mIsStartTimeSetting) {
					mTimeBean.s_year = now_year;
					mTimeBean.s_month = now_month;
					if (!mStartAndEndTimeJustChanged) {
						mTimeBean.e_year = now_year;
						mTimeBean.e_month = now_month;
						mTimeBean.e_date = mTimeBean.s_date;
						showEndDateAndTimeIsInvalid(true);
						tv_endDate.setText(equipDateTvContent(now_year, now_month, now_date));
					}
				}
				// The day wheel is rebuilt for the new month's length, for example 31 items for
				// March and 30 for April.
				wv_day.setAdapter(new NumericWheelAdapter(1, getOneMonthDays(now_year, now_month), "%02d" + getResources().getString(R.string.str_day)));

				// After the day wheel is rebuilt for a shorter month, a selected day beyond the
				// month's last day is reset to day 1 (setAdapter has already moved the wheel to
				// the last day without telling the listeners, so now_date holds the old day).
				if (now_date > getOneMonthDays(now_year, now_month)) {
					wv_day.setCurrentItem(0);
				}

				// Wheel item 1 is February. In a non-leap year, a day wheel at item 28 or above
				// (day 29 or later) is also reset to day 1.
				if (wv_month.getCurrentItem() == 1) {
					if ((now_year % 4 != 0 || now_year % 100 == 0) && now_year % 400 != 0) {
						if (wv_day.getCurrentItem() > 27) {
							wv_day.setCurrentItem(0);
						}
					}
				}
				// Stores now_* into the side being edited and refreshes its date text.
				setDateTvContent(false);
			}

		};

		OnWheelChangedListener wheelListener_date = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Day wheel item newValue stands for day newValue + 1. In start mode the end date
				// follows the start's date unless the side was just switched.
				now_date = newValue + 1;
				if (mIsStartTimeSetting) {
					mTimeBean.s_date = now_date;
					if (!mStartAndEndTimeJustChanged) {
						mTimeBean.e_year = mTimeBean.s_year;
						mTimeBean.e_month = mTimeBean.s_month;
						mTimeBean.e_date = now_date;

						showEndDateAndTimeIsInvalid(true);

						tv_endDate.setText(equipDateTvContent(now_year, now_month, now_date));
					}
				}

				setDateTvContent(false);
			}
		};

		wv_month.addChangingListener(wheelListener_month);
		wv_day.addChangingListener(wheelListener_date);
		setDateTvContent(false);
	}

	/**
	 * Colours the end date and time black when the start is not after the end, and red otherwise.
	 * Despite the parameter's name, true rewrites the end time text and false rewrites the end
	 * date text.
	 */
	private void showEndDateAndTimeIsInvalid(boolean isTimeTvNeedSetText) {
		tv_endDate.setTextColor(isStartTimeLessThenEndTime() ? Color.BLACK : Color.RED);
		tv_endTime.setTextColor(isStartTimeLessThenEndTime() ? Color.BLACK : Color.RED);
		if (isTimeTvNeedSetText) {
			tv_endTime.setText(equipTimeTvContent(mTimeBean.e_hour, mTimeBean.e_minute));
		} else {
			tv_endDate.setText(equipDateTvContent(mTimeBean.e_year, mTimeBean.e_month, mTimeBean.e_date));
		}
	}

	/**
	 * Only a wrap of the cyclic month wheel changes the year: 12→1 adds one year and 1→12 takes
	 * one away. Any other step, such as 5→6, returns without touching the year.
	 */
	private void checkYearIsNeedUpdate(int oldMonth, int newMonth) {
		if (oldMonth == 12 && newMonth == 1) {
			now_year++;
		} else if (oldMonth == 1 && newMonth == 12) {
			now_year--;
		} else {
			return;
		}
		if (mIsStartTimeSetting) {
			mTimeBean.s_year = now_year;
		} else {
			mTimeBean.e_year = now_year;
		}
	}

	/**
	 * Every call shown passes false; true would skip all work. This is also the only place here
	 * that sets isNormal to 1, which submit passes on in fast-add mode.
	 */
	private void setDateTvContent(boolean isRadioButtonChaged) {
		if (!isRadioButtonChaged) {
			TextView tv;
			if (mIsStartTimeSetting) {
				mTimeBean.s_year = now_year;
				mTimeBean.s_month = now_month;
				mTimeBean.s_date = now_date;
				tv = tv_startDate;
			} else {
				mTimeBean.e_year = now_year;
				mTimeBean.e_month = now_month;
				mTimeBean.e_date = now_date;
				showEndDateAndTimeIsInvalid(true);
				tv = tv_endDate;
			}
			mTimeBean.isNormal = 1;
			tv.setText(equipDateTvContent(now_year, now_month, now_date));
		}
	}

	private String equipDateTvContent(int year, int month, int date) {
		return UtilsManager.formatInternationalDate(mContext, true, true, true, year, month, date);
	}

	/**
	 * Gregorian lengths for a 1-based month. February has 29 days when the year is divisible by 4
	 * but not by 100, or by 400, so 2024 and 2000 give 29 while 1900 gives 28.
	 */
	public int getOneMonthDays(int y, int m) {
		if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) {
			return 31;
		}
		if (m == 4 || m == 6 || m == 9 || m == 11) {
			return 30;
		}
		if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
			return 29;
		} else {
			return 28;
		}
	}

	/**
	 * Compares year, month, date, hour and minute in that order, field by field. Equal start and
	 * end count as valid, because the last step uses <= on minutes.
	 */
	private boolean isStartTimeLessThenEndTime() {
		boolean isStartTimeLessThenEndTime;
		if (mTimeBean.s_year < mTimeBean.e_year) {
			isStartTimeLessThenEndTime = true;
		} else if (mTimeBean.s_year == mTimeBean.e_year && mTimeBean.s_month < mTimeBean.e_month) {
			isStartTimeLessThenEndTime = true;
		} else if (mTimeBean.s_year == mTimeBean.e_year && mTimeBean.s_month == mTimeBean.e_month && mTimeBean.s_date < mTimeBean.e_date) {
			isStartTimeLessThenEndTime = true;
		} else if (mTimeBean.s_year == mTimeBean.e_year && mTimeBean.s_month == mTimeBean.e_month && mTimeBean.s_date == mTimeBean.e_date && mTimeBean.s_hour < mTimeBean.e_hour) {
			isStartTimeLessThenEndTime = true;
		} else if (mTimeBean.s_year == mTimeBean.e_year && mTimeBean.s_month == mTimeBean.e_month && mTimeBean.s_date == mTimeBean.e_date && mTimeBean.s_hour == mTimeBean.e_hour
				&& mTimeBean.s_minute <= mTimeBean.e_minute) {
			isStartTimeLessThenEndTime = true;
		} else {
			isStartTimeLessThenEndTime = false;
		}
		return isStartTimeLessThenEndTime;
	}

	/**
	 * Sets the end year, month, date and hour to one hour after the start; minutes are left to the
	 * caller. For example, start Dec 31 23:xx gives end Jan 1 0 of the next year, Mar 31 23:xx
	 * gives Apr 1 0, and 14:xx gives 15 on the same day.
	 */
	private void checkEndDateTimeShouldChanged() {
		if (mTimeBean.s_month == 12 && mTimeBean.s_date == getOneMonthDays(mTimeBean.s_year, mTimeBean.s_month) && mTimeBean.s_hour == 23) {
			mTimeBean.e_year = mTimeBean.s_year + 1;
			mTimeBean.e_month = 1;
			mTimeBean.e_date = 1;
			mTimeBean.e_hour = 0;
		} else if (mTimeBean.s_date == getOneMonthDays(mTimeBean.s_year, mTimeBean.s_month) && mTimeBean.s_hour == 23) {
			mTimeBean.e_year = mTimeBean.s_year;
			mTimeBean.e_month = mTimeBean.s_month + 1;
			mTimeBean.e_date = 1;
			mTimeBean.e_hour = 0;
		} else if (mTimeBean.s_hour == 23) {
			mTimeBean.e_year = mTimeBean.s_year;
			mTimeBean.e_month = mTimeBean.s_month;
			mTimeBean.e_date = mTimeBean.s_date + 1;
			mTimeBean.e_hour = 0;
		} else {
			mTimeBean.e_year = mTimeBean.s_year;
			mTimeBean.e_month = mTimeBean.s_month;
			mTimeBean.e_date = mTimeBean.s_date;
			mTimeBean.e_hour = mTimeBean.s_hour + 1;
		}
	}

	/**
	 * Moves the current time five minutes ahead, rolling over to the next hour, day, month or year.
	 */
	private void initTodayInfo() {
		// Each branch checks a wider rollover first, so a time of 23:57 on the month's last day is
		// caught by the month branch before the day branch.
		if (now_month == 12 && now_date == getOneMonthDays(now_year, now_month) && now_hour == 23 && now_min > 54) {
			now_year++;
			now_month = 1;
			now_date = 1;
			now_hour = 0;
			now_min = (now_min + 5) % 60;
		} else if (now_date == getOneMonthDays(now_year, now_month) && now_hour == 23 && now_min > 54) {
			now_month++;
			now_date = 1;
			now_hour = 0;
			now_min = (now_min + 5) % 60;
		} else if (now_hour == 23 && now_min > 54) {
			now_date++;
			now_hour = 0;
			now_min = 0;
		} else if (now_min > 54) {
			now_hour++;
			now_min = (now_min + 5) % 60;
		} else {
			now_min = now_min + 5;
		}
	}

	/**
	 * Shown when submit finds the end before the start outside fast-add mode; its single button
	 * only closes it.
	 */
	private void setDialog() {
		final MessageDialog dialog = new MessageDialog(mContext);
		dialog.setTitle(R.string.notice);
		dialog.setMessage(getResources().getString(R.string.imsorry));
		dialog.setPositiveButton(R.string.affirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	private OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back_time:
					if (mClickEvent != null && !mIsComeFromFast) {
						mClickEvent.click(0, null);
					}
					if (mClickEvent4SelectDateFragment != null && mIsComeFromFast) {
						mClickEvent4SelectDateFragment.click(false, 0, 0, 0, 0, 0, 0);
					}
					break;
				case R.id.ll_newst_starttime:
					if (mCallBack != null) {
						// Reports which row was tapped (1 start, 2 end, 3 all-day) before the view
						// changes its own state.
						mCallBack.clickButton(1, false);
					}
					clickS();
					break;
				case R.id.ll_newst_endtime:
					if (mCallBack != null) {
						mCallBack.clickButton(2, false);
					}
					clickE();
					break;
				case R.id.btn_submit_time:
					// Outside fast-add mode, an end before the start falls through to the warning
					// dialog, and nothing is reported.
					if (isStartTimeLessThenEndTime() || mIsComeFromFast) {
						boolean isEndDateTimeSelected = true;
						mTimeBean.isAllDayTask = ckb_allday.isChecked();
						Intent intent = new Intent();
						intent.putExtra("returnMsg", mTimeBean.beanToString());
						// isEndDateTimeSelected is false when the start and end fall on the same
						// calendar day, whatever their times.
						if (mTimeBean.s_year == mTimeBean.e_year && mTimeBean.s_month == mTimeBean.e_month && mTimeBean.s_date == mTimeBean.e_date) {
							isEndDateTimeSelected = false;
						}
						intent.putExtra("isEndDateTimeSelected", isEndDateTimeSelected);

						if (mClickEvent != null && !mIsComeFromFast) {
							mClickEvent.click(1, intent);
						}
						if (mClickEvent4SelectDateFragment != null && mIsComeFromFast) {
							mClickEvent4SelectDateFragment.click(true, mTimeBean.s_year, mTimeBean.s_month, mTimeBean.s_date, mTimeBean.s_hour, mTimeBean.s_minute, mTimeBean.isNormal);
						}
						break;
					}
					setDialog();
					break;
				case R.id.ll_newst_allday:
					if (mCallBack != null) {
						// The checkbox state is read before clickA flips it, so the callback gets
						// the old value.
						mCallBack.clickButton(3, ckb_allday.isChecked());
					}
					clickA();
					break;
			}
		}
	};

	/**
	 * The row click toggles the checkbox here, so this reads the state before the toggle. Turning
	 * all-day on hides the time views and moves the hour wheel to 10 AM for the start or 11 AM
	 * for the end, with the minute set to 0.
	 */
	public void clickA() {
		if (!ckb_allday.isChecked()) {
			tv_startTime.setVisibility(View.GONE);
			tv_endTime.setVisibility(View.GONE);
			wv_hour.setVisibility(View.GONE);
			wv_minute.setVisibility(View.GONE);
			if (!wv_hour.is24HourType) {
				wv_hour.setLeftLabel(mStrAm);
			}
			if (mIsStartTimeSetting) {
				// The item index differs by mode because 12-hour item i shows hour i + 1, so 10 AM
				// is item 10 in 24-hour form and item 9 in 12-hour form.
				wv_hour.setCurrentItem(wv_hour.is24HourType ? 10 : 9);
			} else {
				wv_hour.setCurrentItem(wv_hour.is24HourType ? 11 : 10);
				mTimeBean.s_hour = 10;
				mTimeBean.s_minute = 0;
				showEndDateAndTimeIsInvalid(false);
				tv_startTime.setText(equipTimeTvContent(mTimeBean.s_hour, mTimeBean.s_minute));
			}
			wv_minute.setCurrentItem(0);
			ckb_allday.setChecked(true);
		} else {
			ckb_allday.setChecked(false);
			tv_startTime.setVisibility(View.VISIBLE);
			tv_endTime.setVisibility(View.VISIBLE);
			wv_hour.setVisibility(View.VISIBLE);
			wv_minute.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Switches the wheels to editing the start: highlights the start row, then reloads the wheels
	 * from the start fields. It does nothing if the start is already selected.
	 */
	public void clickS() {
		if (!mIsStartTimeSetting) {
			ll_starttime.setBackgroundResource(R.color.light_green);
			ll_endtime.setBackgroundResource(R.drawable.blank);
			mIsStartTimeSetting = true;
			mStartAndEndTimeJustChanged = true;
			changeWVState();
		}
	}

	/**
	 * Mirror of clickS for the end side: highlights the end row and reloads the wheels from the
	 * end fields.
	 */
	public void clickE() {
		if (mIsStartTimeSetting) {
			ll_starttime.setBackgroundResource(R.drawable.blank);
			ll_endtime.setBackgroundResource(R.color.light_green);
			mIsStartTimeSetting = false;
			mStartAndEndTimeJustChanged = true;
			changeWVState();
		}
	}

	/**
	 * Receives the row type (1 start, 2 end, 3 all-day) and, for all-day, the checkbox state
	 * before the click is applied.
	 */
	public interface ClickCallBack {
		void clickButton(int type, boolean isAllDayChecked);
	}
}
