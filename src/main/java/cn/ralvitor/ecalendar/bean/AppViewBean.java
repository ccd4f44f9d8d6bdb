/*
 * Holds one app-promotion ad: image URL, title, description, size and download-count text, click
 * URL, type and an optional Bitmap. recycle frees the bitmap, and beanToString writes the id,
 * image URL, title and click URL as a JSON string.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppViewBean {
	public int id = 0;
	public String ad_image_url = "";// 广告图片Url
	public String ad_title = "";// 广告标题
	public String ad_des = "";// 广告描述
	public String ad_size = "";// 应用大小
	public String ad_downloadInfo = "";// 应用下载次数
	public String ad_click_url = "";// 广告点击链接
	public int ad_type = 0; // 广告类型
	public Bitmap bmp = null;
	public void recycle() {
		if (bmp != null) {
			if (!bmp.isRecycled()) {
				bmp.recycle();
				bmp = null;
			}
		}
	}

	/**
	 * Description, size, download info, type and bitmap are left out of the JSON.
	 */
	public String beanToString() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("ad_image_url", ad_image_url);
			json.put("ad_title", ad_title);
			json.put("ad_click_url", ad_click_url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public AppViewBean stirngToBeanData(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		return this;
	}
}
