package cn.ralvitor.ecalendar.tools.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.notebook.AddNoteActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The search screen: keyword results with month headers, the stored history, paging headers. */
@RunWith(RobolectricTestRunner.class)
public class SearchAllDataTest {

    private static void insert(Context ctx, int lineType, String title, int y, int m, int d) {
        insert(ctx, lineType, 0, title, y, m, d);
    }

    private static void insert(Context ctx, int lineType, int subCatId, String title, int y, int m, int d) {
        EcalendarTableDataBean row = new EcalendarTableDataBean();
        row.lineType = lineType;
        row.sub_catId = subCatId;
        row.title = title;
        row.syear = y;
        row.smonth = m;
        row.sdate = d;
        row.shour = 9;
        Calendar c = Calendar.getInstance();
        c.set(y, m - 1, d, 9, 0, 0);
        row.time = c.getTimeInMillis();
        DBManager.open(ctx).insertOneDataToEcalendarTableData(row);
    }

    /** Lets the delayed search and its thread run until the bar has a result page. */
    private static void awaitResults(SearchBarView bar) throws InterruptedException {
        for (int i = 0; i < 60 && bar.searchQuery == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void keywordFindsRecordsUnderMonthHeaders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        insert(app, 3, "swim lesson", 2024, 3, 5);
        insert(app, 3, "swim club", 2024, 1, 10);
        insert(app, 3, "walk", 2024, 3, 6);
        SearchAllDataActivity activity = Robolectric.buildActivity(SearchAllDataActivity.class).setup().get();
        SearchBarView bar = activity.searchBar;
        bar.searchInput.setText("swim");
        awaitResults(bar);

        ArrayList<CalendarEvent> rows = bar.allResults;
        assertEquals(4, rows.size());
        assertEquals(9, rows.get(0).viewType);
        assertEquals(3, rows.get(0).month);
        assertEquals("swim lesson", rows.get(1).title);
        assertEquals(9, rows.get(2).viewType);
        assertEquals(1, rows.get(2).month);
        assertEquals("swim club", rows.get(3).title);
        assertTrue(rows.get(0).text.endsWith("2024"));
        assertEquals(4, bar.searchQuery.getCount());
    }

    @Test
    public void historyListsTheStoredKeywords() {
        Context app = RuntimeEnvironment.getApplication();
        DBManager.open(app).insertToSearchHistory("dentist");
        SearchAllDataActivity activity = Robolectric.buildActivity(SearchAllDataActivity.class).setup().get();
        assertEquals(1, activity.searchBar.history.size());
        assertEquals("dentist", activity.searchBar.history.get(0));
    }

    @Test
    public void aNextPageInTheSameMonthGetsNoSecondHeader() {
        SearchAllDataActivity activity = Robolectric.buildActivity(SearchAllDataActivity.class).setup().get();
        SearchBarView bar = activity.searchBar;
        EventBean last = new EventBean();
        last.year = 2024;
        last.month = 3;
        bar.lastDateHeader = last;
        bar.searchEvents = new ArrayList<CalendarEvent>();
        bar.searchEvents.add(event(2024, 3));
        bar.searchEvents.add(event(2024, 2));
        bar.addDateHeaders();
        assertEquals(3, bar.searchEvents.size());
        assertEquals(0, bar.searchEvents.get(0).viewType);
        assertEquals(9, bar.searchEvents.get(1).viewType);
        assertEquals(2, bar.searchEvents.get(1).month);
        assertNotNull(bar.lastDateHeader);
    }

    @Test
    public void resultRowsShowTheirTextsAndNoViewNames() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        insert(app, 3, "kayak lesson", 2024, 3, 5);
        insert(app, 4, "kayak trip", 2024, 3, 6);
        insert(app, 1, "kayak checklist", 2024, 3, 7);
        SearchAllDataActivity activity = Robolectric.buildActivity(SearchAllDataActivity.class).setup().get();
        SearchBarView bar = activity.searchBar;
        bar.searchInput.setText("kayak");
        awaitResults(bar);

        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < bar.searchQuery.getCount(); i++) {
            collect(bar.searchQuery.getView(i, null, bar.historyList), shown);
        }
        assertTrue(shown.toString(), shown.indexOf("kayak lesson") >= 0 && shown.indexOf("kayak trip") >= 0 && shown.indexOf("kayak checklist") >= 0);
        assertTrue(shown.toString(), !shown.toString().matches("(?s).*(/ Id /|/ Content /|Text View|Item date|Searchalldata|/ Attachment /|/ Voice /).*"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachTabNamesTheKindItFinds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        insert(app, 8, 8001, "kite plan", 2024, 3, 1);
        insert(app, 1, 0, "kite note", 2024, 3, 2);
        insert(app, 4, 0, "kite to-do", 2024, 3, 3);
        insert(app, 2, 1003, "kite birthday", 2024, 3, 4);
        insert(app, 5, 5001, "kite alarm", 2024, 3, 5);
        insert(app, 5, 5017, "kite pills", 2024, 3, 6);
        SearchAllDataActivity activity = Robolectric.buildActivity(SearchAllDataActivity.class).setup().get();
        SearchBarView bar = activity.searchBar;
        bar.searchInput.setText("kite");
        awaitResults(bar);

        int[] tabs = { R.id.tab_all, R.id.tab_chat, R.id.tab_schedule, R.id.tab_holiday, R.id.tab_memorial, R.id.tab_meditation };
        String[][] expected = { { "Schedules", "Search schedules", "kite plan" }, { "Notes", "Search notes", "kite note" },
                { "To-dos", "Search to-dos", "kite to-do" }, { "Birthdays", "Search birthdays", "kite birthday" },
                { "Alarms", "Search alarms", "kite alarm" }, { "Several a day", "Search several-a-day reminders", "kite pills" } };
        for (int i = 0; i < tabs.length; i++) {
            ViewGroup tab = (ViewGroup) activity.findViewById(tabs[i]);
            tab.performClick();
            for (int t = 0; t < 60 && !(bar.allResults.size() == 2 && expected[i][2].equals(bar.allResults.get(1).title)); t++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            assertEquals(expected[i][0], ((TextView) tab.getChildAt(0)).getText().toString());
            // the tab row scrolls rather than breaking a tab's name over lines
            assertEquals(expected[i][0], 1, ((TextView) tab.getChildAt(0)).getLineCount());
            assertEquals(expected[i][0], expected[i][1], bar.searchInput.getHint().toString());
            assertEquals(expected[i][0], 2, bar.allResults.size());
            assertEquals(expected[i][0], expected[i][2], bar.allResults.get(1).title);
            if (i == 0) {
                // a schedule of the add-task screen (line type 8) opens the task detail
                bar.historyList.performItemClick(null, 1, 1);
                assertEquals(TaskDetailActivityNew.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void notesSavedInTheEditorShowTheirSolarDates() throws Exception {
        String[] titles = { "Picnic basket list", "Picnic at the lake" };
        for (int i = 0; i < 2; i++) {
            AddNoteActivity editor = Robolectric.buildActivity(AddNoteActivity.class, new Intent().putExtra("catid", -1)
                    .putExtra("year", 2026).putExtra("month", 12).putExtra("date", i == 0 ? 15 : 21)).setup().get();
            ((android.widget.EditText) editor.findViewById(R.id.editText_title)).setText(titles[i]);
            editor.findViewById(R.id.Button_save).performClick();
            assertTrue(SyncTestHelper.waitFor(editor::isFinishing));
        }
        SearchAllDataActivity activity = Robolectric.buildActivity(SearchAllDataActivity.class).setup().get();
        SearchBarView bar = activity.searchBar;
        bar.searchInput.setText("Picnic");
        awaitResults(bar);

        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < bar.searchQuery.getCount(); i++) {
            collect(bar.searchQuery.getView(i, null, bar.historyList), shown);
        }
        assertTrue(shown.toString(), shown.toString().matches("(?s).*/ Picnic at the lake / / 2026-12-21 \\d\\d:\\d\\d /.*/ Picnic basket list / / 2026-12-15 \\d\\d:\\d\\d /.*"));
        // a row holds its two lines, no blank ones of the note list's fields
        View row = bar.searchQuery.getView(1, null, bar.historyList);
        row.measure(0, 0);
        assertTrue(row.getMeasuredHeight() < 3 * row.findViewById(R.id.note_time_text).getMeasuredHeight());

        TextView back = (TextView) activity.findViewById(R.id.iv_header_back);
        assertEquals("Back", back.getText().toString());
        back.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSearchOnTheRecordsScreenThatFindsNothingSaysSoOverNoRecord() throws Exception {
        insert(RuntimeEnvironment.getApplication(), 1, "Picnic at the lake", 2026, 12, 21);
        CloudActivity records = Robolectric.buildActivity(CloudActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        records.findViewById(R.id.btn_search).performClick();
        SearchBarView bar = (SearchBarView) ((ViewGroup) records.findViewById(R.id.ll_searchArea)).getChildAt(0);
        bar.searchInput.setText("zzz");
        for (int i = 0; i < 60 && !bar.noResultLayout.isShown(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        TextView tip = (TextView) bar.noResultLayout.getChildAt(0);
        assertTrue(tip.isShown() && tip.getWidth() > 0);
        assertEquals("Nothing found", tip.getText().toString());
        // the records page under the search is not seen: its rows leave no marks around the tip
        View screen = records.getWindow().getDecorView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        int[] at = new int[2];
        bar.noResultLayout.getLocationInWindow(at);
        int marked = 0;
        for (int y = at[1]; y < at[1] + bar.noResultLayout.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + bar.noResultLayout.getWidth(); x++) {
                marked += shot.getPixel(x, y) == 0xffffffff ? 0 : 1;
            }
        }
        assertTrue(marked + " px", marked < 4 * tip.getWidth() * tip.getHeight() / 10);
    }

    /** Appends the text of every visible TextView under the view, " / " between them. */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" / ").append(((TextView) view).getText()).append(" /");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static CalendarEvent event(int y, int m) {
        EventBean e = new EventBean();
        e.year = y;
        e.month = m;
        e.date = 1;
        return e;
    }
}
