/*
 * Reports the outcome of an invite request started by InviteClickListener. Plain success and
 * failure are routed to the invite handlers. These dismiss the loading dialog and show a toast,
 * but only while the activity is not finishing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.contact.ContactSaveCallback;
import im.ecloud.ecalendar.R;

final class InviteResultCallback implements ContactSaveCallback {
    final InviteClickListener listener;

    InviteResultCallback(InviteClickListener listener) {
        this.listener = listener;
    }

    /** A plain success of the request counts as a sent invitation. */
    @Override
    public final void onSuccess() {
        onInviteSuccess();
    }

    /** A plain failure of the request counts as a failed invitation. */
    @Override
    public final void onFail(RespStatusResultBean result) {
        onInviteFailed(result);
    }

    @Override
    public final void onInviteFailed(RespStatusResultBean result) {
        // UI work is skipped once the activity is finishing, so the dialog and toasts are not
        // touched while it is being torn down.
        if(!this.listener.holder.activity.thisActivity.isFinishing()) {
            this.listener.holder.activity.loadingDialog.dismiss();
            // A null result gets the network-retry toast, and any non-null status gets the
            // invite-failed toast.
            if(result == null) {
                CalendarUtils.showToast(this.listener.holder.activity.context, R.string.network_error_retry);
            } else {
                CalendarUtils.showToast(this.listener.holder.activity.context, R.string.invite_send_failed);
            }
        }

    }

    @Override
    public final void onInviteSuccess() {
        // The contact is saved and recorded in invitedContacts even when the activity is
        // finishing. MembersAdapter checks invitedContacts to hide the invite action and count one
        // fewer action row.
        LocaleUtils.saveContact(this.listener.holder.activity.context, this.listener.bean);
        this.listener.holder.activity.invitedContacts.put(this.listener.bean.getUniTag(), this.listener.bean);
        if(!this.listener.holder.activity.thisActivity.isFinishing()) {
            this.listener.holder.activity.adapter.notifyItemChanged(this.listener.position);
            this.listener.holder.activity.loadingDialog.dismiss();
            CalendarUtils.showToast(this.listener.holder.activity.context, R.string.invite_sent);
            // The button is hidden directly on this holder, in addition to the item refresh
            // requested above.
            this.listener.holder.inviteButton.setVisibility(View.GONE);
        }

    }
}
