/*
 * Shows a preview of one reminder item and lets the user open the editor, delete the item, share
 * it, open its location on a map or toggle its reminder. onCreate picks the source from the
 * intent: a local note row read from NoteDbHelper into taskInfo, or a system calendar event taken
 * from GlobalCache. On API 14 and later that event is reloaded through CalendarEventManager; on
 * older devices it is copied synchronously. Loaded data reaches the screen by posting message 0 to
 * handler. originalRingOn records the ring state at load time. onPause and onKeyDown compare
 * taskInfo.ring and hasChanged against it to decide what to report through the static listener, a
 * result code and CalendarAlarmManager.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.common.GlobalCache;
import cn.ralvitor.ecalendar.common.CommonTool;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.systemcalendar.SysCalendarQuery;
import cn.ralvitor.ecalendar.tools.task.CustomLinearLayout;
import cn.ralvitor.ecalendar.tools.task.adapter.PeopleAdapter;
import cn.ralvitor.ecalendar.tools.task.data.CalendarEventManager;
import cn.ralvitor.ecalendar.tools.task.data.TaskCalendarCallback;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.tools.task.util.ReminderInfo;

import com.mobclick.android.MobclickAgent;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preview of one item. It is either a local note loaded by dataId, or a system calendar event
 * handed over in GlobalCache.sysCalendarEvent when isSysCalendar is set. Changes are reported through the
 * static listener or through result codes.
 */
