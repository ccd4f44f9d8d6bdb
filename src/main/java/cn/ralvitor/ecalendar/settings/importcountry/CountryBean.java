/*
 * Describes one importable country and converts it to and from the JSON object text kept in the
 * cache table. Only version, key, icon, name and source are written. isChecked, isShown and bitmap
 * are screen state set after loading.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryBean extends BaseBean {

	public String version;
	public String key;
	public String icon;
	public String name;
	public String source;
	public boolean isChecked;//是否已选中
	public boolean isShown;//是否已展示
	public Bitmap bitmap;
	
	@Override
	public String beanToString() {

		JSONObject o = new JSONObject();
		try {
			o.put("version", version);
			o.put("key", key);
			o.put("icon", icon);
			o.put("name", name);
			o.put("source", source);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}

	@Override
	public BaseBean stringToBean(String dataStringFromCacheDatabase) {
		try {
			JSONObject jsonObject = new JSONObject(dataStringFromCacheDatabase);

			// optString gives a default instead of throwing when a field is absent. Text that is
			// not a JSON object leaves the fields unchanged, and this same object is returned
			// either way.
			version = jsonObject.optString("version");
			key = jsonObject.optString("key");
			icon = jsonObject.optString("icon");
			name = jsonObject.optString("name");
			source = jsonObject.optString("source");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
