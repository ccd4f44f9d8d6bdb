package cn.ralvitor.ecalendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The list widgets' rows as the home screen draws them: each RemoteViews row inflates (widget-safe
 * views only) and shows the note saved for the month.
 */
@RunWith(RobolectricTestRunner.class)
public class ListWidgetRowsTest {
	private Application app;

	@Before
	public void addNote() {
		app = RuntimeEnvironment.getApplication();
		EventDbHelper.getInstance(app);
		EcalendarTableDataBean note = new EcalendarTableDataBean();
		note.lineType = 1;
		note.title = "Buy paint";
		note.note = "for the kitchen walls";
		note.syear = 2024;
		note.smonth = 3;
		note.sdate = 9;
		note.time = System.currentTimeMillis();
		DBManager.open(app).insertOneDataToEcalendarTableData(note);
	}

	private RemoteViewsService.RemoteViewsFactory factory(RemoteViewsService service, Class<?> type) {
		RemoteViewsService.RemoteViewsFactory f = service.onGetViewFactory(new Intent(app, type).putExtra("year", 2024).putExtra("month", 3));
		f.onCreate();
		f.onDataSetChanged();
		return f;
	}

	/** Inflates every row as a launcher does; a view RemoteViews may not inflate throws here. */
	private View[] rows(RemoteViewsService.RemoteViewsFactory f) {
		View[] rows = new View[f.getCount()];
		for (int i = 0; i < rows.length; i++) {
			RemoteViews rv = f.getViewAt(i);
			rows[i] = rv.apply(app, new FrameLayout(app));
		}
		return rows;
	}

	@Test
	public void notebookWidgetShowsTheMonthsNote() {
		View[] rows = rows(factory(Robolectric.setupService(Notebook4x4Service.class), Notebook4x4Service.class));
		// one row a saved note (the stores are static, so an earlier test's note may be there too)
		assertTrue(rows.length >= 1);
		for (View row : rows) {
			// the row's title is the note's text (its detail), the title line its excerpt below
			assertEquals("for the kitchen walls", ((TextView) row.findViewById(R.id.note_title)).getText().toString());
			assertEquals("Buy paint", ((TextView) row.findViewById(R.id.event_detail)).getText().toString());
		}
	}

	@Test
	public void monthWidgetListShowsTodaysEvent() {
		java.util.Calendar today = java.util.Calendar.getInstance();
		EcalendarTableDataBean event = new EcalendarTableDataBean();
		event.lineType = 3;
		event.title = "Team meeting";
		event.syear = today.get(java.util.Calendar.YEAR);
		event.smonth = today.get(java.util.Calendar.MONTH) + 1;
		event.sdate = today.get(java.util.Calendar.DAY_OF_MONTH);
		event.shour = 9;
		event.sminute = 41;
		DBManager.open(app).insertOneDataToEcalendarTableData(event);
		RemoteViewsService.RemoteViewsFactory f = new MonthViewsFactory(app,
				new Intent().putExtra("year", event.syear).putExtra("month", event.smonth));
		f.onDataSetChanged();
		boolean shown = false;
		for (View row : rows(f)) {
			TextView time = (TextView) row.findViewById(R.id.event_time);
			shown |= time != null && "09:41".equals(time.getText().toString());
		}
		// the event's row is filled (time of day set), not left an empty row
		assertTrue(shown);
	}

	@Test
	public void myDayAndTodoWidgetRowsInflate() {
		assertTrue(rows(factory(Robolectric.setupService(MyDay4x4Service.class), MyDay4x4Service.class)).length >= 2);
		assertTrue(rows(factory(Robolectric.setupService(Todo4x3Service.class), Todo4x3Service.class)).length >= 1);
	}
}
