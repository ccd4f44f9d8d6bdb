/*
 * Acknowledges a pushed message to the server. Parser posts the message key and a status, together
 * with the app key, platform, device number, uid and access token from SynPreferences. It only
 * logs the reply and returns nothing.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;

import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynPreferences;

import java.util.Hashtable;

public class MqMsgAckParser {

	private Context ctx = null;
	private SynPreferences synPreferences = null;

	public MqMsgAckParser(Context ctx) {
		this.ctx = ctx;
		synPreferences = SynPreferences.getInstance(ctx);
	}

	public void Parser(String msg_key, int status) throws Exception {
		// Hashtable rejects null values, so msg_key and every preference value must be non-null,
		// or put throws NullPointerException.
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("app_key", "YOUR_APP_KEY");
		table.put("up", "ANDROID");
		table.put("device", synPreferences.getloginDeviceNumber());
		table.put("uid", synPreferences.getUID());
		table.put("msg_key", msg_key);
		table.put("status", status + "");
		table.put("acctk", synPreferences.getAcctk());

		String response = NetManagerApache.getInstance(ctx).doPostAsString("https://client.api-host.example/api/auth/msg_ack", table);
		UtilsManager.println("dev want 2 see:" + response);
	}
}
