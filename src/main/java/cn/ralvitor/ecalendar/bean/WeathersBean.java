package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * TODO doc
 */
public class WeathersBean {
	public String CacheKey = "";
	public long updatetime;
	public ArrayList<String> weatherList = new ArrayList<String>();
	public String icon = "";
	public String wendu = "";
	public int error;
	public String city = "";
	public ArrayList<String> zhishuList = new ArrayList<String>();
	public String tianqi = "";
	public String alarmBean = "";
	public String fengxiang = "";
	public String fengli = "";
	public String shidu = "";
	public int cityKey;
	public String cityName = "";
	public String time = "";
	public long cacheModifyTime;

	public void stringToBean(String p0) {
		// TODO
	}

	public void beanToString() {
		// TODO
	}

	public void setCacheKey(String p0) {
		this.CacheKey = p0;
	}

	public String getCacheKey() {
		return CacheKey;
	}
}
