/*
 * Describes one toast advertisement and round-trips its six display fields through a flat JSON
 * string. The cache key and resultCode live only on the object, because neither JSON method writes
 * or reads them. A caller must therefore set the key with setCacheKey after parsing.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastADBean {
	public String title;
	public String image;
	public String des;
	public String clickUrl;
	public String target;
	public int clickNum;
	/**
	 * Starts empty until setCacheKey is called.
	 */
	private String cacheKey;
	public String resultCode;
	public ToastADBean(){
		cacheKey="";
		resultCode="1004";
		title="";
		image="";
		des="";
		clickUrl="";
		target="";
		clickNum=0;
	}
	public void setCacheKey(String key){
		cacheKey=key;
	}
	public String getCacheKey(){
		return cacheKey;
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
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    /**
	 * 得到json对象
	 */
	public ToastADBean stringToBean(String data) {
		// Null or empty input returns this unchanged.
		if(data == null || data.equals(""))
			return this;
		JSONObject json;
		try {
			json = new JSONObject(data);
			// Parsing stops at the first missing key, so earlier fields keep their new values and
			// later ones keep their old ones.
			this.title = json.getString("title");
			this.image=json.getString("image");
			this.des=json.getString("des");
			this.clickUrl=json.getString("clickUrl");
			this.target=json.getString("target");
			this.clickNum=json.getInt("clickNum");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
