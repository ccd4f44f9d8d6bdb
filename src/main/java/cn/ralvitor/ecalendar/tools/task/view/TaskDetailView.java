/*
 * Builds and drives the detail card for one schedule event. The constructor inflates the layout
 * and routes clicks to onClick. initData parses the member list, fills the views and prepares the
 * time picker. refreshViews redraws every section from the event's fields. Each edit (title,
 * place, time range, priority, completion) changes the event in memory and sets dirty. When the
 * user owns the event and may modify the remote copy, the edit also sends that one field through
 * putModifiedField. saveOnExit and saveTask write to the local store, pushChanges handles the
 * remote side, and syncContacts diffs the member list against the load-time snapshot to add or
 * remove members remotely.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.InputContentActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.RemarkUpdateBean;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.common.AppPreferences;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.net.request.RequestSender;
import cn.ralvitor.ecalendar.remote.request.TaskSyncPresenter;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginGuideActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.tools.task.activity.MembersActivity;
import cn.ralvitor.ecalendar.tools.task.activity.ScheduleUtils;
import cn.ralvitor.ecalendar.ui.AvatarRow;
import cn.ralvitor.ecalendar.ui.base.dialog.BubblePopup;
import cn.ralvitor.ecalendar.ui.base.dialog.LocationPickerDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.picker.AlertPickerListener;
import cn.ralvitor.ecalendar.ui.picker.DatePickerDialog;
import cn.ralvitor.ecalendar.ui.picker.RemindBeforeDialog;
import cn.ralvitor.ecalendar.ui.picker.ReminderDialog;
import cn.ralvitor.ecalendar.ui.picker.TimeRangeDialog;

import com.nineoldandroids.view.ViewHelper;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Detail card for one ScheduleEvent. Edits mark the card dirty for a local save on exit, and for
 * an owner who may change the remote copy, each edited field is also sent at once through
 * putModifiedField. Call order matters: setContacts, setSyncManager, setListener and initData must
 * all run before the user can touch the card.
 */
public final class TaskDetailView implements View.OnClickListener
{
    CnNongLiManager nongliManager = new CnNongLiManager();

    /**
     * Set by every edit, by syncContacts and by setTitle when refreshViews rebuilds a different
     * title. Only saveTask clears it. saveOnExit writes the event to the store only while it is
     * true.
     */
    public boolean dirty = false;

    Context context;
    Activity activity;
    ScheduleEvent task;

    /**
     * Member list as parsed from task.members in initData. It stays the load-time snapshot:
     * resetContacts rebuilds the visible list from it, and syncContacts diffs the current list
     * against it. It stays null if the first parse fails, and both readers then treat it as an
     * empty list.
     */
    JSONArray contactsJson;

    /**
     * Created once with the card. initData takes the first day of the week from it, and saveTask
     * reuses it to compute task.time, so its seconds and milliseconds keep whatever values they
     * had when the card was built.
     */
    private Calendar calendar;
    /**
     * Font loaded from the app assets once per card. updateDateStyle applies it to the start and
     * end texts only in the timed-event layout.
     */
    private Typeface typeface;

    TaskSyncPresenter presenter;
    /**
     * Supplied by setSyncManager. pushChanges, saveOnExit and syncContacts call it directly, so
     * setSyncManager must run before any of them.
     */
    private RequestSender syncManager;
    /**
     * Bound to the thread that builds the card. refreshViews uses it to delay the guide tip.
     */
    public Handler handler = new Handler();

    /**
     * Extension JSON last sent or loaded for a non-owner. A remark update is sent only when the
     * freshly built JSON is non-empty and differs from this value; the value is updated after each
     * send.
     */
    private String lastSign;
    /**
     * saveTask keeps the event marked as synced only while this is false and nothing is pending in
     * modifyData.
     */
    boolean hasInflightRequest = false;

    OnTaskActionListener listener;
    /**
     * Pending remote field changes, keyed by field name. putModifiedField and pushChanges hand the
     * presenter a copy before clearing, so clearing never empties the map that was passed on.
     */
    public HashMap<String, String> modifyData = new HashMap<String, String>();
    /**
     * List object owned by the caller and set through setContacts. updateContacts replaces its
     * contents in place rather than swapping the reference, so the caller sees every change. It
     * must be set before initData, because resetContacts ends in updateContacts, which clears it.
     */
    private ArrayList<ContactBean> contacts;

    /**
     * Each dialog below is built on first use, then reused for later clicks.
     */
    private MessageDialog deleteDialog;
    private MessageDialog tipDialog;
    MessageDialog confirmDialog;
    private LocationPickerDialog locationDialog;
    private DatePickerDialog startDateDialog;
    private TimeRangeDialog datePicker;
    private RemindBeforeDialog alarmDialog;
    private ReminderDialog repeatDialog;

    /**
     * Shared by both reminder dialogs, so the all-day offset picker and the timed multi-time
     * picker report through one handler.
     */
    private AlertPickerListener pickerListener = new ReminderChoiceHandler(this);

    private View rootView;
    private ImageView plusButton, minusButton, checkButton;
    private RelativeLayout locationLayout, placeLayout;
    private View placeDivider;
    private View contactsDivider;
    private TextView highPriorityText;
    private TextView lowPriorityText;

    private ETNetworkImageView mapImage;
    private TextView placeText;
    private TextView placeNameText;
    private LinearLayout contactsLayout;
    private TextView contactsCountText;
    private RelativeLayout timeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView startDateHint;
    private TextView startDateText;
    private TextView startDateAltText;
    private TextView endDateText;
    private TextView titleDateText;
    private TextView titleDateAltText;
    private TextView contentText;
    ImageView stateIcon;
    private RelativeLayout alarmLayout;
    private RelativeLayout repeatLayout;
    private TextView alarmText;
    private TextView repeatText;
    LoadingView loadingView;

