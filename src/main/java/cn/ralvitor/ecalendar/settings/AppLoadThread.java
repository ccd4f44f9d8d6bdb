package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.List;

/**
 * Lists the launchable apps for ChooseAppActivity off the main thread, sorted by name, and hands
 * them to its handler.
 */
final class AppLoadThread extends Thread {
	final ChooseAppActivity owner;

	AppLoadThread(ChooseAppActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = owner.packageManager.queryIntentActivities(main, 0);
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(owner.packageManager));
		owner.handler.obtainMessage(AppListHandler.LOADED, apps).sendToTarget();
	}
}
