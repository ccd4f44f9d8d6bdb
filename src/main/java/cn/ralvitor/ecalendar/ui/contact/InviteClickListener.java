/*
 * Handles a tap on a row's invite text in ContactListAdapter2 for one contact's phone number.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class InviteClickListener implements View.OnClickListener {
    final ContactListAdapter2 adapter;
    final ContactBean bean;

    InviteClickListener(ContactListAdapter2 adapter, ContactBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // A link is fetched only when none is cached and the user is logged in. A logged-out user,
        // or a tap after a successful fetch, shares right away, and shareInvite falls back to
        // INVITE_URL when nothing is cached.
        if (TextUtils.isEmpty(InviteLinkHolder.inviteLink) && AccountHelper.isLoggedIn(adapter.activity)) {
            ContactListAdapter2.requestInviteLink(adapter, bean.phone);
        } else {
            ContactListAdapter2.shareInvite(adapter, bean.phone);
        }
    }
}