    /**
     * Resources and strings come from the activity's base context, while inflation, dialogs and
     * launched activities use the activity itself. Every clickable view is given this object as
     * its listener, so all taps arrive in onClick.
     */
    public TaskDetailView(Activity activity, ScheduleEvent task)
    {
        context = activity.getBaseContext();
        this.activity = activity;
        this.task = task;

        calendar = Calendar.getInstance();
        // Typeface.createFromAsset throws if the asset cannot be found, so the font must ship with
        // the app.
        typeface = Typeface.createFromAsset(context.getResources().getAssets(), "roboto.ttf");

        presenter = new TaskSyncPresenter(context);
        // Results of requestDetail are delivered to this callback, which receives this card.
        presenter.setDetailCallback(new DetailLoadCallback(this));

        // Inflated without a parent; the caller attaches the result obtained from getView.
        rootView = LayoutInflater.from(this.activity).inflate(R.layout.task_card, null);
        plusButton = (ImageView) rootView.findViewById(R.id.icon_contact_add);
        plusButton.setOnClickListener(this);
        minusButton = (ImageView) rootView.findViewById(R.id.icon_contact_minus);
        minusButton.setOnClickListener(this);
        checkButton = (ImageView) rootView.findViewById(R.id.icon_location);
        checkButton.setOnClickListener(this);
        locationLayout = (RelativeLayout) rootView.findViewById(R.id.location_place_add);
        locationLayout.setOnClickListener(this);
        placeLayout = (RelativeLayout) rootView.findViewById(R.id.place_contact_layout);
        placeLayout.setOnClickListener(this);
        placeDivider = rootView.findViewById(R.id.divider_place);
        contactsDivider = rootView.findViewById(R.id.divider_contacts);

        highPriorityText = (TextView) rootView.findViewById(R.id.high_priority);
        highPriorityText.setOnClickListener(this);
        lowPriorityText = (TextView) rootView.findViewById(R.id.low_priority);
        lowPriorityText.setOnClickListener(this);

        mapImage = (ETNetworkImageView) rootView.findViewById(R.id.map_image);
        mapImage.setOnClickListener(this);
        placeText = (TextView) rootView.findViewById(R.id.place_text);
        placeText.setOnClickListener(this);
        placeNameText = (TextView) rootView.findViewById(R.id.place_add_text);
        placeNameText.setOnClickListener(this);
        contactsLayout = (LinearLayout) rootView.findViewById(R.id.contact_row);
        contactsLayout.setOnClickListener(this);
        contactsCountText = (TextView) rootView.findViewById(R.id.contact_hint);
        contactsCountText.setOnClickListener(this);
        timeLayout = (RelativeLayout) rootView.findViewById(R.id.date_layout);
        timeLayout.setOnClickListener(this);
        startTimeText = (TextView) rootView.findViewById(R.id.date_start_time);
        endTimeText = (TextView) rootView.findViewById(R.id.date_end_time);
        startDateHint = (TextView) rootView.findViewById(R.id.date_start_hint);
        startDateText = (TextView) rootView.findViewById(R.id.date_start);
        startDateAltText = (TextView) rootView.findViewById(R.id.date_start_alt);
        endDateText = (TextView) rootView.findViewById(R.id.date_end);
        titleDateText = (TextView) rootView.findViewById(R.id.title_date);
        titleDateAltText = (TextView) rootView.findViewById(R.id.date_alt);

        contentText = (TextView) rootView.findViewById(R.id.task_title);
        contentText.setOnClickListener(this);
        stateIcon = (ImageView) rootView.findViewById(R.id.arrow_icon);
        alarmLayout = (RelativeLayout) rootView.findViewById(R.id.alarm_layout);
        alarmLayout.setOnClickListener(this);
        repeatLayout = (RelativeLayout) rootView.findViewById(R.id.repeat_layout);
        repeatLayout.setOnClickListener(this);
        alarmText = (TextView) rootView.findViewById(R.id.alarm);
        repeatText = (TextView) rootView.findViewById(R.id.repeat);
    }

    /**
     * Takes dates as {year, month 1-12, day} and times as {hour, minute}. It copies them onto both
     * the start/end fields and the bean's year/month/date fields, recomputes the start and end
     * millis, redraws, and for a permitted owner sends the "time" field at once.
     */
    void applyTimeRange(boolean allDay, int[] startDate, int[] endDate, int[] startTime, int[] endTime)
    {
        dirty = true;
        task.startYear = startDate[0];
        task.startMonth = startDate[1];
        task.startDay = startDate[2];
        task.startHour = startTime[0];
        task.startMinute = startTime[1];
        task.endYear = endDate[0];
        task.endMonth = endDate[1];
        task.endDay = endDate[2];
        task.endHour = endTime[0];
        task.endMinute = endTime[1];
        task.allDay = allDay;
        // the bean's start/end millis read the year/month/date names
        task.year = task.startYear; task.month = task.startMonth; task.date = task.startDay;
        task.hour = task.startHour; task.minute = task.startMinute; task.endDate = task.endDay;
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, so a stored month of 3 is passed as 2. The seconds and
        // milliseconds keep the current values from getInstance.
        cal.set(task.startYear, task.startMonth - 1, task.startDay, task.startHour, task.startMinute);
        task.time = cal.getTimeInMillis();
        // Computed after the start fields are set, because getEndTimeMillis reads the fields
        // updated above.
        task.endTime = task.getEndTimeMillis();
        refreshViews();
        // Only an owner who may change the remote copy sends the field now. Everyone else relies
        // on saveTask writing the event locally later.
        if (task.isOwner(context) && ScheduleUtils.canModifyRemote(context, task))
        {
            putModifiedField("time", ScheduleUtils.getFieldJsonByType("time", task));
        }
    }

