/*
 * Holds one day's high and low temperatures, drawing coordinates for each point and a weather type
 * string, all starting at zero or empty.
 */
package cn.ralvitor.ecalendar.bean;

public class TemperatureBean {
	public String date;
	public int high;
	public int low;
	public float draw_high_x;
	public float draw_high_y;
	public float draw_low_x;
	public float draw_low_y;
	public String weatherTypeResId;
	
	public TemperatureBean(){
		date="";
		high=0;
		low=0;
		draw_high_x=0;
		draw_high_y=0;
		draw_low_x=0;
		draw_low_y=0;
		weatherTypeResId="";
	}
}
