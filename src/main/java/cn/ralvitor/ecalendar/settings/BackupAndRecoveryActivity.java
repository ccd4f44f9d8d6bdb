/*
 * Backup and recovery screen that wires three rows to click listeners and runs backup or recovery
 * on background threads. Each row gets its own BackupClickListener built around this activity. The
 * threads and the Handler also receive the activity, so they can reach its package-visible fields.
 * isActive is true from onCreate until onDestroy.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;

import im.ecloud.ecalendar.R;

public class BackupAndRecoveryActivity extends EActivity {
	SettingsManager settings;
	ProgressDialog progressDialog;
	/** 控件 **/
	private LinearLayout autoBackupLayout, backupLayout, recoveryLayout;
	CheckBox autoBackupCheckBox;

	/**
	 * Set in onCreate and cleared in onDestroy; it is package-visible, so the helper classes given
	 * this activity can read it.
	 */
	boolean isActive = false;

	Handler handler = new BackupHandler(this);

	private View.OnClickListener createClickListener() {
		return new BackupClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.backup_and_recovery_activity);
		isActive = true;
		settings = SettingsManager.getInstance(this);
		autoBackupLayout = (LinearLayout) findViewById(R.id.linearLayout_backupAndRecovery_autoBackup);
		backupLayout = (LinearLayout) findViewById(R.id.linearLayout_backupAndRecovery_backup);
		recoveryLayout = (LinearLayout) findViewById(R.id.linearLayout_backupAndRecovery_recovery);
		autoBackupLayout.setOnClickListener(createClickListener());
		backupLayout.setOnClickListener(createClickListener());
		recoveryLayout.setOnClickListener(createClickListener());
		autoBackupCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		// The auto-backup box always starts unchecked, because this class reads no stored value
		// for it.
		autoBackupCheckBox.setChecked(false);
		// An unavailable SD card only produces a toast; the rows stay clickable.
		if (!CalendarUtils.isSdCardAvailable()) {
			CalendarUtils.showToast(this, "SD卡不可用");
		}
	}

	/** Activity 生命周期 **/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
	}

	/**
	 * Each call creates and starts a separate thread, so the work runs off the UI thread.
	 */
	public final void startBackup() {
		Thread thread = new BackupThread(this);
		thread.start();
	}

	public final void startRecovery() {
		Thread thread = new RecoveryThread(this);
		thread.start();
	}
}
