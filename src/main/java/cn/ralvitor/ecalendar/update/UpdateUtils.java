/*
 * Checks in the background whether the server offers a newer build and, if so, shows an update
 * dialog. CheckUpdate starts a worker thread that throttles checks through UpdatePreferences,
 * queries UpdateSax, and posts message 1 to handler. The handler builds the dialog from the pi, ub
 * and ctx fields that the worker set before posting. The dialog can start a download, mute this
 * server version, or be dismissed.
 */
package cn.ralvitor.ecalendar.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import im.ecloud.ecalendar.R;

import java.util.Date;

import suishen.mobi.market.download.DownloadMarketService;

public class UpdateUtils {

	private PackageInfo pi;
	private UpdateBean ub;
	private Context ctx;

	public UpdateUtils() {
	}

	public void CheckUpdate(Context ctx) {
		this.ctx = ctx;
		new Thread() {
			@Override
			public void run() {
				UpdatePreferences pre = UpdatePreferences.getInstance(ctx);
				long nowTime = new Date().getTime();
				// Runs when the last check found an update, or when 21,600,000 ms have passed
				// since the stored time; the time is saved before the request, so a failed request
				// still waits six hours.
				if (pre.getIsNeedCheckUpdate()
						|| (nowTime - pre.getUpdateTime()) >= (1000 * 60 * 60 * 6)) {// Check once every six hours
					pre.setUpdateTime(nowTime);
					try {
						PackageManager pm = ctx.getPackageManager();

						pi = pm.getPackageInfo(ctx.getPackageName(), 0); // Get the current software package information
						UpdateSax us = new UpdateSax();
						us.parserXml(ctx, pi.packageName);
						// Example: installed code 40 and server 42 notify unless 42 is the muted
						// code; once 42 is muted, only a server code of 43 or higher notifies.
						ub = us.getResult();
						// Notify when the server version is newer than the local one
						// and not one the user chose to ignore
						if ((ub.vesioncode > pi.versionCode) && ub.vesioncode > pre.getDoNotNoticeServerVersionCode()) {
							// With the flag set, the next CheckUpdate queries again without
							// waiting six hours.
							pre.setIsNeedCheckUpdate(true);
							pre.setIsNeedUpdateCode(ub.versionname);
							handler.sendEmptyMessage(1);
						} else {
							pre.setIsNeedCheckUpdate(false);
						}
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Built with the no-argument constructor, so it delivers on the looper of the thread that
	 * constructs UpdateUtils; the dialog is built there, not on the worker.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String message = "";
				if (pi != null) {
					message = message + ctx.getString(R.string.settingsActivity_1) + pi.versionName + "\n";
				}
				if (ub != null) {
					message = message + ctx.getString(R.string.settingsActivity_2) + ub.versionname + "\n"
							+ ctx.getString(R.string.describe) + ":" + ub.versiondescription;
				}
				try {
					AlertDialog.Builder b = new AlertDialog.Builder(ctx);
					b.setTitle(ctx.getString(R.string.settingsActivity_4));
					b.setMessage(message);
					b.setPositiveButton(ctx.getString(R.string.settingsActivity_5), new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DownloadMarketService.DownloadTheFile(ctx, ctx.getString(R.string.app_name), false, "", ub.resoucreurl, "");
						}
					});
					b.setNeutralButton(ctx.getString(R.string.nowarn), new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Stores this server code, so the check in CheckUpdate stays silent
							// until the server reports a higher code.
							UpdatePreferences.getInstance(ctx).setDoNotNoticeServerVersionCode(ub.vesioncode);
						}
					});
					b.setNegativeButton(ctx.getString(R.string.settingsActivity_6), null);
					AlertDialog dialog =b.create();
					// The system-alert window type lets the dialog show from a non-Activity
					// context; if showing fails, the exception is printed and no dialog appears.
					dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
