package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

/**
 * Keeps the time: the delete dialog closes by itself.
 */
class CancelListener implements View.OnClickListener {
	private final WaterDrugActivity activity;

	CancelListener(WaterDrugActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
