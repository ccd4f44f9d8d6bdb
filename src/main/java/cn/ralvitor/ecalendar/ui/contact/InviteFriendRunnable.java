/*
 * Runs the invite-friend share for InviteFriendActivity through SyncPermissionChecker, passing the
 * invite text, an image URL, a landing URL and an InviteShareListener bound to the activity.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.tools.share.SyncPermissionChecker;

final class InviteFriendRunnable implements Runnable {
    final InviteFriendActivity activity;

    InviteFriendRunnable(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The same invite text (a pattern taking the nickname) as the Twitter sign-in path of
        // InviteFriendActivity.
        SyncPermissionChecker.check(activity.context, String.format(activity.context.getString(R.string.isTwitterAppKey), AccountPrefs.getInstance(activity.context).getNickName()),
                StoragePaths.INVITE_IMAGE_URL, StoragePaths.INVITE_URL,
                new InviteShareListener(activity));
    }
}
