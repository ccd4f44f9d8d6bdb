package cn.ralvitor.ecalendar.widget.skin;

import im.ecloud.ecalendar.R;

/**
 * The string fields default to "" because getTheStringByKey passes them to String.replace, which
 * rejects null.
 */
public class WidgetDataBean {
	public String city="";//城市名
	public String cityKey="";//城市key
	public String weather="";//天气描述
	public String templ="";//最低气温
	public String temph="";//最高气温
	public String temp="";//当前气温
	public String wind="";//风向 风级
	public String ziWaiXian="";//紫外线
	public String shidu="";//湿度
	public String nongli="";//农历日期
	public String week="";//星期几
	public String shichen="";//时辰
	public String notice="";//节假日 提醒
	public String pm25="";//PM25
	public String dataTime="";//天气获取时间
	
	public int year;//公历年
	public int month;//公历月
	public int day;//公历日
	/**
	 * Compared with 18 to choose the weather icon, so it must be 0–23.
	 */
	public int hour;//公历时
	public int minute;//公历分
	public int amPm;//0否，1上午，2下午
	public int weatherIconId=R.drawable.weather_no;//当前天气图标
}
