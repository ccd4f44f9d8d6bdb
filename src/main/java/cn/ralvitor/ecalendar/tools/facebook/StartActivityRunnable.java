/*
 * Starts the bind intent from the login thread's activity once it is posted to the UI thread; the
 * result returns with request code 1000.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.content.Intent;

final class StartActivityRunnable implements Runnable {
	final FacebookLoginThread loginThread;
	final Intent intent;

	StartActivityRunnable(FacebookLoginThread loginThread, Intent intent) {
		this.loginThread = loginThread;
		this.intent = intent;
	}

	public final void run() {
		loginThread.activity.startActivityForResult(intent, 1000);
	}
}
