package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Opens the dialer on the member's phone number.
 */
final class CallClickListener implements View.OnClickListener {
    final MemberViewHolder holder;
    final ContactBean bean;

    CallClickListener(MemberViewHolder holder, ContactBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        holder.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.phone)));
        MembersActivity.collapseExpandedItem(holder.activity);
    }
}
