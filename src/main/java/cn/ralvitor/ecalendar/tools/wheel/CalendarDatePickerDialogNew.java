/*
 * Dialog that picks either a time (hour and minute) or a date (year, month, day) on scrolling
 * wheels, depending on which constructor runs. The time and date constructors load one shared
 * layout. Time mode reuses its month and day wheels for hour and minute. Each wheel gets an
 * adapter and a starting item, then change listeners are attached. The listeners keep the public
 * now_* fields in step with the wheels, so callers read the chosen value from those fields when
 * their OK handler runs. In date mode each change refreshes the title with the formatted date, and
 * year or month changes also rebuild the day range.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.util.Date;

public class CalendarDatePickerDialogNew extends Dialog {
    public static final int TEXTSIE_BIG = 27;// 字体的大小
    public static final int TEXTSIE_SMALL = 18;// 字体的大小
    /**
     * Year wheel range; a wheel index is the year minus START_YEAR, so 1901 is index 0 and 2024 is
     * index 123.
     */
    private static int START_YEAR = 1901, END_YEAR = 2070;
    private Context context;
    private TextView mTvTitle;
    private WheelView wv_year;
    private Button btn_ok;
    private Button btn_cancel;
    private WheelView wv_month;
    private WheelView wv_hour;
    private WheelView wv_day;
    private WheelView wv_min;

    public static boolean isChecked = false;
    /**
     * Current selection, held in 24-hour time with month and day 1-based (January is 1); the
     * wheels use 0-based indexes, so the month index is now_month - 1.
     */
    public int now_year, now_month, now_date, now_hour, now_min;
    int lastMonthDays = 0;
    private String amLabel = "";
    private String pmLabel = "";
    /**
     * Read from the system clock setting at construction; it chooses between a 0-23 hour wheel and
     * a 1-12 wheel with an AM/PM label.
     */
    private boolean is24HourType = true;

    /**
     * Loads only the labels and the clock format and never sets the layout, so the wheels, buttons
     * and title stay null; the view setters below need the time or date constructor.
     */
    public CalendarDatePickerDialogNew(Context context) {
        super(context);
        this.context = context;
        amLabel = context.getString(R.string.am);
        pmLabel = context.getString(R.string.pm);
        is24HourType = DateFormat.is24HourFormat(context);
    }

    public CalendarDatePickerDialogNew(Context context, int theme) {
        super(context, theme);
        this.context = context;
        amLabel = this.context.getString(R.string.am);
        pmLabel = this.context.getString(R.string.pm);
        is24HourType = DateFormat.is24HourFormat(context);
    }

    /**
     * Builds the time picker: the dialog is shown, then its content is set and the views looked
     * up; the layout's month wheel becomes the hour wheel and its day wheel the minute wheel,
     * while year and title are hidden.
     */
    public CalendarDatePickerDialogNew(Context context, int hour, int minute) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        amLabel = context.getString(R.string.am);
        pmLabel = context.getString(R.string.pm);
        is24HourType = DateFormat.is24HourFormat(context);
        this.now_hour = hour;
        if (minute == 0) {
            this.now_min = new Date().getMinutes();
        } else {
            this.now_min = minute;
        }
        this.now_min = minute;
        show();
        this.setContentView(R.layout.date_picker_dialog_new);
        this.mTvTitle = (TextView) this.findViewById(R.id.textView_title_new);
        this.btn_ok = (Button) this.findViewById(R.id.button_ok);
        this.btn_cancel = (Button) this.findViewById(R.id.button_cancel);
        this.mTvTitle.setVisibility(View.GONE);
        this.wv_year = (WheelView) this.findViewById(R.id.year);
        this.wv_year.setVisibility(View.GONE);
        this.wv_hour = (WheelView) this.findViewById(R.id.month);
        wv_hour.is24HourType = is24HourType;
        if (is24HourType) {
            this.wv_hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
            this.wv_hour.setCurrentItem(now_hour);
        } else {
            this.wv_hour.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            String leftLabel;
            int hour24 = now_hour;
            // Shows 24-hour now_hour in 12-hour form plus an AM/PM label. 0 becomes 12 AM,
            // 1..11 stay AM, 12 stays 12 PM, and 15 gives currentHour -3, so 3 PM.
            int currentHour = 12 - now_hour;
            if (currentHour > 0) {
                if (now_hour == 0) {
                    now_hour = 12;
                }
                leftLabel = amLabel;
            } else {
                now_hour = Math.abs(12 - now_hour);
                if (now_hour == 0) {
                    now_hour = 12;
                }
                leftLabel = pmLabel;
            }
            wv_hour.setLeftLabel(leftLabel);
            // Items start at 1 in 12-hour mode, so the shown hour minus one is the index; 3 PM
            // selects index 2.
            this.wv_hour.setCurrentItem(now_hour - 1);
            // Puts back the 24-hour value, since now_hour was overwritten with its 12-hour form
            // just above.
            now_hour = hour24;
        }
        this.wv_hour.setCyclic(true);
        this.wv_min = (WheelView) this.findViewById(R.id.day);
        this.wv_min.setCyclic(true);
        this.wv_min.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        this.wv_min.setCurrentItem(now_min);
        initTimeView();
    }

    /**
     * Builds the date picker from a 1-based month and day; the day wheel is sized by
     * getOneMonthDays before its starting item is set, and the title shows the starting date.
     */
    public CalendarDatePickerDialogNew(Context context, int year, int monthOfYear, int dayOfMonth) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        amLabel = context.getString(R.string.am);
        pmLabel = context.getString(R.string.pm);
        is24HourType = DateFormat.is24HourFormat(context);
        now_year = year;
        now_month = monthOfYear;
        now_date = dayOfMonth;
        show();
        this.setContentView(R.layout.date_picker_dialog_new);
        this.mTvTitle = (TextView) this.findViewById(R.id.textView_title_new);
        this.btn_ok = (Button) this.findViewById(R.id.button_ok);
        this.btn_cancel = (Button) this.findViewById(R.id.button_cancel);
        this.wv_year = (WheelView) this.findViewById(R.id.year);
        this.wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "%02d"));
        this.wv_year.setCyclic(true);
        this.wv_year.setCurrentItem(now_year - START_YEAR);

        this.wv_month = (WheelView) this.findViewById(R.id.month);
        this.wv_month.setAdapter(new EnglishMonthWheelAdapter(this.context, 1, 12));
        this.wv_month.setCyclic(true);
        this.wv_month.setCurrentItem(now_month - 1);

        this.wv_day = (WheelView) this.findViewById(R.id.day);
        this.wv_day.setCyclic(true);
        // For year 2023 and month 2 this gives 28 items, so day index 27 is the last one.
        int dayCount = getOneMonthDays(now_year, now_month);
        this.wv_day.setAdapter(new NumericWheelAdapter(1, dayCount, "%02d"));
        this.wv_day.setCurrentItem(now_date - 1);

        initDateView();
        setTvBottomTimeContent();
    }

    public CalendarDatePickerDialogNew(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        amLabel = this.context.getString(R.string.am);
        pmLabel = this.context.getString(R.string.pm);
        is24HourType = DateFormat.is24HourFormat(context);
    }

    /**
     * Hides only the year wheel; now_year keeps its value and still feeds the title.
     */
    public void setCheckBox_nian() {
        wv_year.setVisibility(View.GONE);
    }

    /**
     * Ties the hour and minute wheels to now_hour and now_min; in 12-hour mode the hour wheel's
     * AM/PM label decides the 24-hour value.
     */
    private void initTimeView() {
        final OnWheelChangedListener wheelListener_hour = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (is24HourType) {
                    now_hour = newValue;
                } else {
                    // Turns the 0-based index into the shown hour 1..12. With the AM label 12 maps
                    // to 0 and 1..11 stay; with any other label 12 stays 12 and 1..11 gain 12, so
                    // PM index 2 gives 3, then 15. The mapping is the same whichever way the wheel
                    // turned.
                    newValue += 1;
                    if (wv_hour.isUp()) {
                        if (amLabel.equals(wv_hour.getLeftLabel())) {
                            if (newValue + 12 == 24) {
                                now_hour = 0;
                            } else {
                                now_hour = newValue;
                            }
                        } else {
                            if (newValue == 12) {
                                now_hour = newValue;
                            } else {
                                now_hour = newValue + 12;
                            }
                        }
                    } else {
                        if (amLabel.equals(wv_hour.getLeftLabel())) {
                            if (newValue + 12 == 24) {
                                now_hour = 0;
                            } else {
                                now_hour = newValue;
                            }
                        } else {
                            if (newValue == 12) {
                                now_hour = newValue;
                            } else {
                                now_hour = newValue + 12;
                            }
                        }
                    }
                }
            }
        };
        final OnWheelChangedListener wheelListener_min = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The minute wheel runs 0..59, so its index is the minute itself.
                now_min = newValue;
            }
        };
        this.wv_hour.addChangingListener(wheelListener_hour);
        this.wv_min.addChangingListener(wheelListener_min);
    }

    /**
     * Ties the year, month and day wheels to now_year, now_month and now_date; every change
     * refreshes the title, and year or month changes rebuild the day adapter so its length fits
     * the month.
     */
    public void initDateView() {
        final OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index back to a year, e.g. index 123 gives 2024.
                now_year = START_YEAR + newValue;
                // The day count uses now_month, which the month listener keeps 1-based.
                wv_month.setAdapter(new EnglishMonthWheelAdapter(context, 1, 12));
                wv_day.setAdapter(new NumericWheelAdapter(1, getOneMonthDays(now_year, now_month), "%02d"));
                int iYear = now_year - 1;
                int iYear2 = now_year + 1;
                boolean bAdd;
                // Tests whether the year before or after the chosen one is a Gregorian leap year;
                // if so and the wheels sit on February 29 (month index 1, day index 28), the day
                // returns to index 0. Choosing 2025 tests 2024 and 2026, and 2024 is leap.
                if ((iYear % 4 == 0 && (iYear % 100 != 0) || (iYear % 400 == 0))
                        || (iYear2 % 4 == 0 && (iYear2 % 100 != 0) || (iYear2 % 400 == 0))) {
                    bAdd = true;
                } else {
                    bAdd = false;
                }
                if (bAdd) {
                    if (wv_month.getCurrentItem() == 1 && wv_day.getCurrentItem() == 28) {
                        wv_day.setCurrentItem(0);
                    }
                }
                setTvBottomTimeContent();
            }
        };
        final OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Month index 0..11 becomes month 1..12.
                now_month = newValue + 1;
                wv_day.setAdapter(new NumericWheelAdapter(1, getOneMonthDays(now_year, now_month), "%02d"));
                // A day beyond the new month's last day resets to day 1 (setAdapter has already
                // moved the wheel to the last day without telling the listeners).
                if (now_date > getOneMonthDays(now_year, now_month)) {
                    wv_day.setCurrentItem(0);
                }
                // In a leap year February has indexes 0..28, so only an index above 28 returns to
                // day 1; otherwise any index above 27, the 29th on, does.
                if ((now_year % 4 == 0) && (now_year % 100 != 0) || (now_year % 400 == 0)) {
                    if ((wv_day.getCurrentItem() > 28 && wv_month.getCurrentItem() == 1)) {
                        wv_day.setCurrentItem(0);
                    }
                } else {
                    if (wv_month.getCurrentItem() == 1 && wv_day.getCurrentItem() > 27) {
                        wv_day.setCurrentItem(0);
                    }
                }
                setTvBottomTimeContent();
            }
        };
        final OnWheelChangedListener wheelListener_date = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Day index to 1-based day, e.g. index 0 is day 1.
                now_date = newValue + 1;
                setTvBottomTimeContent();
            }
        };
        this.wv_year.addChangingListener(wheelListener_year);
        this.wv_month.addChangingListener(wheelListener_month);
        this.wv_day.addChangingListener(wheelListener_date);
    }

    /**
     * A null listener makes the button just cancel the dialog, which also fires any cancel
     * listener; a non-null listener replaces that, so it must close the dialog itself.
     */
    public void setOkButton(String v_text, android.view.View.OnClickListener listener) {
        this.btn_ok.setText(v_text);
        if (listener == null) {
            this.btn_ok.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CalendarDatePickerDialogNew.this.cancel();
                }
            });
        } else {
            this.btn_ok.setOnClickListener(listener);
        }
    }

    /**
     * Same rule as setOkButton, for the cancel button.
     */
    public void setCancelButton(String v_text, android.view.View.OnClickListener listener) {
        this.btn_cancel.setText(v_text);
        if (listener == null) {
            this.btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CalendarDatePickerDialogNew.this.cancel();
                }
            });
        } else {
            this.btn_cancel.setOnClickListener(listener);
        }
    }

    /**
     * Days in a 1-based month: 31 or 30 from the table; any other value, February included, falls
     * to the Gregorian leap test, so 2000 gives 29, 1900 gives 28 and 2024 gives 29.
     */
    public int getOneMonthDays(int curYear, int curMonth) {
        switch (curMonth) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
        }
        if (((curYear % 4 == 0) && (curYear % 100 != 0) || (curYear % 400 == 0))) {
            return 29;
        } else {
            return 28;
        }
    }

    /**
     * Formats now_year, now_month and now_date through UtilsManager and puts the result in the
     * title, which it makes visible.
     */
    private void setTvBottomTimeContent() {
        String time = UtilsManager.formatInternationalDate(context, true, true, true, now_year, now_month, now_date);
        setContentTitle(time);
    }

    /**
     * Shows the title, not hides it, with the fixed text "Set time".
     */
    public void setAnniverTimeTitleGone() {
        setContentTitle("Set time");
    }

    public void setContentTitle(String v_text) {
        this.mTvTitle.setVisibility(View.VISIBLE);
        this.mTvTitle.setText(v_text);
    }

    /**
     * The time constructor never sets now_year, so in time mode this returns 0.
     */
    public int getYear() {
        return now_year;
    }

}
