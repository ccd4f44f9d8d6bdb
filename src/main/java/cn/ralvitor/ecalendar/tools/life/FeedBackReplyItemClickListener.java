/*
 * Turns a tap on a reply row into a reply draft. It maps the list position to a replyList index,
 * stores the tapped comment's id in lastContent, sets the input hint to the reply label plus the
 * nick, and opens the keyboard. The send button later passes lastContent along, which makes the
 * send a reply.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FeedBackReplyItemClickListener implements AdapterView.OnItemClickListener{
    final FeedBackDetailsActivity activity;

    FeedBackReplyItemClickListener(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        VdsAgent.onItemClick(this, parent, view, pos, id);
        // List positions count header rows. With one header, position 1 is reply index 0, and a
        // tap on the header gives -1, which is ignored.
        pos -= activity.listView.getHeaderViewsCount();
        if (pos >= 0) {
            FeedBackComment item = activity.replyList.get(pos);
            // Stored as text because sendComment takes it as a string.
            activity.lastContent = item.id + "";
            activity.inputEdit.setHint(activity.getString(R.string.str_reply) + item.nick);
            CalendarUtils.showSoftInput(activity.inputEdit);
        }
    }
}
