package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Takes the member of this row off the list of MembersActivity (its remove text, its delete icon
 * in delete mode, the icon of a pending member).
 */
final class RemoveMemberClickListener implements View.OnClickListener {
    final MemberViewHolder holder;
    final ContactBean bean;

    RemoveMemberClickListener(MemberViewHolder holder, ContactBean bean) {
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
