/*
 * Refreshes weather for a city on a background thread, then posts message 4 to the service handler
 * whether or not the refresh succeeded.
 */
package cn.ralvitor.ecalendar.service;

import cn.ralvitor.ecalendar.data.WeatherApi;

final class WeatherSaveThread extends Thread {
    final String city;
    final String code;
    final WeatherUpdateCallback owner;

    WeatherSaveThread(WeatherUpdateCallback owner, String city, String code) {
        this.owner = owner;
        this.city = city;
        this.code = code;
    }

    @Override
    public final void run() {
        try {
            WeatherApi.refreshWeather(this.owner.service, this.city, this.code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.owner.service.handler.sendEmptyMessage(4);
    }
}
