/*
 * Describes one downloadable app entry with text fields and an optional icon bitmap, and converts
 * the text fields to and from a JSON string. Neither JSON method writes or reads iconBmp, so the
 * icon has to be loaded separately after stringToBean.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class SoftBean {
	public String title;
	public String pkg;
	public String vercode;
	public String size;
	public String desc;
	public String details;
	public String icon_url;
	public String download_url;
	public Bitmap iconBmp;
	public String type;
	public String id;

	/**
	 * Every string starts as empty text and the icon as null.
	 */
	public SoftBean(){
		title = "";
		pkg = "";
		vercode = "";
		size = "";
		desc = "";
		details = "";
		icon_url = "";
		download_url = "";
		iconBmp = null;
		type = "";
		id = "";
	}
	/**
	 * 得到json格式的字符串
	 */
	public String beanToString() {
        JSONObject json = new JSONObject();
        try {
	        json.put("title", title);
	        json.put("pkg", pkg);
	        json.put("vercode", vercode);
	        json.put("size", size);
	        json.put("desc", desc);
	        json.put("details", details);
	        json.put("icon_url", icon_url);
	        json.put("download_url", download_url);
	        json.put("type", type);
	        json.put("id", id);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    /**
	 * 得到json对象
	 */
	public void stringToBean(String data) {
		// Null or empty input returns without touching the fields.
		if(data == null || data.equals(""))
			return;
		JSONObject json;
		
		try {
			// getString throws on the first missing key and the catch ends parsing there, leaving
			// the remaining fields at their previous values.
			json = new JSONObject(data);
			this.title = json.getString("title");
			this.pkg = json.getString("pkg");
			this.vercode = json.getString("vercode");
			this.size = json.getString("size");
			this.desc = json.getString("desc");
			this.details = json.getString("details");
			this.icon_url = json.getString("icon_url");
			this.download_url = json.getString("download_url");
			this.type = json.getString("type");
			this.id = json.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
