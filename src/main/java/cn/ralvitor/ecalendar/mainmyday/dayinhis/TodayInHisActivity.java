/*
 * Screen listing historical events for the date passed in the "date" extra. loadEvents reads the
 * cached entry for that date from the history cache and parses it with HistoryParser. It then
 * sorts the events with EventComparator, flags each event that starts a new, lower year, and
 * installs a HistoryAdapter with a thin header. If parsing yields no list, the failure is logged
 * and no adapter is set.
 */
package cn.ralvitor.ecalendar.mainmyday.dayinhis;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import im.ecloud.ecalendar.R;

public class TodayInHisActivity extends EFragmentActivity {
    Context context;
    List events;
    HistoryAdapter adapter;
    private Button backButton;
    private ListView listView;
    private RelativeLayout rootLayout;

    View.OnClickListener clickListener = new EventClickListener(this);

    private void loadEvents() {
        rootLayout = ((RelativeLayout) findViewById(2131361901));
        applyBackgroundAndInset(rootLayout);
        backButton = ((Button) findViewById(2131361836));
        backButton.setOnClickListener(new BackClickListener(this));
        Intent intent = getIntent();
        String date = intent.getStringExtra("date");
        listView = ((ListView) findViewById(2131362068));
        HistoryParser parser = new HistoryParser();
        DBManagerHistoryCache database = DBManagerHistoryCache.open(context);
        String cacheKey = parser.getCacheKey(date);
        Cursor cursor = database.getCache(cacheKey);
        // Column 2 of the cached row holds the text to parse; with no row, parser.events keeps
        // whatever the parser started with.
        if ((cursor != null) && (cursor.moveToFirst()))
            parser.parse(cursor.getString(2));
        if (cursor != null)
            cursor.close();
        events = ((List) parser.events);
        if (events == null) {
            CalendarUtils.log("e", "@@@", "cannot load null data! date:" + date);
        } else {
            Collections.sort(events, new EventComparator(this));
            int size = events.size();
            // 5000 is above any real year, so the first event is always flagged; with sorted years
            // 2001, 2001, 1995 the flags come out 1, 0, 1.
            int minYear = 5000;
            // The loop leaves only through the break once every event is flagged, so the adapter
            // is built after all firstOfYear values are set.
            for (int position = 0; ; position++) {
                if (position >= size) {
                    adapter = new HistoryAdapter(this);
                    listView.setAdapter(adapter);
                    View header = new View(context);
                    // The header is a blank view 20 pixels tall that gives space above the first
                    // row.
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 20);
                    header.setLayoutParams(layoutParams);
                    listView.addHeaderView(header);
                    adapter.notifyDataSetInvalidated();
                    break;
                }
                // time is read as milliseconds since the epoch, and the year is taken in the
                // device's default time zone.
                Date eventDate = new Date(((HistoryEvent) events.get(position)).time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(eventDate);
                int year = calendar.get(Calendar.YEAR);
                CalendarUtils.log("i", "@@@", "y:" + year + " pos :" + position);
                // Mark the first event of each earlier year
                if (year < minYear) {
                    ((HistoryEvent) events.get(position)).firstOfYear = 1;
                    minYear = year;
                } else {
                    ((HistoryEvent) events.get(position)).firstOfYear = 0;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_birthday);
        // The activity itself, not the application context, is kept and used for the cache and the
        // header view.
        this.context = this;
        loadEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key on press-down closes the screen. The event is still passed on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
            finish();
        return super.onKeyDown(keyCode, event);
    }
}
