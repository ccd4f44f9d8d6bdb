package cn.ralvitor.ecalendar.networkdiagnostic;

/**
 * Runs one diagnosis off the main thread while the progress bar moves, then reports the end
 * (message 1).
 */
final class TraceThread extends Thread {
	final StartDiagnoseActivity activity;

	TraceThread(StartDiagnoseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.startTime = System.currentTimeMillis();
		this.activity.endTime = 0L;
		this.activity.handler.post(this.activity.updateRunnable);
		this.activity.runTraceroute();
		this.activity.endTime = System.currentTimeMillis();
		this.activity.handler.sendEmptyMessage(1);
	}
}
