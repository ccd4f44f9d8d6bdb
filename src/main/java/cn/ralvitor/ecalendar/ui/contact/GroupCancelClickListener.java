package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Cancel button of the delete-group dialog: closes the dialog.
 */
final class GroupCancelClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;
    final MessageDialog dialog;

    GroupCancelClickListener(GroupDetailActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.dismiss();
    }
}
