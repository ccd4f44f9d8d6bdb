/*
 * Reads a whole stream as one JSON text and fills a WeathersBean with the city, the time and
 * current conditions. It also adds a list of daily entries, each built by WeatherBean.stringToBean
 * from one string of the weathers array. getResult stamps the update time.
 */
package cn.ralvitor.ecalendar.xmlParser;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

class WeatherJsonParser {
	private WeathersBean wsb = new WeathersBean();	


	public void parse(InputStream is) {
		Scanner scanner = new Scanner(is);
		try {
			// The \A delimiter makes next() return the entire remaining input as one token.
			String jsonString = scanner.useDelimiter("\\A").next();
			if (jsonString != null && !jsonString.equals("")) {
				JSONObject json = new JSONObject(jsonString);
				wsb.city = json.getString("city");
				wsb.time = json.getString("time");
				wsb.wendu = json.getString("wendu");
				wsb.fengli = json.getString("fengli");
				wsb.shidu = json.getString("shidu");
				wsb.fengxiang = json.getString("fengxiang");

				JSONArray weatherArray = json.getJSONArray("weathers");
				if (weatherArray != null) {
					// Entries are appended to the bean's existing list, so calling parse twice on
					// one instance keeps both sets.
					for (int i = 0; i < weatherArray.length(); i++) {
						WeatherBean wb=new WeatherBean();
						wb.stringToBean(weatherArray.getString(i));
						wsb.weatherList.add(wb);
					}
				}
			}
			 
		} catch (Exception e) {
			// 解析失败时保留已解析的部分
		}
	}

	public WeathersBean getResult() {
		wsb.updatetime = System.currentTimeMillis();
		return wsb;
	}

}
