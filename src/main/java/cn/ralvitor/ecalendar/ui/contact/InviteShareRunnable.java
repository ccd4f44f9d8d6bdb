package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.tools.share.SyncPermissionChecker;

/**
 * Shares the invite to Facebook on the background thread started by InviteFriendActivity. The
 * result goes to InviteShareListener.
 */
final class InviteShareRunnable implements Runnable {
    final InviteFriendActivity activity;
    InviteShareRunnable(InviteFriendActivity activity){
        this.activity = activity;
    }
    @Override
    public final void run() {
        SyncPermissionChecker.share(activity.context, String.format(activity.context.getString(R.string.isStringAppKey),AccountPrefs.getInstance(activity.context).getNickName()), StoragePaths.shareImageUrl, StoragePaths.appDownloadUrl, new InviteShareListener(activity));
    }
}
