package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.WeatherInfo;

/**
 * Hands the city CityLocateTask found to its callback, on the main thread.
 */
final class LocationResultPoster implements Runnable {
    final CityLocateTask task;
    final WeatherInfo data;

    LocationResultPoster(CityLocateTask task, WeatherInfo data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public final void run() {
        this.task.callback.onWeatherUpdate(this.data);
    }
}
