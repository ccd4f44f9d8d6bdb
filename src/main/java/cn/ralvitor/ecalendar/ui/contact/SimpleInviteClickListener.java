/*
 * Handles a tap on the invite text in SimpleContactAdapter rows; it holds only the adapter because
 * the share is not addressed to any contact.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SimpleInviteClickListener implements View.OnClickListener {
    final SimpleContactAdapter adapter;

    SimpleInviteClickListener(SimpleContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // A link is requested only when none is cached and the user is logged in; otherwise the
        // share dialog opens at once and falls back to INVITE_URL.
        if (TextUtils.isEmpty(InviteLinkHolder.inviteLink) && AccountHelper.isLoggedIn(adapter.activity)) {
            SimpleContactAdapter.requestInviteLink(adapter);
        } else {
            SimpleContactAdapter.shareInvite(adapter);
        }
    }
}
