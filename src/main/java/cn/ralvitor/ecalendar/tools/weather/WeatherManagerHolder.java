package cn.ralvitor.ecalendar.tools.weather;

/**
 * Holds the WeatherIconProvider singleton.
 */
final class WeatherManagerHolder {
    static final WeatherIconProvider instance = new WeatherIconProvider((byte) 0);
}
