package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.CheckNewsBean;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynPreferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckNewsParser {

	private SynPreferences synPreferences;
	private DBManagerHistoryCache db;
	
	/**
	 * @param c
	 * @return HashMap<String, CheckNewsBean> 
	 * 主key 是 svc_key 与 category_id 的组合
	 * @throws IOException
	 * @throws Exception
	 */
	public HashMap<String, CheckNewsBean> getFromNet(Context c) throws IOException, Exception{
		if(synPreferences == null){
			synPreferences = SynPreferences.getInstance(c);
		}
		String uid = synPreferences.getUID();
		Hashtable<String, String> tableData = new Hashtable<String, String>();
		NetManagerApache net = NetManagerApache.getInstance(c);
		if(TextUtils.isEmpty(uid)){
			tableData.put("app_key", "YOUR_APP_KEY");
			tableData.put("up", "ANDROID");
		}else{
			tableData.put("app_key", "YOUR_APP_KEY");
			tableData.put("uid", synPreferences.getUID());
			tableData.put("acctk", synPreferences.getAcctk());
			tableData.put("up", "ANDROID");
			tableData.put("device", synPreferences.getloginDeviceNumber());
		}
		
		String data = net.doGetAsString("http://client-service.example/api/feeds", tableData);
		UtilsManager.printlog4Ace("e", "只是想看看："+data);
		
		return  getCheckNewsListFromJson(c, data);
	}
	
	private HashMap<String, CheckNewsBean> getCheckNewsListFromJson(Context ctx, String data) {
		HashMap<String, CheckNewsBean> checkNewsBeansCache = null;
		CheckNewsBean cnb = null;
		if(TextUtils.isEmpty(data)){
			
		}else{
			checkNewsBeansCache = new HashMap<String, CheckNewsBean>();
			JSONObject json = null;
			JSONArray array = null;
			JSONArray array_updated = null;
			JSONObject ob = null;
			JSONObject ob_updated = null;
			try {
				json = new JSONObject(data);
				array = json.getJSONObject("data").getJSONArray("feeds");
				for(int i=0; i<array.length(); i++){
					ob = array.getJSONObject(i);
					String svc_key = ob.getString("svc_key");
					if(ob.has("updated")){
						if("zhwnl.cooperation".equals(svc_key)){
							array_updated = ob.getJSONArray("updated");
							for(int j=0; j<array_updated.length(); j++){
								cnb = new CheckNewsBean();
								cnb.svc_key = svc_key;
								ob_updated = array_updated.getJSONObject(j);
								cnb.update_time = ob_updated.getLong("update_time");
								cnb.unread = ob_updated.getInt("new");
								cnb.total = ob_updated.getInt("total");
								cnb.category_id = Long.parseLong(ob_updated.getString("co_catid").trim());
								cnb.badge = cnb.unread>0?1:0;
								checkNewsBeansCache.put(svc_key+"_"+cnb.category_id, cnb);
							}
						}
					}else{
						cnb = new CheckNewsBean();
						cnb.svc_key = svc_key;
						cnb.update_time = ob.getLong("update_time");
						cnb.unread = ob.getInt("unread");
						cnb.total = ob.getInt("total");
						cnb.badge = cnb.unread>0?1:0;
						checkNewsBeansCache.put(svc_key+"_"+cnb.category_id, cnb);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return checkNewsBeansCache;
	}
	
	/**
	 * @param c
	 * @param svc_key 若为空,返回所有
	 * @return HashMap<String,CheckNewsBean> 
	 * 主key 是 svc_key 与 category_id 的组合
	 */
	public HashMap<String,CheckNewsBean> getFromDB(Context c, String svc_key){
		HashMap<String,CheckNewsBean> checkNewsBeansCache = new HashMap<String,CheckNewsBean>();
		CheckNewsBean bean = null;
		
		if(db == null){
			db = DBManagerHistoryCache.open(c);
		}
		
		Cursor cur = null;
		if(TextUtils.isEmpty(svc_key)){
			cur = db.getAllDataFromCheckNewsTable();
		}else{
			cur = db.getAllDataFromCheckNewsTableBySvckey(svc_key);
		}
		
		if(cur!= null && cur.moveToFirst()){
	    	do{
	    		bean = new CheckNewsBean();
	    		bean.id = cur.getInt(0);
	    		bean.svc_key = cur.getString(1);
	    		bean.badge = cur.getInt(2);
	    		bean.unread = cur.getInt(3);
	    		bean.total = cur.getInt(4);
	    		bean.category_id = cur.getLong(5);
	    		bean.update_time = cur.getLong(6);
	    		checkNewsBeansCache.put(bean.svc_key+"_"+bean.category_id, bean);
	    	}while(cur.moveToNext());
	    }
		
		return checkNewsBeansCache;
	}
}
