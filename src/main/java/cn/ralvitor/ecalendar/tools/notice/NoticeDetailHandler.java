package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.util.ContactItem;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The reminder detail on the main thread: 1 show the reminder again, 2 show the loaded comments
 * (obj), 3 show the participants, 4 a comment was sent (obj the comment, null when it failed).
 */
class NoticeDetailHandler extends Handler {
	private final NoticeDetailActivity activity;

	NoticeDetailHandler(NoticeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.updateView();
			break;
		case 2:
			ArrayList comments = (ArrayList) msg.obj;
			activity.replyLayout.removeAllViews();
			for (Object o : comments) {
				JSONObject comment = (JSONObject) o;
				TextView line = new TextView(activity);
				line.setText(comment.optString("nick") + "  " + comment.optString("time") + "\n" + comment.optString("comment"));
				activity.replyLayout.addView(line);
			}
			activity.replyLayout.setVisibility(comments.isEmpty() ? View.GONE : View.VISIBLE);
			break;
		case 3:
			ArrayList names = new ArrayList();
			for (Object o : activity.people) {
				names.add(((ContactItem) o).name);
			}
			activity.peopleGrid.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, names));
			break;
		case 4:
			if (msg.obj == null) {
				CalendarUtils.showToast(activity, activity.getString(R.string.checknet));
			} else {
				activity.commentView.restoreComment("", "");
				activity.handler.sendEmptyMessage(1);
			}
			break;
		}
	}
}
