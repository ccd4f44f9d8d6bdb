package cn.ralvitor.ecalendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.Weather;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.settings.ConfigureDaoshuriActivity;
import cn.ralvitor.ecalendar.settings.ConfigureDaoshuriBackground;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.settings.CalendarSettingActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every widget the manifest declares, added to the home screen and updated as Android updates it
 * (APPWIDGET_UPDATE to its provider), draws its content over the provider XML's initial layout.
 * (Runs against the stand-in server, localserver.LocalServer.)
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenWidgetsTest {

	/** The texts, images and visibilities a widget's views show, in tree order. */
	private static void shown(View v, List<Object> out) {
		out.add(v.getVisibility());
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ImageView) out.add(((ImageView) v).getDrawable() == null ? null : shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), out);
	}

	/** The texts of the views a user sees, in tree order. */
	private static String visibleText(View v) {
		String text = v.getVisibility() != View.VISIBLE ? "" : v instanceof TextView ? ((TextView) v).getText() + " / " : "";
		for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			text += visibleText(((ViewGroup) v).getChildAt(i));
		}
		return text;
	}

	@Test
	public void everyDeclaredWidgetDrawsWhenUpdated() throws Exception {
		WeatherTestHelper.server();
		Application app = RuntimeEnvironment.getApplication();
		WeatherWidgetsTest.saveTwoCities(app);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		List<ResolveInfo> providers = app.getPackageManager().queryBroadcastReceivers(
				new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
		List<String> drawn = new ArrayList<String>();
		for (ResolveInfo info : providers) {
			XmlResourceParser xml = app.getResources().getXml(info.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
			while (!"appwidget-provider".equals(xml.getName())) xml.next();
			int layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
			Class<? extends AppWidgetProvider> type = Class.forName(info.activityInfo.name).asSubclass(AppWidgetProvider.class);
			final int id = widgets.createWidget(type, layout);
			type.newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
					.setClassName(app, info.activityInfo.name).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
			final List<Object> initial = new ArrayList<Object>();
			shown(LayoutInflater.from(app).inflate(layout, null), initial);
			if (WeatherTestHelper.waitFor(() -> {
				List<Object> now = new ArrayList<Object>();
				shown(widgets.getViewFor(id), now);
				return !now.equals(initial);
			})) drawn.add(info.activityInfo.name);
			else System.out.println("not drawn: " + info.activityInfo.name);
		}
		assertTrue(drawn.toString(), providers.size() >= 13 && drawn.size() == providers.size());
	}

	@Test
	public void monthWidgetTurnsToTheNextAndLastMonth() throws Exception {
		WeatherTestHelper.server();
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(MonthWidget4x4.class, R.layout.widget_month_4x4);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 1);
		new MonthWidget4x4().onReceive(app, new Intent("im.ecloud.ecalendar_MONTHWIDGET4x4.NEXTMONTH"));
		assertEquals(c.get(Calendar.YEAR) + "." + CalendarUtils.formatMonth(c.get(Calendar.MONTH) + 1),
				((TextView) widgets.getViewFor(id).findViewById(R.id.month_widget_4x4_tv_month)).getText().toString());
		c.add(Calendar.MONTH, -2);
		new MonthWidget4x4().onReceive(app, new Intent("im.ecloud.ecalendar_MONTHWIDGET4x4.LASTMONTH"));
		new MonthWidget4x4().onReceive(app, new Intent("im.ecloud.ecalendar_MONTHWIDGET4x4.LASTMONTH"));
		assertEquals(c.get(Calendar.YEAR) + "." + CalendarUtils.formatMonth(c.get(Calendar.MONTH) + 1),
				((TextView) widgets.getViewFor(id).findViewById(R.id.month_widget_4x4_tv_month)).getText().toString());
	}

	@Test
	public void widgetDialogLeadsToTheAppsSettings() throws Exception {
		WeatherTestHelper.server();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(AppWidgetManager.getInstance(app)).createWidget(Todo4x3Provider.class, R.layout.widget_todoandnote4_3);
		new Todo4x3Provider().onReceive(app, new Intent(Todo4x3Provider.DIALOG_ACTION));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(WidgetDialog.class.getName(), started.getComponent().getClassName());
		WidgetDialog dialog = Robolectric.buildActivity(WidgetDialog.class, started).setup().get();
		dialog.okButton.performClick();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(dialog.isFinishing());
	}

	/** The weekday headers of the month widget, left to right. */
	private static List<String> weekdayHeaders(View widget) {
		ViewGroup row = (ViewGroup) widget.findViewById(R.id.month_widget_tv_w1).getParent();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) names.add(((TextView) row.getChildAt(i)).getText().toString());
		return names;
	}

	@Test
	public void monthWidgetHeadersFollowTheChosenWeekStart() throws Exception {
		WeatherTestHelper.server();
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(MonthWidget4x4.class, R.layout.widget_month_4x4);
		// the week start as the calendar settings choose it (0 Sunday, 1 Monday); the grid starts its rows there
		for (int start = 1; start >= 0; start--) {
			CalendarSettingActivity settings = Robolectric.buildActivity(CalendarSettingActivity.class).setup().get();
			settings.findViewById(R.id.view_layout).performClick();
			ListView choices = (ListView) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
			shadowOf(choices).performItemClick(start);
			ShadowLooper.idleMainLooper();
			List<String> headers = weekdayHeaders(widgets.getViewFor(id));
			assertEquals(app.getString(start == 0 ? R.string.sunday : R.string.monday), headers.get(0));
			assertEquals(app.getString(start == 0 ? R.string.saturday : R.string.sunday), headers.get(6));
		}
	}

	/** The countdown widget, set up from its configure screen, shows the picked birthday and its days only. */
	@Test
	public void countdownWidgetShowsThePickedEventAndItsDays() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 12);
		EcalendarTableDataBean birthday = new EcalendarTableDataBean();
		birthday.title = "Anna";
		birthday.lineType = 2;
		birthday.flag = 5;
		birthday.isNormal = 1;
		birthday.syear = 1990;
		birthday.smonth = day.get(Calendar.MONTH) + 1;
		birthday.sdate = day.get(Calendar.DAY_OF_MONTH);
		birthday.cycle = 1;
		birthday.sub_catId = 1003;
		birthday.id = (int) DBManager.open(app).insertOneDataToEcalendarTableData(birthday);
		final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		final int id = widgets.createWidget(MyWidget_daoshuri.class, R.layout.widget_daoshuri);

		ConfigureDaoshuriActivity configure = Robolectric.buildActivity(ConfigureDaoshuriActivity.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
		final ListView events = (ListView) configure.findViewById(R.id.lv_daoshuriconf);
		assertTrue(WeatherTestHelper.waitFor(() -> events.getAdapter() != null && events.getAdapter().getCount() == 1));
		// a finger's tap on the row goes on to the background step
		View row = events.getChildAt(0);
		float x = row.getWidth() / 2, y = row.getTop() + row.getHeight() / 2;
		long t = android.os.SystemClock.uptimeMillis();
		events.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		events.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		Intent next = shadowOf(configure).getNextStartedActivity();
		assertEquals(ConfigureDaoshuriBackground.class.getName(), next == null ? null : next.getComponent().getClassName());
		shadowOf(configure).receiveResult(next, Activity.RESULT_OK, null);
		assertTrue(WeatherTestHelper.waitFor(() -> widgets.getViewFor(id).findViewById(R.id.tv_widgetdaoshuri_title) != null
				&& "Anna's birthday".equals(((TextView) widgets.getViewFor(id).findViewById(R.id.tv_widgetdaoshuri_title)).getText().toString())));
		assertEquals("Anna's birthday / Left / ", visibleText(widgets.getViewFor(id)));
		View digits = widgets.getViewFor(id);
		assertEquals(View.GONE, digits.findViewById(R.id.imageView1).getVisibility());
		assertEquals(Weather.numPic[1], shadowOf(((ImageView) digits.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
		assertEquals(Weather.numPic[2], shadowOf(((ImageView) digits.findViewById(R.id.imageView3)).getDrawable()).getCreatedFromResId());
		// moved to 135 days ahead, the widget shows all three digits of its days
		day.add(Calendar.DAY_OF_MONTH, 123);
		birthday.smonth = day.get(Calendar.MONTH) + 1;
		birthday.sdate = day.get(Calendar.DAY_OF_MONTH);
		DBManager.open(app).updateOneDataToEcalendarTableData(birthday);
		CalendarAlarmManager.refreshAlarm(app, birthday.id, false);
		assertTrue(WeatherTestHelper.waitFor(() -> digits.findViewById(R.id.imageView1).getVisibility() == View.VISIBLE
				&& shadowOf(((ImageView) digits.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId() == Weather.numPic[1]));
		assertEquals(Weather.numPic[3], shadowOf(((ImageView) digits.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
		assertEquals(Weather.numPic[5], shadowOf(((ImageView) digits.findViewById(R.id.imageView3)).getDrawable()).getCreatedFromResId());
	}

	/** The note widget with no stored background shows the same one on its first update and the next. */
	@Test
	public void noteWidgetKeepsItsDefaultBackgroundAcrossUpdates() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(MyWidget_Note4x1.class, R.layout.widget_note_4x1);
		int first = shadowOf(((ImageView) widgets.getViewFor(id).findViewById(R.id.img_widgetnote4x1)).getDrawable()).getCreatedFromResId();
		new MyWidget_Note4x1().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		assertEquals(first, shadowOf(((ImageView) widgets.getViewFor(id).findViewById(R.id.img_widgetnote4x1)).getDrawable()).getCreatedFromResId());
	}
}
