package cn.ralvitor.ecalendar.tools.pay;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK of UpdateActivity's dialogs: after "already VIP" (4) it tells the app the user is VIP.
 */
public class PositiveDialogListener implements DialogInterface.OnClickListener {
	private UpdateActivity activity;
	private int dialogId;

	public PositiveDialogListener(UpdateActivity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialogId == 4) {
			activity.sendBroadcast(new Intent("im.ecloud.ecalendar.update2vip_ok").setPackage(activity.getPackageName()));
		}
	}
}
