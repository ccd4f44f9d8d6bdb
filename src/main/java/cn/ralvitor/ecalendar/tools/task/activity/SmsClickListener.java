package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Opens a text message to the member, prefilled with the task's invite text.
 */
final class SmsClickListener implements View.OnClickListener {
    final MemberViewHolder holder;
    final ContactBean bean;

    SmsClickListener(MemberViewHolder holder, ContactBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + bean.phone));
        intent.putExtra("sms_body", holder.activity.sendSmsTaskContent);
        holder.activity.startActivity(intent);
        MembersActivity.collapseExpandedItem(holder.activity);
    }
}
