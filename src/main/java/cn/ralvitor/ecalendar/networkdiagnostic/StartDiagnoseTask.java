package cn.ralvitor.ecalendar.networkdiagnostic;

/**
 * Moves the progress bar every 100 ms while a diagnosis runs, up to 90 % until it ends.
 */
final class StartDiagnoseTask implements Runnable {
	final StartDiagnoseActivity activity;

	StartDiagnoseTask(StartDiagnoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.endTime != 0L) {
			return;
		}
		this.activity.progress = Math.min(this.activity.progress + 1000, this.activity.progressBar.getMax() * 9 / 10);
		this.activity.progressBar.setProgress(this.activity.progress);
		this.activity.handler.postDelayed(this, 100L);
	}
}
