/*
 * Describes one tip advertisement with text, a click target, a click counter and start and end
 * times, and round-trips these through a flat JSON string under matching keys.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TipsADBean {
	public String title;
	public String image;
	public String des;
	public String clickUrl;
	public String target;
	public int clickNum;
	public long startTime;
	public long endTime;
	
	public TipsADBean(){
		title="";
		image="";
		des="";
		clickUrl="";
		target="";
		clickNum=0;
		
		startTime=0;
		endTime=0;
	}
	/**
	 * 得到json格式的字符串
	 */
	public String beanToString() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("image", image);
            json.put("des", des);
            json.put("clickUrl", clickUrl);
            json.put("target", target);
            json.put("clickNum", clickNum);
            // Times are written as longs and read back with getLong, so they keep their full range
            // through the round trip.
            json.put("startTime", startTime);
            json.put("endTime", endTime);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    /**
	 * 得到json对象
	 */
	public TipsADBean stringToBean(String data) {
		// Null or empty input returns this unchanged, so the result can still be used directly.
		if(data == null || data.equals(""))
			return this;
		JSONObject json;
		try {
			json = new JSONObject(data);
			// A missing key throws and stops parsing there. Earlier fields keep their new values,
			// later ones keep their old ones, and this is still returned.
			this.title = json.getString("title");
			this.image=json.getString("image");
			this.des=json.getString("des");
			this.clickUrl=json.getString("clickUrl");
			this.target=json.getString("target");
			this.clickNum=json.getInt("clickNum");
			this.startTime=json.getLong("startTime");
			this.endTime=json.getLong("endTime");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
