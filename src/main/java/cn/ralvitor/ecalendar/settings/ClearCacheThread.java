package cn.ralvitor.ecalendar.settings;

import java.io.File;

/**
 * Deletes the files under SettingsActivity's cache folders, then tells its handler.
 */
final class ClearCacheThread extends Thread {
	final SettingsActivity owner;

	ClearCacheThread(SettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		delete(owner.getCacheDir());
		delete(owner.getExternalCacheDir());
		owner.handler.sendEmptyMessage(SettingsHandler.CACHE_CLEARED);
	}

	private static void delete(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				delete(f);
			}
			f.delete();
		}
	}
}
