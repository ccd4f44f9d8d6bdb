package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.ralvitor.ecalendar.manager.ImageViewCustom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import im.ecloud.ecalendar.R;

/** Icon and background choice by weather code, day and night. */
@RunWith(RobolectricTestRunner.class)
public class WeatherIconProviderTest {

	@Test
	public void dayAndNightIconsDiffer() {
		WeatherIconProvider provider = WeatherIconProvider.getInstance();
		ImageViewCustom view = new ImageViewCustom(RuntimeEnvironment.getApplication(), null);
		provider.setWeatherIcon(view, "32", false);
		int day = shadowOf(view.getDrawable()).getCreatedFromResId();
		provider.setWeatherIcon(view, "32", true);
		int night = shadowOf(view.getDrawable()).getCreatedFromResId();
		assertEquals(R.drawable.weather_icon_sunny, day);
		assertEquals(R.drawable.weather_night_icon_sunny, night);
		assertNotEquals(day, night);
	}

	@Test
	public void unknownOrBadCodesGiveTheDefaultIcon() {
		WeatherIconProvider provider = WeatherIconProvider.getInstance();
		assertEquals(R.drawable.weather_icon_unknown, provider.getIconRes("99"));
		assertEquals(R.drawable.weather_icon_unknown, provider.getIconRes("sunny"));
		assertEquals(R.drawable.weather_icon_sunny, provider.getIconRes("32"));
	}
}
