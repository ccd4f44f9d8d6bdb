package cn.ralvitor.ecalendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.content.Context;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.tools.weather.WeatherTestHelper;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** Home-screen widgets updated as Android updates them, on the stand-in's weather. (Runs against the stand-in server, localserver.LocalServer.) */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetsTest {

	/** Saves Beijing and Shanghai as the user's cities, Beijing the current one. */
	static void saveTwoCities(Context context) {
		EventDbHelper.getInstance(context);
		EventDbHelper.insertCity(WeatherTestHelper.BEIJING, "Beijing", "", 0L);
		EventDbHelper.insertCity(WeatherTestHelper.SHANGHAI, "Shanghai", "", 0L);
		SettingsManager.getInstance(context).setCity("Beijing", WeatherTestHelper.BEIJING);
	}
	private Application app;
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() throws Exception {
		WeatherTestHelper.server();
		app = RuntimeEnvironment.getApplication();
		saveTwoCities(app);
		cn.ralvitor.ecalendar.common.MyPreferences.getInstance(app).setTemperatureUnitsType(0);
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void trendWidgetShowsTheStoredCitysWeather() throws Exception {
		final int id = widgets.createWidget(WeatherTrendWidget4x4.class, R.layout.weather_trend_widget4x4);
		new WeatherTrendWidget4x4().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		assertTrue("drawn", WeatherTestHelper.waitFor(() -> "Beijing".equals(text(widgets.getViewFor(id), R.id.city))));
		assertEquals("3℃", text(widgets.getViewFor(id), R.id.temperature));
	}

	@Test
	public void fahrenheitUnitShowsFahrenheit() throws Exception {
		cn.ralvitor.ecalendar.common.MyPreferences.getInstance(app).setTemperatureUnitsType(1);
		final int id = widgets.createWidget(WeatherTrendWidget4x4.class, R.layout.weather_trend_widget4x4);
		new WeatherTrendWidget4x4().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		// 3 degrees Celsius in Beijing's data file
		assertTrue("drawn", WeatherTestHelper.waitFor(() -> text(widgets.getViewFor(id), R.id.temperature).endsWith("℉")));
		assertEquals("37℉", text(widgets.getViewFor(id), R.id.temperature));
	}

	@Test
	public void changeCityShowsTheNextSavedCity() throws Exception {
		final int id = widgets.createWidget(WeatherTrendWidget4x4.class, R.layout.weather_trend_widget4x4);
		// the widget's first update (the current city) is drawn before the user taps the switch
		assertTrue("drawn", WeatherTestHelper.waitFor(() -> "Beijing".equals(text(widgets.getViewFor(id), R.id.city))));
		new WeatherTrendWidget4x4().onReceive(app,
				new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.CHANGE"));
		assertTrue("switched", WeatherTestHelper.waitFor(() -> "Shanghai".equals(text(widgets.getViewFor(id), R.id.city))));
	}

	@Test
	public void trendWidgetDatesCarryTheirMonth() throws Exception {
		final int id = widgets.createWidget(WeatherTrendWidget4x4.class, R.layout.weather_trend_widget4x4);
		new WeatherTrendWidget4x4().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		assertTrue("drawn", WeatherTestHelper.waitFor(() -> "Beijing".equals(text(widgets.getViewFor(id), R.id.city))));
		// Beijing's forecast is served from yesterday on; today and yesterday are named instead
		int[] dates = { R.id.date1, R.id.date2, R.id.date3, R.id.date4, R.id.date5 };
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		for (int i = 0; i < dates.length; i++, day.add(Calendar.DATE, 1)) {
			String shown = text(widgets.getViewFor(id), dates[i]);
			assertTrue(shown, shown.equals((day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH))
					|| shown.equals(app.getString(R.string.weather_today))
					|| shown.equals(app.getString(R.string.weather_yesterday)));
		}
	}

	@Test
	public void fiveByTwoWidgetShowsTodaysForecastUnderToday() throws Exception {
		final int id = widgets.createWidget(Widget_weather5x2.class, R.layout.widget5x2_index);
		new Widget_weather5x2().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		// Beijing's forecast is served from yesterday on; the headline shows today's
		assertEquals(app.getString(R.string.today), text(widgets.getViewFor(id), R.id.tv_weekday1));
		assertEquals(text(widgets.getViewFor(id), R.id.tv_low_and_high_temp),
				text(widgets.getViewFor(id), R.id.tv_low_and_high_temp_1_5x2));
	}

	@Test
	public void weatherWidgetSaysItIsUpdatingTheSetCity() throws Exception {
		final int id = widgets.createWidget(Widget_weather.class, R.layout.widget_weather);
		new Widget_weather().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		assertTrue("drawn", WeatherTestHelper.waitFor(() -> "Beijing".equals(text(widgets.getViewFor(id), R.id.widget_weather_city))));
		assertEquals(app.getString(R.string.updating), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weatherWidgetLeavesOutTodaysEventsOfAHiddenGroup() throws Exception {
		DBManager db = DBManager.open(app);
		EcalendarNoteBookGroupBean group = new EcalendarNoteBookGroupBean();
		group.labelName = "Work";
		int shownGroup = (int) db.insertOneNoteBookGroup(group);
		group.labelName = "Private";
		group.is_show = 0;
		int hiddenGroup = (int) db.insertOneNoteBookGroup(group);
		for (String title : new String[] { "Surprise party", "Dentist" }) {
			EcalendarTableDataBean event = new EcalendarTableDataBean();
			event.lineType = 2;
			event.isNormal = 0;
			event.title = title;
			Calendar today = Calendar.getInstance();
			event.syear = today.get(Calendar.YEAR);
			event.smonth = today.get(Calendar.MONTH) + 1;
			event.sdate = today.get(Calendar.DAY_OF_MONTH);
			event.catId = title.equals("Dentist") ? shownGroup : hiddenGroup;
			db.insertOneDataToEcalendarTableData(event);
		}
		final int id = widgets.createWidget(Widget_weather.class, R.layout.widget_weather);
		new Widget_weather().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		assertTrue("drawn", WeatherTestHelper.waitFor(() -> "Beijing".equals(text(widgets.getViewFor(id), R.id.widget_weather_city))));
		assertEquals("Dentist", text(widgets.getViewFor(id), R.id.widget_weather_task_desc));
	}
}
