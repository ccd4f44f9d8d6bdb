/*
 * Queries two JSON endpoints through the network manager, using the application context.
 * getMsgFromNet turns the free-VIP reply into a TryVipRespBean. isActivityEnd reduces the
 * activity-status reply to 0, 1 or -1. Neither method throws: a network failure is printed and the
 * method returns null or -1 after logging the reply.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.TryVipRespBean;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTryVipParser {
	/**
	 * 网络获取
	 */
	public TryVipRespBean getMsgFromNet(Hashtable<String, String> data) {
		TryVipRespBean vipRespBean = null;
		NetManagerApache mynetmanager = NetManagerApache.getInstance(ApplicationManager.ctx);
		// If the request fails, result stays empty, parsing is skipped and null is returned.
		String result = "";
		try {
			result = mynetmanager.doGetAsString("http://client.calendar-vendor.example/api/auth/global/get_free_vip", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		UtilsManager.println("验证免费vip返回：" + result);
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A reply without status gives null. With status but no data, only status and desc
				// are set. Missing data fields default to 0 for time_left and expire_time, 1 for
				// is_free_vip and an empty string for has_ever_bought_vip.
				if (jsonObject.has("status")) {
					vipRespBean = new TryVipRespBean();
					vipRespBean.status = jsonObject.getInt("status");
					// getString throws when desc is absent, and the catch below then turns the
					// whole result into null.
					vipRespBean.desc = jsonObject.getString("desc");
					if (jsonObject.has("data")) {
						JSONObject jsonObject2 = jsonObject.getJSONObject("data");
						vipRespBean.timeLeft = jsonObject2.has("time_left") ? jsonObject2.getLong("time_left") : 0;
						vipRespBean.expireTime = jsonObject2.has("expire_time") ? jsonObject2.getLong("expire_time") : 0;
						vipRespBean.is_free = jsonObject2.has("is_free_vip") ? jsonObject2.getInt("is_free_vip") : 1;
						vipRespBean.hasEverBought = jsonObject2.has("has_ever_bought_vip") ? jsonObject2.getString("has_ever_bought_vip") : "";
					}
				}
			} catch (JSONException e) {
				vipRespBean = null;
				e.printStackTrace();
			}
		}
		return vipRespBean;
	}

	public int isActivityEnd() {
		// 0正在进行，1已经结束,-1错误
		int isAppDayEnd = -1;
		NetManagerApache mynetmanager = NetManagerApache.getInstance(ApplicationManager.ctx);
		String result = "";
		try {
			result = mynetmanager.doGetAsString("http://client.calendar-vendor.example/api/global/is_app_of_the_day_end?", new Hashtable<String, String>());
		} catch (Exception e) {
			e.printStackTrace();
		}
		UtilsManager.println("活动状态返回：" + result);
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Any reply that parses counts as ended unless data.is_end is present and equals
				// 0. For example, {"data":{}} gives 1 and {"data":{"is_end":0}} gives 0. A reply
				// that is not JSON keeps -1.
				int isEnd = 1;
				if (jsonObject.has("data")) {
					JSONObject jsonObject2 = jsonObject.getJSONObject("data");
					if (jsonObject2.has("is_end") && jsonObject2.getInt("is_end") == 0) {
						isEnd = 0;
					}
				}
				isAppDayEnd = isEnd;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isAppDayEnd;
	}
}
