/*
 * Fetches one day's almanac as JSON and maps it into an AlmanacBean with its yi and ji lists. It
 * returns null when the status is not 1000 or when anything throws. When no network is available
 * it makes no request and returns a new bean with nothing filled in, not null.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.AlmanacBean;
import cn.ralvitor.ecalendar.bean.AlmanacYiJiBean;
import cn.fenvilix.sdk.NetManagerApache;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlmanacParser {

	public final String ALMANAC_URL = "http://almanac-api.example/Ecalender/huangli/";
	private Context mContext;
	
	public AlmanacParser(Context context){
		mContext = context;
	}
	
	/**
	 * @param d 日期
	 * @param myParam 请求参数
	 * @return 返回黄历bean，状态不为1000时返回null
	 */
	public AlmanacBean getAlmanacNetwork(String d, Hashtable<String, String> myParam) {
		AlmanacBean almanacBean = new AlmanacBean();
		if (NetManagerApache.isNetworkAvailable(mContext)){
			NetManagerApache net = NetManagerApache.getInstance(mContext);
			
			// d is put straight into the path, so it must already be in the form the server
			// expects.
			String url = ALMANAC_URL+d + ".json";
			
			try {
				String result = net.doGetAsString(url,myParam);
				
				JSONObject obj = new JSONObject(result);
				
				// A missing status and a non-1000 status both give null, the same result as an
				// exception.
				if (obj.has("status") && obj.getInt("status") == 1000){
					almanacBean.status = obj.getInt("status");
					
					JSONObject dataObject = obj.getJSONObject("data");
					
					// Absent optional keys become empty strings instead of throwing.
					almanacBean.date = dataObject.has("date") ? dataObject.getString("date") : "";
					almanacBean.pengzubaiji = dataObject.has("pengzu") ? dataObject.getString("pengzu") : "";
					almanacBean.wuxing = dataObject.has("wuxing") ? dataObject.getString("wuxing") : "";
					almanacBean.xingxiu = dataObject.has("xingxiu") ? dataObject.getString("xingxiu") : "";
					almanacBean.meiritaisheng = dataObject.has("taishen") ? dataObject.getString("taishen") : "";
					almanacBean.chong = dataObject.has("cong") ? dataObject.getString("cong") : "";
					almanacBean.zhushenfangwei = dataObject.has("fanwei") ? dataObject.getString("fanwei") : "";
					
					// The yi and ji arrays are required: if either is missing, getJSONArray throws
					// and the whole result becomes null, even though other fields were already
					// read.
					JSONArray yiArray = dataObject.getJSONArray("yi");  
					int length = yiArray.length();  
					JSONObject objects;
					AlmanacYiJiBean yijiBean;
					for(int i = 0; i < length; i++) { 
						objects = yiArray.getJSONObject(i);
						yijiBean = new AlmanacYiJiBean();
						// For each entry, missing new or old text defaults to an empty string.
						yijiBean.yj_new = objects.has("new") ? objects.getString("new"):"";
						yijiBean.yj_old = objects.has("old") ? objects.getString("old"):"";
						almanacBean.YiList.add(yijiBean);
					}  
					
					JSONArray jiArr = dataObject.getJSONArray("ji");  
					int lenght2 = jiArr.length();  
					for(int i = 0; i < lenght2; i++) { 
						objects = jiArr.getJSONObject(i);  
						yijiBean = new AlmanacYiJiBean();
						yijiBean.yj_new = objects.has("new")?objects.getString("new"):"";
						yijiBean.yj_old = objects.has("old")?objects.getString("old"):"";
						almanacBean.JiList.add(yijiBean);
					} 
				}else{
					almanacBean = null;
				}
			} catch (Exception e) {
				// Network failures, malformed JSON and missing required keys all end here.
				e.printStackTrace();
				almanacBean = null;
			}			
		}
		
		return almanacBean;
	}
	
}
