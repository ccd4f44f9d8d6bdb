package cn.ralvitor.ecalendar.widget;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.WeatherCityManager;

import java.util.ArrayList;

/**
 * myWidget_weather4x2's city switch: makes the next saved city the current one and shows its
 * weather.
 */
final class ChangeCityThread extends Thread {
    final myWidget_weather4x2 widget;

    ChangeCityThread(myWidget_weather4x2 widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        CityItem city = nextCity(this.widget.context);
        if (city != null) {
            this.widget.loadWeather(city.cityName, city.cityKey);
        }
    }

    /**
     * Selects the saved city after the current one (the first after the last) and returns it, or
     * null when no city is saved.
     */
    static CityItem nextCity(Context context) {
        WeatherCityManager manager = WeatherCityManager.getInstance(context);
        manager.reloadCities();
        ArrayList<CityItem> cities = manager.getCityList();
        if (cities.isEmpty()) {
            return null;
        }
        String currentKey = SettingsManager.getInstance(context).getCityKey();
        int index = 0;
        while (index < cities.size() && !cities.get(index).cityKey.equals(currentKey)) {
            index++;
        }
        int next = index >= cities.size() ? 0 : (index + 1) % cities.size();
        manager.setSelectedIndex(next);
        return cities.get(next);
    }
}
