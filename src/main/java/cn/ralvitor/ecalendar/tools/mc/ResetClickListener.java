package cn.ralvitor.ecalendar.tools.mc;

import android.view.View;

/**
 * Forgets the stored cycle info and shows MCActivity's defaults again.
 */
public class ResetClickListener implements View.OnClickListener {
	private MCActivity activity;

	public ResetClickListener(MCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.settingsManager.setCycleInfo("");
		activity.loadDate();
	}
}
