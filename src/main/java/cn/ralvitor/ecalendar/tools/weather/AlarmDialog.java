package cn.ralvitor.ecalendar.tools.weather;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.AlarmWarning;

/**
 * Shows a weather alarm of the info view: its type and level, when it was issued, and its text.
 */
final class AlarmDialog extends Dialog {
    private final TextView textView;

    AlarmDialog(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setPadding(32, 32, 32, 32);
        setContentView(textView);
        setCanceledOnTouchOutside(true);
    }

    void setAlarm(AlarmWarning alarm) {
        setTitle(alarm.alarmType + alarm.alarmLevel);
        textView.setText(alarm.publishTime + "\n" + alarm.detail);
    }
}
