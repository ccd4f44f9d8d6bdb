package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.sync.SynPreferences;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户未读消息信息
 */
public class GetMessageCountParser {
	/** The signed-in user's unviewed messages (the message centre's stats). */
	public int getMessageCount(Context context) throws Exception {
		int count = 0;
		NetManagerApache net = NetManagerApache.getInstance(context);
		SynPreferences spf = SynPreferences.getInstance(context);
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("method", "stats");
		table.put("app_key", "YOUR_APP_KEY");
		table.put("uid", spf.getUID());
		table.put("acctk", spf.getAcctk());
		table.put("up", "ANDROID");
		table.put("device", spf.getloginDeviceNumber());
		String url = "http://client.calendar-cloud.example/api/auth/my_msg?";
		String result = net.doGetAsString(url, table);
		count = parserResp(context, result);
		return count;
	}

	private int parserResp(Context context, String resp) {
		int count = 0;
		if (TextUtils.isEmpty(resp)) {
			return count;
		}
		try {
			JSONObject itemObj = new JSONObject(resp);
			if (itemObj.has("status") && itemObj.getInt("status") == 1000) {
				if (itemObj.has("data") && itemObj.getJSONObject("data").has("unviewed")) {
					MyPreferences.getInstance(context);
					count = itemObj.getJSONObject("data").getInt("unviewed");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}
}
