package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.network.contact.ContactManager;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Runs the confirm button of the delete-group dialog. A group with a negative id only closes the
 * screen with no server call; without network a toast is shown; otherwise the progress dialog
 * appears and ContactManager deletes the group, with GroupDeleteCallback finishing the work.
 */
final class GroupDeleteClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;
    final MessageDialog dialog;

    GroupDeleteClickListener(GroupDetailActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (activity.groupBean.groupId < 0) {
            activity.finish();
        } else if (!CalendarUtils.isNetworkAvailable(activity.context)) {
            CalendarUtils.showToast(activity.context, activity.context.getString(R.string.NoNetworkError));
        } else {
            activity.progressDialog.show();
            ContactManager.getInstance().deleteGroup(activity.getApplicationContext(), activity.groupBean.groupId,
                    new GroupDeleteCallback(this));
        }
        // Runs on every path, including no network, so a retry means opening the dialog again.
        dialog.dismiss();
    }
}
