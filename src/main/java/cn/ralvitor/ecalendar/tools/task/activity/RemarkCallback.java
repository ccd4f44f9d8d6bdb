/*
 * Reacts to remark list events. A removal refreshes the adapter and steps lastPriority down. A tap
 * on a remark starts a reply: it prefills the input with the author's @nick and records that
 * author as a mentioned user.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ActionUser;
import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;

import com.google.gson.Gson;

final class RemarkCallback implements RemarkListener {
    RemarkCallback(TaskDetailAndEditActivity activity) {
        this.activity = activity;
    }

    final TaskDetailAndEditActivity activity;

    @Override
    public final void onRemarkRemoved() {
        this.activity.adapter.notifyDataSetChanged();
        // Undoes the increment made in RemarkSendCallback when a remark is sent.
        this.activity.lastPriority--;

    }

    @Override
    public final void onRemarkClick(RemarkFullBean data) {
        MLog.e(new Gson().toJson(data));
        // Replies are refused for remarks with id -101 and for the current user's own remarks,
        // matched by uid as a string.
        if (data.remarkId == -101) {
            MLog.e("这是一条离线备注的评论");
        } else if (SyncManager.getInstance(this.activity.appContext).getUid().equals(String.valueOf(data.uid))) {
            MLog.e("不能回复自己");
        } else {
            // The nick tag set here, together with the user added to mentionedUsers, lets
            // MentionTextWatcher later detect an edited tag and drop the mention.
            this.activity.remarkInput.setText("@" + data.nick + " ");
            ActionUser fromParser = new ActionUser(data.phone, data.areaCode, data.nick, "", data.uid);
            this.activity.mentionedUsers.add(fromParser);
            this.activity.remarkInput.setSelection(this.activity.remarkInput.getText().toString().length());
            CalendarUtils.showSoftInput(this.activity.remarkInput);
        }

    }
}
