package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.dialog.BubblePopup;

/** A tap on the status guide bubble closes it. */
final class StatusGuideClickListener implements View.OnClickListener {
    final TaskDetailAndEditActivity page;
    final BubblePopup popup;

    StatusGuideClickListener(TaskDetailAndEditActivity page, BubblePopup popup) {
        this.page = page;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.dismiss();
    }
}
