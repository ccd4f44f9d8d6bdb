/*
 * Keeps the send icon, the list of mentioned users and the reply picker in step with the text
 * typed into the remark input. Only afterTextChanged does work. It swaps the send icon depending
 * on whether the text is empty, drops a mention whose tag was edited, and opens the reply picker
 * when a new trailing @ appears.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.ActionUser;
import cn.ralvitor.ecalendar.common.MLog;

final class MentionTextWatcher implements TextWatcher {
    MentionTextWatcher(TaskDetailAndEditActivity activity) {
        this.activity = activity;
        this.lastText = "";
    }

    /**
     * Holds the text seen on the previous pass. It is compared with the current text to detect new
     * input and a freshly typed trailing @.
     */
    private String lastText;
    final TaskDetailAndEditActivity activity;

    @Override
    public final void afterTextChanged(Editable s) {
        String text = this.activity.remarkInput.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            this.activity.sendButton.setImageResource(R.drawable.mention_btn_send_h);
        } else {
            this.activity.sendButton.setImageResource(R.drawable.mention_btn_send);
        }

        // a mention whose "@nick" was partly deleted is removed as a whole
        for (int i = this.activity.mentionedUsers.size() - 1; i >= 0; i--) {
            ActionUser user = this.activity.mentionedUsers.get(i);
            // One-character nicks are skipped by this check. Only the first match found from the
            // end is handled before returning.
            if (!text.contains("@" + user.nick) && user.nick.length() > 1) {
                // Strips '@' plus the nick minus its last character, which is what one backspace
                // leaves; for example, nick 'Tom' removes '@To'. The setText below re-enters this
                // watcher, but lastText already matches, so the picker is not opened.
                this.lastText = text.replace("@" + user.nick.substring(0, user.nick.length() - 1), "");
                this.activity.mentionedUsers.remove(i);
                this.activity.remarkInput.setText(this.lastText);
                this.activity.remarkInput.setSelection(this.lastText.length());
                MLog.e("删除回复的对象");
                return;
            }
        }

        // With no contacts, the picker is never opened and lastText is not updated.
        if (!text.equals(this.lastText) && this.activity.contacts.size() > 0) {
            if (text.equals("@")) {
                TaskDetailAndEditActivity.openReplyPeoplePicker(this.activity);
            } else {
                // Opens the picker only when the @ is newly at the end, so editing elsewhere in
                // text that already ends with @ does not reopen it.
                if (!this.lastText.endsWith("@") && text.endsWith("@")) {
                    // 输入@，弹出选择
                    TaskDetailAndEditActivity.openReplyPeoplePicker(this.activity);
                }
            }

            this.lastText = text;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
