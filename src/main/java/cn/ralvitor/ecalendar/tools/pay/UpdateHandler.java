package cn.ralvitor.ecalendar.tools.pay;

import android.os.Handler;
import android.os.Message;

/**
 * UpdateActivity's messages: 999 a check has begun, 998 it has ended (the progress closes).
 */
public class UpdateHandler extends Handler {
	private UpdateActivity activity;

	public UpdateHandler(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 999) {
			activity.progressDialog = android.app.ProgressDialog.show(activity, null, "");
		} else if (msg.what == 998 && activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
