package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.WeatherInfo;

/**
 * 在主线程把 CityLocateTask 查到的城市交给回调。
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
