package cn.ralvitor.ecalendar.tools.life;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.LifeMessageBean;
import cn.ralvitor.ecalendar.bean.LifeMessageListBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;

import com.google.gson.Gson;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a page of the user's life messages (after lastId; the first page when it is empty) and
 * posts message 1 (obj the list, arg1 1 when more follow) or 2 when it failed. The first page is
 * kept as the cached list.
 */
final class LoadMessagesThread extends Thread {
	final LifeMessageActivity activity;
	final String lastId;

	LoadMessagesThread(LifeMessageActivity activity, String lastId) {
		this.activity = activity;
		this.lastId = lastId;
	}

	@Override
	public void run() {
		activity.loading = true;
		try {
			Hashtable<String, String> params = SendCommentThread.requestParams(activity.getApplicationContext());
			params.put("last_id", lastId);
			params.put("app_sign", CalendarUtils.getAppSign(params));
			JSONObject object = new JSONObject(NetworkUtils.getInstance().doGet("https://api.example/api/life/messages", params));
			if (object.optInt("status") == 1000) {
				JSONObject data = object.optJSONObject("data");
				LifeMessageListBean listBean = new LifeMessageListBean();
				JSONArray array = data == null ? null : data.optJSONArray("list");
				int size = array != null ? array.length() : 0;
				for (int i = 0; i < size; i++) {
					JSONObject m = array.getJSONObject(i);
					LifeMessageBean bean = new LifeMessageBean();
					bean.messageId = m.optString("message_id", "");
					bean.fromId = m.optString("from_uid", "");
					bean.nick = m.optString("nick", "");
					bean.avatar = m.optString("avatar", "");
					bean.content = m.optString("content", "");
					bean.time = m.optLong("create_time", 0);
					bean.postId = m.optString("post_id", "");
					bean.postContent = m.optString("post_content", "");
					listBean.list.add(bean);
				}
				if (lastId.length() == 0) {
					DBManagerHistoryCache cache = DBManagerHistoryCache.open(activity.getApplicationContext());
					cache.insertToCache(activity.messageListKey, new Gson().toJson(listBean), System.currentTimeMillis());
				}
				Message msg = activity.handler.obtainMessage(1, listBean);
				msg.arg1 = data != null && data.optInt("has_more", 0) == 1 ? 1 : 0;
				activity.handler.sendMessage(msg);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(2);
	}
}
