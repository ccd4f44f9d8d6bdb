/*
 * Receives the result of the invite-link request that ContactListAdapter2.requestInviteLink starts
 * for one phone number.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.content.Context;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.request.InputListener;

final class InviteLinkCallback implements InputListener {
    final ContactListAdapter2 adapter;
    final String phone;

    InviteLinkCallback(ContactListAdapter2 adapter, String phone) {
        this.adapter = adapter;
        this.phone = phone;
    }

    @Override
    public final void onSuccess(String inviteLink) {
        // The waiting dialog is dismissed first. The link is then stored in the static
        // InviteLinkHolder, so later invite taps in either adapter skip the request, and the SMS
        // goes to the stored phone.
        adapter.inviteDialog.dismiss();
        MLog.d("获取邀请链接:" + inviteLink);
        InviteLinkHolder.inviteLink = inviteLink;
        ContactListAdapter2.shareInvite(adapter, phone);
    }

    @Override
    public final void onFail() {
        // The cached link stays empty, so the next tap by a logged-in user requests it again.
        adapter.inviteDialog.dismiss();
        CalendarUtils.showToast((Context) adapter.activity, adapter.activity.getString(R.string.getInviteLinkFailed));
        MLog.e("获取邀请链接失败");
    }
}
