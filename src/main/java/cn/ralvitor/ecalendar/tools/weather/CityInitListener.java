/*
 * Callback that updatePages gives to each page it adds. When a page reports data whose key or id
 * equals the presenter's current cityKey, it shows that city's name in the title and stores it in
 * presenter.cityName.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.WeatherData;

/**
 * 城市初始化回调
 */
final class CityInitListener implements CityChangeCallback {

    /** 父Presenter */
    private final WeatherPresenter presenter;

    /**
     * 构造函数
     * @param presenter 父Presenter
     */
    CityInitListener(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 城市加载完成回调
     * @param weatherData 天气数据
     */
    @Override
    public void onCityUpdated(WeatherData weatherData) {
        // Data for any other city is ignored, so pages loading in the background cannot change the
        // title.
        if (presenter.cityKey.equals(weatherData.cityKey) ||
                presenter.cityKey.equals(weatherData.cityId)) {
            presenter.view.setCityName(weatherData.cityName);
            presenter.cityName = weatherData.cityName;
        }
    }
}
