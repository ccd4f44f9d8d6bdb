package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app channel of the market list: its name, title, icon and download address.
 */
public class ChannelBean {
	public String channel = "";
	public String download_url = "";
	public String icon_url = "";
	public String title = "";

	/** The channel as a JSON object string, read back by stringToBean. */
	public String beanToString() {
		JSONObject json = new JSONObject();
		try {
			json.put("channel", channel);
			json.put("download_url", download_url);
			json.put("icon_url", icon_url);
			json.put("title", title);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void stringToBean(String str) {
		try {
			JSONObject json = new JSONObject(str);
			channel = json.optString("channel");
			download_url = json.optString("download_url");
			icon_url = json.optString("icon_url");
			title = json.optString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
