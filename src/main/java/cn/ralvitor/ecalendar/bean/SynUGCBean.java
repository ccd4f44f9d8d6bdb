/*
 * Parses a response whose status sits at the top level and whose other values sit in a nested data
 * string under upper-case keys. The five string fields start empty and the three int fields start
 * at 0.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SynUGCBean extends BaseBean {
	public String status;
	public String note;
	public String festival;
	public String event;
	public String notice;
	public String todo;
	public int file;
	public int audio;
	public int image;
	public SynUGCBean(){
		note="";
		festival="";
		event="";
		status="";
		notice="";
		todo="";
		file=0;
		audio=0;
		image=0;
	}
	
	public SynUGCBean stringToBean(String data){

			JSONObject json;
			try {
				// Malformed outer or inner JSON is only printed, and the method still returns
				// this.
				json = new JSONObject(data);
				this.status = json.optString("status");
				String ret=json.optString("data");
				// An empty or missing data string leaves every other field at its prior value, so
				// only status is updated.
				if(!TextUtils.isEmpty(ret)){
					json=new JSONObject(ret);
					// Upper-case keys map onto lower-case fields, and ALERT fills notice rather
					// than a field with its own name.
					this.festival=json.optString("FESTIVAL");
					this.note=json.optString("NOTE");
					this.event=json.optString("EVENT");
					this.notice=json.optString("ALERT");
					this.todo=json.optString("TODO");
					// optInt returns 0 for a missing or non-numeric key, so absent values read as
					// zero.
					this.file=json.optInt("FILE");
					this.audio=json.optInt("AUDIO");
					this.image=json.optInt("IMAGE");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return this;
	}
}
