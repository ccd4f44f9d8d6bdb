/*
 * Sends an invitation for a member when a row's invite action is tapped, showing the activity's
 * loading dialog until InviteResultCallback reports the outcome. The row position is kept so that
 * the callback can refresh just that item.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.net.contact.InviteSender;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class InviteClickListener implements View.OnClickListener {
    final MemberViewHolder holder;
    final ContactBean bean;
    final int position;

    InviteClickListener(MemberViewHolder holder, ContactBean bean, int position) {
        this.holder = holder;
        this.bean = bean;
        this.position = position;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The sender is created on first use and then kept on the activity, so every row reuses
        // it.
        if(this.holder.activity.inviteSender == null) {
            this.holder.activity.inviteSender = new InviteSender();
        }

        this.holder.activity.loadingDialog.setMessage("");
        this.holder.activity.loadingDialog.show();
        this.holder.activity.inviteSender.sendInvite(this.holder.activity.context, this.bean, new InviteResultCallback(this));
        // The row collapses right after the request is issued, without waiting for its result.
        MembersActivity.collapseExpandedItem(this.holder.activity);
    }
}
