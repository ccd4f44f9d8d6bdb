package cn.ralvitor.ecalendar.now;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws TempWeatherView on the main thread once a weather icon it shows has been loaded.
 */
final class TempWeatherHandler extends Handler {
	final TempWeatherView view;

	TempWeatherHandler(TempWeatherView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.invalidate();
	}
}
