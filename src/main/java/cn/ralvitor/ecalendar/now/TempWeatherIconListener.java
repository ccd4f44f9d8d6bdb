package cn.ralvitor.ecalendar.now;

import cn.ralvitor.ecalendar.common.ImageLoader;

/**
 * Hears that a weather icon was loaded and asks TempWeatherView's handler to redraw.
 */
final class TempWeatherIconListener implements ImageLoader.WeatherIconListener {
	final TempWeatherView view;

	TempWeatherIconListener(TempWeatherView view) {
		this.view = view;
	}

	@Override
	public void onIconLoaded(String code) {
		view.handler.sendEmptyMessage(0);
	}
}
