/*
 * Holds a result code and a list of TipsADBean entries, serialized as JSON and cached under the
 * fixed key TipsAdKey. Each entry is saved as its own JSON string inside array and rebuilt with
 * TipsADBean.stringToBean.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipsADListBean {
	public String resultCode;
	public ArrayList<TipsADBean> list;
	
	public TipsADListBean(){
		// The result code starts as 1004 until a parse sets it.
		resultCode="1004";
		list=new ArrayList<TipsADBean>();
	}
	public String getCacheKey(){
		return "TipsAdKey";
	}
	
	/**
	 * 得到json格式的字符串
	 */
	public String beanToString() {
        JSONObject json = new JSONObject();
        JSONArray jsonArray=new JSONArray();
        for(TipsADBean tadb:list){
        	// Each element is a string, which is why stringToBean reads elements with getString.
        	jsonArray.put(tadb.beanToString());
        }
        try {
            json.put("resultCode", resultCode);
            json.put("array", jsonArray);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    /**
	 * 得到json对象
	 */
	public TipsADListBean stringToBean(String data) {
		if(data == null || data.equals(""))
			return this;
		JSONObject json;
		try {
			// Clearing first makes each parse replace the list. If parsing fails part way, the
			// entries added before the failure remain.
			list.clear();
			json = new JSONObject(data);
			this.resultCode = json.getString("resultCode");
			JSONArray jsonArray=json.getJSONArray("array");
			for(int i=0;i<jsonArray.length();i++){
				TipsADBean tAdb=new TipsADBean();
				// A failure inside one entry is handled by TipsADBean itself, so that entry is
				// still added with whatever fields it managed to read.
				tAdb.stringToBean(jsonArray.getString(i));
				list.add(tAdb);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
