package cn.ralvitor.ecalendar.appinfo;

/**
 * One point of the temperature chart: the day's low and high, its weather code and time label,
 * and where the chart draws them.
 */
public class TemperatureItem {
    public float lowTemp;
    public float highTemp;
    public int weatherCode;
    public String timeLabel = "";
    public float lowX;
    public float lowY;
    public float highX;
    public float highY;
}
