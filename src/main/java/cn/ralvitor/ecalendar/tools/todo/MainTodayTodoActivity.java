/*
 * Shows today's to-do items in an expandable list, split into an open list and a done list, and
 * saves edits made to them. Each onResume calls loadData, which reads records from the database,
 * skips items whose category is among getSecretCategoryIds, sorts both lists and posts message 0
 * to uiHandler. updateItem and updateSubItem look up the item's category: when its column 7 equals
 * 1 they start a save thread behind the isPending guard, otherwise they write to the database on
 * the calling thread, post a message to uiHandler, notify CalendarAlarmManager and request a sync
 * for the item id.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.SubTaskItem;
import cn.ralvitor.ecalendar.bean.TodoItem;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class MainTodayTodoActivity extends EFragmentActivity implements View.OnClickListener {

    ExpandableListView listView;
    TodoAdapter adapter;

    ArrayList todoItems = new ArrayList();
    ArrayList doneItems = new ArrayList();

    EditText inputEdit;
    ImageView addButton;

    LayoutInflater inflater;

    SettingsManager calendarSettings; // 全局设置
    SyncManager syncManager; // 同步管理

    private SparseIntArray categoryIndex;
    private RelativeLayout topBar;
    private Button backButton;

    View emptyView;

    public boolean isRefreshing = false;

    int currentCatId = -1;

    /**
     * Overwritten by every updateItem and updateSubItem call from the category lookup, so it only
     * reflects the last edited item.
     */
    private boolean isRemote = false;
    /**
     * Set true just before a save thread starts; while it stays true, further edits to remote
     * categories return without doing anything.
     */
    boolean isPending = false;

    Comparator itemComparator = new ItemComparator(this);

    /**
     * 修改事件项目
     */
    final void updateItem(TodoItem item, int action, int value) {
        // Action codes: 0 inserts a new item (id -1, as built by addQuickItem), 1 sets isDone, 2
        // sets status, 3 deletes. The flag left on the item, 5 for insert, 6 for update, 7 for
        // delete, is what CalendarAlarmManager receives.
        NoteDbHelper item_dbhelper = NoteDbHelper.getInstance(this);

        item.isSyn = 0;

        // An item with catId -1 skips the lookup and is saved locally; a missing category row is
        // treated the same way.
        if (item.catId != -1) {
            Cursor cursor = item_dbhelper.queryCategory(item.catId);
            if (cursor != null && cursor.moveToFirst()) {
                isRemote = (cursor.getInt(7) == 1);
                cursor.close();
            } else {
                isRemote = false;
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            isRemote = false;
        }

        if (isRemote) {// 联网修改
            if (isPending) {
                return;
            }

            isPending = true;
            uiHandler.sendEmptyMessage(5);

            new ItemSaveThread(this, item, action, value).start();
        } else {
            // 保存到本地
            if (item.id == -1) {// 新添加事件
                // data is built before catId is set to currentCatId, so the stored data string is
                // built from the item's earlier catId.
                item.data = item.buildData();
                item.catId = currentCatId;
                // Calendar.MONTH is zero-based, so March reads as 2, is stored as 3, and is passed
                // back as 2 in c.set; seconds and milliseconds are not reset, so time keeps the
                // current ones.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH) + 1;
                int date = c.get(Calendar.DATE);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                // 设置显示的时间为当前时间
                item.syear = year;
                item.smonth = month;
                item.sdate = date;
                item.shour = hour;
                item.sminute = minute;

                item.nyear = year;
                item.nmonth = month;
                item.ndate = date;
                item.nhour = hour;
                item.nminute = minute;

                c.set(year, month - 1, date, hour, minute);
                item.time = c.getTimeInMillis();
                item.flag = 5;
                // insertTodo returns a long row id that is narrowed to int here.
                item.id = (int) item_dbhelper.insertTodo(item);
            } else {
                item.flag = 6;
                // Marking the parent done or undone forces every subtask to the same state before
                // the data string is rebuilt.
                if (action == 1) {
                    item.isDone = value;
                    if (item.isDone == 0) {
                        Iterator iterator = item.subTasks.iterator();

                        while (iterator.hasNext()) {
                            SubTaskItem task = (SubTaskItem) iterator.next();
                            task.isDone = 0;
                        }

                    } else {
                        Iterator iterator = item.subTasks.iterator();

                        while (iterator.hasNext()) {
                            SubTaskItem task = (SubTaskItem) iterator.next();
                            task.isDone = 1;
                        }

                    }
                } else if (action == 2) {
                    item.status = value;
                } else if (action == 3) {
                    item.flag = 7;
                }

                // Delete: a row without sid is removed outright, while a row with sid is only
                // marked with state 7.
                if (action == 3) {
                    if (TextUtils.isEmpty(item.sid)) {
                        item_dbhelper.delete(item.id);
                    } else {
                        item_dbhelper.updateState(item.id, 7, 0);
                    }
                } else {
                    item.isSyn = 0;
                    item.data = item.buildData();
                    item_dbhelper.updateTodo(item);
                }
            }
            // Message 2 carries the item, the action and the value to uiHandler; it is sent only
            // on the local path.
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = item;
            msg.arg1 = action;
            msg.arg2 = value;
            uiHandler.sendMessage(msg);
            CalendarAlarmManager.getInstance(this).notifyChanged(item.flag, item.id);
            SynService.requestSync(this, item.id, false);
        }
    }

    /**
     * 修改子项目
     */
    final void updateSubItem(TodoItem item, SubTaskItem subItem, int action, int value) {
        NoteDbHelper item_dbhelper = NoteDbHelper.getInstance(this);

        // The same category lookup as in updateItem decides between the save thread and a local
        // write.
        if (item.catId != -1) {
            Cursor cursor = item_dbhelper.queryCategory(item.catId);
            if (cursor != null && cursor.moveToFirst()) {
                isRemote = (cursor.getInt(7) == 1);
                cursor.close();
            } else {
                isRemote = false;
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            isRemote = false;
        }

        if (isRemote) {// 联网修改
            if (isPending) {
                return;
            }

            isPending = true;
            uiHandler.sendEmptyMessage(5);

            new SubItemSaveThread(this, item, action, subItem, value).start();
        } else {
            // 保存到本地
            int flag = item.isDone;
            // The parent's isDone is captured in flag beforehand so that a change caused by the
            // subtask edit can be reported at the end; a new item here keeps its own catId, unlike
            // in updateItem.
            if (item.id == -1) {// 新添加事件
                item.data = item.buildData();
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH) + 1;
                int date = c.get(Calendar.DATE);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                // 设置显示的时间为当前时间
                item.syear = year;
                item.smonth = month;
                item.sdate = date;
                item.shour = hour;
                item.sminute = minute;

                item.nyear = year;
                item.nmonth = month;
                item.ndate = date;
                item.nhour = hour;
                item.nminute = minute;

                c.set(year, month - 1, date, hour, minute);
                item.time = c.getTimeInMillis();
                item.flag = 5;
                item.id = (int) item_dbhelper.insertTodo(item);
            } else {
                item.flag = 6;
                if (action == 1) {
                    subItem.isDone = value;
                    if (subItem.isDone == 0) {
                        item.isDone = 0;
                    } else {
                        // The product of all subtask isDone values is positive only if none is 0,
                        // e.g. 1, 1, 0 gives 0 and the parent stays open, while 1, 1, 1 gives 1;
                        // an empty subtask list gives 1.
                        int total = 1;
                        for (SubTaskItem task : item.subTasks) {
                            total *= task.isDone;
                        }
                        item.isDone = total > 0 ? 1 : 0;
                    }
                }

                // Action 3 deletes or marks the whole parent row by item.id, as in updateItem.
                if (action == 3) {
                    if (TextUtils.isEmpty(item.sid)) {
                        item_dbhelper.delete(item.id);
                    } else {
                        item_dbhelper.updateState(item.id, 7, 0);
                    }
                } else {
                    item.isSyn = 0;
                    item.data = item.buildData();
                    item_dbhelper.updateTodo(item);
                }
            }
            // Message 6 carries the subtask, not the parent.
            Message msg = Message.obtain();
            msg.what = 6;
            msg.obj = subItem;
            msg.arg1 = action;
            msg.arg2 = value;
            uiHandler.sendMessage(msg);

            // A second message is sent only when the parent's done state flipped, e.g. checking
            // the last open subtask turns 0 into 1, and it uses the same shape as updateItem's
            // action 1 message.
            if (item.isDone != flag) {
                msg = Message.obtain();
                msg.what = 2;
                msg.obj = item;
                msg.arg1 = 1;
                msg.arg2 = item.isDone;
                uiHandler.sendMessage(msg);
            }
            CalendarAlarmManager.getInstance(this).notifyChanged(item.flag, item.id);
            SynService.requestSync(this, item.id, false);
        }
    }

    /**
     * Must run after setContentView, since every lookup here reads from that layout; a null group
     * indicator removes the default expand arrow.
     */
    private void initViews() {
        topBar = (RelativeLayout) this.findViewById(R.id.rl_top);
        applyBackgroundAndInset(topBar);
        listView = (ExpandableListView) findViewById(R.id.listView);
        listView.setGroupIndicator(null);
        backButton = (Button) this.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        emptyView = findViewById(R.id.tv_empty);
        inputEdit = (EditText) findViewById(R.id.et_content);
        inputEdit.setOnEditorActionListener(new EditorActionListener(this));
        inputEdit.setOnKeyListener(new EditKeyListener(this));
        addButton = (ImageView) findViewById(R.id.img_todo_add);
        listView.setOnGroupClickListener(new GroupClickListener(this));
        listView.setOnChildClickListener(new ChildClickListener(this));
    }

    /**
     * Runs on the main thread from onResume.
     */
    private void loadData() {
        NoteDbHelper item_dbhelper = NoteDbHelper.getInstance(this);
        Calendar c = Calendar.getInstance();
        c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        c.get(Calendar.DATE);

        // Categories whose ids are keys in this sparse array are excluded below.
        categoryIndex = item_dbhelper.getSecretCategoryIds();

        Cursor cursor = item_dbhelper.queryRecords(4001);
        if (cursor != null) {
            todoItems.clear();
            doneItems.clear();

            // Column indexes are looked up once, before the row loop.
            int id = cursor.getColumnIndex("id");
            int sid = cursor.getColumnIndex("sid");
            int flag = cursor.getColumnIndex("flag");
            int isSync = cursor.getColumnIndex("isSyn");
            int isRing = cursor.getColumnIndex("isRing");
            int title = cursor.getColumnIndex("title");
            int catId = cursor.getColumnIndex("catId");
            int data = cursor.getColumnIndex("data");
            int time = cursor.getColumnIndex("time");
            int syear = cursor.getColumnIndex("syear");
            int smonth = cursor.getColumnIndex("smonth");
            int sdate = cursor.getColumnIndex("sdate");
            int shour = cursor.getColumnIndex("shour");
            int sminute = cursor.getColumnIndex("sminute");
            int year = cursor.getColumnIndex("nyear");
            int month = cursor.getColumnIndex("nmonth");
            int date = cursor.getColumnIndex("ndate");
            int hour = cursor.getColumnIndex("nhour");
            int minute = cursor.getColumnIndex("nminute");

            while (cursor.moveToNext()) {
                TodoItem item = new TodoItem();

                item.id = cursor.getInt(id);
                item.sid = cursor.getString(sid);
                item.catId = cursor.getInt(catId);
                // Filtered rows are skipped before the remaining columns are read.
                if (categoryIndex.indexOfKey(item.catId) >= 0)
                    continue;
                item.flag = cursor.getInt(flag);
                item.isSyn = cursor.getInt(isSync);
                item.isRing = cursor.getInt(isRing);
                item.title = cursor.getString(title);

                item.data = cursor.getString(data);
                item.time = cursor.getLong(time);

                item.syear = cursor.getInt(syear);
                item.smonth = cursor.getInt(smonth);
                item.sdate = cursor.getInt(sdate);
                item.shour = cursor.getInt(shour);
                item.sminute = cursor.getInt(sminute);

                item.nyear = cursor.getInt(year);
                item.nmonth = cursor.getInt(month);
                item.ndate = cursor.getInt(date);
                item.nhour = cursor.getInt(hour);
                item.nminute = cursor.getInt(minute);

                item.parseData(item.data);

                // isDone, read after parseData, decides which list the item joins.
                if (item.isDone == 0) {
                    todoItems.add(item);
                } else {
                    doneItems.add(item);
                }
            }

            Collections.sort(todoItems, itemComparator);
            Collections.sort(doneItems, itemComparator);

            cursor.close();
        }

        // Sent even when the cursor is null, in which case both lists keep their previous
        // contents.
        uiHandler.sendEmptyMessage(0);
    }

    /**
     * Blank or whitespace-only input only clears the field and returns false; otherwise a new item
     * with id -1 goes through updateItem with action 0.
     */
    final boolean addQuickItem() {
        boolean result = false;
        String title = inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
            TodoItem item = new TodoItem();
            item.id = -1;
            item.title = title;

            updateItem(item, 0, 0);
            result = true;
        } else {
            inputEdit.setText("");
        }

        return result;
    }

    /**
     * Created with the activity, so it exists before onCreate and before any update method posts
     * to it.
     */
    Handler uiHandler = new UiHandler(this);

    @Override
    public void onClick(View v) {
        // Only the back button is handled; other views passed here are ignored.
        if (v == backButton) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.today_todo_activity);
        calendarSettings = SettingsManager.getInstance(this);
        syncManager = SyncManager.getInstance(this);
        inflater = getLayoutInflater();
        initViews();
    }

    @Override
    protected void onResume() {
        // Reloading on each resume shows edits made while the activity was in the background.
        loadData();
        super.onResume();
    }

}
