package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import im.ecloud.ecalendar.R;

import org.json.JSONException;
import org.json.JSONObject;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The rows and buttons of TaskAndImportantMeetingActivity: back (asks to save a changed event),
 * save, the reminder and repeat choices, the participants and place pickers (requests 2 and 3)
 * and the calendar choice.
 */
final class ActionClickListener implements View.OnClickListener {
    /** Reminder advances in seconds, in the order of the notice_name_arr choices. */
    private static final long[] ADVANCES = { 0, 0, 300, 600, 1800, 3600, 86400, 259200 };
    final TaskAndImportantMeetingActivity activity;

    ActionClickListener(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.id.btn_back:
            if (activity.isModified) {
                activity.alertDialog = new AlertDialog.Builder(activity).setMessage(R.string.task_meeting_save_changes)
                        .setPositiveButton(R.string.task_meeting_save, activity.saveConfirmListener)
                        .setNegativeButton(R.string.task_meeting_discard, activity.discardListener).show();
            } else {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
            break;
        case R.id.btn_taskAndMeeting_save:
            activity.saveEvent();
            break;
        case R.id.linearLayout_task_notetime:
            new AlertDialog.Builder(activity).setItems(activity.noticeNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.eventBean.noticeType = which == 0 ? 0 : 1;
                    activity.eventBean.isRing = which == 0 ? 0 : 1;
                    activity.eventBean.advance = ADVANCES[which];
                    activity.noteView.setText(activity.noticeNames[which]);
                    activity.markModified();
                }
            }).show();
            break;
        case R.id.linearLayout_task_recyletime:
            new AlertDialog.Builder(activity).setItems(R.array.task_meeting_repeats, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 0 none, 1 every year, 2 every month, 3 every week on the start's weekday
                    activity.eventBean.cycleType = which;
                    activity.eventBean.cycle = which;
                    activity.repeatType = which;
                    if (which == 3) {
                        java.util.Calendar c = java.util.Calendar.getInstance();
                        c.set(activity.eventBean.year, activity.eventBean.month - 1, activity.eventBean.date);
                        // weekMask starts with Monday
                        int monday0 = (c.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
                        java.util.Arrays.fill(activity.weekMask, '0');
                        activity.weekMask[monday0] = '1';
                    }
                    activity.repeatView.setText(activity.getResources().getStringArray(R.array.task_meeting_repeats)[which]);
                    activity.markModified();
                }
            }).show();
            break;
        case R.id.linearLayout_task_peoples: {
            Intent intent = new Intent(activity, SelectContactActivity.class);
            intent.putExtra("contacts", activity.eventBean.contacts == null ? "[]" : activity.eventBean.contacts.toString());
            activity.startActivityForResult(intent, 2);
            break;
        }
        case R.id.button_task_position: {
            Intent intent = new Intent(activity, TaskPlaceEditActivity.class);
            // the place editor reads the place as its own result JSON: "address", "x" longitude, "y" latitude
            JSONObject place = new JSONObject();
            try {
                place.put("address", activity.addressEdit.getText().toString()).put("x", activity.eventBean.longitude)
                        .put("y", activity.eventBean.latitude);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("location", place.toString());
            activity.startActivityForResult(intent, 3);
            break;
        }
        case R.id.calendar_selector_group:
            activity.getCalendarDialogClickListener().onClick(v);
            break;
        default:
            break;
        }
    }
}
