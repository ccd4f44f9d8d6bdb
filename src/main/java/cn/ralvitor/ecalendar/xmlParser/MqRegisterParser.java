/*
 * Registers this device for message-queue delivery and turns the server's JSON reply into an
 * MqRegisterInfoBean. Parser sends the app key, platform, device number, uid, hardware address and
 * access token. It then passes the raw reply to parseStr2MqRegisterInfoBean with saving enabled.
 * That method reads desc and status and stores the raw reply in MyPreferences only when status is
 * the string 1000. After that it fills in the queue name, the connection config and the list of
 * exchange bindings with their routing keys.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.MqBindingBean;
import cn.ralvitor.ecalendar.bean.MqRegisterInfoBean;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynPreferences;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MqRegisterParser {

	private Context ctx = null;
	private SynPreferences synPreferences = null;
	private MyPreferences myPreferences = null;

	public MqRegisterParser(Context ctx) {
		this.ctx = ctx;
		myPreferences = MyPreferences.getInstance(ctx);
		synPreferences = SynPreferences.getInstance(ctx);
	}

	public MqRegisterInfoBean Parser() throws Exception {
		// As a Hashtable, table throws NullPointerException on any null value, including a null
		// hardware address.
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("app_key", "YOUR_APP_KEY");
		table.put("up", "ANDROID");
		table.put("device", synPreferences.getloginDeviceNumber());
		table.put("uid", synPreferences.getUID());
		table.put("hardwaretype", "mac");
		table.put("hardwareid", UtilsManager.getLocalMacAddress(ctx));
		table.put("acctk", synPreferences.getAcctk());

		String response = NetManagerApache.getInstance(ctx).doGetAsString("https://client.api-host.example/api/auth/mq_register", table);
		// 返回值含mq认证信息，不输出内容
		UtilsManager.println("dev want 2 see: mq_register response received");
		return parseStr2MqRegisterInfoBean(response, true);
	}

	/** 解析注册mq返回的json字符串 */
	public MqRegisterInfoBean parseStr2MqRegisterInfoBean(String dataStr, boolean isNeedSave2Cache) throws JSONException {
		MqRegisterInfoBean mqRegisterInfoBean = new MqRegisterInfoBean();
		// A null or empty reply yields a fresh bean with nothing filled in, rather than an
		// exception.
		if (dataStr != null && !dataStr.equals("")) {
			JSONObject obj = new JSONObject(dataStr);
			mqRegisterInfoBean.desc = obj.has("desc") ? obj.getString("desc") : "";
			mqRegisterInfoBean.status = obj.has("status") ? obj.getString("status") : "";

			// Saving happens before the data block is read, so a reply with status 1000 is cached
			// even if reading data later throws.
			if (isNeedSave2Cache &&"1000".equals(mqRegisterInfoBean.status)) {
				myPreferences.setMqRegisterReturnInfo(dataStr); // 只有请求成功才保存返回值
			}

			// Each key is checked with has first, so absent keys become empty strings. A key that
			// is present with the wrong type, such as data not being an object, still throws
			// JSONException to the caller.
			if (obj.has("data")) {
				JSONObject obj_data = obj.getJSONObject("data");
				mqRegisterInfoBean.queue_name = obj_data.has("queue_name") ? obj_data.getString("queue_name") : "";
				
				if (obj_data.has("config")) {
					JSONObject obj_config = obj_data.getJSONObject("config");
					mqRegisterInfoBean.host = obj_config.has("host") ? obj_config.getString("host") : "";
					mqRegisterInfoBean.port = obj_config.has("port") ? obj_config.getString("port") : "";
					mqRegisterInfoBean.auth_key = obj_config.has("auth_key") ? obj_config.getString("auth_key") : "";
					mqRegisterInfoBean.auth_value = obj_config.has("auth_value") ? obj_config.getString("auth_value") : "";
				}
				if (obj_data.has("bindings")) {
					JSONArray array = obj_data.getJSONArray("bindings");
					for (int i = 0; i < array.length(); i++) {
						MqBindingBean mqbb = new MqBindingBean();

						JSONObject bb_obj = array.getJSONObject(i);
						mqbb.exchange_name = bb_obj.has("exchange_name") ? bb_obj.getString("exchange_name") : "";
						mqbb.exchange_type = bb_obj.has("exchange_type") ? bb_obj.getString("exchange_type") : "";
						// routing_key is an array, and its elements are added in order, so a
						// binding with ["a","b"] gets two routing keys.
						if (bb_obj.has("routing_key")) {
							JSONArray array_routing = bb_obj.getJSONArray("routing_key");
							for (int j = 0; j < array_routing.length(); j++)
								mqbb.routing_keys.add(array_routing.getString(j));
						}
						mqRegisterInfoBean.bindingBeansList.add(mqbb);
					}
				}
			}
		}
		return mqRegisterInfoBean;
	}
}
