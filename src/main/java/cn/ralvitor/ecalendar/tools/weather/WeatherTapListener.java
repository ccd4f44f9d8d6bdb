package cn.ralvitor.ecalendar.tools.weather;

/**
 * Taps on the weather info view: on its air-quality line, or anywhere else.
 */
public interface WeatherTapListener {
    void onAqiClick();

    void onViewClick();
}
