/*
 * Dispatches clicks from the detail screen's back, share, send and comment buttons by comparing
 * the clicked view to each of the activity's fields. Back closes the screen, share opens a
 * one-item popup, send posts the typed text, and comment scrolls the list to the top.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.ListPopup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FeedBackDetailsClickListener implements View.OnClickListener{
    final FeedBackDetailsActivity activity;

    FeedBackDetailsClickListener(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == activity.backView) {
            // When something changed, finishWithResult runs first, and finishWithCleanup still
            // runs afterwards in both cases.
            if (activity.hasChanged) {
                activity.finishWithResult();
            }
            activity.finishWithCleanup();
        } else if (v == activity.shareButton) {
            // The popup is built once and reused. Its only entry is the delete label, stored in
            // picUrls, so popup position 0 means delete.
            if (activity.helper == null) {
                activity.picUrls = new String[]{activity.getString(R.string.str_delete)};
                activity.helper = new ListPopup(activity, activity.picUrls,
                        new FeedBackDialogItemClickListener(this));
            }
            activity.helper.show(activity.shareButton);
        } else if (v == activity.sendButton) {
            String content = activity.inputEdit.getText().toString().trim();
            // Text is trimmed first, so input of only spaces counts as empty and shows a toast
            // instead of sending.
            if (!TextUtils.isEmpty(content)) {
                // lastContent holds the comment id set by a reply tap, or "" after a successful
                // send. It is what makes a send a reply rather than a top-level comment.
                FeedBackDetailsActivity.sendComment(activity, activity.context, content,
                        activity.detail.id + "", activity.lastContent);
            } else {
                CalendarUtils.showToast(activity.context,
                        activity.getResources().getString(R.string.toast_content));
            }
        } else if (v == activity.commentButton) {
            // Scrolls to the first row and hides the button that triggered the scroll.
            activity.listView.setSelectionFromTop(0, 0);
            activity.commentButton.setVisibility(View.GONE);
        }
    }
}
