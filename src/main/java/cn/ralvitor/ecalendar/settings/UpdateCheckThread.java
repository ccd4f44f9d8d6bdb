package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.update.UpdateUtils;

/**
 * Starts the update check of SettingsActivity: UpdateUtils asks the update service on its own
 * thread and offers a newer version in a dialog; it is made on the main thread, which its
 * handler needs.
 */
final class UpdateCheckThread extends Thread {
	final SettingsActivity owner;

	UpdateCheckThread(SettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.handler.post(new Runnable() {
			@Override
			public void run() {
				new UpdateUtils().CheckUpdate(owner);
			}
		});
	}
}
