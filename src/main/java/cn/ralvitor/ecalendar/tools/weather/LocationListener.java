package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.LocationCallback;

/**
 * After a location fix, looks up the weather city by position and city name.
 */
final class LocationListener implements LocationCallback {
    final WeatherIconProvider owner;
    final Context context;
    final WeatherCallback callback;

    LocationListener(WeatherIconProvider owner, Context context, WeatherCallback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onLocated(String location, String address, String lat, String lon, String city) {
        WeatherIconProvider.fetchCityByGps(this.owner, this.context, city == null ? "" : city, lat, lon, "", this.callback);
    }

    @Override
    public final void onLocateFailed() {
    }
}
