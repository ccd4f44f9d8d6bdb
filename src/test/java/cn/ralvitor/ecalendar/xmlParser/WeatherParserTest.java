package cn.ralvitor.ecalendar.xmlParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.data.WeatherApi;
import cn.ralvitor.ecalendar.tools.weather.WeatherTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fetching and caching a city's weather: cache table, primary server, fallback server, cache. (Runs against the stand-in server, localserver.LocalServer.) */
@RunWith(RobolectricTestRunner.class)
public class WeatherParserTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		WeatherTestHelper.server();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void fetchesFromServerAndKeepsTheCityInTheCache() throws Exception {
		WeathersBean fetched = WeatherParser.getWeatherBeanFromDbAndNet(context, "Shanghai", WeatherTestHelper.SHANGHAI, true);
		assertEquals("11", fetched.wendu);
		assertEquals("Light Rain", fetched.tianqi);
		WeathersBean cached = WeatherParser.getWeatherBeanFromCacheDB(context, null, WeatherTestHelper.SHANGHAI);
		assertNotNull(cached);
		assertEquals("11", cached.wendu);
		assertEquals(5, cached.weatherList.size());
	}

	@Test
	public void bothModelsComeFromTheSameData() throws Exception {
		WeatherData data = WeatherApi.refreshWeather(context, "Beijing", WeatherTestHelper.BEIJING);
		assertEquals("Beijing", data.cityName);
		assertEquals("3", data.currentTemp);
		assertEquals(WeatherTestHelper.BEIJING, WeatherApi.getCachedWeather(context, WeatherTestHelper.BEIJING).cityKey);
	}

	@Test
	public void unknownCityFallsBackToNoData() throws Exception {
		assertNull(WeatherParser.getWeatherDataFromNet(context, "Nowhere", "XXXX0000", true));
	}
}
