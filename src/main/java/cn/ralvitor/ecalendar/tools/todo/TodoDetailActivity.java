package cn.ralvitor.ecalendar.tools.todo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.GroupBean;
import cn.ralvitor.ecalendar.bean.SubTaskItem;
import cn.ralvitor.ecalendar.bean.TodoItem;
import cn.ralvitor.ecalendar.common.AppPaths;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.common.EventLoader;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.pay.UpdateAndCheckVipUtils;
import cn.ralvitor.ecalendar.tools.pay.Up2vipDialog;
import cn.ralvitor.ecalendar.tools.pay.PayManager;
import cn.ralvitor.ecalendar.tools.search.SearchListActivity;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Iterator;

public class TodoDetailActivity extends EActionBarActivity implements View.OnClickListener {
    ListView listView;

    LayoutInflater inflater;

    int year;

    int month;

    int day;

    int hour;

    int minute;

    /**
     * Repeat mode given to a new item; loadTodo replaces it with the stored value.
     */
    int repeatMode = 1;

    String yearUnit;

    String monthUnit;

    String dayUnit;

    String optionText;

    String okText;

    /**
     * Text from the content extra, shown in the body view by initViews only when it is neither
     * null nor empty.
     */
    String contentText = "";

    String sourceTitle = "";

    /**
     * Two lines of sync info for the item's sid. Each stays empty unless getSyncInfo returns a
     * non-null entry for it.
     */
    String detailText1 = "";

    String detailText2 = "";

    private boolean isFromFastAdd = false;

    /**
     * Cleared by loadTodo when the group's syncType is 2, after which the done button closes with
     * RESULT_CANCELED instead of saving. Nothing in this class sets it back to true.
     */
    boolean canSave = true;

    /**
     * Recomputed from the group's syncType on every load and save: true for any nonzero value.
     */
    boolean isCloud = false;

    private boolean isEdited = false;

    private boolean isLocalData = true;

    /**
     * Position passed in by the caller and handed back unchanged under index in the save result.
     */
    int itemIndex;

    int todoId = -1;

    /**
     * The single item that every click handler, the loader and both save methods read and write.
     */
    TodoItem todoItem = new TodoItem();

    GroupBean source;

    /**
     * Built on first use by showDeleteDialog and reused afterwards.
     */
    MessageDialog dialog;

    SettingsManager settings;

    View divider;

    TodoListAdapter adapter;

    View footerView;

    TextView contentView, dateView, timeView;

    LinearLayout remindLayout, deleteLayout;

    RadioButton deleteRadio;

    LinearLayout timeLayout;

    LinearLayout priorityLayout;

    ImageView iconView;

    ImageView toggleImage;

    PayManager payHelper;

    ImageView resetImage;

    ImageView adCloseButton;

    /**
     * Cleared before the delayed mask, date and time actions are posted.
     */
    boolean shouldRefresh = true;

    private RadioButton closeRadio, editRadio;

    RadioButton shareRadio;

    ShareHelper shareHelper;

    FrameLayout adFrame;

    LinearLayout panelLayout;

    LinearLayout adParentLayout;

    private LinearLayout containerLayout;

    boolean isShowingAd = false;

    LinearLayout adContentLayout;

    /**
     * Banner ad. It stays null when the status check in initAd returns true, so each lifecycle
     * method tests it for null.
     */
    private AdView adView;

    TextView footerDateView, footerTimeView;

