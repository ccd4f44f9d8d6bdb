/*
 * Posted by WeatherPresenter.sendUpdateBroadcast 1 second after a weather update. When it runs it
 * sends a broadcast with a fixed weather-updated action through the application context. Each
 * posted instance sends exactly one broadcast.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;

/**
 * 天气更新广播Runnable
 */
final class WeatherUpdateBroadcaster implements Runnable {

    /** 父Presenter */
    private final WeatherPresenter presenter;

    /**
     * 构造函数
     * @param presenter 父Presenter
     */
    WeatherUpdateBroadcaster(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 执行广播发送
     */
    @Override
    public void run() {
        Intent intent = new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
        presenter.app.sendBroadcast(intent);
    }
}
