package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * Page 2 of MyTaskActivity: the device's calendars, each ticked when its events are shown.
 * Ticking writes CalendarContract.Calendars.VISIBLE and flags the task list to reload.
 */
public class SystemCalendarView extends FrameLayout {
    /** Whether the device has any calendar to show. */
    public static boolean mIsHasData = false;
    /** Set when a calendar was shown or hidden here; MyTaskActivity reloads the list once. */
    public static boolean isChangeState = false;
    /** Set with isChangeState; the task list clears its system calendar cache once. */
    public static boolean isReloadData = false;

    final Activity activity;
    private final ListView listView;
    private final ArrayList<Long> calendarIds = new ArrayList<Long>();
    private final ArrayList<String> names = new ArrayList<String>();
    private boolean init = false;
    /** When set, only the calendars of this account type are listed. */
    String accountType;

    public SystemCalendarView(Activity activity) {
        super(activity);
        this.activity = activity;
        listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                setCalendarVisible(calendarIds.get(position), listView.isItemChecked(position));
            }
        });
    }

    /** Loads the calendars; later calls do nothing. */
    public void Init() {
        init = true;
        calendarIds.clear();
        names.clear();
        ArrayList<Boolean> visible = new ArrayList<Boolean>();
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[] {CalendarContract.Calendars._ID,
                            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                            CalendarContract.Calendars.VISIBLE},
                    accountType == null ? null : CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                    accountType == null ? null : new String[] {accountType}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    calendarIds.add(cursor.getLong(0));
                    names.add(cursor.getString(1) == null ? "" : cursor.getString(1));
                    visible.add(cursor.getInt(2) != 0);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        mIsHasData = calendarIds.size() > 0;
        listView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < visible.size(); i++) {
            listView.setItemChecked(i, visible.get(i));
        }
    }

    public boolean isInit() {
        return init;
    }

    void setCalendarVisible(long calendarId, boolean visible) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.VISIBLE, visible ? 1 : 0);
        try {
            activity.getContentResolver().update(
                    ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, calendarId),
                    values, null, null);
        } catch (SecurityException e) {
            e.printStackTrace();
            listView.setItemChecked(calendarIds.indexOf(calendarId), !visible);
            return;
        }
        isChangeState = true;
        isReloadData = true;
    }
}
