package cn.ralvitor.ecalendar.tools.life;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.LifeMessageListBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * LifeMessageActivity's messages: 1008 the cached list, 1 a loaded page (arg1 1 when more
 * follow), 2 loading failed, 3 a reply was sent (arg1 1) or not, 4 every message was cleared (arg1
 * 1) or not.
 */
final class LifeMessageHandler extends Handler {
	final LifeMessageActivity activity;

	LifeMessageHandler(LifeMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1008:
		case 1:
			if (activity.resetList) {
				activity.allMessages.clear();
			}
			activity.allMessages.addAll(((LifeMessageListBean) msg.obj).list);
			LifeMessageActivity.onLoadFinished(activity, msg.arg1 == 1, activity.getString(R.string.has_no_content));
			break;
		case 2:
			LifeMessageActivity.onLoadFinished(activity, false, activity.getString(R.string.netException));
			break;
		case 3:
			activity.sending = false;
			if (msg.arg1 == 1) {
				activity.messageInput.setText("");
				CalendarUtils.hideSoftInput(activity.messageInput);
				CalendarUtils.showToast(activity, activity.getString(R.string.send_success));
			} else {
				CalendarUtils.showToast(activity, activity.getString(R.string.stamp_submit_failed));
			}
			break;
		case 4:
			LifeMessageActivity.resetClearing(activity);
			if (msg.arg1 == 1) {
				activity.allMessages.clear();
				activity.messages.clear();
				activity.resetList = true;
				LifeMessageActivity.onLoadFinished(activity, false, activity.getString(R.string.has_no_content));
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}
}
