package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The "remove" tile of the member grid: tells the adapter's listener.
 */
final class RemoveMemberClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;

    RemoveMemberClickListener(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (adapter.listener != null) {
            adapter.listener.onRemoveMember();
        }
    }
}
