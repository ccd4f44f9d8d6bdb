/*
 * Reacts to taps on remark rows and to remark removal. A tap on another user's remark prefills the
 * input with an @mention, records that user in mentionUsers and opens the keyboard. Removal
 * redraws the adapter and lowers selectedIndex by one.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ActionUser;
import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;

import com.google.gson.Gson;

final class RemarkReplyCallback implements RemarkListener {
	final TaskDetailNewVisionActivity activity;

	RemarkReplyCallback(TaskDetailNewVisionActivity activity) {
this.activity = activity;	}

	@Override
	public final void onRemarkClick(RemarkFullBean bean) {
		MLog.e(new Gson().toJson(bean));
		// Rows with remarkId -101 are only logged, and no reply is offered.
		if (bean.remarkId == -101) {
			MLog.e("这是一条离线备注的评论");
			return;
		}
		// Both sides are compared as strings, since bean.uid goes through String.valueOf. A tap on
		// your own remark starts no reply.
		if (SyncManager.getInstance(activity.appContext).getUid().equals(String.valueOf(bean.uid))) {
			MLog.e("不能回复自己");
			return;
		}
		// Prefills "@nick " and records the user, so TaskDetailNewVisionMentionTextWatcher can drop the mention if
		// it is edited away.
		activity.inputEdit.setText("@" + bean.nick + " ");
		ActionUser au = new ActionUser(bean.phone, bean.areaCode, bean.nick, "", bean.uid);
		activity.mentionUsers.add(au);
		// The cursor goes after the trailing space: for nick Ann the text "@Ann " has length 5.
		activity.inputEdit.setSelection(activity.inputEdit.getText().toString().length());
		CalendarUtils.showSoftInput(activity.inputEdit);
	}

	@Override
	public final void onRemarkRemoved() {
		activity.remarkAdapter.notifyDataSetChanged();
		activity.selectedIndex--;
	}
}
