package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * Ends a backup or restore of BackupAndRecoveryActivity: closes the progress and tells the result
 * while the screen is still open.
 */
final class BackupHandler extends Handler {
	static final int BACKUP_DONE = 1;
	static final int RECOVERY_DONE = 2;
	static final int FAILED = 3;
	final BackupAndRecoveryActivity owner;

	BackupHandler(BackupAndRecoveryActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!owner.isActive) {
			return;
		}
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		CalendarUtils.showToast(owner, owner.getString(msg.what == FAILED ? R.string.backup_failed
				: msg.what == BACKUP_DONE ? R.string.backup_done : R.string.restore_done));
	}
}
