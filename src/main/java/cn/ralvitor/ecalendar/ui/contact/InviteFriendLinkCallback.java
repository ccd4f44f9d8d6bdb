package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.net.request.InputListener;

/**
 * Receives the invite link for the WeChat invitation: the link is kept and shared; without one the
 * invitation is shared with the download address.
 */
final class InviteFriendLinkCallback implements InputListener {
    final InviteFriendActivity activity;

    InviteFriendLinkCallback(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String inviteLink) {
        activity.progressDialog.dismiss();
        InviteLinkHolder.inviteLink = inviteLink;
        activity.shareInviteMessage();
    }

    @Override
    public final void onFail() {
        activity.progressDialog.dismiss();
        activity.shareInviteMessage();
    }
}
