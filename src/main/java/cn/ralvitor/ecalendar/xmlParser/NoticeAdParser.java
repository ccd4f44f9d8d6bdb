/*
 * Fetches a notice advertisement as JSON and maps the first element of its data array into a
 * NoticeAdBean. getFromNet sends the app, publisher, page, alert date and alert type parameters
 * and parses the reply. It stores the raw text in MyPreferencesSimple under the date only when
 * parsing succeeded. getFromCache runs the same parsing on text passed in by the caller.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.NoticeAdBean;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeAdParser {
	private String date = "";

	/** 从网络获取并解析json */
	public NoticeAdBean getFromNet(Context c, String date, String type) throws IOException, Exception {
		this.date = date;
		NetManagerApache net = NetManagerApache.getInstance(c);
		Hashtable<String, String> tableData = new Hashtable<String, String>();
		tableData.put("appid", "YOUR_APP_ID");
		tableData.put("dexid", "5");
		tableData.put("publisher", "examplepub");
		tableData.put("page", "1");
		tableData.put("alert_date", date);
		tableData.put("alert_type", type);
		String data = net.doGetAsString("http://test.ads-host.example/peacock/api/ads?", tableData);
		UtilsManager.printlog4Ace("e", "我看一下下," + data);
		NoticeAdBean adb = getAdBeanFromJson(c, data);
		// Caching only non-null results means a reply that fails to parse never reaches the cache
		// for that date.
		if (adb != null) {
			MyPreferencesSimple.getInstance(c).setNoticeAd(date, data);
		}
		return adb;
	}

	private NoticeAdBean getAdBeanFromJson(Context ctx, String data) {
		NoticeAdBean adb = null;
		// Null or empty text gives null. So does any JSONException, including a missing field or
		// an empty data array, because every field is read with the throwing get methods.
		if (TextUtils.isEmpty(data)) {
			adb = null;
		} else {
			adb = new NoticeAdBean();
			try {
				JSONObject obj = new JSONObject(data);
				adb.status = obj.getString("status");
				JSONArray array = obj.getJSONArray("data");
				JSONObject obj_data = array.getJSONObject(0);
				adb.id = obj_data.getInt("id"); 
				adb.platform = obj_data.getString("platform");
				adb.title = obj_data.getString("title");
				adb.keyName = obj_data.getString("keyName");
				adb.details = obj_data.getString("details");
				adb.npath = obj_data.getString("npath");
				adb.returnType = obj_data.getString("returnType");
				adb.key = obj_data.getString("key");
				
				adb.banner_pic = obj_data.getString("banner");
				adb.actionUrl = obj_data.getString("actionUrl");
			} catch (JSONException e1) {
				e1.printStackTrace();
				adb = null;
			}

		}
		return adb;
	}

	public NoticeAdBean getFromCache(Context c, String data) {
		return getAdBeanFromJson(c, data);
	}

}
