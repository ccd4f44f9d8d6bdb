/*
 * Click handler for the cancel button of the delete dialog. It only reports the click to the
 * VdsAgent hook and does nothing to the task.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteNegativeClickListener
implements View.OnClickListener {
    final MoreMenuItemClickListener listener;

    DeleteNegativeClickListener(MoreMenuItemClickListener moreMenuListener) {
        this.listener = moreMenuListener;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
    }
}
