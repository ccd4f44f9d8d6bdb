/*
 * Holds the country list and caches it under CountryParser.countryListKey as a JSON array. Each
 * element of the array is a country's own JSON object text, so the cached form is an array of
 * strings rather than an array of objects.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

import cn.ralvitor.ecalendar.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CountryListBean extends BaseBean {
	
	public ArrayList<CountryBean> resultList = new ArrayList<CountryBean>();

	@Override
	public String getCacheKey() {
		return CountryParser.countryListKey;
	}

	@Override
	public String beanToString() {
		JSONArray mJsonArray = new JSONArray();
		for (CountryBean city : resultList) {
			mJsonArray.put(city.beanToString());
		}
		return mJsonArray.toString();
	}

	@Override
	public CountryListBean stringToBean(String dataStringFromCacheDatabase) {
		try {
			JSONArray mJsonArray = new JSONArray(dataStringFromCacheDatabase);
			int len = mJsonArray.length();
			for (int i = 0; i < len; i++) {
				CountryBean temp = new CountryBean();
				// getString reads each element back as text for CountryBean to parse. Results are
				// appended, so calling this on a bean that already has entries adds duplicates; on
				// malformed text, the entries read before the error stay.
				temp.stringToBean(mJsonArray.getString(i));
				resultList.add(temp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