    /**
     * Discards the current list and rebuilds it from the load-time JSON snapshot. Every entry gets
     * status 2, and an entry that fails to parse is logged and skipped, so the result may be
     * shorter than the JSON array.
     */
    void resetContacts()
    {
        ArrayList<ContactBean> list = new ArrayList<ContactBean>();
        int size = contactsJson != null ? contactsJson.length() : 0;
        for (int i = 0; i < size; i++)
        {
            try
            {
                ContactBean bean = new ContactBean();
                bean.jsonObj2bean(contactsJson.getJSONObject(i));
                bean.status = 2;
                list.add(bean);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        updateContacts(list);
    }

    // Shows the one-time tip next to the state icon.
    void showGuideTip()
    {
        // The preference is set right after the popup is shown, so an owner sees the tip at most
        // once no matter how often refreshViews schedules it. Non-owners never see it.
        if (task.isOwner(context) && !AppPreferences.getInstance(context).isTaskTipShown())
        {
            BubblePopup popup = new BubblePopup(context, context.getString(R.string.task_view_done_guide));
            popup.setClickListener(new TipClickListener(this));
            popup.showAt(stateIcon);
            AppPreferences.getInstance(context).setTaskTipShown();
        }
    }

    public final void setLoadingView(LoadingView view)
    {
        this.loadingView = view;
    }

    public final View getView()
    {
        return rootView;
    }

    /**
     * Asks the presenter for the event's details under this sid. The reply reaches
     * DetailLoadCallback, not this method.
     */
    public final void setSid(String sid)
    {
        presenter.requestDetail(sid);
    }

    /**
     * Pushes local changes to the server. A synced owner sends any pending fields, a synced
     * non-owner sends a changed remark, and when there is nothing to send the card reloads the
     * detail and tells the listener the sync is done. An event that is not synced only starts the
     * sync service.
     */
    public final void pushChanges()
    {
        // An event created locally may lack a sid, so it is looked up by the numeric id before the
        // sync checks below use it.
        if (TextUtils.isEmpty(task.sid))
        {
            task.sid = ScheduleUtils.getEventTitleById(activity, "" + task.id);
        }
        if (ScheduleUtils.isSyncedEvent(task))
        {
            if (task.isOwner(context))
            {
                if (modifyData.size() > 0)
                {
                    // Unlike putModifiedField, this send passes true as the last flag.
                    presenter.updateFields(task.getOwnerUid(context), task.sid, new HashMap<String, String>(modifyData), true);
                    modifyData.clear();
                }
                else
                {
                    // With nothing pending, the card refreshes from the server and reports
                    // completion straight away.
                    presenter.requestDetail(task.sid);
                    listener.onSyncFinished();
                }
            }
            else
            {
                // A non-owner may change only the extension part of the event. The remark is sent
                // only when it changed since lastSign and is not empty.
                String sign = ScheduleUtils.toExtendUpdateJson(task);
                if (!sign.equals(lastSign) && !TextUtils.isEmpty(sign))
                {
                    RemarkUpdateBean bean = new RemarkUpdateBean();
                    syncManager.updateRemark(context, bean.create(task.sid, sign), true);
                    lastSign = sign;
                }
                else
                {
                    presenter.requestDetail(task.sid);
                    listener.onSyncFinished();
                }
            }

        }
        else
        {
            // An event without sync state cannot be updated field by field, so a full background
            // sync is started instead.
            activity.startService(new Intent(activity, SynService.class));
            MLog.e("由于没有sid  》 trigger sync");
        }
    }

    /**
     * Opens the member list, but only after two gates. A user who is not logged in sees a toast
     * and the login guide. A user whose phone bind status is not 1 is sent to the phone binding
     * screen. Otherwise the member screen starts with request code 111, so the activity's result
     * handler must use that code.
     */
    private void openMembers(boolean directInvite)
    {
        if (!AccountHelper.isLoggedIn(context))
        {
            CalendarUtils.showToast(context, R.string.before_open_task_invite_tip);
            activity.startActivity(new Intent(activity, LoginGuideActivity.class));
        }
        else
        {
            if (AccountPrefs.getInstance(context).getPhoneBindStatus() != 1)
            {
                PhoneFirstActivity.launch(activity, "", "", "TypeBind2Invite");
            }
            else
            {
                if (TextUtils.isEmpty(task.sid))
                {
                    task.sid = ScheduleUtils.getEventTitleById(activity, "" + task.id);
                }
                
                Intent intent = new Intent(activity, MembersActivity.class);
                intent.putExtra("ownerUid", task.getOwnerUid(context));
                intent.putExtra("coFlag", task.coFlag);
                intent.putExtra("isDirectInvite", directInvite);
                intent.putExtra("sid", ScheduleUtils.getLocationName(context, task));
                // The current contacts are passed to the member screen serialized as JSON by Gson.
                intent.putExtra("input", new Gson().toJson(contacts));
                intent.putExtra("shareLink", StoragePaths.TASK_SHARE_URL);
                intent.putExtra("taskTime", ScheduleUtils.formatDateLine(context, task));
                intent.putExtra("taskContent", task.title);
                // The share title is the user's display name, built from nickname and user name by
                // LocaleUtils, followed by a fixed string resource.
                intent.putExtra("shareTitle", LocaleUtils.getDisplayName(AccountPrefs.getInstance(context).getNickName(), AccountPrefs.getInstance(context).getUserName())
                        + context.getString(R.string.shedulePresenter2));
                intent.putExtra("sendSmsTaskContent", ScheduleUtils.buildInviteText(context, task));
                activity.startActivityForResult(intent, 111);
                EventTracker.onEvent("people", "clickToList");
            }
        }
    }

    public final void setContacts(ArrayList<ContactBean> contacts)
    {
        this.contacts = contacts;
    }

    /**
     * Registers this card's callbacks. Field updates go to the presenter's FieldUpdateCallback.
     * Member removal and member addition both use MembersCallback and differ only in the boolean
     * flag, and remark updates go to RemarkUpdateCallback.
     */
    public final void setSyncManager(RequestSender syncManager)
    {
        presenter.setUpdateCallback(new FieldUpdateCallback(this));

        this.syncManager = syncManager;
        this.syncManager.setRemoveMembersCallback(new MembersCallback(this, false));
        syncManager.setAddMembersCallback(new MembersCallback(this, true));
        syncManager.setRemarkCallback(new RemarkUpdateCallback(this));
    }

    public final void setListener(OnTaskActionListener listener)
    {
        this.listener = listener;
    }

    /**
     * Removes the event through ScheduleUtils, then refreshes the scheduled alarms and cancels any
     * notification for this event id.
     */
    public final void deleteTask()
    {
        ScheduleUtils.exitSchedule(activity, task.id);
        CalendarAlarmManager.updateAlarms(activity);
        CalendarAlarmManager.cancelNotification(task.id, "");
    }

    /**
     * Must follow setContacts and setSyncManager. It records the baseline remark JSON, snapshots
     * and shows the members, draws the views, and creates the time picker that the date_layout
     * click needs. If task.members cannot be parsed, the error is logged and the previous snapshot
     * stays in use.
     */
    public final void initData()
    {
        lastSign = ScheduleUtils.toExtendUpdateJson(task);
        try
        {
            contactsJson = new JSONArray(task.members.toString());
        }
        catch (Exception ex)
        {
            MLog.e(ex);
        }
        resetContacts();
        refreshViews();

        // The picker is created only once; later calls just move its preloaded day to the current
        // start date.
        if (datePicker == null)
        {
            datePicker = new TimeRangeDialog(activity, new TimeRangeListener(this));
            datePicker.setFirstDayOfWeek(calendar.getFirstDayOfWeek());
        }
        datePicker.preloadDay(task.startYear, task.startMonth, task.startDay);
    }

    /**
     * Redraws every section from the event's fields. It can also change the event, because
     * setTitle is called with a title rebuilt from the contacts and marks the card dirty when that
     * differs. It ends by scheduling the guide tip 500 ms later.
     */
    public final void refreshViews()
    {
        contentText.setText(task.title);
        // Only priority 1 highlights the high button; every other value shows the low style.
        if (task.priority == 1)
        {
            highPriorityText.setBackgroundResource(R.drawable.schedule_priority_highlight_nor);
            lowPriorityText.setBackgroundResource(R.drawable.schedule_priority_nor);
        }
        else
        {
            highPriorityText.setBackgroundResource(R.drawable.schedule_priority_nor);
            lowPriorityText.setBackgroundResource(R.drawable.schedule_priority_normal_nor);
        }

        String startDateTitle = CalendarUtils.formatDate(context, true, false, true, task.startYear, task.startMonth, task.startDay);
        String startTime = ScheduleUtils.formatTime(task.startHour, task.startMinute).trim();
        String endDateTitle = CalendarUtils.formatDate(context, true, false, true, task.endYear, task.endMonth, task.endDay);
        String endTime = ScheduleUtils.formatTime(task.endHour, task.endMinute).trim();

        // All-day events have two layouts. When the start and end fall on the same date, one
        // centred title date is shown and the time texts and arrow are hidden. Otherwise both
        // dates appear with their weekdays in the bold 22dip style.
        if (task.isAllDay())
        {
            startDateHint.setVisibility(View.INVISIBLE);
            startDateAltText.setVisibility(View.INVISIBLE);
            titleDateAltText.setVisibility(View.VISIBLE);
            titleDateAltText.setText(R.string.duration);
            // Comparing the formatted strings means two days count as equal only when they render
            // the same title text.
            if (startDateTitle.equals(endDateTitle))
            {
                startTimeText.setVisibility(View.GONE);
                endTimeText.setVisibility(View.GONE);
                stateIcon.setVisibility(View.GONE);
                startDateText.setVisibility(View.INVISIBLE);
                endDateText.setVisibility(View.INVISIBLE);
                titleDateText.setText(startDateTitle);
                titleDateText.setVisibility(View.VISIBLE);
            }
            else
            {
                String startStr =  CalendarUtils.formatDate(context, false, false, true, task.startYear, task.startMonth, task.startDay);
                String endString = CalendarUtils.formatDate(context, false, false, true, task.endYear, task.endMonth, task.endDay);
                stateIcon.setVisibility(View.VISIBLE);
                startDateText.setText(startStr);
                startDateText.setVisibility(View.VISIBLE);
                endDateText.setText(endString);
                endDateText.setVisibility(View.VISIBLE);
                startTimeText.setVisibility(View.VISIBLE);
                startTimeText.setText(CalendarUtils.getWeekdayText(task.startYear, task.startMonth, task.startDay));
                endTimeText.setVisibility(View.VISIBLE);
                endTimeText.setText(CalendarUtils.getWeekdayText(task.endYear, task.endMonth, task.endDay));
                updateDateStyle(false);
                titleDateText.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
        	updateDateStyle(true);
            titleDateText.setVisibility(View.INVISIBLE);
            stateIcon.setVisibility(View.VISIBLE);
            startDateText.setVisibility(View.VISIBLE);
            endDateText.setVisibility(View.VISIBLE);
            titleDateAltText.setText(startDateTitle);
            startDateHint.setText(startDateTitle);
            startDateText.setText(startTime);
            startDateAltText.setText(endDateTitle);
            endDateText.setText(endTime);
            // AM/PM labels are shown only when the device does not use 24-hour time. An hour below
            // 12 is morning, so an end hour of 12 shows the afternoon label.
            if (!DateFormat.is24HourFormat(ApplicationManager.appContext))
            {
                startTimeText.setVisibility(View.VISIBLE);
                startTimeText.setText(task.startHour < 12 ? R.string.morning : R.string.afternoon);
                endTimeText.setVisibility(View.VISIBLE);
                endTimeText.setText(task.endHour < 12 ? R.string.morning : R.string.afternoon);
            }
            else
            {
                startTimeText.setVisibility(View.GONE);
                endTimeText.setVisibility(View.GONE);
            }
            startDateHint.setVisibility(View.VISIBLE);
            startDateAltText.setVisibility(View.VISIBLE);
            titleDateAltText.setVisibility(View.INVISIBLE);
        }

        setTitle(ScheduleUtils.parseContacts(context, task));
        
        // All-day events use the single alertOffset, and timed events join the alertTimes list. A
        // remindEnabled of 0 produces the "off" text either way.
        String alertStr = task.isAllDay() ? CalendarUtils.getAdvancesText(task.remindEnabled != 0, String.valueOf(task.alertOffset)) : CalendarUtils.getAdvancesText(task.remindEnabled != 0, ScheduleUtils.joinTimes(task.alertTimes));
        alarmText.setText(alertStr);
        StringBuilder builder = new StringBuilder(CalendarUtils.getCycleText(task.cycle, task.cycleWeek));

        // cycle 0 means no repeat, so no end text is added. A stopDate above 0 appends that
        // date, and otherwise an "always" suffix is added.
        if (task.cycle != 0)
        {
            if (task.stopDate > 0)
            {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(task.stopDate);
                // Formats the repeat end as year.month.day with a trailing dot.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.");
                String dateStr = sdf.format(cal.getTime());
                // Chinese text is joined without spaces, while other locales put a space on each
                // side of the connecting word.
                if (CalendarUtils.isChineseLocale(context))
                    builder.append(context.getString(R.string.schedule_between)).append(dateStr);
                else
                    builder.append(" ").append(context.getString(R.string.schedule_between)).append(" ").append(dateStr);
            }
            else
            {
                if (CalendarUtils.isChineseLocale(context))
                    builder.append(context.getString(R.string.schedule_always));
                else
                    builder.append(" ").append(context.getString(R.string.schedule_always));
            }
        }
        repeatText.setText(builder.toString());

        //有位置，有地址 ->{map,name}
        //无位置，有地址->{place}
        //其余 无map
        refreshLocation();
        // Dims the time block and title when the event is completed.
        animateCompleted(task.accomplished == 1);
        // Posted on every redraw; showGuideTip's stored flag keeps the popup from showing more
        // than once.
        handler.postDelayed(new ShowTipRunnable(this), 500);
    }

    /**
     * Chooses one of three location states. With coordinates and a place name, the map block is
     * shown. With a name but no coordinates, only the text row is shown. With no name, both are
     * hidden.
     */
    public final void refreshLocation()
    {
        // Coordinates count as present only when latitude is above -1000. setPlace writes
        // Integer.MIN_VALUE to mark "no coordinates", which fails this test.
        if (task.latitude > -1000 && !TextUtils.isEmpty(task.place))
        {
            placeLayout.setVisibility(View.VISIBLE);
            placeText.setText(task.place);
            placeText.setVisibility(View.VISIBLE);
            // Shows the default picture while the static map image for these coordinates loads.
            mapImage.loadImage(ScheduleUtils.buildStaticMapUrl(task.latitude, task.longitude), R.drawable.home_pic_default);
            mapImage.setVisibility(View.VISIBLE);
            mapImage.setOnClickListener(this);
        }
        else
        {
            placeLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(task.place))
            {
                locationLayout.setVisibility(View.VISIBLE);
                placeNameText.setText(task.place);
                placeDivider.setVisibility(View.VISIBLE);
                // Returning here keeps the text row visible, skipping the two hide calls at the
                // end.
                return;
            }
        }
        locationLayout.setVisibility(View.GONE);
        placeDivider.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the title is unchanged. Otherwise it updates the event and the view, and a
     * permitted owner sends the "title" field at once.
     */
    public final void setTitle(String title)
    {
        if (!task.title.equals(title))
        {
            dirty = true;
            task.title = title;
            contentText.setText(title);
            if (task.isOwner(context) && ScheduleUtils.canModifyRemote(context, task))
            {
                putModifiedField("title", task.title);
            }
        }
    }

    /**
     * A new place name clears the coordinates to Integer.MIN_VALUE, so refreshLocation drops the
     * map and shows only the text row until coordinates are set again.
     */
    public final void setPlace(String place)
    {
        if (!task.place.equals(place))
        {
            dirty = true;
            task.place = place;
            task.latitude = Integer.MIN_VALUE;
            task.longitude = Integer.MIN_VALUE;
            refreshLocation();
            if (task.isOwner(context) && ScheduleUtils.canModifyRemote(context, task))
            {
                putModifiedField("place", ScheduleUtils.getFieldJsonByType("place", task));
            }
        }
    }

    /**
     * With true, the texts use the asset font at 27dip and the state icon gets a 34dip top margin.
     * With false, they use the default bold font at 22dip and a 39dip margin. refreshViews passes
     * true for timed events and false for multi-day all-day events.
     */
    private void updateDateStyle(boolean small)
    {
    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)stateIcon.getLayoutParams();
    	if (small)
    	{
    		startDateText.setTypeface(typeface);
        	endDateText.setTypeface(typeface);
        	startDateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
        	endDateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
        	params.setMargins(0, CalendarUtils.dipToPx(context, 34), 0, 0);
        	stateIcon.setLayoutParams(params);
    	}
    	else
    	{
    		startDateText.setTypeface(Typeface.DEFAULT_BOLD);
        	endDateText.setTypeface(Typeface.DEFAULT_BOLD);
        	startDateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        	endDateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        	params.setMargins(0, CalendarUtils.dipToPx(context, 39), 0, 0);
        	stateIcon.setLayoutParams(params);
    		
    	}
    }

    /**
     * Writes the event locally only if something changed. A non-owner's changed remark is sent
     * every time, with false as the last flag, unlike the true used by pushChanges.
     */
    public final void saveOnExit()
    {
        if (dirty)
        {
            saveTask(task);
        }

        if (!task.isOwner(context))
        {
            String signature = ScheduleUtils.toExtendUpdateJson(task);
            if (!signature.equals(lastSign) && !TextUtils.isEmpty(signature))
            {
            	RemarkUpdateBean bean = new RemarkUpdateBean();
                syncManager.updateRemark(context, bean.create(task.sid, signature), false);
                lastSign = signature;
            }
        }
    }

    /**
     * Normalizes the event, sets its sync state, stamps times, rebuilds members and data, and
     * stores it. It then asks for a sync when the user owns the event and reschedules its alarm.
     * It always returns true.
     */
    public final boolean saveTask(ScheduleEvent task)
    {
        MLog.e("trigger save");
        dirty = false;
        // An all-day event is stored with a fixed start of 10:00.
        if (task.isAllDay())
        {
            task.startHour = 10;
            task.startMinute = 0;
        }

        // Events of lineType 3 with subCatId 1000 are stored as lineType 8 with subCatId 8001.
        // showDeleteDialog accepts both pairs.
        if (task.lineType == 3 && task.subCatId == 1000)
        {
            task.lineType = 8;
            task.subCatId = 8001;
        }
        if (task.isOwner(context))
        {
            if (ScheduleUtils.canModifyRemote(context, task))
            {
                MLog.e("modifyData.size():" + modifyData.size() + " hasInflightRequest:" + hasInflightRequest
                        + " origin isSyn :"
                        + task.isSyn);
                // For a permitted owner, the synced mark survives only when no fields are pending,
                // no request is in flight and the event was already marked synced. Any other case
                // stores 0, so a later sync picks it up.
                if (modifyData.size() == 0 && !hasInflightRequest && task.isSyn == 1)
                {
                    task.isSyn = 1;
                }
                else
                {
                    task.isSyn = 0;
                }
                task.flag = 6;
            }
            else
            {
                task.isSyn = 0;
                task.flag = 5;
            }
        }
        else
        {
            // A non-owner's event is always stored as synced.
            task.isSyn = 1;
        }
        Calendar now = Calendar.getInstance();
        if (task.startMinute != now.get(Calendar.MINUTE) || task.startHour != now.get(Calendar.HOUR_OF_DAY)
                || task.startDay != now.get(Calendar.DAY_OF_MONTH) || task.startMonth != now.get(Calendar.MONTH) + 1
                || task.startYear != now.get(Calendar.YEAR))
        {
            task.time = now.getTimeInMillis();
        }

        if (TextUtils.isEmpty(task.title))
        {
            task.title = context.getString(R.string.schedule_no_title);
        }

        // 提醒时间
        ScheduleUtils.computeAlertTime(task);
        EventDbHelper.init(activity);
        calendar.set(task.startYear, task.startMonth - 1, task.startDay, task.startHour, task.startMinute);

        // Recomputed from the start fields, so the stored time always follows the event's start.
        task.time = calendar.getTimeInMillis();

        task.updateTime = System.currentTimeMillis();

        // Member JSON is rebuilt from the current contacts for the current user's uid, replacing
        // what was loaded.
        task.members = ScheduleUtils.contactsToJson(contacts, LocaleUtils.getCurrentUid(context));
        task.data = task.buildData();
        // The store writes the start and end under the bean's year/month/date names.
        task.year = task.startYear; task.month = task.startMonth; task.date = task.startDay;
        task.hour = task.startHour; task.minute = task.startMinute; task.endDate = task.endDay;
        EventDbHelper.saveEvent(task);

        // Only the owner's copy is queued for a background sync of this event id.
        if (task.isOwner(context))
           SynService.requestSync(context, task.id, false);
        CalendarAlarmManager.getInstance(context.getApplicationContext()).scheduleAlarm(task.id, task.flag, task.lineType, task.subCatId);
        return true;
    }

    /**
     * Sends one field at once with false as the last flag. The map is cleared right after, so each
     * call normally carries just the field it added.
     */
    public final void putModifiedField(String key, String value)
    {
        modifyData.put(key, value);
        presenter.updateFields(task.getOwnerUid(context), task.sid, new HashMap<String, String>(modifyData), false);
        modifyData.clear();
    }

    /**
     * Replaces the shown members with the given list. For an owner, the user is added to the list
     * first, so the count and avatars include them. An empty result hides the member row, its
     * counter and the divider.
     */
    public final void updateContacts(ArrayList<ContactBean> lss)
    {
        if (task.isOwner(context))
        {
            ScheduleUtils.addSelfContact(context, lss);
        }
        int count = lss.size();
        contacts.clear();
        contacts.addAll(lss);

        if (count == 0)
        {
            contactsLayout.setVisibility(View.GONE);
            contactsCountText.setVisibility(View.GONE);
        }
        else
        {
            contactsLayout.setVisibility(View.VISIBLE);
            contactsCountText.setVisibility(View.VISIBLE);
            // Fills the member counter string with the number of contacts after the replacement.
            contactsCountText.setText(String.format(context.getString(R.string.invite_member_title), "" + contacts.size()));
            AvatarRow.addContactAvatars(activity, contactsLayout, contacts);
        }

        if (contacts.size() > 0)
        {
            contactsDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            contactsDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the card dirty, sets every current contact to status 2, and rebuilds the old member
     * list from the load-time snapshot. When ScheduleUtils.getLocationName returns a non-empty
     * value, the changes are sent remotely; otherwise only the local save will record them.
     */
    public final void syncContacts()
    {
        dirty = true;
        Iterator<ContactBean> iterator = contacts.iterator();
        while (iterator.hasNext())
        {
            iterator.next().status = 2;
        }
        ArrayList<ContactBean> oldContacts = new ArrayList<ContactBean>();
        int size = contactsJson != null ? contactsJson.length() : 0;
        for (int i = 0; i < size; i++)
        {
            try
            {
                ContactBean bean = new ContactBean();
                bean.jsonObj2bean(contactsJson.getJSONObject(i));
                oldContacts.add(bean);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(ScheduleUtils.getLocationName(context, task)))
        {
            // One request id of user id, underscore and current millis is shared by the add and
            // the remove calls made for this diff.
            String requestId = SyncManager.getInstance(context).getUserId() + "_" + System.currentTimeMillis();
            // Element 0 holds the contacts passed to addMembers, and element 1 those passed to
            // removeMembers.
            ArrayList<ContactBean>[] outLine = ScheduleUtils.diffContacts(oldContacts, contacts);
            String sid = task.getOwnerUid(context);
            if (outLine[0] != null && outLine[0].size() > 0)
            {
                syncManager.addMembers(sid, task.sid, outLine[0], requestId);
                // Each added contact is also saved locally through LocaleUtils.
                for (ContactBean bean : outLine[0])
                {
                    LocaleUtils.saveContact(context, bean);
                }
            }
            if (outLine[1] != null && outLine[1].size() > 0)
            {
                // The current user is taken out of the removal list before it is sent.
                ScheduleUtils.removeSelfContact(context, outLine[1]);
                syncManager.removeMembers(sid, task.sid, outLine[1], requestId);
            }
        }
        else
        {
            MLog.e("当前没有sid直接存contact");
        }
    }

    /**
     * Shows the dialog only for lineType 3 with subCatId 1000, or lineType 8 with subCatId 8001.
     * For any other event the call does nothing.
     */
    private void showDeleteDialog()
    {
        if ((task.lineType == 3 && task.subCatId == 1000)
                || (task.lineType == 8 && task.subCatId == 8001))
        {
            if (deleteDialog == null)
            {
                deleteDialog = new MessageDialog(activity);
                deleteDialog.setTitle(R.string.taskDeleten);
                deleteDialog.setMessage(R.string.invite_delete);
                deleteDialog.setPositiveButton(context.getString(R.string.confirm), new DeleteConfirmListener(this));
            }
            deleteDialog.show();
        }
    }

    /**
     * Any non-zero argument is stored as priority 1. A permitted owner sends the "priority" field
     * immediately.
     */
    private void setPriority(int p)
    {
        dirty = true;
        if (p == 0)
        {
            task.priority = 0;
            if (task.isOwner(context) && ScheduleUtils.canModifyRemote(context, task))
            {
                putModifiedField("priority", "" + task.priority);
            }
        }
        else
        {
            task.priority = 1;
            if (task.isOwner(context) && ScheduleUtils.canModifyRemote(context, task))
            {
                putModifiedField("priority", "" + task.priority);
            }
        }
    }

    /**
     * Completed events show the time block and title at half opacity, and all others at full
     * opacity.
     */
    private void animateCompleted(boolean on)
    {
        ViewHelper.setAlpha(timeLayout, on ? 0.5f: 1f);
        ViewHelper.setAlpha(contentText, !on ? 1f: 0.5f);
    }

    /**
     * Flips accomplished between 0 and 1 and returns the new value. For example, 0 gives 1 and
     * shows the "completed" toast. A permitted owner also sends the "accomplish" field, and the
     * dimming is updated to match.
     */
    public final int toggleAccomplished()
    {
        int result = 1 - task.accomplished;
        dirty = true;
        if (result == task.accomplished)
        {
            MLog.e("same");
        }
        else
        {
            if (result == 1)
            {
                task.accomplished = 1;
                CalendarUtils.showToast(context, R.string.completed);
                if (task.isOwner(context) && ScheduleUtils.canModifyRemote(context, task))
                {
                    putModifiedField("accomplish", "" + task.accomplished);
                }
            }
            else
            {
                task.accomplished = 0;
                if (task.isOwner(context) && ScheduleUtils.canModifyRemote(context, task))
                {
                    putModifiedField("accomplish", "" + task.accomplished);
                }
            }
            animateCompleted(task.accomplished == 1);
        }
        
        return result;
    }

	@Override
	@Instrumented
	public final void onClick(View v) {
		// Reports the click to the analytics agent before any handling.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.contact_row:
		case R.id.contact_hint:
			// The member row and its counter open the member list in normal mode, while the minus
			// icon below opens it with the direct-invite flag set.
			openMembers(false);
			break;
		case R.id.map_image:
			try {
				// An exception from starting the map activity, such as when no app handles the
				// intent, is swallowed, and the click is still tracked.
				activity.startActivity(ScheduleUtils.buildMapIntent(task));
			} catch (Exception e) {
			}
			EventTracker.onEvent("location", "captureClick");
			break;
		case R.id.icon_contact_minus:
			openMembers(true);
			break;
		case R.id.icon_contact_add:
			// A logged-in user's tap goes to the listener. Anyone else gets a toast and the login
			// guide.
			if (AccountHelper.isLoggedIn(context)) {
				listener.onAddClicked();
				break;
			}
			CalendarUtils.showToast(context, R.string.task_participants_max);
			activity.startActivity(new Intent(activity, LoginGuideActivity.class));
			break;
		case R.id.icon_location:
		case R.id.location_place_add:
		case R.id.place_add_text:
		case R.id.place_text:
			// With the input activity enabled, place editing opens InputContentActivity with
			// request code 333. Otherwise only the owner gets the location dialog, and a non-owner
			// is sent to showDeleteDialog.
			if (ApplicationManager.useInputActivity) {
				InputContentActivity.start(activity, 333, task.place,
						context.getString(R.string.schedule_location), -1, true);
			} else {
				if (!task.isOwner(context)) {
					showDeleteDialog();
					break;
				}
				if (locationDialog == null) {
					locationDialog = new LocationPickerDialog(activity);
					locationDialog.setListener(new LocationInputListener(this));
				}
				String hint = task.place;
				// The "no location" placeholder string is not offered as editable text, so the
				// dialog opens empty.
				if (activity.getResources().getString(R.string.location_nolocation).equals(hint)) {
					hint = "";
				}
				locationDialog.showWithText(hint);
				EventTracker.onEvent("location", "clickToAdd");
			}
			break;
		case R.id.alarm_layout:
			// All-day events pick a single offset and timed events pick a list of times. An offset
			// of -1, or a list holding only -1, marks reminders as off when remindEnabled is 0.
			if (task.isAllDay()) {
				if (alarmDialog == null) {
					alarmDialog = new RemindBeforeDialog(activity);
					alarmDialog.setListener(pickerListener);
				}
				if (task.remindEnabled == 0)
					alarmDialog.setSelectedOffset(-1L);
				else
					alarmDialog.setSelectedOffset(task.alertOffset);
				alarmDialog.show();
			} else {
				if (repeatDialog == null) {
					repeatDialog = new ReminderDialog(activity);
					repeatDialog.setListener(pickerListener);
				}
				if (task.remindEnabled == 0) {
					repeatDialog.setSelectedTimes(new long[] { -1L });
				} else {
					repeatDialog.setSelectedTimes(task.alertTimes);
				}
				repeatDialog.show();
			}
			EventTracker.onEvent("timeBanner", "alertClick");
			break;
		case R.id.task_title:
			if (!task.isOwner(context)) {
				showDeleteDialog();
				break;
			}
			// Title editing uses request code 444, so the activity's result handler must use that
			// code.
			InputContentActivity.start(activity, 444, task.title,
					context.getString(R.string.cooparete_content), -1, false);
			EventTracker.onEvent("content", "clickToEdit");
			break;
		case R.id.low_priority:
			// Tapping the priority that is already chosen does nothing. Otherwise the backgrounds
			// change at once, and setPriority stores the value and may send it.
			if (task.priority != 0) {
				highPriorityText.setBackgroundResource(R.drawable.schedule_priority_nor);
				lowPriorityText.setBackgroundResource(R.drawable.schedule_priority_normal_nor);
				setPriority(0);
			}
			break;
		case R.id.high_priority:
			if (task.priority != 1) {
				highPriorityText.setBackgroundResource(R.drawable.schedule_priority_highlight_nor);
				lowPriorityText.setBackgroundResource(R.drawable.schedule_priority_nor);
				setPriority(1);
			}
			break;
		case R.id.date_layout:
			if (!task.isOwner(context)) {
				showDeleteDialog();
				break;
			}
			// datePicker is created in initData, so that call must come before any tap here.
			datePicker.showRange(task.getStartTimeMillis(), task.getEndTimeMillis(), task.isAllDay());
			EventTracker.onEvent("timeBanner", "timeClick");
			break;
		case R.id.repeat_layout:
			if (!task.isOwner(context)) {
				showDeleteDialog();
				break;
			}

			// The repeat picker is offered only when the event starts and ends on the same day.
			// Multi-day events get an informational dialog with a single dismiss button.
			if (task.startYear == task.endYear && task.startMonth == task.endMonth && task.startDay == task.endDay) { // 同一天
				if (startDateDialog == null) {
					startDateDialog = new DatePickerDialog(activity);
					startDateDialog.setCallback(new RepeatPickListener(this));
				}
				startDateDialog.setExtraText(ScheduleUtils.getRepeatTitle(task.startYear, task.startMonth, task.startDay, task.calendarType));
				// The picker opens in "never ends" mode when stopDate is 0 or less; otherwise the
				// stop date from ScheduleUtils is preselected.
				startDateDialog.setDate(task.calendarType, ScheduleUtils.repeatToType(task), ScheduleUtils.getRepeatCycleValue(task),
						task.stopDate <= 0, ScheduleUtils.getStopDate(task));
				startDateDialog.show();
				EventTracker.onEvent("timeBanner", "repeatClick");
			} else {

				if (tipDialog == null) {
					tipDialog = new MessageDialog(activity);
					tipDialog.setTitleText(context.getResources().getString(R.string.invite_modify_title));
					String message = context.getResources().getString(R.string.invite_cycle_modify_text);
					tipDialog.setMessageText(message);
					tipDialog.setNegativeButton(context.getResources().getString(R.string.isee), null);
				}
				tipDialog.show();
			}
			break;
		default:
			break;
		}
	}
}
