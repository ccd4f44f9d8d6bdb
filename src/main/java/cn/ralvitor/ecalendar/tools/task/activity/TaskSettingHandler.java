/*
 * Refreshes the settings view when message 1011 arrives while activity.alive is true. Other codes
 * are ignored, as are all messages once alive is false.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.tools.task.view.LegacyTaskSettingsView;
import cn.ralvitor.ecalendar.tools.task.view.TaskSettingsView;

final class TaskSettingHandler extends Handler {
    final SystemTaskSettingActivity activity;

    TaskSettingHandler(SystemTaskSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.activity.alive) {
            switch (msg.what) {
                case 1011:
                    // settingsView has to be a TaskSettingsView from API 14 on and a
                    // LegacyTaskSettingsView below it, or the cast throws ClassCastException; the
                    // legacy view is also redrawn after its refresh.
                    if (Build.VERSION.SDK_INT >= 14) {
                        ((TaskSettingsView) this.activity.settingsView).refresh();
                    } else {
                        ((LegacyTaskSettingsView) this.activity.settingsView).refresh();
                        ((LegacyTaskSettingsView) this.activity.settingsView).redraw();
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
