package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads pages of the community's posts (such as the feedback list) from the server and tells the
 * callback on the main thread.
 */
public class NoteListManager {
	private static NoteListManager instance;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized NoteListManager getInstance() {
		if (instance == null) {
			instance = new NoteListManager();
		}
		return instance;
	}

	/**
	 * Loads one page (from 1) of posts; type is handed back to the callback (1 first page, 2 a
	 * later one).
	 */
	public void loadList(final int type, Context context, final int page, final NoteListCallback callback) {
		new Thread() {
			public void run() {
				final ArrayList<NoteItem> items = new ArrayList<NoteItem>();
				int pageNumber = page;
				int total = 1;
				boolean ok = false;
				try {
					Hashtable<String, String> params = new Hashtable<String, String>();
					params.put("app_key", "YOUR_APP_KEY");
					params.put("page", page + "");
					JSONObject object = new JSONObject(NetworkUtils.getInstance().doGet("https://api.example/api/post/list", params));
					if (object.optInt("status") == 1000) {
						pageNumber = object.optInt("page", page);
						total = object.optInt("total", 1);
						JSONArray array = object.optJSONArray("data");
						int size = array != null ? array.length() : 0;
						for (int i = 0; i < size; i++) {
							JSONObject post = array.getJSONObject(i);
							NoteItem item = new NoteItem();
							item.id = post.optInt("id", 0);
							item.content = post.optString("content", "");
							item.createTime = post.optLong("create_time", 0);
							JSONObject user = post.optJSONObject("user");
							if (user != null) {
								item.nick = user.optString("nick", "");
							}
							JSONObject stats = post.optJSONObject("stats");
							if (stats != null) {
								item.commentCount = stats.optInt("comments", 0);
							}
							item.json = post.toString();
							items.add(item);
						}
						ok = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean loaded = ok;
				final int loadedPage = pageNumber;
				final int loadedTotal = total;
				mainHandler.post(new Runnable() {
					public void run() {
						if (loaded) {
							callback.onLoaded(type, items, loadedPage, loadedTotal);
						} else {
							callback.onLoadFailed();
						}
					}
				});
			}
		}.start();
	}
}
