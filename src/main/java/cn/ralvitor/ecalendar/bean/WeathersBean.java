package cn.ralvitor.ecalendar.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The weather of one city: the current values, the daily forecasts, the indexes and the alarm.
 * It is kept in the weather cache as the string beanToString writes, under its cache key.
 */
public class WeathersBean {
	public String CacheKey = "";
	public long updatetime;
	public ArrayList<WeatherBean> weatherList = new ArrayList<WeatherBean>();
	public String icon = "";
	public String wendu = "";
	public int error;
	public String city = "";
	public ArrayList<IndexItem> zhishuList = new ArrayList<IndexItem>();
	public String tianqi = "";
	public WeatherAlarmBean alarmBean;
	public String fengxiang = "";
	public String fengli = "";
	public String shidu = "";
	public String cityKey = "";
	public String cityName = "";
	public String time = "";
	public long cacheModifyTime;

	/** Reads a string written by beanToString; keys it lacks leave the fields as they are. */
	public void stringToBean(String str) {
		try {
			JSONObject json = new JSONObject(str);
			CacheKey = json.optString("CacheKey", CacheKey);
			updatetime = json.optLong("updatetime", updatetime);
			icon = json.optString("icon", icon);
			wendu = json.optString("wendu", wendu);
			error = json.optInt("error", error);
			city = json.optString("city", city);
			tianqi = json.optString("tianqi", tianqi);
			fengxiang = json.optString("fengxiang", fengxiang);
			fengli = json.optString("fengli", fengli);
			shidu = json.optString("shidu", shidu);
			cityKey = json.optString("cityKey", cityKey);
			cityName = json.optString("cityName", cityName);
			time = json.optString("time", time);
			JSONArray weathers = json.optJSONArray("weathers");
			if (weathers != null) {
				weatherList.clear();
				for (int i = 0; i < weathers.length(); i++) {
					WeatherBean wb = new WeatherBean();
					wb.stringToBean(weathers.getString(i));
					weatherList.add(wb);
				}
			}
			JSONArray zhishu = json.optJSONArray("zhishu");
			if (zhishu != null) {
				zhishuList.clear();
				for (int i = 0; i < zhishu.length(); i++) {
					JSONObject o = zhishu.getJSONObject(i);
					IndexItem item = new IndexItem();
					item.code = o.optString("code");
					item.name = o.optString("name");
					item.value = o.optString("value");
					item.detail = o.optString("detail");
					zhishuList.add(item);
				}
			}
			JSONObject alarm = json.optJSONObject("alarm");
			if (alarm != null) {
				alarmBean = new WeatherAlarmBean();
				alarmBean.alarmType = alarm.optString("alarmType");
				alarmBean.alarmDegree = alarm.optString("alarmDegree");
				alarmBean.alarmText = alarm.optString("alarmText");
				alarmBean.time = alarm.optString("time");
				alarmBean.detail = alarm.optString("detail");
				alarmBean.standard = alarm.optString("standard");
				alarmBean.suggest = alarm.optString("suggest");
				alarmBean.imgUrl = alarm.optString("imgUrl");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The whole bean as a JSON string for the weather cache. */
	public String beanToString() {
		JSONObject json = new JSONObject();
		try {
			json.put("CacheKey", CacheKey);
			json.put("updatetime", updatetime);
			json.put("icon", icon);
			json.put("wendu", wendu);
			json.put("error", error);
			json.put("city", city);
			json.put("tianqi", tianqi);
			json.put("fengxiang", fengxiang);
			json.put("fengli", fengli);
			json.put("shidu", shidu);
			json.put("cityKey", cityKey);
			json.put("cityName", cityName);
			json.put("time", time);
			JSONArray weathers = new JSONArray();
			for (WeatherBean wb : weatherList) {
				weathers.put(wb.beanToString());
			}
			json.put("weathers", weathers);
			JSONArray zhishu = new JSONArray();
			for (IndexItem item : zhishuList) {
				JSONObject o = new JSONObject();
				o.put("code", item.code);
				o.put("name", item.name);
				o.put("value", item.value);
				o.put("detail", item.detail);
				zhishu.put(o);
			}
			json.put("zhishu", zhishu);
			if (alarmBean != null) {
				JSONObject alarm = new JSONObject();
				alarm.put("alarmType", alarmBean.alarmType);
				alarm.put("alarmDegree", alarmBean.alarmDegree);
				alarm.put("alarmText", alarmBean.alarmText);
				alarm.put("time", alarmBean.time);
				alarm.put("detail", alarmBean.detail);
				alarm.put("standard", alarmBean.standard);
				alarm.put("suggest", alarmBean.suggest);
				alarm.put("imgUrl", alarmBean.imgUrl);
				json.put("alarm", alarm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void setCacheKey(String key) {
		this.CacheKey = key;
	}

	public String getCacheKey() {
		return CacheKey;
	}
}
