package cn.ralvitor.ecalendar.tools.weather;

/**
 * 持有 WeatherIconProvider 的单例。
 */
final class WeatherManagerHolder {
    static final WeatherIconProvider instance = new WeatherIconProvider((byte) 0);
}
