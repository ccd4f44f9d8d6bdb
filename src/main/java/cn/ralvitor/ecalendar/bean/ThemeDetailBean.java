/*
 * Describes one theme with remote URLs, local paths, flags and an optional preview bitmap. The
 * JSON methods write and read only the eight remote descriptive fields. Local paths, the bitmap,
 * and the system and download flags stay out of the JSON and must be set by other code.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDetailBean {
	public String themid;
	public String iconUrl;
	public String title;
	public String description;
	public String color;
	public String backgroundUrl;
	public String downloadNum;
	public String size;
	public Bitmap bmp;
	public String themeDir;
	public String localLogoPath;
	public String localBackgroundPath;
	public boolean isFromNet;
	
	/**
	 * isSystem, sys_name and sys_iconId start as false, empty and 0.
	 */
	public boolean isSystem;
	public String sys_name;
	public int sys_iconId;

	public boolean isDownloading;
	
	public ThemeDetailBean(){
		themid="";
		iconUrl="";
		title="";
		description="";
		color="";
		backgroundUrl="";
		downloadNum="";
		size="";
		themeDir="";
		localLogoPath="";
		localBackgroundPath="";
		isFromNet=false;
		isSystem=false;
		sys_name="";
		sys_iconId=0;
		
		isDownloading=false;
	}
	/**
	 * Does nothing when no bitmap is loaded.
	 */
	public void recycleBitmap(){
		if(bmp!=null){
			bmp.recycle();
		}
	}
	/**
	 * 得到json格式的字符串
	 */
	public String beanToString() {
        // A put failure is printed, and the partial object is still returned as a string.
        JSONObject json = new JSONObject();
        try {
	        json.put("themid", themid);
	        json.put("iconUrl", iconUrl);
	        json.put("title", title);
	        json.put("description", description);
	        json.put("color", color);
	        json.put("backgroundUrl", backgroundUrl);
	        json.put("downloadNum", downloadNum);
	        json.put("size", size);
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
		// Null or empty input leaves every field untouched.
		if(data == null || data.equals(""))
			return;
		JSONObject json;
		try {
			json = new JSONObject(data);
			// Parsing stops at the first missing key, so fields read before it keep the new values
			// and the rest keep their old ones.
			this.themid = json.getString("themid");
			this.iconUrl=json.getString("iconUrl");
			this.title=json.getString("title");
			this.description=json.getString("description");
			this.color=json.getString("color");
			this.backgroundUrl=json.getString("backgroundUrl");
			this.downloadNum=json.getString("downloadNum");
			this.size=json.getString("size");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
