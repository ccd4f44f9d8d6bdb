package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.bean.LifeMessageListBean;

import com.google.gson.Gson;

/**
 * Reads cached message lists.
 */
public class NotebookHelper {
	private static NotebookHelper instance;

	public static synchronized NotebookHelper getInstance() {
		if (instance == null) {
			instance = new NotebookHelper();
		}
		return instance;
	}

	/** The message list in the JSON text, or null when the text holds none. */
	public static LifeMessageListBean parseMessages(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return new Gson().fromJson(json, LifeMessageListBean.class);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
