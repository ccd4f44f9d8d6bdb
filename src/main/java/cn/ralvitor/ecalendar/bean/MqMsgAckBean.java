/*
 * Parses an incoming queue message payload into this bean's fields and returns this. The reference
 * key comes from invite_key when present and from ref_key otherwise. The three text fields come
 * from a nested msg object and keep their previous values when msg is absent.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class MqMsgAckBean {
	public String content = "";
	public String badge = "";
	public String sound = "";
	
	public String msg_key = "";
	public String ref_key = "";
	public String uid = "";
	
	public int type = -1;
	
	/**
	 * Null or empty input returns this unchanged. Unlike the other parsers here, a JSONException,
	 * such as one raised when msg is not an object, goes to the caller after the earlier fields
	 * have already been set.
	 */
	public MqMsgAckBean parseStr2MqMsgAckBean(String dataStr) throws JSONException {
		if (dataStr != null && !dataStr.equals("")) {
			JSONObject obj = new JSONObject(dataStr);
			
			this.type = obj.has("type") ? obj.getInt("type") : -1;
			this.uid = obj.has("uid") ? obj.getString("uid") : "";
			this.msg_key = obj.has("msg_key") ? obj.getString("msg_key") : "";
			if (obj.has("invite_key")) {
				this.ref_key = obj.has("invite_key") ? obj.getString("invite_key") : "";
			} else {
				this.ref_key = obj.has("ref_key") ? obj.getString("ref_key") : "";
			}
			
			if(obj.has("msg")) {
				JSONObject obj_msg = obj.getJSONObject("msg");
				this.content = obj_msg.has("content") ? obj_msg.getString("content") : "";
				this.badge = obj_msg.has("badge") ? obj_msg.getString("badge") : "";
				this.sound = obj_msg.has("sound") ? obj_msg.getString("sound") : "";
			}
			
		}
		
		return this;
	}
}
