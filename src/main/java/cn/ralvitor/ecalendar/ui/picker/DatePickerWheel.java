package cn.ralvitor.ecalendar.ui.picker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import java.util.Calendar;

/**
 * The date page of DatePickerDialog: year, month and day wheels side by side. A lunar date has
 * 30 days in each month; a solar one as many as the month has. The listener hears every turn.
 */
final class DatePickerWheel implements WheelChangeListener {
    private final LinearLayout view;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private boolean lunar;
    private WheelChangeListener listener;

    DatePickerWheel(Context context, boolean lunar) {
        this.lunar = lunar;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        yearWheel.setAdapter(new NumericWheelAdapter(CalendarUtils.minYear, CalendarUtils.maxYear));
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        view.addView(yearWheel, params);
        view.addView(monthWheel, new LinearLayout.LayoutParams(params));
        view.addView(dayWheel, new LinearLayout.LayoutParams(params));
        Calendar today = Calendar.getInstance();
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
        dayWheel.addChangingListener(this);
    }

    final View getView() {
        return view;
    }

    final void setListener(WheelChangeListener listener) {
        this.listener = listener;
    }

    final boolean isLunar() {
        return lunar;
    }

    final void setSolar(boolean solar) {
        lunar = !solar;
        int[] date = getDate();
        setDate(date[0], date[1], date[2]);
    }

    /** The date on the wheels as {year, month (1-based), day}. */
    final int[] getDate() {
        return new int[] { CalendarUtils.minYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1 };
    }

    final void setDate(int year, int month, int day) {
        yearWheel.setCurrentItem(year - CalendarUtils.minYear);
        monthWheel.setCurrentItem(month - 1);
        updateDays();
        dayWheel.setCurrentItem(day - 1);
    }

    private void updateDays() {
        int[] date = getDate();
        dayWheel.setAdapter(new NumericWheelAdapter(1, lunar ? 30 : DateWheelPicker.getDaysInMonth(date[0], date[1]), "%02d"));
    }

    @Override
    public final void onChanged(int newValue) {
        updateDays();
        if (listener != null) {
            listener.onChanged(newValue);
        }
    }
}
