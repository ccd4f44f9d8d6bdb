/*
 * Stores a list of ChannelBean entries with an update timestamp and converts the pair to JSON,
 * writing each channel as its own JSON string inside channel_list. stringToBean replaces the list
 * with the parsed channels.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelListBean extends BaseBean {
	public ArrayList<ChannelBean> list = new ArrayList<ChannelBean>();
	private long updateChannelTime;
	
	public long getUpdateChannelTime() {
		return updateChannelTime;
	}

	public void setUpdateChannelTime(long updateChannelTime) {
		this.updateChannelTime = updateChannelTime;
	}

	public String beanToString() {
		JSONObject json = new JSONObject();
		try {
			json.put("updateChannelTime", updateChannelTime);
			JSONArray array = new JSONArray();
			for (ChannelBean cb : list) {
				array.put(cb.beanToString());
			}
			json.put("channel_list", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public BaseBean stringToBean(String str) {
		if (str != null) {
			try {
				// Because the list is cleared before parsing, a failure part-way leaves only the
				// channels read so far, or none if the timestamp key is missing.
				list.clear();
				JSONObject json = new JSONObject(str);
				long updateChannelTime_temp = json.getLong("updateChannelTime");
				setUpdateChannelTime(updateChannelTime_temp);
				JSONArray array = json.getJSONArray("channel_list");
				for (int i = 0; i < array.length(); i++) {
					ChannelBean cb = new ChannelBean();
					// toString on the element yields JSON text whether it was stored as a string
					// or as an object.
					cb.stringToBean(array.get(i).toString());
					list.add(cb);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
