package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

/**
 * A tap on the dimmed background of the full-screen ShareChannelDialog (outside its options)
 * closes it.
 */
final class DelayedFocusTask implements View.OnClickListener {
    final ShareChannelDialog dialog;

    DelayedFocusTask(ShareChannelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
