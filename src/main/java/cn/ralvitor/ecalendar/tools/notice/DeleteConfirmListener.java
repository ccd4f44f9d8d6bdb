package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

/**
 * Confirms deleting one of the reminder's times.
 */
class DeleteConfirmListener implements View.OnClickListener {
	private final WaterDrugActivity activity;
	private final int position;

	DeleteConfirmListener(WaterDrugActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (position < activity.noticeData.noticeTimes.size()) {
			activity.noticeData.noticeTimes.remove(position);
			activity.handler.sendEmptyMessage(0);
		}
	}
}
