package cn.ralvitor.ecalendar.networkdiagnostic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Message 1, the diagnosis ended: fills the progress bar, enables the button again and tells
 * where the log was written.
 */
final class DiagnoseHandler extends Handler {
	final StartDiagnoseActivity activity;

	DiagnoseHandler(StartDiagnoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			removeCallbacks(this.activity.updateRunnable);
			this.activity.progress = this.activity.progressBar.getMax();
			this.activity.progressBar.setProgress(this.activity.progress);
			this.activity.startButton.setEnabled(true);
			Toast.makeText(this.activity, this.activity.logPath, Toast.LENGTH_LONG).show();
		}
	}
}
