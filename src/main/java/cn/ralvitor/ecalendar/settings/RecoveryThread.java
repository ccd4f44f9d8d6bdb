package cn.ralvitor.ecalendar.settings;

/**
 * Copies the databases in the backup folder back over the app's and tells
 * BackupAndRecoveryActivity's handler how it went.
 */
final class RecoveryThread extends Thread {
	final BackupAndRecoveryActivity owner;

	RecoveryThread(BackupAndRecoveryActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		boolean ok = BackupThread.copyFiles(BackupThread.backupDir(), BackupThread.databaseDir(owner));
		owner.handler.sendEmptyMessage(ok ? BackupHandler.RECOVERY_DONE : BackupHandler.FAILED);
	}
}
