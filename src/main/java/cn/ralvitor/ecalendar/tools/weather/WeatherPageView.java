package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.xmlParser.WeatherParser;

/**
 * One city's page of the weather screen: now, hourly forecast, trend, air quality and life indexes.
 */
final class WeatherPageView extends ScrollView {

    private WeatherData data;

    private CityChangeCallback callback;

    private final WeatherNowTabView nowTab;

    private final WeatherTrendTabView trendTab;

    private final WeatherAqiTabView aqiTab;

    private final WeatherForecastView forecastView;

    private final WeatherIndexTabView indexTab;

    WeatherPageView(Context context) {
        super(context);
        LinearLayout parent = new LinearLayout(context);
        parent.setId(R.id.ll_parent);
        parent.setOrientation(LinearLayout.VERTICAL);
        nowTab = new WeatherNowTabView(context, null);
        trendTab = new WeatherTrendTabView(context, null);
        aqiTab = new WeatherAqiTabView(context, null);
        forecastView = new WeatherForecastView(context);
        indexTab = new WeatherIndexTabView(context, null);
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        parent.addView(nowTab, new LinearLayout.LayoutParams(match, wrap));
        parent.addView(forecastView.getView(), new LinearLayout.LayoutParams(match, wrap));
        parent.addView(trendTab, new LinearLayout.LayoutParams(match, wrap));
        parent.addView(aqiTab, new LinearLayout.LayoutParams(match, wrap));
        parent.addView(indexTab, new LinearLayout.LayoutParams(match, wrap));
        addView(parent, new ScrollView.LayoutParams(match, wrap));
    }

    /**
     * Shows a city's weather; the now and trend tabs read the same city's cached WeathersBean.
     */
    void setWeatherData(WeatherData weatherData) {
        this.data = weatherData;
        if (weatherData == null) {
            return;
        }
        aqiTab.setWeatherInfo(weatherData);
        indexTab.setWeatherInfo(weatherData);
        if (weatherData.hourlyForecasts != null) {
            forecastView.setData(weatherData.hourlyForecasts);
        }
        WeathersBean bean = WeatherParser.getWeatherBeanFromCacheDB(getContext(), weatherData.cityName, weatherData.cityKey);
        if (bean != null) {
            nowTab.setData(bean);
            trendTab.setData(bean);
        }
        if (callback != null) {
            callback.onCityUpdated(weatherData);
        }
    }

    WeatherData getData() {
        return data;
    }

    Drawable getWeatherBackground() {
        return WeatherIconProvider.getBackgroundDrawable(data == null ? "" : data.weatherCode);
    }

    void setCallback(CityChangeCallback callback) {
        this.callback = callback;
    }

    int getScrollState() {
        return getScrollY();
    }

    void setScrollState(int state) {
        scrollTo(0, state);
    }

    /** Releases the bitmaps the tabs keep. */
    void release() {
        nowTab.onDestroy();
        trendTab.onDestroy();
    }
}
