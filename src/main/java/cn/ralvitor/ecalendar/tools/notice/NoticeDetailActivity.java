/*
 * Shows one reminder item: onCreate reads the intent extras, and for a real id (not -1 to -4)
 * loadAlarmData copies the stored event into alarmData; initViews binds the widgets. Each onResume
 * calls updateView, which first recomputes the next occurrence into alarmData and targetTime, then
 * fills the texts and countdown from them. Tapping the star toggles isRing, saves it to the
 * database or to settings, and reports the change through finishWithResult. Detail loading and
 * comment sending run on one-off background executors, and several steps post numbered messages to
 * a NoticeDetailHandler.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.NoticeAlarmItem;
import cn.ralvitor.ecalendar.bean.TaskDataDetailInfoBean;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.CnNongLiUtils;
import cn.ralvitor.ecalendar.common.CustomCommentView;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.common.EventLoader;
import cn.ralvitor.ecalendar.common.CustomNoticeLoginDialog;
import cn.ralvitor.ecalendar.common.LunarCalendar;
import cn.ralvitor.ecalendar.common.SettingsManager3;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.search.SearchEntranceActivity;
import cn.ralvitor.ecalendar.tools.search.SearchListActivity;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;
import cn.ralvitor.ecalendar.tools.task.adapter.MyTaskEventsListAdapter;
import cn.ralvitor.ecalendar.tools.task.util.ContactItem;
import cn.ralvitor.ecalendar.tools.task.view.MyGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends EActionBarActivity implements View.OnClickListener {
    /**
     * Item id from the intent, -10 when absent; the values -1 to -4 skip database loading and keep
     * their ring state in settings instead.
     */
    private int dataId;
    private int categoryId;
    private TextView titleView;
    private TextView categoryView;
    private TextView dateView;
    LinearLayout replyLayout;
    private TextView countdownView;
    private TextView repeatView;
    private TextView reminderView;
    private TextView addressView;
    private TextView nickView;
    private JSONArray peopleJson = null;

    /**
     * List position from the caller, added to the result only when the item is reported as
     * deleted.
     */
    private int position = -1;
    /** 闹钟(纪念日)预计响铃时间 */
    private Calendar targetTime = Calendar.getInstance();
    private ImageView starView;
    private int favoriteState = 0;

    /**
     * Set when the item's category is among the remote category ids; the star tap then shows a
     * toast and changes nothing.
     */
    private boolean locked = false;

    /** 是否是本地数据 */
    boolean isLocalData = true;

    /** 显示剩余时间 */
    String timePrefix = "";
    /**
     * Parts of the countdown text built by updateCountdown: the larger unit first, then the next
     * smaller one.
     */
    String firstValue = "00";
    String firstUnit = "";
    String secondValue = "00";
    String secondUnit2 = "";
    /** 天 */
    private int remainDays;
    /** 小时 */
    private int remainHours;
    /** 分钟 */
    private int remainMinutes;
    /** 秒 */
    private int remainSeconds;
    /**
     * Indexed by toReminderIndex, so the array needs at least 8 entries.
     */
    private String[] repeatNames;
    private String dayUnit, hourUnit, minuteUnit, secondUnit, overdueText, upcomingText;

    ShareHelper helper;
    CustomCommentView commentView;

    /** 纬度 **/
    private double mapX = 0d;
    /** 经度 **/
    private double mapY = 0d;
    String address = "";
    String mapPicPath = "";
    String nickName = "";

    MessageDialog confirmDialog;
    private String pendingComment = "";
    private String pendingReplyId = "";

    NoticeAlarmItem alarmData;
    TaskDataDetailInfoBean detailInfo;
    /**
     * Both settings fields are assigned from the same SettingsManager3.getInstance(this) call in
     * onCreate.
     */
    SettingsManager3 dataManager;
    private SettingsManager3 settingsManager;

    ProgressBar progressBar;

    ArrayList actionMenuItems = new ArrayList<>();
    JSONObject detailJson = null;
    boolean isLoading = false;
    boolean isLoadFinished = false;
    MyTaskEventsListAdapter taskList;

    CnNongLiManager lunarManager;
    /** The item's data; a several-times reminder (cycle 6) keeps its times there ({"times": "480,720"}). */
    private String timesData = "";

    /**
     * Maps an advance-notice value in seconds to an index into repeatNames: 0 gives 1, 300 gives
     * 2, 600 gives 3, 1800 gives 4, 3600 gives 5, 86400 gives 6, 259200 gives 7, and any other
     * value gives 0.
     */
    private int toReminderIndex(long millseconds) {
        int index = 0;
        if (millseconds == 0) {
            index = 1;
        } else if (millseconds == 300) {
            index = 2;
        } else if (millseconds == 600) {
            index = 3;
        } else if (millseconds == 1800) {
            index = 4;
        } else if (millseconds == 3600) {
            index = 5;
        } else if (millseconds == 86400) {
            index = 6;
        } else if (millseconds == 259200) {
            index = 7;
        }
        return index;
    }

    /**
     * Writes the next occurrence into alarmData: for dateType 1 it searches from the given solar
     * date (leap flag false), otherwise from the lunar date with its leap-month flag. calcNextDate
     * returns {days until, year, month, day}; the time of day is copied from the start time.
     */
    private void updateLunarFields(int spYear, int spMonth, int spDay, int snYear, int snMonth, int snDay, boolean isRunyue) {
        LunarCalendar calendar = new LunarCalendar();
        if (alarmData.dateType == 1) {
            int[] day = calendar.calcNextDate(true, spYear, spMonth, spDay,
                    false, alarmData.startYear, alarmData.startMonth,
                    alarmData.startDay, alarmData.cycleType, alarmData.cycleWeek);
            alarmData.daysUntil = day[0];
            alarmData.year = day[1];
            alarmData.month = day[2];
            alarmData.day = day[3];

            alarmData.hour = alarmData.startHour;
            alarmData.minute = alarmData.startMinute;
        } else {
            int[] day = calendar.calcNextDate(false, snYear, snMonth, snDay,
                    isRunyue, alarmData.startYear, alarmData.startMonth,
                    alarmData.startDay, alarmData.cycleType, alarmData.cycleWeek);
            alarmData.daysUntil = day[0];
            alarmData.year = day[1];
            alarmData.month = day[2];
            alarmData.day = day[3];

            alarmData.hour = alarmData.startHour;
            alarmData.minute = alarmData.startMinute;
        }
    }

    /**
     * Each call makes a new single-thread executor; shutdown lets the queued task run to the end
     * and then lets the thread finish.
     */
    private void sendComment(Context context, String comment, String replyId) {
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(new SendCommentTask(this, context, comment, replyId));
        exec.shutdown();
    }

    private void loadDetail(Context context, boolean setReadState) {
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(new LoadDetailTask(this, context, setReadState));
        exec.shutdown();
    }

    boolean syncPending = false;

    /**
     * Without a uid a login dialog is shown and nothing is sent. Once logged in, doSend sends the
     * text in the comment view, and any stashed pending comment is put back into the view and
     * cleared so it is restored only once.
     */
    void submitComment(boolean doSend) {
        if (TextUtils.isEmpty(SyncManager.getInstance(getApplicationContext()).getUid())) {
            new CustomNoticeLoginDialog(this).show();
        } else {
            // login success, submit pending comment...
            if (doSend) {
                sendComment(this, commentView.getComment(), commentView.getReplyToCommentId());
            }
            if (!TextUtils.isEmpty(pendingComment)) {
                commentView.restoreComment(this.pendingComment, this.pendingReplyId);
                this.pendingComment = "";
                pendingReplyId = "";
            }
        }
    }

    /**
     * Only sets the result intent and notifies; it does not close the activity. Items of subCatId
     * 5001 are notified by id alone, others with code 7 on delete or 6 otherwise, and skipNotify
     * suppresses both; the static flags tell the search screens to refresh.
     */
    void finishWithResult(boolean shouldDelete, boolean skipNotify) {
        Intent intent = new Intent();
        intent.putExtra("alarmId", alarmData.id);
        intent.putExtra("isDelete", shouldDelete);
        setResult(RESULT_OK, intent);
        if (shouldDelete) {
            intent.putExtra("position", position);
            SearchEntranceActivity.is_dataCount_changed = true;
        }
        if (!skipNotify) {
            if (alarmData.subCatId == 5001) {
                CalendarAlarmManager.getInstance(this).notifyChanged(alarmData.id);
            } else {
                CalendarAlarmManager.getInstance(this).notifyDataChanged(shouldDelete ? 7 : 6, alarmData.id);
            }
        }
        SearchListActivity.is_need_refresh = true;
    }

    SyncManager syncer;

    /**
     * Must run after setContentView; the star image follows favoriteState, which onCreate and
     * loadAlarmData set before this runs.
     */
    private void initViews() {
        repeatNames = getResources().getStringArray(R.array.time_array_short);

        dayUnit = getResources().getString(R.string.time_day_s);
        hourUnit = getResources().getString(R.string.time_hour_s);
        minuteUnit = getResources().getString(R.string.time_minute_s);
        secondUnit = getResources().getString(R.string.time_second_s);
        overdueText = getResources().getString(R.string.notice_alarm_overdue);
        upcomingText = getResources().getString(R.string.notice_alarm_upcoming);

        titleView = (TextView) findViewById(R.id.title);
        categoryView = (TextView) findViewById(R.id.category);
        dateView = (TextView) findViewById(R.id.date);
        replyLayout = (LinearLayout) findViewById(R.id.reply);
        replyLayout.setVisibility(View.GONE);
        countdownView = (TextView) findViewById(R.id.countdown);
        progressBar = (ProgressBar) findViewById(R.id.pb_waiting);

        repeatView = (TextView) findViewById(R.id.repeat);
        reminderView = (TextView) findViewById(R.id.reminder);
        addressView = (TextView) findViewById(R.id.address);
        nickView = (TextView) findViewById(R.id.cooperation_nick);

        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        addressLayout.setOnClickListener(this);

        starView = (ImageView)findViewById(R.id.favorite);

        if (this.favoriteState == 0) {
            starView.setImageResource(R.drawable.on);
        } else {
            starView.setImageResource(R.drawable.on_selected);
        }
        starView.setOnClickListener(this);
        commentView = (CustomCommentView) findViewById(R.id.comment);
        commentView.setSendButtonListener(new CommentSendListener(this));

        DisplayMetrics display = getResources().getDisplayMetrics();
        int width = display.widthPixels;
        peopleGrid = (MyGridView)findViewById(R.id.cooperation_people);
        // Three columns per screen width, e.g. 1080 px gives 360 px columns.
        peopleGrid.setColumnWidth(width / 3);
        peopleGrid.setOnItemClickListener(new PeopleItemClickListener(this));


        peopleGrid.setOnScrollListener(new PeopleScrollListener(this));
    }

    /**
     * Runs on every onResume and after a star tap. updateLunarDate must come before the date line
     * and the countdown, since it sets alarmData's date and targetTime. With collaborators, each
     * call starts another background detail load.
     */
    final void updateView() {

        if (detailInfo != null && detailInfo.friendCount != 0) {
            commentView.setVisibility(View.VISIBLE);
            loadDetail(this, false);
        } else {
            commentView.setVisibility(View.GONE);
        }

        updateLunarDate();

        StringBuilder title = new StringBuilder();
        if (alarmData.title != null && !"".equals(alarmData.title)) {
            title.append(alarmData.title);
        } else {
            title.append(CalendarUtils.getCategoryName(categoryId));
        }
        // Category 1003 gets the birthday suffix after either the title or the category name.
        if (categoryId == 1003) {
            title.append(getResources().getString(R.string.notice_alarm_birthday));
        }

        titleView.setText(title.toString());

        if (alarmData.isRing == 0) {
            starView.setImageResource(R.drawable.on);
        } else {
            starView.setImageResource(R.drawable.on_selected);
        }

        // catId is -1 when loadAlarmData moved it into subCatId because subCatId was 0.
        if (alarmData.catId == -1) {
            categoryView.setText(getResources().getText(R.string.tip_default));
        } else {
            String key = getCategoryName();
            categoryView.setText(key);
        }

        dateView.setText(CalendarUtils.formatDate(this, true, true, true, alarmData.year, alarmData.month, alarmData.day)
                + " "
                + CalendarUtils.formatTime(alarmData.hour, alarmData.minute));

        // repeatView shows the advance-notice choice, reminderView below shows the cycle text.
        repeatView.setText(repeatNames[toReminderIndex(alarmData.advanceSeconds)]);

        String reminder = CalendarUtils.getCycleText(alarmData.cycleType, alarmData.cycleWeek);
        if (alarmData.cycleType == 6) {
            // A several-times reminder rings at each of the times in its data: they are shown as
            // the reminders list shows them ("08:00,12:00,18:00"), and the repeat as their count.
            String times = new CnNongLiUtils().timeJsonTOString(timesData);
            // The count is the number of comma-separated times, e.g. "08:00,12:00,18:00" gives 3
            // and so the third entry of noticeDuociTimes; past the array's end the formatted
            // times_a_day string is used.
            int count = times.split(",").length;
            String[] counts = getResources().getStringArray(R.array.noticeDuociTimes);
            dateView.setText(CalendarUtils.formatDate(this, true, true, true, alarmData.year, alarmData.month, alarmData.day) + " " + times);
            reminder = count <= counts.length ? counts[count - 1] : getString(R.string.times_a_day, count);
        }

        reminderView.setText(reminder);

        if (TextUtils.isEmpty(address)) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            addressView.setText(address);
        }

        if (!TextUtils.isEmpty(nickName)) {
            String nickNamesuffix = getString(R.string.notice_alarm_supply_from);
            nickView.setVisibility(View.VISIBLE);
            nickView.setText(String.format(nickNamesuffix, nickName));
        } else {
            nickView.setVisibility(View.GONE);
        }

        // Reads targetTime, which updateLunarDate set earlier in this call.
        updateCountdown();

        // The grid list is rebuilt from peopleJson on every update.
        if (peopleJson != null) {
            parsePeopleList(peopleJson);
        }
    }

    /**
     * Reads column 4 of the first category row, keeping the default text when no row comes back;
     * the cursor is closed either way.
     */
    private String getCategoryName() {
        String result = getResources().getString(R.string.tip_default);
        Cursor cursor = null;
        cursor = NoteDbHelper.getInstance(this).queryCategory(alarmData.catId);
        if (cursor != null && cursor.moveToFirst()) {
            result = cursor.getString(4);
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /** 按农历属性获取阴历 **/
    private void updateLunarDate() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        int hour = today.get(Calendar.HOUR_OF_DAY);
        int minute = today.get(Calendar.MINUTE);

        // Elements 0 to 2 are taken as the lunar year, month and day, and element 6 equal to 1 as
        // the leap-month flag.
        long[] lunarDate = lunarManager.calGongliToNongli(year, month, day);
        updateLunarFields(year, month, day,
                (int) lunarDate[0], (int) lunarDate[1], (int) lunarDate[2],
                lunarDate[6] == 1);

        // A several-times reminder (cycle 6) due today rings next at the next of its times, as the
        // reminders list works it out: {0, minutes} for today's next one, {-1, first} after the last.
        int[] next = null;
        // Only a cycle-6 item whose computed occurrence is today asks for its next time; next
        // stays null otherwise.
        if (alarmData.cycleType == 6 && alarmData.daysUntil == 0) {
            EcalendarNoticeLightBean schedule = new EcalendarNoticeLightBean();
            schedule.data = timesData;
            next = AllNoticeView.getTime(schedule);
        }
        /** 如果设置了下一次闹钟响铃时间, 并且已过期的情况下 **/
        if (alarmData.cycleType != 0 && alarmData.daysUntil == 0 && (next != null && next[0] == -1 || alarmData.cycleType != 6
                && (alarmData.startHour < hour || (alarmData.startHour == hour && alarmData.startMinute <= minute)))) {
            // Reached for repeating items whose computed occurrence is today and whose start time is
            // at or before the current minute, or whose times of today have all passed (cycle 6).
            // The next date is then recomputed from tomorrow.
            int[] current = CalendarUtils.getTomorrow();

            // Tomorrow's date is converted the same way as today's, so the next occurrence is
            // searched from tomorrow. E.g. a daily item starting at 08:30 viewed at 09:00 is due
            // today, but 8 < 9, so it moves to tomorrow at 08:30.
            long[] lunarDate2 = lunarManager.calGongliToNongli(current[0], current[1], current[2]);
            updateLunarFields(current[0], current[1], current[2],
                    (int) lunarDate2[0], (int) lunarDate2[1], (int) lunarDate2[2],
                    lunarDate2[6] == 1);
        }
        // next[1] is minutes after midnight, e.g. 750 gives 12:30. It was read before any move to
        // tomorrow, so when all of today's times have passed it is the first time, used on the new
        // date.
        if (next != null) {
            alarmData.hour = next[1] / 60;
            alarmData.minute = next[1] % 60;
        }

        // Calendar months start at 0, so month 5 is set as 4; seconds are zeroed so the countdown
        // counts to the whole minute.
        targetTime.set(alarmData.year, alarmData.month - 1, alarmData.day, alarmData.hour, alarmData.minute, 0);
    }

    /**
     * Loads the event with EventLoader, using dataId and isLocalData, copies its fields into
     * alarmData, then adjusts the category, ring state and lock as below.
     */
    private void loadAlarmData() {
        SparseIntArray remoteIds = NoteDbHelper.getInstance(getApplicationContext()).queryRemoteCategoryIds();
        EventLoader loader = new EventLoader(this, dataId, isLocalData);
        CalendarEvent eventData = loader.loadEvent();
        detailInfo = loader.loadDetailInfo();

        alarmData.id = eventData.id;
        alarmData.ownerId = eventData.ownerId;
        alarmData.flag = eventData.flag;
        alarmData.syncState = eventData.syncState;
        alarmData.isRing = eventData.isRing;
        alarmData.title = eventData.title;
        alarmData.catId = eventData.catId;
        alarmData.extraData = eventData.extraData;
        alarmData.otherData = eventData.otherData;

        // 时间信息
        alarmData.startYear = eventData.startYear;
        alarmData.startMonth = eventData.startMonth;
        alarmData.startDay = eventData.startDay;
        alarmData.startHour = eventData.startHour;
        alarmData.startMinute = eventData.startMinute;
        alarmData.endYear = eventData.endYear;
        alarmData.endMonth = eventData.endMonth;
        alarmData.endDay = eventData.endDay;
        alarmData.endHour = eventData.endHour;

        alarmData.endMinute = eventData.endMinute;

        alarmData.dateType = eventData.dateType;

        alarmData.subCatId = eventData.subCatId;

        alarmData.cycleType = eventData.cycleType;
        alarmData.cycleWeek = eventData.cycleWeek;
        alarmData.advanceSeconds = eventData.advanceSeconds;
        alarmData.modifiedTime = eventData.modifiedTime;
        timesData = eventData.data;


        // A subCatId of 0 means the category id is stored in catId: it is moved to subCatId and
        // catId becomes -1, which updateView shows as the default category.
        if (this.alarmData.subCatId == 0) {
            this.alarmData.subCatId = this.alarmData.catId;
            this.alarmData.catId = -1;
        }

        if (!TextUtils.isEmpty(alarmData.extraData)) {
            parseExtras(alarmData.extraData);
        }

        // indexOfKey is at least 0 only when the category is in the remote set; such an item is
        // shown not ringing and its star is locked.
        if (remoteIds.indexOfKey(alarmData.catId) >= 0) {
            alarmData.isRing = 0;
            locked = true;
        }

        // With the agent setting off, subcategories above 1000 other than 5001 are shown as not
        // ringing; this only changes the loaded copy, not the database.
        if (!this.settingsManager.isAgentEnabled()) {
            if (alarmData.subCatId > 1000 && alarmData.subCatId != 5001) {
                alarmData.isRing = 0;
            }
        }

        // Overwrites the isRing and sub_catId values from the intent with the loaded ones.
        favoriteState = alarmData.isRing;
        categoryId = alarmData.subCatId;

        // 加载协作者昵称
        //查询数据库看是否存在昵称
        boolean hasFriend = detailInfo.friendCount != 0;
        // The nickname is looked up only when the item has collaborators and an owner id;
        // otherwise nickName stays empty and the nick line is hidden.
        if (hasFriend && !TextUtils.isEmpty(alarmData.ownerId)) {
            Cursor cursor = NoteDbHelper.getInstance(this).queryFriend(alarmData.ownerId);
            if (cursor != null && cursor.moveToFirst()) {
                nickName = cursor.getString(cursor.getColumnIndex("nick"));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds the share text: title or category name, then address, then contact names joined by
     * "，". Over 80 characters it keeps the first 80 and adds "...", e.g. 95 characters give 80
     * plus "..."; the final trim removes the leading and trailing whitespace and newlines.
     */
    final String buildShareText() {
        StringBuffer content = new StringBuffer();

        if (alarmData.title.length() >= 1) {
            content.append(alarmData.title).append("\n");
        } else {
            content.append(CalendarUtils.getCategoryName(alarmData.subCatId)).append("\n");
        }

        if (address != null && !"".equals(address)) {
            content.append("\n");
            content.append(getResources().getString(R.string.notice_alarm_address) + "：").append(address);
        }

        if (peopleJson != null) {
            int count = this.peopleJson.length();
            // count is tested because an empty contact array must not add the contact label.
            if (peopleJson != null && count > 0) {
                content.append("\n");
                content.append(getResources().getString(R.string.notice_alarm_contact) + "：");

                for (int i = 0; i < count; i++) {
                    try {
                        JSONObject obj = this.peopleJson.getJSONObject(i);
                        if (obj.has("name")) {
                            String name = obj.getString("name");
                            content.append(name).append("，");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Drops the trailing separator when at least one name was appended.
                if (content.charAt(content.length() - 1) == '，') {
                    content.deleteCharAt(content.length() - 1);
                }
            }
        }

        if (content.length() > 80) {
            StringBuffer temp = new StringBuffer(content.substring(0, 80));
            temp.append("...");
            content = temp;
        }

        //返回内容，去除首尾空格
        return content.append("\n").toString().trim();
    }

    /**
     * 扩展信息JSON串，格式如下:
     * {"place":{"x":"","y":"","address":"","mapPicPath":""},
     * "peoples": [ {"icon":"","name":"","phone":"","email":""} ]}
     */
    public void parseExtras(String extras) {
        // A JSON error stops parsing the remaining keys, so a bad "peoples" value leaves
        // peopleJson unchanged; the place text is parsed by parsePlaceJson, which catches its own
        // errors.
        try {
            JSONObject json = new JSONObject(extras);
            if (json.has("place")) {
                parsePlaceJson(json.getString("place"));
            }

            if (json.has("peoples")) {
                this.peopleJson = json.getJSONArray("peoples");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All four keys are read in order, and the first missing or invalid one ends parsing: a place
     * without mapPicPath still sets the coordinates and the address. Empty or null input leaves
     * the old values.
     */
    public void parsePlaceJson(String json) {
        if (json != null && !"".equals(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                this.mapX = obj.getDouble("x");
                this.mapY = obj.getDouble("y");
                this.address = obj.getString("address");
                this.mapPicPath = obj.getString("mapPicPath");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    MyGridView peopleGrid;
    ArrayList people;

    /**
     * Missing keys become empty strings and an entry that is not an object is skipped, so the list
     * may be shorter than the array. Message 3 is then posted to the handler.
     */
    private void parsePeopleList(JSONArray detailJSON) {
        people = new ArrayList();
        for (int i = 0, count = detailJSON.length(); i < count; i++) {
            ContactItem item = new ContactItem();
            try {
                JSONObject obj = detailJSON.getJSONObject(i);
                item.icon = obj.has("icon") ? obj.getString("icon") : "";// 头像
                item.name = obj.has("name") ? obj.getString("name") : "";// 名称
                item.phone = obj.has("phone") ? obj.getString("phone") : "";// 电话
                item.email = obj.has("email") ? obj.getString("email") : "";// 邮箱
                people.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        handler.sendEmptyMessage(3);
    }


    /**
     * The gap is taken as an absolute value, and the prefix says whether the time is overdue or
     * upcoming. E.g. 90,061,000 ms is 1 day, 1 hour, 1 minute, 1 second, shown as days and hours;
     * 3,599,000 ms has 0 days and 0 hours, so it shows 59 minutes and 59 seconds.
     */
    public void updateCountdown() {
        Calendar now = Calendar.getInstance();
        timePrefix = upcomingText;
        long diff = targetTime.getTimeInMillis() - now.getTimeInMillis();

        if (diff < 0) {
            diff = -diff;
            timePrefix = overdueText;
        }

        remainDays = (int) (diff / 24 / 60 / 60 / 1000);
        remainHours = (int) ((diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
        remainMinutes = (int) ((diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000)) / (60 * 1000));
        remainSeconds = (int) ((diff % (24 * 60 * 60 * 1000) % (60 * 60 * 1000)) % (60 * 1000) / (1000));

        if (remainDays > 0) {
            firstValue = CalendarUtils.twoDigits(remainDays);
            firstUnit = dayUnit;
            secondValue = CalendarUtils.twoDigits(remainHours);
            secondUnit2 = hourUnit;
        } else if (remainHours > 0) {
            firstValue = CalendarUtils.twoDigits(remainHours);
            firstUnit = hourUnit;
            secondValue = CalendarUtils.twoDigits(remainMinutes);
            secondUnit2 = minuteUnit;
        } else {
            firstValue = CalendarUtils.twoDigits(remainMinutes);
            firstUnit = minuteUnit;
            secondValue = CalendarUtils.twoDigits(remainSeconds);
            secondUnit2 = secondUnit;
        }

        countdownView.setText(timePrefix + " " + firstValue + " " + firstUnit + " " + secondValue + " " + secondUnit2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // After request 1 or 100 the item is reloaded if it has a real id, message 1 is
            // posted, and the result is set without notifying again.
            if (requestCode == 1 || requestCode == 100) {
                if (dataId != -1 && dataId != -2 && dataId != -3 && dataId != -4) {
                    loadAlarmData();
                }
                handler.sendEmptyMessage(1);
                finishWithResult(false, true);
            }
        }
    }

    LinearLayout addressLayout;

    /**
     * Address tap: a geo URI with the coordinates and the encoded address is tried first. If
     * starting it throws, a web map link is opened, searched by address when both coordinates are
     * 0 and by coordinates otherwise; if that also fails, a toast is shown. Star tap: described
     * below.
     */
    @Override
    public void onClick(View v) {
        if (v == addressLayout) {
            try {
                final String url = "geo:" + mapX + "," + mapY + "?q=" + Uri.encode(address);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();

                // 纠错处理
                try {
                    if (mapX == 0 && mapY == 0) {
                        final String url2 = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + Uri.encode(address);
                        Uri intentUri2 = Uri.parse(url2);
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, intentUri2);
                        startActivity(intent2);
                    } else {
                        final String url2 = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + mapX + "," + mapY;
                        Uri intentUri2 = Uri.parse(url2);
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, intentUri2);
                        startActivity(intent2);
                    }
                } catch (Exception ex) {
                    CalendarUtils.showToast(this, R.string.mapad);
                    ex.printStackTrace();
                }
            }
        } else if (v == starView) {
            boolean isLogin = this.settingsManager.isLoggedIn();
            boolean isAgent = this.settingsManager.isAgentEnabled();

            // Subcategory 5001 needs a login, and other subcategories above 1000 need the agent
            // setting; otherwise only a notice is shown.
            if (!isLogin && alarmData.subCatId == 5001) {
                CalendarUtils.showFeatureUnavailable(this, alarmData.subCatId);
            } else if (!isAgent && alarmData.subCatId > 1000 && alarmData.subCatId != 5001) {
                CalendarUtils.showFeatureUnavailable(this, alarmData.subCatId);
            } else {
                if (locked) {
                    String message = getString(R.string.notice_alarm_locked);
                    CalendarUtils.showToast(this, message);
                    return;
                }

                String postfix;
                if (!(alarmData.title == null || "".equals(alarmData.title))) {
                    postfix = alarmData.title;
                } else {
                    postfix = CalendarUtils.getCategoryName(categoryId);
                }
                if (this.alarmData.subCatId != 5001) {
                    postfix += " " + getResources().getString(R.string.bookmark);
                }

                // Toggles between 0 and 2, so a ring state of 1 is also switched to 0.
                if (alarmData.isRing == 0) {
                    starView.setImageResource(R.drawable.on_selected);
                    alarmData.isRing = 2;
                    CalendarUtils.showToast(this, getResources().getString(R.string.noticetraderadd) + " " + postfix);
                } else {
                    starView.setImageResource(R.drawable.on);
                    alarmData.isRing = 0;
                    CalendarUtils.showToast(this, getResources().getString(R.string.noticetraderm) + " " + postfix);
                }

                // Real items are saved in the database with flag and sync state chosen by subCatId
                // below 1000 or not; ids -1 to -4 keep a boolean ring state in settings, keyed by
                // the id as a string.
                if (dataId != -1 && dataId != -2 && dataId != -3 && dataId != -4) {
                    if (alarmData.subCatId < 1000) {
                        alarmData.flag = 5;
                        alarmData.syncState = 1;
                    } else {
                        alarmData.flag = 6;
                        alarmData.syncState = 0;
                    }
                    NoteDbHelper.getInstance(this).updateStatus(alarmData.id, alarmData.flag, alarmData.syncState, alarmData.isRing);
                } else {
                    this.dataManager.setRingState(dataId + "", alarmData.isRing != 0);
                }

                this.finishWithResult(false, false);
                // Refreshes the star and texts from the changed alarmData; finishWithResult has
                // already reported it.
                updateView();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.alarmclock_delail_activity);

        setTitle(getString(R.string.notice_alarm_detail_title));

        Intent intent = getIntent();
        categoryId = intent.getIntExtra("sub_catId", -1);
        // -10 is not one of the ids -1 to -4, so an intent without dataId still goes through
        // loadAlarmData.
        dataId = intent.getIntExtra("dataId", -10);
        isLocalData = intent.getBooleanExtra("isLocalData", true);
        favoriteState = intent.getIntExtra("isRing", 0);
        position = intent.getIntExtra("position", -1);

        alarmData = new NoticeAlarmItem();
        lunarManager = new CnNongLiManager();
        // Defaults are set before loading; the intent's sub_catId stays in alarmData for ids -1 to
        // -4, which load nothing.
        alarmData.initDefaults(0L, 6);
        alarmData.subCatId = categoryId;

        dataManager = SettingsManager3.getInstance(this);
        settingsManager = SettingsManager3.getInstance(this);
        if (dataId != -1 && dataId != -2 && dataId != -3 && dataId != -4) {
            loadAlarmData();
        }

        // Views are bound only after loading, so the star image follows the loaded favoriteState.
        initViews();

        String[] jmMenu = getResources().getStringArray(R.array.array_share);
        setupActionBar(new ShareButtonListener(this), jmMenu, new ShareItemListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the messages posted here: 1 after a returned result and 3 after the contact list is
     * parsed.
     */
    Handler handler = new NoticeDetailHandler(this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button closes the screen without setting a new result.
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Recomputes the next occurrence and the countdown each time the screen comes to the
        // front.
        updateView();
    }
}
