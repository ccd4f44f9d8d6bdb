/*
 * Background thread that loads one city's weather into presenter.currentCity and reports the
 * outcome to presenter.handler. Message 2 shows progress. Message 0 puts the loaded data on the
 * page that was current when the load began. Message 1 re-reads the cache for presenter.cityKey.
 * The handler runs on the presenter's thread, so every view update happens there rather than on
 * this thread.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;

import cn.ralvitor.ecalendar.data.WeatherApi;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

/**
 * 异步加载城市天气数据
 */
final class CityWeatherLoader extends Thread {

    /** 父Presenter */
    private final WeatherPresenter presenter;

    /** 为true时不检查网络直接加载 */
    private final boolean fromNetwork;

    /** 应用上下文 */
    private final Context context;

    /** 城市名称 */
    private final String cityName;

    /** 城市key */
    private final String cityKey;

    /**
     * 构造函数
     */
    CityWeatherLoader(WeatherPresenter presenter, boolean fromNetwork,
                      Context context, String cityName, String cityKey) {
        this.presenter = presenter;
        this.fromNetwork = fromNetwork;
        this.context = context;
        this.cityName = cityName;
        this.cityKey = cityKey;
    }

    /**
     * 执行加载
     */
    @Override
    public void run() {
        // Progress is shown before any network work starts.
        presenter.handler.sendEmptyMessage(2);

        try {
            if (fromNetwork) {
                presenter.currentCity = WeatherApi.loadWeather(this.context, cityName, this.cityKey);
            } else if (!NetworkUtils.isWifiConnected(presenter.app) && !NetworkUtils.isMobileConnected(presenter.app)) {
                presenter.handler.sendEmptyMessage(1);
                return;
            } else {
                presenter.currentCity = WeatherApi.refreshWeather(this.context, cityName, this.cityKey);
            }

            // On status 1 the city is saved, and presenter.cityKey is set before message 1 is
            // sent. The cache lookup in the handler therefore uses the newly requested key.
            if (presenter.currentCity.status == 1) {
                presenter.cityStore.setCity(presenter.currentCity.cityName, cityKey);
                presenter.cityName = presenter.currentCity.cityName;
                presenter.cityKey = cityKey;
                presenter.handler.sendEmptyMessage(1);
            } else {
                // A blank, "null" or "NULL" name in the result is replaced with the requested
                // name, so the page never shows those strings.
                if (presenter.currentCity.cityName.equals("") || presenter.currentCity.cityName.equals("null") ||
                        presenter.currentCity.cityName.equals("NULL")) {
                    presenter.currentCity.cityName = cityName;
                }
                presenter.handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            // Any exception, including a null result from either API call, still saves the
            // requested city and falls back to the cached data through message 1.
            presenter.cityStore.setCity(cityName, cityKey);
            presenter.cityName = cityName;
            presenter.cityKey = cityKey;
            presenter.handler.sendEmptyMessage(1);
        }
    }
}
