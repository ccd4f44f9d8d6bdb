/*
 * Tracks the view, click, landing and start counters for one ad id. beanToUGCString writes only
 * the id and the four counters under one-letter keys. beanToString writes the full record under
 * count_ keys, together with key, name and isCounted, and that full form is the one stringToBean
 * reads back.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsUgcBean implements Cloneable {
	public int id;
	public String key = "";
	public String name = "";
	public int viewCount = 0;
	public int clickCount = 0;
	public int landingCount = 0;
	public int startCount = 0;
	public boolean isCounted = false;//判断是否成功上传计数

	public AppsUgcBean(){}
	public AppsUgcBean(int id){
		this.id = id;
	}
	public String beanToUGCString() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("V", viewCount);
			json.put("C", clickCount);
			json.put("L", landingCount);
			json.put("S", startCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public String beanToString() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("key", key);
			json.put("name", name);
			json.put("count_view", viewCount);
			json.put("count_click", clickCount);
			json.put("count_landing", landingCount);
			json.put("count_start", startCount);
			json.put("isCounted", isCounted);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Every key is required: the first missing or mistyped one throws, and the fields after it
	 * keep their earlier values. Null or empty input is ignored.
	 */
	public void stringToBean(String str) {
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject json = new JSONObject(str);
				id = json.getInt("id");
				key = json.getString("key");
				name = json.getString("name");
				viewCount = json.getInt("count_view");
				clickCount = json.getInt("count_click");
				landingCount = json.getInt("count_landing");
				startCount = json.getInt("count_start");
				isCounted = json.getBoolean("isCounted");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * The class implements Cloneable, so the super call succeeds. The fields are primitives and
	 * Strings, so the copy's counters change independently of the original's. If the call throws,
	 * the method falls back to returning this.
	 */
	@Override
	public AppsUgcBean clone() {
		AppsUgcBean ub=this;
		try {
			ub = (AppsUgcBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return ub;
	}
}
