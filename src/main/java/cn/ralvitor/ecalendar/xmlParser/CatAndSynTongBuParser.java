/*
 * Posts a sync request and turns the JSON reply into a SynTongBuListBean holding the full category
 * list, the number of syncs left, the synced records and the per-record errors. Apart from
 * resultCode, all of these are filled only when the status is "1000". The uuid prefix read from
 * preferences at construction is removed from every uuid in the reply. JSON errors and network
 * errors propagate to the caller.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.SynCategoryBean;
import cn.ralvitor.ecalendar.bean.SynTongBuBean;
import cn.ralvitor.ecalendar.bean.SynTongBuListBean;
import cn.ralvitor.ecalendar.bean.SynTongErrorBean;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatAndSynTongBuParser {

	private Context ctx;
	private String uuid_qianzhui = "";
	public CatAndSynTongBuParser(Context c){
		ctx = c;
		// The prefix is read once, so later preference changes are not seen by this instance.
		uuid_qianzhui = MyPreferences.getInstance(ctx).getSynUuidQianZhui();
	}
	
	public SynTongBuListBean parser(String url,Hashtable<String,String> data) throws Exception {
		NetManagerApache net =  NetManagerApache.getInstance(ctx);
		return parserTheReault(net.doPostAsString(url, data));
	}
	
	private SynTongBuListBean parserTheReault(String result) throws JSONException {
		UtilsManager.println(result);
		SynTongBuListBean bean = new SynTongBuListBean();
		// An empty or null response returns the bean as constructed, without any parsing.
		if (!TextUtils.isEmpty(result)) {
			JSONObject root = new JSONObject(result);
			if (root.has("status")) {
				bean.resultCode = root.getString("status");
			}
			if (bean.resultCode.equals("1000")) {// 成功的情况下
				// data is required on success; if it is absent, getJSONObject throws.
				JSONObject data = root.getJSONObject("data");
				if (data.has("cats")) {
					JSONObject cats = data.getJSONObject("cats");
					if (cats.has("full")) {
						JSONArray full = cats.getJSONArray("full");
						int len = full.length();
						// The category list is created only when cats.full is present; otherwise
						// it keeps the bean's default.
						bean.categoryListFull = new ArrayList<SynCategoryBean>();
						for (int i = 0; i < len; i++ ) {
							JSONObject obj = full.getJSONObject(i);
							SynCategoryBean scb = new SynCategoryBean();
							// catimage, catid and catname are required, and a missing one aborts
							// the whole parse.
							scb.catImage = obj.getString("catimage");
							scb.catid = obj.getString("catid");
							scb.catname = obj.getString("catname");
							// A missing updatetime falls back to the current time in milliseconds.
							scb.updateTime = obj.has("updatetime") ? obj.getLong("updatetime") : System.currentTimeMillis();
							if (obj.has("uuid")) {
								// replace removes every occurrence of the prefix: with prefix
								// "p_", "p_abc" becomes "abc".
								scb.uuid = obj.getString("uuid").replace(uuid_qianzhui, "");// 更新uuid
							}
							// Visibility and notice flags both default to 1 when absent.
							scb.is_show = obj.has("isShow") ? obj.getInt("isShow") : 1;
							scb.is_notice = obj.has("isNotice") ? obj.getInt("isNotice") : 1;
							bean.categoryListFull.add(scb);
						}
					}
				}
				if (data.has("sync")) {
					JSONObject sync = data.getJSONObject("sync");
					// A missing left count is 0, and a negative one is clamped to 0.
					bean.leftNum = sync.has("left") ? sync.getInt("left") : 0;
					if (bean.leftNum < 0) {
						bean.leftNum = 0;
					}
					if (sync.has("synced")) {
						JSONArray synced = sync.getJSONArray("synced");
						int len = synced.length();
						for (int i = 0; i < len; i++ ) {
							JSONObject obj = synced.getJSONObject(i);
							SynTongBuBean stbb = new SynTongBuBean();
							stbb.id = obj.getString("id");			
							// tx arrives as a string. Non-numeric text throws
							// NumberFormatException, which also propagates.
							stbb.tx = Long.valueOf(obj.getString("tx"));
							stbb.act = obj.getString("act");
							stbb.type = obj.getString("type");
							stbb.catId = obj.getString("catid");
							stbb.sub_catId = obj.getString("sub_catid");
							if (obj.has("content")) {
								stbb.content = obj.getString("content");
							}
							stbb.actTime = obj.getString("actTime");
							if (obj.has("uuid")) {
								stbb.uuid = obj.getString("uuid").replace(uuid_qianzhui, "");// 更新uuid
							}
							// A missing format_versioncode defaults to 25.
							stbb.formatVersionCode = obj.has("format_versioncode") ? obj.getInt("format_versioncode") : 25;
							bean.list.add(stbb);
						}
					}
					if (sync.has("error") && sync.has("error")) {
						JSONArray error = sync.getJSONArray("error");
						int len = error.length();
						if (len > 0) {
							// errorList is only created when the error array has entries;
							// otherwise it keeps the bean's default.
							bean.errorList = new ArrayList<SynTongErrorBean>();
							for (int i = 0; i < len; i++ ) {
								JSONObject obj = error.getJSONObject(i);
								SynTongErrorBean steb = new SynTongErrorBean();
								// id, act, type and errorcode are all required for each error
								// entry.
								steb.id = obj.getString("id");
								steb.act = obj.getString("act");
								steb.type = obj.getString("type");
								steb.errorCode = obj.getString("errorcode");
								bean.errorList.add(steb);
							}
						}
					}
				}
			}
		}
		return bean;
	}
}
