package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.dialog.BubblePopup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * A tap on the status guide closes it and acts as a tap on the status icon it points at.
 */
final class StatusGuideClickListener implements View.OnClickListener {
    final TaskDetailAndEditActivity page;
    final BubblePopup popup;

    StatusGuideClickListener(TaskDetailAndEditActivity page, BubblePopup popup) {
        this.page = page;
        this.popup = popup;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        popup.dismiss();
        page.completeIconView.performClick();
    }
}
