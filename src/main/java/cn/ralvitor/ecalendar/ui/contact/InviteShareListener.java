package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.tools.share.SyncPermissionChecker;

/**
 * Outcome of the Facebook or Twitter invitation post: message 1 (success) or 5 (failure) to the screen's handler.
 */
final class InviteShareListener implements SyncPermissionChecker.ShareListener {
    final InviteFriendActivity activity;

    InviteShareListener(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onFail() {
        activity.handler.sendEmptyMessage(5);
    }
}
