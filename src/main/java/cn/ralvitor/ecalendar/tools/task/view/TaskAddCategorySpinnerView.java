/*
 * A Spinner subclass for choosing a task category, set up by init and then driven by updateState.
 * init stores the activity and callback, creates a single-thread executor, sizes the drop-down and
 * attaches a CategoryAdapter over an initially empty list. updateState enables or disables the
 * spinner from a lock flag plus a category lookup, then always queues a NoteGroupLoader on the
 * executor. addSysCalendarBeans gathers beans into sysCalendarBeans unless the view is locked.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.Spinner;

import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.adapter.CategoryAdapter;
import cn.ralvitor.ecalendar.tools.task.calendar.TaskItem;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskAddCategorySpinnerView extends Spinner {

    CategoryCallback callback;

    Activity activity;

    Spinner spinner;
    CategoryAdapter adapter;
    ArrayList items;

    private ExecutorService executor;

    Handler handler = new SpinnerHandler(this);

    boolean locked;
    boolean hasRelatedEvents;
    boolean initialized;

    ArrayList sysCalendarBeans = new ArrayList();

    /**
     * @see android.view.View#View(android.content.Context)
     */
    public TaskAddCategorySpinnerView(Context context) {
        super(context);
    }

    /**
     * @see android.widget.Spinner#Spinner(android.content.Context,
     *      int)
     */
    public TaskAddCategorySpinnerView(Context context, int mode) {
        super(context, mode);
    }

    /**
     * @see android.view.View#View(android.content.Context,
     *      android.util.AttributeSet)
     */
    public TaskAddCategorySpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see android.view.View#View(android.content.Context,
     *      android.util.AttributeSet, int)
     */
    public TaskAddCategorySpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @see android.widget.Spinner#Spinner(android.content.Context,
     *      android.util.AttributeSet, int, int)
     */
    public TaskAddCategorySpinnerView(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    /**
     * Returns the index of the first adapter entry whose trimmed name equals the trimmed title, or
     * 0 when nothing matches. Any exception during the scan, such as a null title or a null
     * adapter before init, is caught and also gives 0, so a caller cannot tell a miss from a match
     * at index 0.
     */
    private int findPosition(String title) {
        int pos = 0;
        try {
            for (int i = 0; i < adapter.getCount(); i++) {
                TaskItem item = (TaskItem) adapter.list.get(i);
                if (TextUtils.equals(item.name.trim(), title.trim())) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    public static boolean isRemoteCategory(Context context, int catId) {
        Cursor c = NoteDbHelper.getInstance(context).queryCategory(catId);

        // True only when the cursor has a first row and its column 7 is positive; the cursor is
        // closed on every path, including an empty result.
        if (c != null && c.moveToFirst() && c.getInt(7) > 0) {
            c.close();
            return true;
        }

        if (c != null)
            c.close();

        return false;
    }

    private void getNoteGroup() {
        executor.execute(new NoteGroupLoader(this));
    }

    public void init(Activity act, CategoryCallback callback) {
        this.initialized = true;

        this.activity = act;
        this.callback = callback;

        // The executor is created once and reused if init runs again; getNoteGroup needs it, so
        // updateState must not be called before init.
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
        }

        items = new ArrayList();

        spinner = this;

        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // The drop-down is three fifths of the screen width, e.g. 1080 px gives 648 px;
            // setDropDownWidth exists only from API 16, so older devices keep the default width.
            spinner.setDropDownWidth(dm.widthPixels * 3 / 5);
        }
        spinner.setOnItemSelectedListener(new SelectionListener(this));

        // The adapter is built only on the first call, so a later init leaves it bound to the
        // first list while items is replaced by a new empty list.
        if (adapter == null) {
            adapter = new CategoryAdapter(act, items);
            spinner.setAdapter(adapter);
        }
    }

    public void addSysCalendarBeans(ArrayList beans) {
        // While locked, incoming beans are ignored; otherwise they are appended with no check for
        // duplicates.
        if (locked)
            return;

        if (beans != null && beans.size() > 0) {
            sysCalendarBeans.addAll(beans);
            CalendarUtils.log("e", "TaskAddCategorySpinnerView", "++mSysCalendarBeans->" + sysCalendarBeans.size());
        }
    }

    public void updateState(boolean locked, int catId) {
        this.locked = locked;

        // The category lookup runs only when locking; when unlocked, hasRelatedEvents keeps its
        // last value, but the else branch is taken anyway.
        if (this.locked) {
            this.hasRelatedEvents = isRemoteCategory(activity, catId);
        }

        // Disabling also makes the background fully transparent, and the enabled branch does not
        // restore it; the adapter is told to redraw so its selectable flag shows.
        if (this.locked && this.hasRelatedEvents) {
            spinner.setEnabled(false);
            spinner.setBackgroundColor(0x00000000);

            if (adapter != null) {
                adapter.selectable = false;
                adapter.notifyDataSetChanged();
            }
        } else {
            spinner.setEnabled(true);

            if (adapter != null) {
                adapter.selectable = true;
                adapter.notifyDataSetChanged();
            }
        }

        // Loading is queued after every state change, whichever branch was taken.
        getNoteGroup();
    }

    public void setmTitleBarText(String text) {
        if (adapter != null)
            adapter.setTitleBarText(text);
    }

}
