/*
 * Finishes a group deletion once the server confirms it: closes the progress dialog, clears the
 * changed flag, sets result type 3002, removes the group locally by id, returns that id as the
 * screen's result and closes the screen. A failure only closes the dialog, with no message.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.net.callback.PushAliasListener;

final class GroupDeleteCallback implements PushAliasListener {
    final GroupDeleteClickListener parent;
    GroupDeleteCallback(GroupDeleteClickListener parent){
        this.parent = parent;
    }
    @Override
    public final void onSuccess(Object response) {
        if (parent.activity.progressDialog.isShowing())
            parent.activity.progressDialog.dismiss();
        // Set false here, whereas the add, remove and rename callbacks set it true.
        parent.activity.membersChanged = false;
        GroupDetailActivity.pendingResultType = 3002;
        GroupDetailActivity.removeGroup(parent.activity, parent.activity.groupBean.groupId);
        parent.activity.returnResult(parent.activity.groupBean.groupId);
        parent.activity.finish();
    }
    @Override
    public final void onFail(Object response) {
        if (parent.activity.progressDialog.isShowing())
            parent.activity.progressDialog.dismiss();
    }
    @Override
    public final void onStart() {}
}
