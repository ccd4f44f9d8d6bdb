/*
 * Describes one promoted app or game and converts it to and from a flat JSON string. Both
 * directions use the same key for every field, so beanToString output feeds straight back into
 * stringToBean. isShowAD compares the view counter with an optional limit, and recycle frees the
 * Bitmap.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsGamesBean {
	public String key = "";
	public String keyName = "";
	public int id;
	public String title = "";
	public String pkg = "";
	public String iconUrl = "";
	public String actionUrl = "";
	public String banner = "";
	public String size = "";
	public String downCount = "";
	public String desc = "";
	public String details = "";
	public String images = "";
	public String vername = "";
	public String vercode = "";
	public int viewCount = 0;
	public int limitView = 0;
	public int page = 1;
	/**
	 * Not serialized, so it must be loaded again after a round trip through JSON.
	 */
	public Bitmap bmp;

	public String beanToString() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("key", key);
			json.put("keyName", keyName);
			json.put("title", title);
			json.put("pkg", pkg);
			json.put("iconUrl", iconUrl);
			json.put("actionUrl", actionUrl);
			json.put("banner", banner);
			json.put("size", size);
			json.put("downCount", downCount);
			json.put("desc", desc);
			json.put("details", details);
			json.put("images", images);
			json.put("vername", vername);
			json.put("vercode", vercode);
			json.put("viewCount", viewCount);
			json.put("limitView", limitView);
			json.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * A null or empty string leaves every field as it was. A JSONException, such as a non-numeric
	 * value where an int is read, stops parsing at that key, and the fields after it keep their
	 * earlier values.
	 */
	public void stringToBean(String str) {
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject json = new JSONObject(str);
				// Absent keys fall back to defaults instead of throwing: 0 for the numbers and
				// empty text for the strings.
				id = json.has("id") ? json.getInt("id") : 0;
				key = json.has("key") ? json.getString("key") : "";
				keyName = json.has("keyName") ? json.getString("keyName") : "";
				title = json.has("title") ? json.getString("title") : "";
				pkg = json.has("pkg") ? json.getString("pkg") : "";
				iconUrl = json.has("iconUrl") ? json.getString("iconUrl") : "";
				actionUrl = json.has("actionUrl") ? json.getString("actionUrl") : "";
				banner = json.has("banner") ? json.getString("banner") : "";
				size = json.has("size") ? json.getString("size") : "";
				downCount = json.has("downCount") ? json.getString("downCount") : "";
				desc = json.has("desc") ? json.getString("desc") : "";
				details = json.has("details") ? json.getString("details") : "";
				images = json.has("images") ? json.getString("images") : "";
				vername = json.has("vername") ? json.getString("vername") : "";
				vercode = json.has("vercode") ? json.getString("vercode") : "";
				viewCount = json.has("viewCount") ? json.getInt("viewCount") : 0;
				limitView = json.has("limitView") ? json.getInt("limitView") : 0;
				// page falls back to 1, which matches the field initializer.
				page = json.has("page") ? json.getInt("page") : 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A limitView of 0 means there is no cap. Otherwise, with limitView 3, a viewCount of 2 shows
	 * the ad and a viewCount of 3 does not.
	 */
	public boolean isShowAD() {
		return limitView == 0? true : viewCount < limitView;
	}

	/**
	 * After the first call bmp is null, so repeated calls do nothing.
	 */
	public void recycle() {
		if (bmp != null) {
			if (!bmp.isRecycled()) {
				bmp.recycle();
				bmp = null;
			}
		}
	}
}
