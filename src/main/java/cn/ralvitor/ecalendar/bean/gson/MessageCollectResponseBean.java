package cn.ralvitor.ecalendar.bean.gson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The answer to the message list request: remarks, invites and chats about the user's events.
 */
public class MessageCollectResponseBean extends RespStatusResultBean {
	public Data data = new Data();

	public static class Data {
		public ArrayList<MessageData> list = new ArrayList<MessageData>();
	}

	/**
	 * One message. type 1 is an action on an event, 2 a chat. The action itself (its kind,
	 * title and the users it names) comes as the JSON text content and is read by parseContent.
	 */
	public static class MessageData {
		public int type;
		public long contentId;
		public String name = "";
		public String phone = "";
		public String avatar = "";
		public long createTime;
		public String content = "";
		public int contentType;
		public String title = "";
		/** The words of a remark ("" for a picture). */
		public String text = "";
		public ActionUser toUser;
		public ArrayList<ActionUser> toUsers = new ArrayList<ActionUser>();

		/** Reads contentType, title, text and the named users from content. */
		public void parseContent() {
			if (TextUtils.isEmpty(content)) {
				return;
			}
			try {
				RemarkBean bean = new Gson().fromJson(content, RemarkBean.class);
				if (bean != null) {
					contentType = bean.contentType;
					title = bean.title;
					text = bean.text;
					toUsers = bean.toUsers;
					toUser = toUsers != null && toUsers.size() == 1 ? toUsers.get(0) : null;
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		/** The day of the message as yyyy-MM-dd (the date header of the message list). */
		public String getDateStr() {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(createTime));
		}

		/** The time of the message as HH:mm. */
		public String getTimeStr() {
			return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(createTime));
		}
	}
}
