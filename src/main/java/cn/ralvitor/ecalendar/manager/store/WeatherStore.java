package cn.ralvitor.ecalendar.manager.store;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.data.WeatherApi;

/**
 * Refreshes the cached weather of a city in the background.
 */
public class WeatherStore {

	/** Fetches the city's weather off the calling thread; the result lands in the weather cache. */
	public static void refresh(final String cityKey) {
		if (TextUtils.isEmpty(cityKey)) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					WeatherApi.refreshWeather(ApplicationManager.appContext, null, cityKey);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
