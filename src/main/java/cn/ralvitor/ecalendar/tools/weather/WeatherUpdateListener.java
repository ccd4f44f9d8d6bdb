package cn.ralvitor.ecalendar.tools.weather;

/**
 * Outcome of a weather load: new data, or none.
 */
public interface WeatherUpdateListener {
    void onUpdated();

    void onNoUpdate();
}
