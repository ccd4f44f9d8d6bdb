package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.WeatherInfo;

/**
 * Hands the city CityIdFetchTask found to its callback, on the main thread.
 */
final class CityResultPoster implements Runnable {
    final CityIdFetchTask task;
    final WeatherInfo data;

    CityResultPoster(CityIdFetchTask task, WeatherInfo data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public final void run() {
        this.task.callback.onWeatherUpdate(this.data);
    }
}
