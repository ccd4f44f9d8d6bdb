package cn.ralvitor.ecalendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

	/** The done state the todo widget's first row shows (its state icon). */
	private int firstTodoDoneIcon() {
		View row = rows(factory(Robolectric.setupService(Todo4x3Service.class), Todo4x3Service.class))[0];
		return shadowOf(((ImageView) row.findViewById(R.id.img_item_type)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tappingATodoOnTheWidgetTogglesIt() {
		EcalendarTableDataBean todo = new EcalendarTableDataBean();
		todo.lineType = 4;
		todo.title = "Call the plumber";
		todo.data = "{\"isDone\":0}";
		todo.time = System.currentTimeMillis() + 60000;
		int id = (int) DBManager.open(app).insertOneDataToEcalendarTableData(todo);
		assertEquals(R.drawable.jnl, firstTodoDoneIcon());
		// the row's fill-in extras of its done icon (type 0) on the provider's click template
		new Todo4x3Provider().onReceive(app, new Intent(Todo4x3Provider.CLICK_ITEM_ACTION)
				.putExtra("type", 0).putExtra("dataId", id).putExtra("data", todo.data));
		assertEquals(R.drawable.jnl_type, firstTodoDoneIcon());
	}

	@Test
	public void myDayAndTodoWidgetRowsInflate() {
		assertTrue(rows(factory(Robolectric.setupService(MyDay4x4Service.class), MyDay4x4Service.class)).length >= 2);
		assertTrue(rows(factory(Robolectric.setupService(Todo4x3Service.class), Todo4x3Service.class)).length >= 1);
	}
}
