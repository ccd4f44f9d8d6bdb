/*
 * Receives the outcome of a share-link request. Both paths dismiss the syncing dialog and open the
 * share dialog, but only a ready link is stored in shareUrl. After an error, shareUrl keeps its
 * earlier value, and while it is empty the next share tap requests a link again.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.network.callback.InputListener;

final class InputCallback
implements InputListener {
    final TaskDetailAndEditActivity host;

    InputCallback(TaskDetailAndEditActivity taskDetailAndEditActivity) {
        this.host = taskDetailAndEditActivity;
    }

    @Override
    public final void onShareLinkError() {
        this.host.syncingDialog.dismiss();
        TaskDetailAndEditActivity.showShareDialog(this.host);
    }

    @Override
    public final void onShareLinkReady(String link) {
        this.host.syncingDialog.dismiss();
        this.host.shareUrl = link;
        TaskDetailAndEditActivity.showShareDialog(this.host);
    }
}
