/*
 * Loads the user's message list as JSON over the network and maps it into a MapMessageListBean.
 * getMsgFromNetwork fetches the response as a string and reads its top-level status. Only for
 * status 1000 does it pass the same text to getParserResult. Otherwise it sends message 101 to the
 * given handler, if there is one, and returns null. getParserResult walks the data array and skips
 * entries whose status is 8, as well as any entry that fails to parse, so one bad entry does not
 * lose the rest.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.BaseBean;
import cn.ralvitor.ecalendar.bean.MapMessageBean;
import cn.ralvitor.ecalendar.bean.MapMessageListBean;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser extends DataToObject {
	private Context c;

	public MessageParser(Context c) {
		super(c);
		this.c = c;
	}
	
	private String last_refKey ="";

	@Override
	public BaseBean getMsgDBandNetwork(Handler mHandler, String method, Hashtable<String, String> table) throws Exception {
		return null;
	}

	@Override
	public MapMessageListBean getMsgFromNetwork(Handler handler, String method, Hashtable<String, String> table) throws Exception {
		NetManagerApache mynetmanager = NetManagerApache.getInstance(c);
		String in = mynetmanager.doGetAsString(method, table);
		UtilsManager.printlog4flw("in----->" + in);
		MapMessageListBean bean = null;
		// The response is parsed twice: here only for status, then again in getParserResult. A
		// body that is not a JSON object, or one without an integer status, makes these calls
		// throw JSONException out to the caller.
		JSONObject obj = new JSONObject(in);
		int status = obj.getInt("status");
		if (1000 == status) {
			UtilsManager.printlog4zxl("i", "log->", "message查询成功！");
			bean = getParserResult(in);
		} else {
			UtilsManager.printlog4zxl("e", "log->", "message查询失败：->" + in);
			if (handler != null)
				handler.sendEmptyMessage(101);
		}
		return bean;
	}

	@Override
	public BaseBean getMsgFromCacheDB(Handler mHandler, String method, Hashtable<String, String> table) throws Exception {
		return null;
	}

	@Override
	public XmlHandlerBase implXmlHander() {
		return null;
	}

	/**
	 * Never returns null: a missing data array or malformed text is caught by the outer catch and
	 * yields an empty list.
	 */
	public MapMessageListBean getParserResult(String in) {
		MapMessageListBean messageListBean = new MapMessageListBean();

		try {
			JSONObject jsonObj = new JSONObject(in);
			JSONArray array = jsonObj.getJSONArray("data");
			if (array != null) {
				int length = array.length();
				MapMessageBean bean;
				for (int i = 0; i < length; i++) {
					bean = new MapMessageBean();
					// The inner try wraps each entry, so a JSONException from one element skips
					// only that element.
					try {
					JSONObject obj = (JSONObject) array.get(i);
					// An entry without a status counts as 0 and is kept.
					bean.status = obj.has("status") ? obj.getInt("status") : 0;
					if (bean.status != 8) { // 8代表无效
						bean.message = obj.has("message") ? obj.getString("message") : "";
						bean.uid = obj.has("uid") ? obj.getString("uid") : "";
						bean.msg_type = obj.has("msg_type") ? obj.getInt("msg_type") : 0;
						
						bean.ref_key = obj.has("ref_key") ? obj.getString("ref_key") : "";
						String ref_key = bean.ref_key;
						// msg_type 24 的 ref_key 形如 "ref_key_contentid"
						if (bean.msg_type == 24) {
							// For ref_key "123_456", index is 3, so ref_key becomes "123" and
							// contentid becomes "456".
							int index = ref_key.indexOf("_");
							bean.ref_key = ref_key.substring(0,index);
							bean.contentid = ref_key.substring(index+1);
						}
						
						bean.create_time = obj.has("create_time") ? obj.getLong("create_time") : 0;
						bean.message_key = obj.has("message_key") ? obj.getString("message_key") : "";
						bean.resp = obj.has("resp") ? obj .getString("resp") : "";
						
						bean.extra_info = obj.has("extra_info") ? obj .getString("extra_info") : "";
						// extra_info is itself JSON text. optString gives an empty string for any
						// key it lacks. If the text does not parse, the JSONException drops the
						// whole entry through the inner catch.
						if (!TextUtils.isEmpty(bean.extra_info)) {
							JSONObject extra_obj = new JSONObject(bean.extra_info);
							bean.title = extra_obj.optString("title");
							bean.from_avatar = extra_obj.optString("from_avatar");
							bean.from_nick = extra_obj.optString("from_nick");
							bean.cat_name = extra_obj.optString("cat_name");
							bean.cover = extra_obj.optString("cover");
							bean.summary = extra_obj.optString("summary");
							bean.content_type = extra_obj.optString("content_type");
						}
						messageListBean.list.add(bean);
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return messageListBean;
	}

}
