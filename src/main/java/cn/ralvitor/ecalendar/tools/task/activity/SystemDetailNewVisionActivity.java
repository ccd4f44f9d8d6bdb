/*
 * Shows and edits one event from the device calendar. onCreate reads the event's ids and times
 * from the Intent and asks CalendarEventManager to load it through taskCallback, and updateViews
 * renders eventData. Title, remark and location edits come back through onActivityResult under
 * request codes 444, 111 and 222 and set changed. applyTime writes a picked range into eventData
 * and redraws. Repeat and reminder cannot be edited here and only show a notice. When the screen
 * is destroyed after a change, eventData is copied into a TaskBean and saved with the original
 * task's ids.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.InputContentActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.common.CommonTool;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.data.CalendarEventManager;
import cn.ralvitor.ecalendar.tools.task.data.TaskBean;
import cn.ralvitor.ecalendar.tools.task.data.TaskCalendarCallback;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.LocationPickerDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.picker.AlertPickerListener;
import cn.ralvitor.ecalendar.ui.picker.TimeRangeDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;

public class SystemDetailNewVisionActivity extends EFragmentActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView reminderText;
    private TextView repeatText;
    private TextView startAmPmText;
    private TextView endAmPmText;
    private ImageView arrowImage;
    private RelativeLayout timeBanner;
    private RelativeLayout repeatLayout;
    private RelativeLayout reminderLayout;
    private RelativeLayout locationLayout;
    private RelativeLayout remarkLayout;
    private TextView remarkText;
    TextView locationText;
    private LocationPickerDialog locationDialog;
    private TimeRangeDialog timePickerDialog;
    private MessageDialog messageDialog;

    /**
     * Built in onCreate with this activity; it loads the event, reloads it from the sync button
     * and saves it in onDestroy.
     */
    CalendarEventManager calendarEventManager;
    /**
     * Identity and time span of the calendar entry as passed in the Intent; the sync button
     * reloads from these values.
     */
    SystemCalendarEvent systemEvent;

    private Typeface typeface;
    /**
     * When set, its eventId, calendarId, remoteId and syncState are carried into the bean saved in
     * onDestroy, and it is passed to saveEvent with that bean.
     */
    TaskBean originalTask;
    Activity activity;
    /**
     * The application context, set in onCreate and used for resources and strings; dialogs are
     * built on activity instead.
     */
    Context context;

    private View loadingView;
    private ImageView syncButton;

    private CnNongLiManager nongLiManager = new CnNongLiManager();
    int state = -1;
    /**
     * Working copy of the event: every view is drawn from its fields, and each edit writes into it
     * before the save in onDestroy.
     */
    ScheduleEvent eventData = new ScheduleEvent();

    /**
     * Passed to loadEvent in onCreate to receive the loaded event.
     */
    private TaskCalendarCallback taskCallback = new VisionCalendarCallback(this);

    /**
     * Set only when an input screen returns RESULT_OK; onDestroy saves only when it is true.
     */
    public boolean changed = false;

    private AlertPickerListener pickerEventListener = new VisionAlertListener(this);
    Handler handler = new VisionHandler(this);

    /**
     * Writes a picked range into eventData and redraws. Dates arrive as {year, month, day} with a
     * 1-based month and times as {hour, minute}; the month is shifted down by one for Calendar, so
     * month 3 becomes Calendar month 2. The end millis are left to calculateEndMillis on the
     * updated fields.
     */
    static void applyTime(SystemDetailNewVisionActivity activity, boolean allDay, int[] startDate,
            int[] endDate, int[] startTime, int[] endTime) {
        activity.eventData.startYear = startDate[0];
        activity.eventData.startMonth = startDate[1];
        activity.eventData.startDay = startDate[2];
        activity.eventData.startHour = startTime[0];
        activity.eventData.startMinute = startTime[1];
        activity.eventData.endYear = endDate[0];
        activity.eventData.endMonth = endDate[1];
        activity.eventData.endDay = endDate[2];
        activity.eventData.endHour = endTime[0];
        activity.eventData.endMinute = endTime[1];
        activity.eventData.allDay = allDay;
        // allDayFlag mirrors allDay as 1 or 0, so both fields stay in step.
        activity.eventData.allDayFlag = !allDay ? 0 : 1;
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based
        calendar.set(activity.eventData.startYear, activity.eventData.startMonth - 1,
                activity.eventData.startDay, activity.eventData.startHour,
                activity.eventData.startMinute);
        activity.eventData.startMillis = calendar.getTimeInMillis();
        activity.eventData.endMillis = activity.eventData.calculateEndMillis();
        activity.updateViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        // The font is loaded once here, and applyDateLayout applies it to the large time texts.
        typeface = Typeface.createFromAsset(context.getResources().getAssets(), "roboto.ttf");

        setContentView(R.layout.v_task_detail);

        loadingView = findViewById(R.id.ll_loading);
        // Visible until updateViews hides it, so the screen shows loading until the event data is
        // rendered.
        loadingView.setVisibility(View.VISIBLE);

        syncButton = (ImageView) findViewById(R.id.iv_sync);
        syncButton.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);

        timeBanner = (RelativeLayout) findViewById(R.id.rl_time);
        timeBanner.setOnClickListener(this);
        startAmPmText = (TextView) findViewById(R.id.tv_year_start);
        endAmPmText = (TextView) findViewById(R.id.tv_year_end);

        remarkLayout = (RelativeLayout) findViewById(R.id.rl_remark);
        remarkLayout.setOnClickListener(this);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        remarkText.setOnClickListener(this);

        locationLayout = (RelativeLayout) findViewById(R.id.rl_location);
        locationLayout.setOnClickListener(this);
        locationText = (TextView) findViewById(R.id.tv_location);

        startDateText = (TextView) findViewById(R.id.tv_year);
        startTimeText = (TextView) findViewById(R.id.tv_hour);
        endDateText = (TextView) findViewById(R.id.tv_year2);
        endTimeText = (TextView) findViewById(R.id.tv_hour2);
        titleText = (TextView) findViewById(R.id.tv_content);
        titleText.setOnClickListener(this);
        allDayDateText = (TextView) findViewById(R.id.tv_date);
        allDayLabel = (TextView) findViewById(R.id.tv_all_day);
        arrowImage = (ImageView) findViewById(R.id.iv_month);
        locationText = (TextView) findViewById(R.id.tv_location);

        repeatLayout = (RelativeLayout) findViewById(R.id.rl_repeat);
        repeatLayout.setOnClickListener(this);

        reminderLayout = (RelativeLayout) findViewById(R.id.rl_reminder);
        reminderLayout.setOnClickListener(this);
        reminderText = (TextView) findViewById(R.id.tv_reminder);
        repeatText = (TextView) findViewById(R.id.tv_repeat);

        Intent intent = getIntent();
        calendarEventManager = new CalendarEventManager(activity);
        systemEvent = new SystemCalendarEvent();
        // A missing extra falls back to 0, or false for hasAlarm.
        systemEvent.startMillis = intent.getLongExtra("startMillis", 0);
        systemEvent.eventId = intent.getLongExtra("id", 0);
        systemEvent.color = intent.getIntExtra("color", 0);
        systemEvent.endMillis = intent.getLongExtra("endMillis", 0);
        systemEvent.hasAlarm = intent.getBooleanExtra("hasAlarm", false);
        systemEvent.calendarId = intent.getLongExtra("calendarId", 0);
        systemEvent.dtStart = intent.getLongExtra("dtStart", 0);
        // The event is looked up by its id together with dtStart, and the result comes back
        // through taskCallback.
        this.calendarEventManager.loadEvent(this.taskCallback, systemEvent.eventId, systemEvent.dtStart);
    }

    /**
     * Renders every field of eventData and hides the loading view; applyTime calls it after each
     * picked range.
     */
    public final void updateViews() {
        this.loadingView.setVisibility(View.GONE);
        titleText.setText(eventData.title);

        // All four strings are formatted up front, and the branches below only choose which text
        // goes into which view.
        String startDate = CalendarUtils.formatDate(context, true, false, true, eventData.startYear,
                eventData.startMonth, eventData.startDay);
        String startTime = CalendarUtils.formatTime(eventData.startHour, eventData.startMinute);
        String endDate = CalendarUtils.formatDate(context, true, false, true, eventData.endYear,
                eventData.endMonth, eventData.endDay);
        String endTime = CalendarUtils.formatTime(eventData.endHour, eventData.endMinute);

        // There are three layouts. An all-day event on one day shows a single date. An all-day
        // event across days shows start and end dates in the time slots, in smaller bold type. A
        // timed event shows a date and a time on each side in the large font.
        if (eventData.isAllDay()) {
            startAmPmText.setVisibility(View.GONE);
            endAmPmText.setVisibility(View.GONE);
            startDateText.setVisibility(View.INVISIBLE);
            endDateText.setVisibility(View.INVISIBLE);
            allDayLabel.setVisibility(View.VISIBLE);
            allDayLabel.setText(R.string.all_day_label);
            // Formatted strings are compared, so two days that format to the same text are shown
            // as one day.
            if (startDate.equals(endDate)) {
                arrowImage.setVisibility(View.GONE);
                startTimeText.setVisibility(View.INVISIBLE);
                endTimeText.setVisibility(View.INVISIBLE);
                allDayDateText.setText(startDate);
                allDayDateText.setVisibility(View.VISIBLE);
            } else {
                arrowImage.setVisibility(View.VISIBLE);
                startTimeText.setText(startDate);
                startTimeText.setVisibility(View.VISIBLE);
                endTimeText.setText(endDate);
                endTimeText.setVisibility(View.VISIBLE);
                applyDateLayout(false);
                allDayDateText.setVisibility(View.INVISIBLE);
            }
        } else {
            applyDateLayout(true);
            allDayDateText.setVisibility(View.INVISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            startTimeText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.VISIBLE);
            allDayLabel.setText(startDate);
            startDateText.setText(startDate);
            startTimeText.setText(startTime);
            endDateText.setText(endDate);
            endTimeText.setText(endTime);
            // In 12-hour mode, hours 0 to 11 are labelled AM and 12 to 23 PM, so 12:30 shows PM.
            if (!DateFormat.is24HourFormat(ApplicationManager.appContext)) {
                startAmPmText.setVisibility(View.VISIBLE);
                startAmPmText.setText(eventData.startHour < 12 ? R.string.am : R.string.pm);
                endAmPmText.setVisibility(View.VISIBLE);
                endAmPmText.setText(eventData.endHour < 12 ? R.string.am : R.string.pm);
            } else {
                startAmPmText.setVisibility(View.GONE);
                endAmPmText.setVisibility(View.GONE);
            }
            startDateText.setVisibility(View.VISIBLE);
            endDateText.setVisibility(View.VISIBLE);
            allDayLabel.setVisibility(View.INVISIBLE);
        }

        final String reminderText;
        // All-day events read allDayReminder and timed events the loaded advance (seconds). Both use
        // remindType != 0 as the on/off switch.
        if (eventData.isAllDay()) {
            reminderText = CalendarUtils.getAdvancesText(eventData.remindType != 0, eventData.allDayReminder);
        } else {
            reminderText = CalendarUtils.getAdvancesText(eventData.remindType != 0, String.valueOf(eventData.advance));
        }
        this.reminderText.setText(reminderText);
        final String repeatText = CalendarUtils.getCycleText(eventData.repeatType, eventData.repeatRule,
                true);
        this.repeatText.setText(repeatText);

        // A null or empty remark hides the remark line rather than showing it blank.
        if (!TextUtils.isEmpty(eventData.remark)) {
            remarkText.setVisibility(View.VISIBLE);
            remarkText.setText(eventData.remark);
        } else {
            remarkText.setVisibility(View.GONE);
        }

        locationText.setText(eventData.location);
    }

    /**
     * With true, used for timed events, both times get the loaded font at 27dip and the arrow sits
     * 34dip down. With false, used for multi-day all-day dates, they get bold default type at
     * 22dip and the arrow sits 39dip down. Each call sets all of these, so switching layouts
     * leaves none of the other style behind.
     */
    private void applyDateLayout(boolean largeText) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrowImage.getLayoutParams();
        if (largeText) {
            startTimeText.setTypeface(typeface);
            endTimeText.setTypeface(typeface);
            startTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
            endTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
            params.setMargins(0, CalendarUtils.dipToPx(this.context, 34.0f), 0, 0);
            arrowImage.setLayoutParams(params);
        } else {
            startTimeText.setTypeface(Typeface.DEFAULT_BOLD);
            endTimeText.setTypeface(Typeface.DEFAULT_BOLD);
            startTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            endTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            params.setMargins(0, CalendarUtils.dipToPx(this.context, 39.0f), 0, 0);
            arrowImage.setLayoutParams(params);
        }
    }

    protected final boolean usesCustomTitle() {
        return false;
    }

    private TextView startDateText;
    private TextView startTimeText;
    private TextView endDateText;
    private TextView endTimeText;
    private TextView allDayDateText;
    private TextView allDayLabel;
    private ImageView back;

    /**
     * The dialog is built on first use with a single OK button; after that only the message
     * changes, so the repeat and reminder taps share one dialog.
     */
    private void showMessageDialog(String text) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog(activity);
            messageDialog.setTitle(R.string.notificationTitle);
            messageDialog.setPositiveButton(R.string.btn_ok, new VisionClickListener(this));
        }
        messageDialog.setMessage(text);
        messageDialog.show();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_back: {
                activity.finish();
                break;
            }
            case R.id.rl_time: {
                // The picker is built once, and its first day of the week is taken from eventData
                // only at that point; each open shows the current start and end.
                if (timePickerDialog == null) {
                    timePickerDialog = new TimeRangeDialog(activity, new VisionTimeListener(this));
                    timePickerDialog.setFirstDayOfWeek(eventData.firstDayOfWeek);
                }
                timePickerDialog.showRange(eventData.startMillis, eventData.calculateEndMillis(),
                        eventData.isAllDay());
                EventTracker.onEvent("timeBanner", "timeClick");
                break;
            }
            case R.id.tv_remark:
            case R.id.rl_remark: {
                // Request codes 111 (remark), 444 (title) and 222 (location) are matched in
                // onActivityResult, which applies the returned text.
                InputContentActivity.start(activity, 111, eventData.remark,
                        context.getString(R.string.edit_remark), -1, true);
                break;
            }
            case R.id.tv_content: {
                InputContentActivity.start(activity, 444, eventData.title,
                        context.getString(R.string.edit_event_name), -1, false);
                break;
            }
            case R.id.rl_location: {
                // Unless text entry is configured, a picker dialog is used. The unknown-location
                // placeholder is turned into an empty string, so the picker opens blank instead of
                // showing it as text.
                if (!ApplicationManager.useTextLocationInput) {
                    if (locationDialog == null) {
                        locationDialog = new LocationPickerDialog(activity);
                        locationDialog.setListener(new LocationPickListener(this));
                    }
                    String location = "";
                    if (!TextUtils.isEmpty(eventData.location)) {
                        location = eventData.location;
                    }
                    if (activity.getResources().getString(R.string.unknown_location).equals(
                            location)) {
                        location = "";
                    }
                    locationDialog.showWithText(location);
                } else {
                    InputContentActivity.start(activity, 222, eventData.location,
                            context.getString(R.string.edit_location), -1, true);
                }
                break;
            }
            // A system event's repeat and reminder are not edited here; tapping only shows a
            // notice.
            case R.id.rl_repeat: {
                showMessageDialog(context.getString(R.string.msgSystemTaskRepeat));
                break;
            }
            case R.id.rl_reminder: {
                showMessageDialog(context.getString(R.string.msgSystemTaskReminder));
                break;
            }
            case R.id.iv_sync: {
                // Reloads the entry using the ids from the Intent and passes the refresh runnable
                // along.
                this.calendarEventManager.reloadEvent(systemEvent, new VisionRefreshRunnable(this));
                break;
            }
            default:
                break;
        }
    }

    public final boolean isDarkTheme() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Saving happens only at teardown, so all edits are written once when the screen closes.
        if (this.changed) {
            MLog.e("trigger save");
            final ScheduleEvent eventData = this.eventData;
            final TaskBean bean = new TaskBean(context);
            CalendarUtils.copyToTaskBean(context, bean, eventData, 0);

            // Copying the original ids ties the save to the existing calendar entry; with no
            // originalTask the bean keeps what copyToTaskBean gave it.
            if (this.originalTask != null) {
                bean.eventId = this.originalTask.eventId;
                bean.calendarId = this.originalTask.calendarId;
                bean.remoteId = this.originalTask.remoteId;
                bean.syncState = this.originalTask.syncState;
            }

            this.calendarEventManager.saveEvent(bean, this.originalTask, 0);
            // After saving, a refresh and a DataChangedEvent(9) on EventBus tell other screens the
            // data changed.
            CommonTool.refresh();
            de.greenrobot.event.EventBus.getDefault().post(new DataChangedEvent(9));
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so changed stays as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                this.changed = true;
                this.eventData.remark = data.getStringExtra("result");
                if (!TextUtils.isEmpty(eventData.remark)) {
                    this.remarkText.setVisibility(View.VISIBLE);
                    this.remarkText.setText(eventData.remark);
                } else {
                    this.remarkText.setVisibility(View.GONE);
                }
            } else if (requestCode == 444) {
                this.changed = true;
                final String title = data.getStringExtra("result");
                this.eventData.title = title;
                this.titleText.setText(title);
            } else if (requestCode == 222) {
                this.changed = true;
                final String location = data.getStringExtra("result");
                this.eventData.location = location;
                // Typed text has no coordinates, so both are set to Integer.MIN_VALUE and an
                // earlier place's position is not kept with the new text.
                this.eventData.latitude = Integer.MIN_VALUE;
                this.eventData.longitude = Integer.MIN_VALUE;
                this.locationText.setText(location);
            }
        }
    }
}
