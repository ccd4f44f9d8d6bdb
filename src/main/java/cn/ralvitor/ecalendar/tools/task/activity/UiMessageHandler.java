package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UI side of TaskAndImportantMeetingActivity: 1 shows a picked place, 2 shows the loading
 * dialog, 3 shows a loaded event, -1 closes the screen (the event could not be read).
 */
final class UiMessageHandler extends Handler {
    final TaskAndImportantMeetingActivity activity;

    UiMessageHandler(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            // the place pickers hand back JSON with the place's name as "address" and its
            // longitude and latitude as "x" and "y"
            String address = activity.eventBean.address;
            try {
                JSONObject place = new JSONObject(address);
                address = place.optString("address", address);
                activity.eventBean.latitude = place.optDouble("y", 0);
                activity.eventBean.longitude = place.optDouble("x", 0);
            } catch (JSONException e) {
                // a plain name
            }
            activity.eventBean.address = address;
            activity.addressEdit.setText(address);
            activity.markModified();
            break;
        }
        case 2:
            activity.progressDialog = ProgressDialog.show(activity, null,
                    activity.getString(im.ecloud.ecalendar.R.string.task_meeting_loading));
            break;
        case 3:
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.showEventData();
            break;
        case -1:
            activity.finish();
            break;
        default:
            break;
        }
    }
}
