package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import im.ecloud.ecalendar.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/** A colour button of TaskAndImportantMeetingActivity becomes the event's colour and is marked. */
final class ColorClickListener implements View.OnClickListener {
    final TaskAndImportantMeetingActivity activity;

    ColorClickListener(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        for (int i = 0; i < activity.colorButtons.length; i++) {
            if (activity.colorButtons[i] == v) {
                activity.selectedColor = activity.colorValues[i];
                activity.colorButtons[i].setImageResource(R.drawable.btn_sel);
            } else {
                activity.colorButtons[i].setImageDrawable(null);
            }
        }
        activity.markModified();
    }
}
