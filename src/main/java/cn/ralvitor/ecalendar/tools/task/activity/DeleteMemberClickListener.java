package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Takes the member of this row off the list of MembersActivity.
 */
final class DeleteMemberClickListener implements View.OnClickListener {
    final MemberViewHolder holder;
    final ContactBean bean;

    DeleteMemberClickListener(MemberViewHolder holder, ContactBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        holder.activity.removeMember(bean);
    }
}
