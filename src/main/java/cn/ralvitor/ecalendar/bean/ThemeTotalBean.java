/*
 * Holds a status, paging counters and a list of ThemeDetailBean entries, and can recycle every
 * entry's bitmap.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeTotalBean {
	public int status;
	public int current;
	public int total;
	public ArrayList<ThemeDetailBean> list=new ArrayList<ThemeDetailBean>();
	public ThemeTotalBean(){
	}
	
	public void recycleAllBitmap(){
		for(ThemeDetailBean tbb:list){
			tbb.recycleBitmap();
		}
	}
	public String beanToString(){
		for(ThemeDetailBean tbb:list){
			// Each entry's JSON goes to UtilsManager.println and is not added to the result.
			UtilsManager.println(tbb.beanToString());
		}
		// The returned JSON holds only status, current and total, so the list cannot be rebuilt
		// from it.
		JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("current", current);
            json.put("total", total);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
}