public class PreviewTaskActivity extends EActivity implements View.OnClickListener {
    /**
     * Static, so its value outlives this instance; deleteNote sets it to true and no method in
     * this class resets it.
     */
    static boolean isDeleted = false;
    /**
     * Static callback shared by every instance of this screen; onPause calls onChanged(true) or
     * onChanged(false) on it only when it is non-null.
     */
    public static ActivityListener listener;
    /**
     * Holds the displayed item for both sources; its ring, advance, address, contacts and
     * coordinates drive the views and the click actions.
     */
    EventBean taskInfo;
    /**
     * Reminder list handed to addReminders when the ring of a system event is turned on again.
     */
    ArrayList reminders;
    private ShareHelper shareHelper;
    /**
     * Set from the item's all-day flag, isAllDay for system events and allDay for notes; when
     * true, showTaskInfo shows dates only and hides the hour views.
     */
    boolean sysAlarmOn = false;
    /**
     * Ring state captured at load time as ring != 0; onPause and onKeyDown compare the current
     * ring against it to detect a toggle.
     */
    private boolean originalRingOn = false;
    CalendarEventManager sysCalendarSync;
    SystemCalendarEvent sysCalendarEvent;
    private SettingsManager settings;
    private FrameLayout rootLayout;
    LinearLayout doSomethingLayout;
    LinearLayout addressLayout;
    LinearLayout peopleLayout;
    private LinearLayout editLayout;
    private LinearLayout deleteLayout;
    TextView titleView;
    TextView startTimeView;
    TextView startTimeHourView;
    TextView endTimeView;
    TextView endTimeHourView;
    TextView ringView;
    TextView recycleContentView;
    TextView addressView;
    CustomLinearLayout contactsView;
    PeopleAdapter contactAdapter = null;
    ImageView ringImage;
    private Button positionButton;
    private Button backButton;
    private Button shareButton;
    /**
     * Local note row id from the "dataId" extra, -1 when the extra is absent.
     */
    int dataId = -1;
    /**
     * When true, onPause and onKeyDown report a change even if the ring state still equals
     * originalRingOn.
     */
    boolean hasChanged = false;
    /**
     * Receives message 0 once taskInfo is filled, from loadTask or from the pre-API-14 branch of
     * onCreate.
     */
    Handler handler = new UiHandler(this);
    /**
     * Set by the ring toggle and by a successful edit of a system event; for system events onPause
     * only notifies the listener when this is true.
     */
    private boolean sysChanged = false;
    /**
     * Handed to CalendarEventManager.deleteEvent when a system event is deleted.
     */
    private Runnable deleteTask = new DeleteTaskRunnable(this);
    /**
     * Receives the results of the system calendar event load and of the reminder add and remove
     * calls.
     */
    private TaskCalendarCallback syncListener = new SyncLoadListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_task_activity);
        this.rootLayout = (FrameLayout) findViewById(R.id.FrameLayout_root);
        this.doSomethingLayout = (LinearLayout) findViewById(R.id.ll_preview_task_dosomething);
        this.addressLayout = (LinearLayout) findViewById(R.id.linearLayout_preview_task_adress);
        this.peopleLayout = (LinearLayout) findViewById(R.id.linearLayout_preview_task_peoples);
        this.editLayout = (LinearLayout) findViewById(R.id.linearLayout_preview_task_edit);
        this.deleteLayout = (LinearLayout) findViewById(R.id.linearLayout_preview_task_delete);
        this.contactsView = (CustomLinearLayout) findViewById(R.id.customLinearLayout_contacts);
        this.ringImage = (ImageView) findViewById(R.id.imageView_openOrcloseRing);
        this.positionButton = (Button) findViewById(R.id.button_preview_task_position);
        this.backButton = (Button) findViewById(R.id.button_back);
        this.titleView = (TextView) findViewById(R.id.textView_preview_task_title);
        this.startTimeView = (TextView) findViewById(R.id.textView_preview_task_startTime);
        this.startTimeHourView = (TextView) findViewById(R.id.textView_preview_task_startTimeHourMinOrWeek);
        this.endTimeView = (TextView) findViewById(R.id.textView_preview_task_endTime);
        this.endTimeHourView = (TextView) findViewById(R.id.textView_preview_task_endTimeHourMinOrWeek);
        this.ringView = (TextView) findViewById(R.id.textView_preview_task_ring);
        this.recycleContentView = (TextView) findViewById(R.id.textView_preview_task_recyleContent);
        this.addressView = (TextView) findViewById(R.id.textView_preview_task_address);
        this.shareButton = (Button) findViewById(R.id.btn_preview_task_share);
        this.editLayout.setOnClickListener(this);
        this.deleteLayout.setOnClickListener(this);
        this.ringImage.setOnClickListener(this);
        this.positionButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.sysCalendarSync = new CalendarEventManager(this);
        this.settings = SettingsManager.getInstance(this);
        this.taskInfo = new EventBean();
        this.dataId = getIntent().getIntExtra("dataId", -1);
        // The same isSysCalendar extra is read again in refreshRingView, onClick, onActivityResult
        // and onPause, so the source chosen here holds for the whole life of the screen.
        if (getIntent().getBooleanExtra("isSysCalendar", false)) {
            // With no cached event there is nothing to show, so the screen finishes; finish() does
            // not return, so execution still reaches applyBackgroundAndInset below.
            if (GlobalCache.sysCalendarEvent == null) {
                finish();
            } else {
                this.sysCalendarEvent = GlobalCache.sysCalendarEvent;
                this.sysAlarmOn = this.sysCalendarEvent.isAllDay();
                // The row is hidden but keeps its space.
                this.doSomethingLayout.setVisibility(View.INVISIBLE);
                // CalendarContract exists only from API 14, so only then is the event reloaded
                // from the provider; older devices use the cached event as it is.
                if (Build.VERSION.SDK_INT >= 14) {
                    queryCalendars();
                } else {
                    this.doSomethingLayout.setVisibility(View.INVISIBLE);
                    this.ringImage.setClickable(false);
                    CalendarUtils.debugLog();
                    // Copies the cached event into taskInfo synchronously, then records the
                    // starting ring state and posts message 0, as loadTask does for notes.
                    CalendarUtils.copySysEvent(this.taskInfo, this.sysCalendarEvent);
                    if (this.taskInfo.ring == 0) {
                        this.originalRingOn = false;
                    } else {
                        this.originalRingOn = true;
                    }
                    this.handler.sendEmptyMessage(0);
                }
            }
        } else {
            this.doSomethingLayout.setVisibility(View.VISIBLE);
            // Local notes are read synchronously on the UI thread.
            loadTask(this.dataId);
        }
        applyBackgroundAndInset(this.rootLayout);
    }

    /**
     * Reads the note row with the given id into taskInfo by fixed column position, 0 to 27, so the
     * query's column order must match these indexes. Null text columns become an empty string.
     * parseData runs on the data column after every plain column is set, and allDay is read only
     * after it. If no row exists, taskInfo keeps its defaults and no message is posted, but
     * originalRingOn is still derived from the default ring.
     */
    void loadTask(int id) {
        NoteDbHelper.open(this);
        Cursor cursor = NoteDbHelper.queryById(id);
        if (cursor != null && cursor.moveToFirst()) {
            this.taskInfo.id = cursor.getInt(0);
            this.taskInfo.shareTitle = cursor.getString(1) != null ? cursor.getString(1) : "";
            this.taskInfo.flag = cursor.getInt(2);
            this.taskInfo.syncState = cursor.getInt(3);
            this.taskInfo.time = cursor.getLong(4);
            this.taskInfo.type = cursor.getInt(5);
            this.taskInfo.title = cursor.getString(6) != null ? cursor.getString(6) : "";
            this.taskInfo.note = cursor.getString(7) != null ? cursor.getString(7) : "";
            this.taskInfo.lineType = cursor.getInt(8);
            this.taskInfo.ring = cursor.getInt(9);
            this.taskInfo.ringName = cursor.getString(10) != null ? cursor.getString(10) : "";
            this.taskInfo.dateMode = cursor.getInt(11);
            this.taskInfo.startYear = cursor.getInt(12);
            this.taskInfo.startMonth = cursor.getInt(13);
            this.taskInfo.startDate = cursor.getInt(14);
            this.taskInfo.startHour = cursor.getInt(15);
            this.taskInfo.startMinute = cursor.getInt(16);
            this.taskInfo.toYear = cursor.getInt(17);
            this.taskInfo.toMonth = cursor.getInt(18);
            this.taskInfo.toDate = cursor.getInt(19);
            this.taskInfo.toHour = cursor.getInt(20);
            this.taskInfo.toMinute = cursor.getInt(21);
            this.taskInfo.advance = cursor.getLong(22);
            this.taskInfo.cycle = cursor.getInt(23);
            this.taskInfo.cycleWeek = cursor.getInt(24);
            this.taskInfo.data = cursor.getString(25) != null ? cursor.getString(25) : "";
            this.taskInfo.otherData = cursor.getString(26) != null ? cursor.getString(26) : "";
            this.taskInfo.updateTime = cursor.getLong(27);
            this.taskInfo.parseData(this.taskInfo.data);
            this.sysAlarmOn = this.taskInfo.allDay;
            this.handler.sendEmptyMessage(0);
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        if (this.taskInfo.ring == 0) {
            this.originalRingOn = false;
        } else {
            this.originalRingOn = true;
        }
    }

    // Fills the address, invitees, title, repeat and time views from taskInfo
    void showTaskInfo() {
        // A null, empty or whitespace-only address hides the whole address row.
        if (this.taskInfo.address != null && !"".equals(this.taskInfo.address.trim())) {
            this.addressLayout.setVisibility(View.VISIBLE);
            this.addressView.setText(this.taskInfo.address);
        } else {
            this.addressLayout.setVisibility(View.GONE);
        }
        // Each contacts entry becomes a ContactBean whose name and phone default to an empty
        // string; an entry that is not a JSON object is logged and skipped, so the adapter can
        // hold fewer people than the array.
        if (this.taskInfo.contacts != null && this.taskInfo.contacts.length() != 0) {
            this.peopleLayout.setVisibility(View.VISIBLE);
            ArrayList contacts = new ArrayList();
            int length = this.taskInfo.contacts.length();
            for (int i = 0; i < length; i++) {
                ContactBean contact = new ContactBean();
                try {
                    JSONObject peopleInfo = this.taskInfo.contacts.getJSONObject(i);
                    contact.name = peopleInfo.has("name") ? peopleInfo.getString("name") : "";
                    contact.phone = peopleInfo.has("phone") ? peopleInfo.getString("phone") : "";
                    contacts.add(contact);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            this.contactAdapter = new PeopleAdapter(this, contacts);
            this.contactsView.setAdapter(this.contactAdapter);
        } else {
            this.peopleLayout.setVisibility(View.GONE);
        }
        // An empty title falls back to the note text.
        this.titleView.setText(TextUtils.isEmpty(this.taskInfo.title) ? this.taskInfo.note : this.taskInfo.title);
        this.recycleContentView.setText(this.taskInfo.getCycleText());
        refreshRingView();
        // Times are filled only when dateMode is 1; for any other mode the time views keep their
        // layout text. All-day items show dates only with the hour views hidden, other items show
        // both dates and hours.
        if (this.sysAlarmOn) {
            if (this.taskInfo.dateMode == 1) {
                getApplicationContext();
                this.startTimeView.setText(CalendarUtils.formatDate(true, true, this.taskInfo.startYear,
                        this.taskInfo.startMonth, this.taskInfo.startDate));
                this.startTimeHourView.setVisibility(View.GONE);
                getApplicationContext();
                this.endTimeView.setText(CalendarUtils.formatDate(true, true, this.taskInfo.toYear,
                        this.taskInfo.toMonth, this.taskInfo.toDate));
                this.endTimeHourView.setVisibility(View.GONE);
            }
        } else if (this.taskInfo.dateMode == 1) {
            getApplicationContext();
            this.startTimeView.setText(CalendarUtils.formatDate(true, true, this.taskInfo.startYear,
                    this.taskInfo.startMonth, this.taskInfo.startDate));
            this.startTimeHourView.setVisibility(View.VISIBLE);
            this.startTimeHourView.setText(CalendarUtils.formatTime(this.taskInfo.startHour, this.taskInfo.startMinute));
            getApplicationContext();
            this.endTimeView.setText(CalendarUtils.formatDate(true, true, this.taskInfo.toYear,
                    this.taskInfo.toMonth, this.taskInfo.toDate));
            this.endTimeHourView.setVisibility(View.VISIBLE);
            this.endTimeHourView.setText(CalendarUtils.formatTime(this.taskInfo.toHour, this.taskInfo.toMinute));
        }
    }

    /**
     * Shows the reminder text and the on or off icon. For local notes the global remind setting
     * comes first: when it is off the view shows no notice even if ring is set; otherwise ring 0
     * shows no notice and a nonzero ring shows the advance text. For system events only ring
     * decides, and the text comes from getNoticeName on the parsed advance.
     */
    final void refreshRingView() {
        if (!getIntent().getBooleanExtra("isSysCalendar", false)) {
            if (this.settings.isRemindOn()) {
                if (this.taskInfo.ring == 0) {
                    this.ringView.setText(getResources().getString(R.string.noNotice));
                    this.ringImage.setImageResource(R.drawable.btn_remind_off);
                    return;
                }
                this.ringView.setText(CalendarUtils.getAdvanceText(true, this.taskInfo.advance));
                this.ringImage.setImageResource(R.drawable.btn_remind_on);
            } else {
                this.ringImage.setImageResource(R.drawable.btn_remind_off);
                this.ringView.setText(getResources().getString(R.string.noNotice));
            }
        } else if (this.taskInfo.ring != 0) {
            this.ringView.setText(this.taskInfo.getNoticeName(EventBean.parseAdvance(this.taskInfo.advance)));
            this.ringImage.setImageResource(R.drawable.btn_remind_on);
        } else {
            this.ringView.setText(getResources().getString(R.string.noNotice));
            this.ringImage.setImageResource(R.drawable.btn_remind_off);
        }
    }

    /**
     * Asks CalendarEventManager to load the event by id and start time; the result comes back
     * through syncListener.
     */
    final void loadSysEvent() {
        CalendarUtils.debugLog();
        this.sysCalendarSync.loadEvent(this.syncListener, this.sysCalendarEvent.eventId, this.sysCalendarEvent.startMillis);
    }

    /**
     * Starts an asynchronous query under a fresh token for the _id of visible calendars with
     * access level 500 or above, with results going to PreviewCalendarQueryCallback. loadSysEvent
     * is called right after starting it, so the event load does not wait for this query.
     */
    private void queryCalendars() {
        CalendarUtils.debugLog();
        SysCalendarQuery calendarQuery = new PreviewCalendarQueryCallback(this, this);
        String[] projection = {"_id"};
        String where = "calendar_access_level>=500 AND visible=1";
        String sortBy = "calendar_access_level";
        calendarQuery.startQuery(SysCalendarQuery.nextToken(), CalendarContract.Calendars.CONTENT_URI, projection, where,
                null, sortBy);
        loadSysEvent();
    }

    // Marks the note as deleted and closes the preview
    void deleteNote() {
        NoteDbHelper.open(this);
        // The row is kept: flag 7 with syncState 0 is written, and CalendarAlarmManager is
        // notified with the same code 7 and the note id.
        this.taskInfo.syncState = 0;
        this.taskInfo.flag = 7;
        NoteDbHelper.updateState(this.taskInfo.id, this.taskInfo.flag, this.taskInfo.syncState);
        SettingsManager.getInstance(this);
        CalendarAlarmManager.getInstance(getApplicationContext()).notifyChange(7, this.taskInfo.id);
        isDeleted = true;
        // The result code must be set before finish() for the caller to receive it.
        setResult(7878);
        finish();
    }

    @Override
    protected void onDestroy() {
        CalendarUtils.debugLog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Never changes, so in the ring branch the third promptRingSetting argument is simply type
        // == 0.
        boolean isSysCalendar = true;
        switch (v.getId()) {
            case R.id.linearLayout_preview_task_edit:
                // Opens the editor with request code 1, which onActivityResult handles. A system
                // event is identified by eventId and startMillis with id -2, a local note by its
                // id.
                boolean fromSysCalendar = getIntent().getBooleanExtra("isSysCalendar", false);
                Intent intent = new Intent(this, TaskAndImportantMeetingActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("isSysCalendar", fromSysCalendar);
                if (fromSysCalendar) {
                    intent.putExtra("startMillis", this.sysCalendarEvent.startMillis);
                    intent.putExtra("eventId", this.sysCalendarEvent.eventId);
                    intent.putExtra("id", -2);
                } else {
                    intent.putExtra("id", this.taskInfo.id);
                    MobclickAgent.onEvent(this, "TheNotice", "details_edit");
                }
                startActivityForResult(intent, 1);
                return;
            case R.id.linearLayout_preview_task_delete:
                // System events are deleted at once with no confirmation, passing deleteTask to
                // the manager; local notes show a dialog whose OK button goes to
                // DeleteConfirmListener.
                if (getIntent().getBooleanExtra("isSysCalendar", false)) {
                    this.sysCalendarSync.deleteEvent(this.sysCalendarEvent, this.deleteTask);
                } else {
                    MessageDialog confirmDialog = new MessageDialog(this);
                    confirmDialog.setTitle(R.string.notice);
                    confirmDialog.setMessage(getResources().getString(R.string.task_delete));
                    confirmDialog.setPositiveButton(R.string.btn_ok, new DeleteConfirmListener(this));
                    confirmDialog.setNegativeButton(R.string.btn_cancel, null);
                    confirmDialog.show();
                }
                // Logged on every delete click, including when the dialog is later cancelled.
                MobclickAgent.onEvent(this, "TheNotice", "details_delete");
                return;
            case R.id.btn_preview_task_share:
                // A new ShareHelper is made on each click, with its text built by buildShareText.
                this.shareHelper = new ShareHelper(this);
                String title = !TextUtils.isEmpty(this.taskInfo.shareTitle) ? this.taskInfo.shareTitle : "";
                this.shareHelper.setShareContent(title, buildShareText(), "");
                this.shareHelper.showAt(v);
                return;
            case R.id.button_preview_task_position:
                // Coordinates are used when either one is nonzero; only when both are exactly 0.0
                // is the URL-encoded address used as the map query instead. Both cases open the
                // map with a VIEW intent.
                if (this.taskInfo.latitude != 0.0d || this.taskInfo.longitude != 0.0d) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + this.taskInfo.latitude + "," + this.taskInfo.longitude)));
                    return;
                } else {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + Uri.encode(this.taskInfo.address))));
                    return;
                }
            case R.id.button_back:
                // Closes without setting a result here; onPause still runs and does its reporting.
                finish();
                return;
            case R.id.imageView_openOrcloseRing:
                // Set on every tap, before any check; onPause reads it only for system events.
                this.sysChanged = true;
                Context context = getApplicationContext();
                if (!getIntent().getBooleanExtra("isSysCalendar", false)) {
                    // When the ring cannot be toggled for this lineType, the user is prompted
                    // instead and nothing changes here; otherwise a ShareTask is started with the
                    // application context.
                    if (!CalendarUtils.canToggleRing(this.taskInfo.lineType, context)) {
                        CalendarUtils.promptRingSetting(this, this.taskInfo.lineType, this.taskInfo.type != 0 ? false : isSysCalendar);
                        return;
                    } else {
                        new ShareTask(this, context).start();
                        return;
                    }
                } else {
                    String hasAlarmLog = "event.hasAlarm->" + this.sysCalendarEvent.hasAlarm;
                    CalendarUtils.debugLog();
                    // A positive ring means reminders are on: every reminder of the event is
                    // removed and ring becomes 0. Otherwise ring becomes 1 and reminders are
                    // added. hasAlarm is inverted in both branches.
                    if (this.taskInfo.ring > 0) {
                        this.sysCalendarEvent.hasAlarm = !this.sysCalendarEvent.hasAlarm;
                        this.sysCalendarSync.removeReminders(this.sysCalendarEvent.eventId, this.syncListener);
                        this.taskInfo.ring = 0;
                        CalendarUtils.debugLog();
                    } else {
                        this.sysCalendarEvent.hasAlarm = !this.sysCalendarEvent.hasAlarm;
                        this.taskInfo.ring = 1;
                        // With no saved reminders, a single ReminderInfo.create(0, 1) is added
                        // instead.
                        if (this.reminders == null || this.reminders.size() <= 0) {
                            CalendarUtils.debugLog();
                            ArrayList sysCalendarReminders = new ArrayList();
                            sysCalendarReminders.add(ReminderInfo.create(0, 1));
                            this.sysCalendarSync.addReminders(this.sysCalendarEvent.eventId, sysCalendarReminders, this.syncListener);
                        } else {
                            this.sysCalendarSync.addReminders(this.sysCalendarEvent.eventId, this.reminders, this.syncListener);
                            CalendarUtils.debugLog();
                        }
                    }
                    // Both run right after the add or remove call is issued, without waiting for
                    // syncListener.
                    CommonTool.refresh();
                    CalendarUtils.clearCache();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A system event is reloaded through queryCalendars. A local task is
        // refreshed on a background thread.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (getIntent().getBooleanExtra("isSysCalendar", false)) {
                this.sysChanged = true;
                queryCalendars();
            } else {
                new Thread(new ContactsSyncTask(this)).start();
            }
        }
        // On OK for request code 100 only the ring view is redrawn, which re-reads the global
        // remind setting.
        if (resultCode == RESULT_OK && requestCode == 100) {
            refreshRingView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onPause runs each time the screen leaves the foreground, not only when it closes, so the
     * listener can be called more than once per visit.
     */
    @Override
    protected void onPause() {
        CalendarUtils.debugLog();
        // For system events the listener hears only true, and only after a ring toggle or a
        // successful edit; otherwise result 2020 is set.
        if (getIntent().getBooleanExtra("isSysCalendar", false)) {
            if (!this.sysChanged || listener == null) {
                setResult(2020);
            } else {
                listener.onChanged(true);
            }
        } else if ((this.originalRingOn && this.taskInfo.ring == 0) || ((!this.originalRingOn && this.taskInfo.ring != 0) || this.hasChanged)) {
            if (listener != null) {
                listener.onChanged(true);
            }
            CalendarAlarmManager.getInstance(getApplicationContext()).notifyChange(6, this.taskInfo.id);
        } else if (listener != null) {
            listener.onChanged(false);
        }
        super.onPause();
    }

    /**
     * Only logs, which replaces the default back handling; the back key is handled in onKeyDown
     * instead.
     */
    @Override
    public void onBackPressed() {
        CalendarUtils.debugLog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before finish() so the caller receives it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Uses the same change test as onPause but without checking isSysCalendar.
            if ((this.originalRingOn && this.taskInfo.ring == 0) || ((!this.originalRingOn && this.taskInfo.ring != 0) || this.hasChanged)) {
                setResult(RESULT_OK);
                CalendarAlarmManager.getInstance(getApplicationContext()).notifyChange(6, this.taskInfo.id);
            }
            // super.onKeyDown still runs after finish().
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the share text from the title line, then an optional address line and an optional
     * invite line. The invite line holds names joined by full-width commas. A text longer than 80
     * chars is cut: for example, 95 chars keep the first 80 and gain "...", giving 83 before
     * trimming.
     */
    public final String buildShareText() {
        getResources().getString(R.string.nongli_bankuohao);
        StringBuffer str = new StringBuffer();
        new CnNongLiManager();
        str.append(this.taskInfo.title).append("\n");
        if (!(this.taskInfo.address == null || "".equals(this.taskInfo.address))) {
            str.append("\n");
            str.append(getResources().getString(R.string.address) + "：").append(this.taskInfo.address);
        }
        // Entries without a name, or that are not JSON objects, add nothing to the invite line.
        int length = this.taskInfo.contacts != null ? this.taskInfo.contacts.length() : 0;
        if (!(this.taskInfo.contacts == null || length <= 0)) {
            str.append("\n");
            str.append(getResources().getString(R.string.invite) + "：");
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject peopleInfo = this.taskInfo.contacts.getJSONObject(i);
                    if (peopleInfo.has("name")) {
                        str.append(peopleInfo.getString("name")).append("，");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // This drops the comma after the final name; with no named entry nothing is dropped.
            if (str.charAt(str.length() - 1) == '，') {
                str.deleteCharAt(str.length() - 1);
            }
        }
        if (str.length() > 80) {
            str = new StringBuffer(str.substring(0, 80));
            str.append("...");
        }
        // trim drops the trailing newline when the title is the only content.
        return str.toString().trim();
    }
}
