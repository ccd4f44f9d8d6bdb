package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.ActionUser;
import cn.ralvitor.ecalendar.common.MLog;

final class TaskDetailNewVisionMentionTextWatcher implements TextWatcher {

	private String lastText;
	final TaskDetailNewVisionActivity activity;

	TaskDetailNewVisionMentionTextWatcher(TaskDetailNewVisionActivity a) {
this.activity = a;
		lastText = "";	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String text = activity.inputEdit.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			activity.sendButton.setImageResource(R.drawable.send_to_activity_btn);
		} else {
			activity.sendButton.setImageResource(R.drawable.send_to_activity_btn_unable);
		}
		// The loop walks backward so that remove(i) does not shift entries it has not yet checked.
		for (int i = activity.mentionUsers.size() - 1; i >= 0; i--) {
			ActionUser user = activity.mentionUsers.get(i);
			// Example: with nick Ann and text "hi @An", "@An" is removed, leaving "hi ".
			// One-character nicks are never dropped.
			if (!text.contains("@" + user.nick) && user.nick.length() > 1) {
				lastText = text.replace("@" + user.nick.substring(0, user.nick.length() - 1), "");
				activity.mentionUsers.remove(i);
				activity.inputEdit.setText(lastText);
				activity.inputEdit.setSelection(lastText.length());
				MLog.e("删除回复的对象");
				return;
			}
		}
		// The picker opens either when the whole text is "@" or when the text newly ends with "@".
		if (!text.equals(lastText) && activity.contacts.size() > 0) {
			if (text.equals("@")) {
				TaskDetailNewVisionActivity.openReplyPeople(activity);
			} else if (!lastText.endsWith("@") && text.endsWith("@")) {
				TaskDetailNewVisionActivity.openReplyPeople(activity);
			}
			lastText = text;
		}
	}
}
