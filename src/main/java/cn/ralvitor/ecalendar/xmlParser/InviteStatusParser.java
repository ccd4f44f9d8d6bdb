/*
 * Fetches invite statuses as JSON from a URL chosen by the caller and turns them into an
 * InviteStatusListBean. getMsgFromNetwork logs the raw reply and checks its status code. On 1000
 * it passes the same string to getParserResult, which reads the data array into one
 * InviteStatusBean per entry. The cache, combined and XML-handler hooks from DataToObject return
 * null here.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.BaseBean;
import cn.ralvitor.ecalendar.bean.InviteStatusBean;
import cn.ralvitor.ecalendar.bean.InviteStatusListBean;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteStatusParser extends DataToObject{
	private Context c;
	public InviteStatusParser(Context context) {
		super(context);
		this.c = context;
	}
	@Override
	public BaseBean getMsgDBandNetwork(Handler getHandler, String url, Hashtable<String, String> data) throws Exception {
		return null;
	}
	//无缓存
	@Override
	public BaseBean getMsgFromCacheDB(Handler getHandler, String url, Hashtable<String, String> data) throws Exception {
		return null;
	}
	@Override
	public InviteStatusListBean getMsgFromNetwork(Handler getHandler, String url, Hashtable<String, String> data) throws Exception {
		NetManagerApache mynetmanager = NetManagerApache.getInstance(c);
		// Exceptions from the request itself are not caught in this method and reach the caller,
		// unlike parse failures below.
		String in = mynetmanager.doGetAsString(url, data);
		UtilsManager.printlog4zxl("e","dev--->","服务器查询返回的结果："+in);
		InviteStatusListBean bean = null;
		JSONObject obj = null;
		try {
			obj = new JSONObject(in);
			int status = obj.getInt("status");
			// Only status 1000 produces a bean. Any other status, or a reply that is not JSON,
			// returns null after logging.
			if(1000 == status){
				UtilsManager.printlog4zxl("e","dev--->","服务器查询:成功！");
				bean = getParserResult(in);
			}else {
				String desc = obj.getString("desc");
				UtilsManager.printlog4zxl("e","dev--->","服务器查询:失败！desc->"+desc);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	@Override
	public XmlHandlerBase implXmlHander() {
		return null;
	}
	
	//解析结果
	public InviteStatusListBean getParserResult(String in){
		// The reply is parsed a second time here. If data is missing, the JSONException is caught
		// and an empty list is returned; a failure partway through keeps the entries already
		// added.
		InviteStatusListBean listBean = new InviteStatusListBean();
		try {
			JSONObject obj = new JSONObject(in);
			JSONArray array = obj.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				InviteStatusBean bean = new InviteStatusBean();
				JSONObject item = (JSONObject) array.get(i);
				bean.phone = item.has("phone") ? item.getString("phone") :"";
				bean.email = item.has("email") ?item.getString("email") :"";
				bean.nickname = item.has("nickname") ?item.getString("nickname") :"";
				// Missing string fields become empty strings, and a missing resp becomes -1.
				bean.resp = item.has("resp") ?item.getInt("resp") :-1;
				bean.uid = item.has("uid") ?item.getString("uid") :"";
				listBean.list.add(bean);
			}
			UtilsManager.printlog4zxl("e","dev->","listBean.beanToString()"+listBean.beanToString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return listBean;
	}
	
}