    /**
     * Receives the numbered messages sent throughout this class; the delayed runnables from
     * onClick are posted to it too.
     */
    Handler handler = new TodoDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_detail);
        inflater = getLayoutInflater();
        settings = SettingsManager.getInstance(this);
        payHelper = PayManager.getInstance(this);
        yearUnit = getString(R.string.year);
        monthUnit = getString(R.string.month);
        dayUnit = getString(R.string.day);
        optionText = getString(R.string.operate);
        okText = getString(R.string.btn_ok);
        Intent intent = getIntent();
        // The id decides below whether a new item is built; isLocalData is later passed to
        // EventLoader by loadTodo.
        todoId = intent.getIntExtra("id", -1);
        itemIndex = intent.getIntExtra("index", -1);
        isFromFastAdd = intent.getBooleanExtra("isFromFastAdd", false);
        isLocalData = intent.getBooleanExtra("isLocalData", true);
        // New item: the date comes from the fast-add extras, each defaulting to 0 when absent, or
        // from the clock, and start and end are set to the same instant.
        if (todoId == -1) {
            if (isFromFastAdd) {
                year = intent.getIntExtra("year", 0);
                month = intent.getIntExtra("month", 0);
                day = intent.getIntExtra("date", 0);
                hour = intent.getIntExtra("hour", 0);
                minute = intent.getIntExtra("minute", 0);
            } else {
                Calendar now = Calendar.getInstance();
                year = now.get(Calendar.YEAR);
                // Calendar months are 0-based, so 1 is added to keep month in the 1 to 12 range
                // used everywhere else.
                month = now.get(Calendar.MONTH) + 1;
                day = now.get(Calendar.DAY_OF_MONTH);
                hour = now.get(Calendar.HOUR_OF_DAY);
                minute = now.get(Calendar.MINUTE);
            }
            Calendar calendar = Calendar.getInstance();
            todoItem.startYear = year;
            todoItem.startMonth = month;
            todoItem.startDay = day;
            todoItem.startHour = hour;
            todoItem.startMinute = minute;
            todoItem.endYear = year;
            todoItem.endMonth = month;
            todoItem.endDay = day;
            todoItem.endHour = hour;
            todoItem.endMinute = minute;
            todoItem.repeatMode = repeatMode;
            // Calendar.set leaves seconds and milliseconds at the current clock value, so time is
            // the chosen minute plus the current seconds, not an exact minute boundary.
            calendar.set(year, month - 1, day, hour, minute);
            long nowMillis = calendar.getTimeInMillis();
            todoItem.time = nowMillis;
        }
        contentText = intent.getStringExtra("content");
        // initViews must run before the visibility check below because it is what assigns
        // deleteRadio; loadTodo comes after so the views exist when its messages are handled.
        initViews();
        if (todoId == -1) {
            // A new item has nothing stored to delete, so the delete button is hidden.
            deleteRadio.setVisibility(View.GONE);
        } else {
            // For an existing item the keyboard starts hidden, and the window resizes when the
            // keyboard opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        loadTodo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
            case 3:
                break;
            case 13: // 从编辑日程返回
                loadTodo();
                break;
            }
        }
    }

    /**
     * Builds the banner inside the given panel. The content, frame and close views start hidden,
     * and AdLoadListener receives the load events.
     */
    private void initAd(View adView) {
        CalendarUtils.log("e", "开始广告");
        adContentLayout = (LinearLayout) adView.findViewById(R.id.ll_ad_content);
        adContentLayout.setVisibility(View.GONE);
        adFrame = (FrameLayout) adView.findViewById(R.id.fl_ad_ad);
        adFrame.setVisibility(View.GONE);
        adCloseButton = (ImageView) adView.findViewById(R.id.iv_ad_close);
        adCloseButton.setVisibility(View.GONE);
        adCloseButton.setOnClickListener(this);
        // The ad is created and requested only when checkUserStatus returns false; otherwise
        // adView stays null.
        if (!UpdateAndCheckVipUtils.getInstance(this).checkUserStatus()) {
            this.adView = new AdView(this);
            this.adView.setVisibility(View.VISIBLE);
            this.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            this.adView.setAdSize(AdSize.SMART_BANNER);
            this.adView.setAdListener(new AdLoadListener(this));
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Width is the full screen width in pixels and height wraps the ad.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.adView.setLayoutParams(params);
            adContentLayout.addView(this.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.loadAd(adRequest);
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        // The ad is paused before the activity pauses, resumed after it resumes and destroyed
        // before the activity is torn down.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds the share text from the title when it has at least one character, otherwise from the
     * note as plain text. The newline counts toward the 80-character limit. A 79-character title
     * (80 with newline) is kept whole, while a 100-character one becomes its first 80 characters
     * plus ..., 83 in all. trim drops the trailing newlines.
     */
    final String buildSummary() {
        StringBuffer sb = new StringBuffer();
        if (todoItem.title.length() >= 1) {
            sb.append(todoItem.title).append("\n");
        } else {
            sb.append(CalendarUtils.getPlainText(todoItem.note)).append("\n");
        }
        if (sb.length() > 80) {
            sb = new StringBuffer(sb.substring(0, 80));
            sb.append("...");
        }
        sb.append("\n");
        return sb.toString().trim();
    }

    /**
     * Hides the soft keyboard using the body view's window token, and does nothing when the input
     * method is not active.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Title and message are set only when the dialog is first built, but both buttons are set
     * again on every call. Confirm goes to ConfirmListener and cancel goes to CancelListener.
     */
    final void showDeleteDialog() {
        if (dialog == null) {
            dialog = new MessageDialog(this);
            dialog.setTitle(R.string.dialog_warning_title);
            dialog.setMessage(getResources().getString(R.string.dialog_warning_msg));
        }
        dialog.setPositiveButton(getString(R.string.btn_ok), new ConfirmListener(this));
        dialog.setNegativeButton(getResources().getString(R.string.cancel), new CancelListener());
        dialog.show();
    }

    /**
     * Dispatches by view id. The ad close button has no case in the switch, so it is matched by
     * reference afterwards.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rb_settings_close:
            setResult(Activity.RESULT_CANCELED);
            finish();
            break;
        // The mask, date and time taps each turn off refresh, send a message, then run their
        // action 500 ms later through a posted runnable.
        case R.id.rl_todo_mask:
            shouldRefresh = false;
            handler.sendEmptyMessage(3);
            handler.postDelayed(new DeleteDelayedRunnable(this), 500);
            break;
        case R.id.rb_todo_edit:
            // Uses request code 13, which onActivityResult answers by reloading the item.
            Intent intent = new Intent(TodoDetailActivity.this, TodoEditActivity.class);
            intent.putExtra("id", todoId);
            TodoDetailActivity.this.startActivityForResult(intent, 13);
            break;
        case R.id.rb_todo_share:
            shareHelper = new ShareHelper(this);
            // Shares the sid, the text from buildSummary and a screenshot path in the app cache
            // directory. A follow-up runnable runs 100 ms after the share view is shown.
            shareHelper.setShareContent(todoItem.sid, TodoDetailActivity.this.buildSummary(), AppPaths.cacheDir + "shot.jpg");
            shareHelper.setShareImage(true);
            shareHelper.showAt(shareRadio);
            handler.postDelayed(new ShareDelayedRunnable(this), 100);
            break;
        case R.id.rb_todo_delete:
            showDeleteDialog();
            break;
        case R.id.ll_todo_priority:
            // Flips the done state: 0 becomes 1 and any other value becomes 0. It is saved as
            // action 1, so saveTodo also sets every sub-task to the same state; for an unsaved
            // item the row is inserted without the flip.
            int priority;
            if (todoItem.doneStatus == 0) {
                priority = 1;
            } else {
                priority = 0;
            }
            saveTodo(todoItem, 1, priority);
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessage(0);
            break;
        case R.id.iv_todo_reset:
            // Clears the reminder type and saves with action 0, which rewrites the row without
            // touching done or mark state.
            todoItem.remindType = 0;
            saveTodo(todoItem, 0, todoItem.remindType);
            adParentLayout.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(2);
            break;
        case R.id.iv_todo_toggle:
            // Flips markStatus the same way as the done toggle, through action 2.
            int status;
            if (todoItem.markStatus == 0) {
                status = 1;
            } else {
                status = 0;
            }
            saveTodo(todoItem, 2, status);
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessage(0);
            break;
        case R.id.tv_todo_date:
            shouldRefresh = false;
            handler.sendEmptyMessage(3);
            handler.postDelayed(new EditDelayedRunnable(this), 500);
            break;
        case R.id.tv_todo_time:
            shouldRefresh = false;
            handler.sendEmptyMessage(4);
            handler.postDelayed(new FinishDelayedRunnable(this), 500);
            break;
        case R.id.rb_settings_done:
            // 保存日程
            if (!canSave) {
                hideKeyboard();
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                hideKeyboard();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("index", itemIndex);
                resultIntent.putExtra("action", "save");
                setResult(Activity.RESULT_OK, resultIntent);
                saveTodo(todoItem, 0, 0);
                SearchListActivity.is_need_refresh = true;
            }
            break;
        case R.id.tv_panel_todo_remind:
            adParentLayout.setVisibility(View.VISIBLE);
            break;
        case R.id.tv_panel_todo_edit:
            handler.sendEmptyMessage(3);
            break;
        case R.id.tv_panel_todo_finish:
            handler.sendEmptyMessage(4);
            break;
        case R.id.tv_panel_todo_save:
            // Sets reminder type 2 and copies the date fields into both start and end, with time
            // built as in onCreate. These changes stay in memory until a save path runs.
            todoItem.remindType = 2;
            Calendar calendar = Calendar.getInstance();
            todoItem.startYear = year;
            todoItem.startMonth = month;
            todoItem.startDay = day;
            todoItem.startHour = hour;
            todoItem.startMinute = minute;
            todoItem.endYear = year;
            todoItem.endMonth = month;
            todoItem.endDay = day;
            todoItem.endHour = hour;
            todoItem.endMinute = minute;
            todoItem.repeatMode = repeatMode;
            calendar.set(year, month - 1, day, hour, minute);
            long nowMillis = calendar.getTimeInMillis();
            todoItem.time = nowMillis;
            adParentLayout.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(2);
            break;
        }
        // Opens the upgrade dialog, with ShareCallback as its callback.
        if (v == adCloseButton) {
            Up2vipDialog dialog = new Up2vipDialog(this, false);
            dialog.showDialog(this, new ShareCallback(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes with RESULT_CANCELED, the same as the close button.
        switch (item.getItemId()) {
        case android.R.id.home:
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finds the views and wires this activity as their click listener. Ad views are looked up
     * inside the panel layout, so initAd runs as soon as panelLayout is found. Item taps in the
     * list go to ItemClickListener.
     */
    private void initViews() {
        setupActionBar(new DialogCallback(this), new String[] { optionText, okText }, new ListItemCallback(this));
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.rl_todo_top);
        panelLayout = (LinearLayout) findViewById(R.id.ll_panel);
        initAd(panelLayout);
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        divider = findViewById(R.id.v_panel_divider);
        shareRadio = (RadioButton) findViewById(R.id.rb_todo_share);
        shareRadio.setOnClickListener(this);
        editRadio = (RadioButton) findViewById(R.id.rb_todo_edit);
        editRadio.setOnClickListener(this);
        adParentLayout = (LinearLayout) findViewById(R.id.ll_ad);
        closeRadio = (RadioButton) findViewById(R.id.rb_settings_close);
        closeRadio.setOnClickListener(this);
        deleteRadio = (RadioButton) findViewById(R.id.rb_todo_delete);
        deleteRadio.setOnClickListener(this);
        priorityLayout = (LinearLayout) findViewById(R.id.ll_todo_priority);
        priorityLayout.setOnClickListener(this);
        remindLayout = (LinearLayout) findViewById(R.id.ll_todo_remind);
        iconView = (ImageView) findViewById(R.id.iv_todo_icon);
        toggleImage = (ImageView) findViewById(R.id.iv_todo_toggle);
        toggleImage.setOnClickListener(this);
        resetImage = (ImageView) findViewById(R.id.iv_todo_reset);
        resetImage.setOnClickListener(this);
        timeLayout = (LinearLayout) findViewById(R.id.ll_todo_time);
        deleteLayout = (LinearLayout) findViewById(R.id.rl_todo_mask);
        deleteLayout.setOnClickListener(this);
        dateView = (TextView) findViewById(R.id.tv_todo_date);
        timeView = (TextView) findViewById(R.id.tv_todo_time);
        contentView = (TextView) findViewById(R.id.tv_todo_body);
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        listView = (ListView) findViewById(R.id.lv_activity_todo_item_detail);
        // Inflated without a parent. Its rl_todo_top view is found inside the footer, separate
        // from the activity view with the same id.
        View footer = inflater.inflate(R.layout.view_todo_list_footer, null);
        footerView = footer.findViewById(R.id.rl_todo_top);
        footerDateView = (TextView) footer.findViewById(R.id.tv_footer_date);
        footerTimeView = (TextView) footer.findViewById(R.id.tv_footer_time);
        listView.addFooterView(footer);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    void loadTodo() {
        if (todoId != -1) {
            EventLoader loader = new EventLoader(this, todoId, isLocalData);
            CalendarEvent todoRecord = loader.loadEvent();
            source = loader.loadGroup();
            todoItem.id = todoRecord.id;
            todoItem.sid = todoRecord.sid;
            todoItem.flag = todoRecord.flag;
            todoItem.syncStatus = todoRecord.syncStatus;
            todoItem.remindType = todoRecord.remindType;
            todoItem.title = todoRecord.title;
            todoItem.category = todoRecord.category;
            todoItem.data = todoRecord.data;
            todoItem.time = todoRecord.time;
            todoItem.startYear = todoRecord.startYear;
            todoItem.startMonth = todoRecord.startMonth;
            todoItem.startDay = todoRecord.startDay;
            todoItem.startHour = todoRecord.startHour;
            todoItem.startMinute = todoRecord.startMinute;
            todoItem.endYear = todoRecord.endYear;
            todoItem.endMonth = todoRecord.endMonth;
            todoItem.endDay = todoRecord.endDay;
            todoItem.endHour = todoRecord.endHour;
            todoItem.endMinute = todoRecord.endMinute;
            todoItem.repeatMode = todoRecord.repeatMode;
            year = todoItem.startYear;
            month = todoItem.startMonth;
            day = todoItem.startDay;
            hour = todoItem.startHour;
            minute = todoItem.startMinute;
            repeatMode = todoItem.repeatMode;
            // data is copied above because parseData reads it from the item.
            todoItem.parseData(todoItem.data);
            if (source.syncType != 0) {
                isCloud = true;
            } else {
                isCloud = false;
            }
            sourceTitle = source.title;
            if (source.syncType == 2) {
                this.canSave = false;
            }
            // Each of the two sync info entries replaces its default empty text only when it is
            // non-null.
            String[] dateStrings = CalendarUtils.getSyncInfo(this, todoItem.sid);
            if (dateStrings[0] != null) {
                detailText1 = dateStrings[0];
            }
            if (dateStrings[1] != null) {
                detailText2 = dateStrings[1];
            }
            handler.sendEmptyMessage(0);
            handler.sendEmptyMessage(2);
        }
    }

    void saveTodo(TodoItem todoItem, int action, int value) {
        NoteDbHelper dbManager = NoteDbHelper.getInstance(this);
        // Reset on every path, including inserts and deletes.
        todoItem.syncStatus = 0;
        // a new todo has no group loaded yet
        if (source != null && source.syncType != 0) {
            isCloud = true;
        } else {
            isCloud = false;
        }
        // An id of -1 means the row was never stored. It is inserted with flag 5, and its end
        // and time are taken from the start already on the item. The
        // long row id from insertEvent is narrowed to int.
        if (todoItem.id == -1) {
            todoItem.data = todoItem.buildData();
            Calendar calendar = Calendar.getInstance();
            int year = todoItem.startYear;
            int month = todoItem.startMonth;
            int day = todoItem.startDay;
            int hour = todoItem.startHour;
            int minute = todoItem.startMinute;
            todoItem.startYear = year;
            todoItem.startMonth = month;
            todoItem.startDay = day;
            todoItem.startHour = hour;
            todoItem.startMinute = minute;
            todoItem.endYear = year;
            todoItem.endMonth = month;
            todoItem.endDay = day;
            todoItem.endHour = hour;
            todoItem.endMinute = minute;
            // As in onCreate, seconds and milliseconds come from the current clock.
            calendar.set(year, month - 1, day, hour, minute);
            long nowMillis = calendar.getTimeInMillis();
            todoItem.time = nowMillis;
            todoItem.flag = 5;
            long id = dbManager.insertTodo(todoItem);
            todoItem.id = (int) id;
        } else {
            // Flag 6 marks an update; it is replaced by 7 below for a delete, and the alarm
            // manager receives whichever flag is left.
            todoItem.flag = 6;
            if (action == 1) {
                todoItem.doneStatus = value;
                // The cascade reads the field rather than the parameter; every call in this class
                // passes the field, so both are the same item. Value 0 clears all sub-tasks, and
                // any other value sets all of them to 1.
                if (this.todoItem.doneStatus == 0) {
                    Iterator<SubTaskItem> iter = this.todoItem.subItems.iterator();
                    while (iter.hasNext()) {
                        SubTaskItem item = iter.next();
                        item.doneStatus = 0;
                    }
                } else {
                    Iterator<SubTaskItem> iter = this.todoItem.subItems.iterator();
                    while (iter.hasNext()) {
                        SubTaskItem item = iter.next();
                        item.doneStatus = 1;
                    }
                }
            } else if (action == 2) {
                todoItem.markStatus = value;
            } else if (action == 3) {
                todoItem.flag = 7;
            }
            // A row with no sid is removed outright, while a row with a sid is kept and its state
            // set to 7 by updateState.
            if (action == 3) {
                if (TextUtils.isEmpty(todoItem.sid)) {
                    dbManager.delete(todoItem.id);
                } else {
                    dbManager.updateState(todoItem.id, 7, 0);
                }
            } else {
                // Any other action rebuilds data from the item's current fields before updating
                // the row.
                todoItem.syncStatus = 0;
                todoItem.data = todoItem.buildData();
                dbManager.updateTodo(todoItem);
            }
        }
        Message msg = Message.obtain();
        msg.what = 7;
        msg.obj = todoItem;
        msg.arg1 = action;
        msg.arg2 = value;
        this.handler.sendMessage(msg);
        // Runs on every path, including a delete, using the flag set above: 5, 6 or 7.
        CalendarAlarmManager.getInstance(this).notifyChanged(todoItem.flag, todoItem.id);
        SynService.syncEvent(this, todoItem.id, false);
    }

    /**
     * Persists a change to one sub-task by saving the parent row. It follows the same
     * insert-or-update pattern as saveTodo but posts message 8 with the sub-task. Actions 1 and 3
     * are the only ones with their own branch, and action 2 becomes a plain update.
     */
    void saveSubItem(SubTaskItem subItem, int action, int value) {
        NoteDbHelper dbManager = NoteDbHelper.getInstance(this);
        // a new todo has no group loaded yet
        if (source != null && source.syncType != 0) {
            isCloud = true;
        } else {
            isCloud = false;
        }
        if (todoItem.id == -1) {
            todoItem.data = todoItem.buildData();
            // Unlike saveTodo, a new parent gets the current clock time for start and end rather
            // than its own start fields.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            todoItem.startYear = year;
            todoItem.startMonth = month;
            todoItem.startDay = day;
            todoItem.startHour = hour;
            todoItem.startMinute = minute;
            todoItem.endYear = year;
            todoItem.endMonth = month;
            todoItem.endDay = day;
            todoItem.endHour = hour;
            todoItem.endMinute = minute;
            calendar.set(year, month - 1, day, hour, minute);
            long nowMillis = calendar.getTimeInMillis();
            todoItem.time = nowMillis;
            todoItem.flag = 5;
            long id = dbManager.insertTodo(todoItem);
            todoItem.id = (int) id;
        } else {
            todoItem.flag = 6;
            // Clearing a sub-task always clears the parent, while setting one marks the parent
            // done only if every sub-task is done.
            if (action == 1) {
                subItem.doneStatus = value;
                if (subItem.doneStatus == 0) {
                    todoItem.doneStatus = 0;
                } else {
                    // Product of all sub-task statuses, starting from 1. For statuses 1, 1, 1 it
                    // stays 1 and the parent becomes done; for 1, 0, 1 it drops to 0 and the
                    // parent stays undone. With no sub-tasks it stays 1.
                    int completeNum = 1;
                    Iterator<SubTaskItem> iter = todoItem.subItems.iterator();
                    while (iter.hasNext()) {
                        SubTaskItem item = iter.next();
                        completeNum = completeNum * item.doneStatus;
                    }
                    if (completeNum > 0) {
                        todoItem.doneStatus = 1;
                    } else {
                        todoItem.doneStatus = 0;
                    }
                }
            }
            if (action == 3) {
                if (TextUtils.isEmpty(todoItem.sid)) {
                    dbManager.delete(todoItem.id);
                } else {
                    dbManager.updateState(todoItem.id, 7, 0);
                }
            } else {
                todoItem.syncStatus = 0;
                todoItem.data = todoItem.buildData();
                dbManager.updateTodo(todoItem);
            }
        }
        Message msg = Message.obtain();
        msg.what = 8;
        msg.obj = subItem;
        msg.arg1 = action;
        msg.arg2 = value;
        this.handler.sendMessage(msg);
        CalendarAlarmManager.getInstance(this).notifyChanged(todoItem.flag, todoItem.id);
        SynService.syncEvent(this, todoItem.id, false);
    }

    /**
     * Solar dates with year 0 show only month and day, each through twoDigits followed by its
     * unit; other solar dates come from CalendarUtils.formatDate. Lunar dates return an empty
     * string when month or day is 0. Otherwise they index the lunar name tables with month - 1 and
     * day - 1, so month 1 and day 15 use lunarMonth[0] and lunarDate[14]. A nonzero year is
     * prefixed as the number and year unit. isSolar is unboxed, so it must not be null.
     */
    public String formatDate(int y, int m, int d, Boolean isSolar) {
        if (isSolar) {
            if (y == 0) {
                return CalendarUtils.twoDigits(m) + monthUnit + CalendarUtils.twoDigits(d) + dayUnit;
            } else {
                return CalendarUtils.formatDate(this, false, true, true, y, m, d);
            }
        } else {
            if (m == 0 || d == 0) {
                return "";
            }
            if (y == 0) {
                return CnNongLiManager.lunarMonth[m - 1] + CnNongLiManager.lunarDate[d - 1];
            } else {
                return y + yearUnit + CnNongLiManager.lunarMonth[m - 1] + CnNongLiManager.lunarDate[d - 1];
            }
        }
    }
}
