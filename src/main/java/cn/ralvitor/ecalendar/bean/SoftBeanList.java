/*
 * Holds one page of SoftBean entries with page and total counters, serializes them to JSON,
 * rebuilds them, and releases their icon bitmaps. Each entry is stored inside the list array as
 * its own JSON string; SoftBean.beanToString produces it and SoftBean.stringToBean parses it back.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoftBeanList {
	public int page;
	public int total;
	private String cacheKey="toolAdViewBean";
	public ArrayList<SoftBean> softList = new ArrayList<SoftBean>();
	public SoftBeanList(){
		page = 0;
		total = 0;
		cacheKey="toolAdViewBean";
		softList.clear();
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
            json.put("page", page);
            json.put("total", total);
            JSONArray myJsonArray = new JSONArray();
            for(SoftBean sBean:softList){
            	// Each element is a string, not a nested object, which is why stringToBean reads
            	// elements with getString.
            	myJsonArray.put(sBean.beanToString());
            }
            json.put("list", myJsonArray);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    /**
	 * 得到json对象
	 */
	public SoftBeanList stringToBean(String data) {
		// Null or empty input returns null rather than this.
		if(data == null || data.equals(""))
			return null;
		JSONObject json;
		try {
			json = new JSONObject(data);
			this.page = json.getInt("page");
			this.total=json.getInt("total");
			// The list value is fetched as a string and then parsed again as an array.
			JSONArray cjson=new JSONArray(json.getString("list"));
			if(cjson!=null){
				for(int i=0;i<cjson.length();i++){
					SoftBean mSoft=new SoftBean();
					mSoft.stringToBean(cjson.getString(i));
					// Entries are appended to whatever softList already holds, so a second call on
					// the same object adds its entries after those of the first call.
					softList.add(mSoft);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	/**
	 * Recycles each loaded icon and clears the reference, so later code sees null rather than a
	 * recycled bitmap.
	 */
	public void recyleBitmaps(){
		for(SoftBean ntb:this.softList){
			if(ntb.iconBmp!=null){
				ntb.iconBmp.recycle();
				ntb.iconBmp=null;
			}
		}
	}
}
