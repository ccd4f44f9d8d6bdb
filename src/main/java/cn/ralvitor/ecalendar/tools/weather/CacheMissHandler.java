package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.WeatherInfo;
import cn.ralvitor.ecalendar.common.SettingsManager;

/**
 * With no saved city: saves the located city, then loads its weather.
 */
final class CacheMissHandler implements WeatherCallback {
    final WeatherIconProvider owner;
    final SettingsManager settings;
    final Context context;
    final WeatherUpdateListener listener;
    final Handler handler;

    CacheMissHandler(WeatherIconProvider owner, SettingsManager settings, Context context,
            WeatherUpdateListener listener, Handler handler) {
        this.owner = owner;
        this.settings = settings;
        this.context = context;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void onWeatherUpdate(WeatherInfo info) {
        this.settings.setCity(info.cityName, info.cityKey);
        this.owner.executor.execute(new WeatherFetchTask(this.owner, this.context, info.cityName, info.cityKey,
                this.listener, this.handler));
    }
}
