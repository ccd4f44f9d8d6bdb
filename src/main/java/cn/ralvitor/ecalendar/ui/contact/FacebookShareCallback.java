package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.tools.share.SyncPermissionChecker;

/**
 * Outcome of the Facebook invitation post: message 1 (success) or 5 (failure) to the screen's handler.
 */
final class FacebookShareCallback implements SyncPermissionChecker.ShareListener {
    final InviteShareRunnable runnable;

    FacebookShareCallback(InviteShareRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onSuccess() {
        runnable.activity.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onFail() {
        runnable.activity.handler.sendEmptyMessage(5);
    }
}
