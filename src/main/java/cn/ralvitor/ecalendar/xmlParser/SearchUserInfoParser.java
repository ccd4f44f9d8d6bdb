/*
 * Looks up profiles for a set of user ids, either from the server or from a local table.
 * getFromNet sends the ids with the signed-in user's credentials and parses the JSON data array.
 * For each entry it stores the raw entry text through DBManager, keyed by uid with the current
 * time, then reads sex, nick and avatar. getFromDB reads those stored texts back for the given ids
 * and parses each into a bean. The SynPreferences and DBManager handles are opened on first use
 * and reused by later calls on the same instance.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.UserSearchBean;
import cn.ralvitor.ecalendar.bean.UserSearchListBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynPreferences;

import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserInfoParser {

	private SynPreferences synPreferences;
	private DBManager db;

	public UserSearchListBean getFromNet(Context c, String uid_array) throws IOException, Exception {

		if (synPreferences == null) {
			synPreferences = SynPreferences.getInstance(c);
		}

		NetManagerApache net = NetManagerApache.getInstance(c);
		Hashtable<String, String> tableData = new Hashtable<String, String>();
		tableData.put("app_key", "YOUR_APP_KEY");
		tableData.put("uid", synPreferences.getUID());
		tableData.put("acctk", synPreferences.getAcctk());
		tableData.put("up", "ANDROID");
		tableData.put("device", synPreferences.getloginDeviceNumber());
		tableData.put("uid_array", uid_array);

		String data = net.doGetAsString("http://client.api-host.example/api/auth/search_user", tableData);
		UtilsManager.printlog4Ace("e", "只是想看看：" + data);
		return getUserSearchListBeanFromJson(c, data, true);
	}

	/**
	 * Returns null for empty text. On a JSONException it keeps the beans parsed before the bad
	 * entry and drops the rest.
	 */
	private UserSearchListBean getUserSearchListBeanFromJson(Context ctx, String data, boolean isFromNet) {
		UserSearchListBean usbsList = null;
		if (TextUtils.isEmpty(data))
			usbsList = null;
		else {
			usbsList = new UserSearchListBean();
			try {
				JSONObject obj = new JSONObject(data);
				JSONArray array = obj.getJSONArray("data");

				for (int i = 0; i < array.length(); i++) {
					JSONObject obj_sub = array.getJSONObject(i);
					UserSearchBean usb = new UserSearchBean();
					// uid is the only required field. The raw entry is cached as soon as uid is
					// read, before the optional fields.
					usb.uid = obj_sub.getLong("uid");

					if (isFromNet) {
						if (db == null)
							db = DBManager.open(ctx);
						db.insertToSearchUserInfo(usb.uid + "", array.getString(i), System.currentTimeMillis());
					}
					// optInt falls back to the bean's current sex, so a missing sex keeps the
					// UserSearchBean default; nick and avatar become empty strings.
					usb.sex = obj_sub.optInt("sex", usb.sex);
					usb.nick = obj_sub.optString("nick");
					usb.avatar = obj_sub.optString("avatar");
					usbsList.userSearchBeansList.add(usb);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return usbsList;
	}

	/**
	 * Cached rows are parsed with the strict get methods. A row missing a field returns a bean
	 * filled only up to that field, not null.
	 */
	private UserSearchBean getUserSearchBeanFromCacheData(String data) {
		UserSearchBean usb = new UserSearchBean();
		try {
			JSONObject obj = new JSONObject(data);
			usb.uid = obj.getLong("uid");
			usb.sex = obj.getInt("sex");
			usb.nick = obj.getString("nick");
			usb.avatar = obj.getString("avatar");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return usb;
	}

	public UserSearchListBean getFromDB(Context c, String uids) {
		UserSearchListBean userSearchListBean = new UserSearchListBean();
		if (db == null)
			db = DBManager.open(c);
		Cursor cur = db.getDatasFromSearchUserInfo(uids);
		// The cursor is closed whether or not it held rows; a null or empty cursor gives an empty
		// list.
		if (cur != null && cur.moveToFirst()) {
			do {
				String data = cur.getString(cur.getColumnIndex("data"));
				userSearchListBean.userSearchBeansList.add(getUserSearchBeanFromCacheData(data));
			} while (cur.moveToNext());
		}
		if (cur != null)
			cur.close();
		return userSearchListBean;
	}
}
