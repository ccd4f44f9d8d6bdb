/*
 * Lists the device's calendar accounts as expandable groups so the user can pick calendars, and
 * writes the picks back through the adapter. On setup it queries one row per account, converts
 * that cursor with CalendarUtils.a into a MatrixCursor for CalendarAdapter, expands every group
 * and asks the calendar provider to sync. The adapter's refreshing follows the activity's pause
 * and resume, and its cursors are closed on destroy.
 */
package cn.ralvitor.ecalendar.tools.systemcalendar.under4;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class SelectSystemCalendarActivityUnder4 extends EFragmentActivity {
    private LinearLayout rootLayout;
    Button confirmButton;
    private CalendarAdapter calendarAdapter;
    private ExpandableListView calendarList;
    private View placeholderView = null;
    private Cursor accountCursor = null;
    /**
     * The fourth column joins account type and account name into ACCOUNT_KEY, the key the query
     * groups on.
     */
    private static final String[] accountProjection = {
            "_id", "_sync_account_type", "_sync_account",
            "_sync_account_type || _sync_account AS ACCOUNT_KEY"};
    private View.OnClickListener clickListener = new CalendarClickListener(this);

    private void setupList() {
        confirmButton = (Button) findViewById(R.id.select_calendar_confirm);
        confirmButton.setOnClickListener(clickListener);
        calendarList = (ExpandableListView) findViewById(R.id.list_select_calendar);
        // The selection closes the provider's parenthesised WHERE early, so the clause reads WHERE
        // (1) GROUP BY (ACCOUNT_KEY) and yields one row per type-and-name pair, sorted by account
        // name.
        accountCursor = managedQuery(CalendarUris.contentUri, accountProjection,
                "1) GROUP BY (ACCOUNT_KEY", null, "_sync_account");
        MatrixCursor cursor = null;
        // managedQuery may return null; the adapter then gets a null cursor.
        if (accountCursor != null) {
            cursor = CalendarUtils.a(accountCursor);
            startManagingCursor(cursor);
        }
        calendarAdapter = new CalendarAdapter(this, cursor, this, null);
        calendarList.setAdapter(calendarAdapter);
        requestCalendarSync();
        // Groups are counted only after the adapter is set; expanding each one shows every
        // account's calendars at once.
        int count = calendarList.getCount();
        for (int i = 0; i < count; i++) {
            calendarList.expandGroup(i);
        }
        CalendarUtils.log("请求数据.....................");
    }

    private void requestCalendarSync() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("force", true);
        bundle.putBoolean("metafeedonly", true);
        ContentResolver.requestSync(null, CalendarUris.contentUri.getAuthority(), bundle);
    }

    /** Writes the calendars chosen on the list to the provider. */
    final void saveCalendars() {
        calendarAdapter.save();
    }

    public ExpandableListView getCalendarList() {
        return calendarList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_calendar);
        rootLayout = (LinearLayout) findViewById(R.id.main_linearlayout);
        applyBackgroundAndInset(rootLayout);
        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        calendarAdapter.closeCursors();
    }

    @Override
    protected void onPause() {
        super.onPause();
        calendarAdapter.pauseRefreshing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        calendarAdapter.resumeRefreshing();
    }
}
