package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

/**
 * GeneralSettingsActivity's messages: a setting was saved by SettingsTask, so the rows are read
 * again from the stores.
 */
final class GeneralSettingsHandler extends Handler {
	final GeneralSettingsActivity owner;

	GeneralSettingsHandler(GeneralSettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		owner.refresh();
	}
}
