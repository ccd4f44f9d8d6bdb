package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * The answer of the weather widget request.
 */
public class WeatherResponse {
	public ArrayList<String> forecastDays = new ArrayList<String>();
	public String weatherDesc = "";
	public String observeTime = "";
	public String realtimeTemp = "";
	public int iconCode;
}
