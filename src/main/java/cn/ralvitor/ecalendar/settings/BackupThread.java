package cn.ralvitor.ecalendar.settings;

import android.content.Context;

import cn.ralvitor.ecalendar.common.MidData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's databases to the backup folder on the storage card (MidData.appDir +
 * "backup/") and tells BackupAndRecoveryActivity's handler how it went.
 */
final class BackupThread extends Thread {
	final BackupAndRecoveryActivity owner;

	BackupThread(BackupAndRecoveryActivity owner) {
		this.owner = owner;
	}

	/** The folder the backup goes to. */
	static File backupDir() {
		return new File(MidData.appDir, "backup");
	}

	/** Copies every file of one folder into another (made if missing); false when there was nothing or it failed. */
	static boolean copyFiles(File from, File to) {
		File[] files = from.listFiles();
		if (files == null || files.length == 0) {
			return false;
		}
		to.mkdirs();
		try {
			for (File f : files) {
				if (f.isFile()) {
					InputStream in = new FileInputStream(f);
					try {
						OutputStream out = new FileOutputStream(new File(to, f.getName()));
						try {
							byte[] buffer = new byte[8192];
							int n;
							while ((n = in.read(buffer)) > 0) {
								out.write(buffer, 0, n);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	static File databaseDir(Context context) {
		return context.getDatabasePath("x").getParentFile();
	}

	@Override
	public final void run() {
		boolean ok = copyFiles(databaseDir(owner), backupDir());
		owner.handler.sendEmptyMessage(ok ? BackupHandler.BACKUP_DONE : BackupHandler.FAILED);
	}
}
