package cn.ralvitor.ecalendar.settings;

import android.content.ActivityNotFoundException;

/**
 * Starts the intent ThirdPartyProxyActivity built (an app or the search page) and closes the
 * proxy; an app that is not installed only closes it.
 */
final class ProxyLaunchTask implements Runnable {
	final ThirdPartyProxyActivity owner;

	ProxyLaunchTask(ThirdPartyProxyActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			if (owner.launchIntent.getAction() != null || owner.launchIntent.getComponent() != null) {
				owner.startActivity(owner.launchIntent);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		owner.finish();
	}
}
