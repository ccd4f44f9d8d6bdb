package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Context;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.data.WeatherApi;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.common.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The weather screen (one page per saved city, refresh) and choosing a city. (Runs against the stand-in server, localserver.LocalServer.) */
@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {

	/** Saves Beijing and Shanghai as the user's cities, Beijing the current one. */
	static void saveTwoCities(Context context) {
		EventDbHelper.getInstance(context);
		EventDbHelper.insertCity(WeatherTestHelper.BEIJING, "Beijing", "", 0L);
		EventDbHelper.insertCity(WeatherTestHelper.SHANGHAI, "Shanghai", "", 0L);
		SettingsManager.getInstance(context).setCity("Beijing", WeatherTestHelper.BEIJING);
	}
	private Application app;

	@Before
	public void setUp() throws Exception {
		WeatherTestHelper.server();
		app = RuntimeEnvironment.getApplication();
		saveTwoCities(app);
	}

	@Test
	public void showsOnePagePerSavedCityAndRefreshes() throws Exception {
		final WeatherMainActivity screen = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
		final ViewPager pager = (ViewPager) screen.findViewById(R.id.weather_pager);
		assertTrue("pages", WeatherTestHelper.waitFor(() -> pager.getAdapter().getCount() == 2));
		assertEquals("Beijing", ((TextView) screen.findViewById(R.id.weather_city_name)).getText().toString());

		screen.findViewById(R.id.weather_refresh).performClick();
		assertTrue("fetched", WeatherTestHelper.waitFor(() -> WeatherApi.getCachedWeather(app, WeatherTestHelper.BEIJING) != null
				&& "3".equals(WeatherApi.getCachedWeather(app, WeatherTestHelper.BEIJING).currentTemp)));
		assertTrue("shown", WeatherTestHelper.waitFor(() -> screen.presenter.getCurrentPage().getData() != null));

		pager.setCurrentItem(1);
		assertEquals("Shanghai", ((TextView) screen.findViewById(R.id.weather_city_name)).getText().toString());
	}

	@Test
	public void choosingACityReturnsItsNameAndKey() throws Exception {
		final AddCityActivity screen = Robolectric.buildActivity(AddCityActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.add_city_keyword)).setText("Shang");
		screen.findViewById(R.id.add_city_search).performClick();
		final ListView list = (ListView) screen.findViewById(R.id.add_city_list);
		assertTrue("found", WeatherTestHelper.waitFor(() -> list.getAdapter().getCount() == 1));
		shadowOf(list).performItemClick(0);
		ShadowActivity shadow = shadowOf(screen);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		assertEquals("Shanghai", result.getStringExtra("cityname"));
		assertEquals(WeatherTestHelper.SHANGHAI, result.getStringExtra("citykey"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void cityPickedOnTheScreenBecomesCurrent() throws Exception {
		WeatherMainActivity screen = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
		WeatherApi.refreshWeather(app, "Shanghai", WeatherTestHelper.SHANGHAI);
		Intent picked = new Intent().putExtra("cityname", "Shanghai").putExtra("citykey", WeatherTestHelper.SHANGHAI);
		screen.onActivityResult(2, Activity.RESULT_OK, picked);
		assertEquals(WeatherTestHelper.SHANGHAI, SettingsManager.getInstance(app).getCityKey());
	}

	@Test
	public void addedCityKeepsItsNameAndTheLoadingLabelGoes() throws Exception {
		EventDbHelper.deleteByCity(WeatherTestHelper.SHANGHAI);
		final WeatherMainActivity screen = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
		final ViewPager pager = (ViewPager) screen.findViewById(R.id.weather_pager);
		assertTrue(WeatherTestHelper.waitFor(() -> pager.getAdapter().getCount() == 1));
		assertEquals(View.GONE, screen.findViewById(R.id.weather_empty).getVisibility());

		screen.findViewById(R.id.weather_add_city).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		final AddCityActivity add = Robolectric.buildActivity(AddCityActivity.class, started.intent).setup().get();
		((EditText) add.findViewById(R.id.add_city_keyword)).setText("Shang");
		add.findViewById(R.id.add_city_search).performClick();
		assertTrue(WeatherTestHelper.waitFor(() -> "Shanghai".equals(add.cityList.get(0).cityName)));
		shadowOf((ListView) add.findViewById(R.id.add_city_list)).performItemClick(0);
		shadowOf(screen).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

		assertTrue(WeatherTestHelper.waitFor(() -> pager.getAdapter().getCount() == 2));
		assertEquals("Shanghai", ((TextView) screen.findViewById(R.id.weather_city_name)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.weather_empty).getVisibility());
		pager.setCurrentItem(0);
		assertEquals("Beijing", ((TextView) screen.findViewById(R.id.weather_city_name)).getText().toString());
	}
}
