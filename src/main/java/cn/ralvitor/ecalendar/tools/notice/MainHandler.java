package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the reminder's times again (message 0).
 */
class MainHandler extends Handler {
	private final WaterDrugActivity activity;

	MainHandler(WaterDrugActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (activity.pickerHelper == null) {
				activity.pickerHelper = new PickerHelper(activity);
				activity.listView.setAdapter(activity.pickerHelper);
			} else {
				activity.pickerHelper.notifyDataSetChanged();
			}
		}
	}
}
