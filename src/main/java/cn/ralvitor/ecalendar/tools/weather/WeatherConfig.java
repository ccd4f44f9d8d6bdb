/*
 * An empty final class with no members.
 */
package cn.ralvitor.ecalendar.tools.weather;

public final class WeatherConfig {
}
