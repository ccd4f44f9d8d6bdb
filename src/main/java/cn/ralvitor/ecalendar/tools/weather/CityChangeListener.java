package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.WeatherData;

/**
 * 城市变化回调
 */
final class CityChangeListener implements CityChangeCallback {

    /** 父Presenter */
    private final WeatherPresenter presenter;

    /**
     * 构造函数
     * @param presenter 父Presenter
     */
    CityChangeListener(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 城市更新回调
     * @param weatherData 天气数据
     */
    @Override
    public void onCityUpdated(WeatherData weatherData) {
        // Updates the shown city name only when the data's key or id equals the presenter's current key.
        if (presenter.cityKey.equals(weatherData.cityKey) ||
                presenter.cityKey.equals(weatherData.cityId)) {
            presenter.view.setCityName(weatherData.cityName);
            presenter.cityName = weatherData.cityName;
        }
    }
}
