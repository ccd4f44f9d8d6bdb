package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.view.View;

import cn.ralvitor.ecalendar.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The rows of BackupAndRecoveryActivity: auto backup on/off, back up now, restore.
 */
final class BackupClickListener implements View.OnClickListener {
	final BackupAndRecoveryActivity owner;

	BackupClickListener(BackupAndRecoveryActivity owner) {
		this.owner = owner;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.linearLayout_backupAndRecovery_autoBackup:
			owner.autoBackupCheckBox.toggle();
			break;
		case R.id.linearLayout_backupAndRecovery_backup:
			owner.progressDialog = ProgressDialog.show(owner, null, owner.getString(R.string.loading));
			owner.startBackup();
			break;
		case R.id.linearLayout_backupAndRecovery_recovery:
			owner.progressDialog = ProgressDialog.show(owner, null, owner.getString(R.string.loading));
			owner.startRecovery();
			break;
		default:
			break;
		}
	}
}
