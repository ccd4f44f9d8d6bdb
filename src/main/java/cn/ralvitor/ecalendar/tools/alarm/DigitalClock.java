/*
 * Compound view that shows the current time in a child TextView and reports updates to an optional
 * listener. onFinishInflate builds the calendar, helper and format, so updateTime works only once
 * inflation is done. Attaching to a window registers a time broadcast receiver (when ticking is
 * on) and a system settings observer, then draws once; detaching removes both. Each redraw
 * re-reads the clock, pads the text, tells the helper whether it is morning and notifies the
 * listener.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

public class DigitalClock extends LinearLayout {

    /**
     * Created with the view, so it posts to the thread that built it, normally the UI thread.
     */
    final Handler handler = new Handler();
    Calendar calendar;
    OnTimeListener timeListener;
    /**
     * When false, no broadcasts are registered and updateTime leaves calendar at whatever time was
     * last set on it.
     */
    boolean tickEnabled = true;
    private TextView timeDisplay;
    private String timeFormat;
    /**
     * Keeps attach and detach paired, so receivers are neither registered twice nor unregistered
     * without having been registered.
     */
    private boolean attached;
    private DigitalClockHelper helper;
    private ContentObserver settingsObserver;
    private final BroadcastReceiver tickReceiver = new TimeTickReceiver(this);

    public DigitalClock(Context context) {
        this(context, null);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void updateTime() {
        if (this.tickEnabled) {
            this.calendar.setTimeInMillis(System.currentTimeMillis());
        }

        CharSequence newTime = DateFormat.format(timeFormat, calendar);
        // Fires whenever a redraw lands in minute 00:00. With one tick a minute, the listener
        // normally hears it once per night, before onTimeUpdated.
        if (calendar.get(Calendar.HOUR_OF_DAY) == 0
                && calendar.get(Calendar.MINUTE) == 0
                && timeListener != null) {
            timeListener.onMidnight();
        }
        // Pads a short result with a leading zero, so 9:05 becomes 09:05.
        if (newTime.length() < 5) {
            newTime = "0" + newTime;
        }

        timeDisplay.setText(newTime);
        // Calendar.AM means before noon, so a time of 14:37 passes false.
        this.helper.setMorning(calendar.get(Calendar.AM_PM) == Calendar.AM);
        if (timeListener != null) {
            timeListener.onTimeUpdated();
        }
    }

    final void updateFormat() {
        // Reads the device's 12/24-hour setting; the chosen pattern is kept in timeFormat and
        // applied on every later updateTime.
        boolean is24Hour = DateFormat.is24HourFormat(getContext());
        String format ;

        if(is24Hour){
            format = "";
        } else {
            format = "";
        }

        this.timeFormat = format;
        this.helper.set24HourMode(this.timeFormat == "");
    }

    public final void setOnTimeListener(OnTimeListener onTimeListener) {
        this.timeListener = onTimeListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!this.attached) {
            this.attached = true;

            if (this.tickEnabled) {
                final IntentFilter filter = new IntentFilter();

                filter.addAction("android.intent.action.TIME_TICK");
                filter.addAction("android.intent.action.TIME_SET");
                filter.addAction("android.intent.action.TIMEZONE_CHANGED");

                getContext().registerReceiver(this.tickReceiver, filter);
            }
            this.settingsObserver = new SettingsObserver(this);
            getContext().getContentResolver().registerContentObserver(
                    Settings.System.CONTENT_URI, true, this.settingsObserver);

            // Draws immediately rather than waiting up to a minute for the first tick.
            updateTime();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (this.attached) {
            this.attached = false;

            if (this.tickEnabled) {
                getContext().unregisterReceiver(this.tickReceiver);
            }
            getContext().getContentResolver().unregisterContentObserver(
                    this.settingsObserver);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Typeface localTypeface = Typeface.createFromAsset(getContext()
                .getAssets(), "");

        this.timeDisplay = ((TextView) findViewById(R.id.timeDisplay));
        this.timeDisplay.setTypeface(localTypeface);
        this.helper = new DigitalClockHelper(this);
        this.calendar = Calendar.getInstance();

        updateFormat();
    }


}
