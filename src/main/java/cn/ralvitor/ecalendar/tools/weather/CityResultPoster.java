package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.WeatherInfo;

/**
 * 在主线程把 CityIdFetchTask 查到的城市交给回调。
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
