package cn.ralvitor.ecalendar.networkdiagnostic;

import android.view.View;

/**
 * Starts the diagnosis again once the last one has ended.
 */
final class StartButtonClickListener implements View.OnClickListener {
	final StartDiagnoseActivity activity;

	StartButtonClickListener(StartDiagnoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (this.activity.endTime == 0L) {
			return;
		}
		this.activity.progress = 0;
		this.activity.progressBar.setProgress(0);
		this.activity.startButton.setEnabled(false);
		new TraceThread(this.activity).start();
	}
}
