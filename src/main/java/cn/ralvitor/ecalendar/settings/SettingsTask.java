package cn.ralvitor.ecalendar.settings;

/**
 * Saves one switch of GeneralSettingsActivity off the UI thread, as its check box now shows it
 * (type 0 sound, 1 vibrate, 2 notification bar), then tells the screen's handler.
 */
final class SettingsTask implements Runnable {
	static final int SOUND = 0;
	static final int VIBRATE = 1;
	static final int NOTIFY = 2;
	final GeneralSettingsActivity owner;
	final int type;

	SettingsTask(GeneralSettingsActivity owner, int type) {
		this.owner = owner;
		this.type = type;
	}

	@Override
	public final void run() {
		switch (type) {
		case SOUND:
			owner.settingsManager.setSoundEnabled(owner.soundCheck.isChecked());
			break;
		case VIBRATE:
			owner.settingsManager.setVibrateEnabled(owner.vibrateCheck.isChecked());
			break;
		case NOTIFY:
			owner.settingsManager.setNotifyEnabled(owner.notifyCheck.isChecked());
			break;
		default:
			break;
		}
		owner.handler.sendEmptyMessage(type);
	}
}
