package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * TODO doc
 */
public class WeatherResponse {
	public ArrayList<String> forecastDays = new ArrayList<String>();
	public String weatherDesc = "";
	public String observeTime = "";
	public String realtimeTemp = "";
	public int iconCode;
}
