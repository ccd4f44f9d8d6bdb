package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * A life message tapped: the reply box answers it.
 */
final class MessageClickListener implements AdapterView.OnItemClickListener {
	final LifeMessageActivity activity;

	MessageClickListener(LifeMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - activity.listView.getHeaderViewsCount();
		if (index >= 0 && index < activity.messages.size()) {
			activity.currentMessage = activity.messages.get(index);
			activity.messageInput.setHint(activity.getString(R.string.str_reply) + activity.currentMessage.nick);
			CalendarUtils.showSoftInput(activity.messageInput);
		}
	}
}
