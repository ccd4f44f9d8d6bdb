package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.WeatherInfo;

/**
 * Hands the city CityIdFetchTask or CityLocateTask found to its callback, on the main thread.
 */
final class CityResultPoster implements Runnable {
    final WeatherCallback callback;
    final WeatherInfo data;

    CityResultPoster(WeatherCallback callback, WeatherInfo data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        this.callback.onWeatherUpdate(this.data);
    }
}
