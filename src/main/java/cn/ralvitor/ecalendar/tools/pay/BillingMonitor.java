package cn.ralvitor.ecalendar.tools.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Closes UpdateActivity once the user has become VIP ("update2vip_ok"); release stops listening.
 */
public class BillingMonitor extends BroadcastReceiver {
	private UpdateActivity activity;

	public BillingMonitor(UpdateActivity activity) {
		this.activity = activity;
		IntentFilter filter = new IntentFilter("im.ecloud.ecalendar.update2vip_ok");
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(this, filter);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

	public void release() {
		activity.unregisterReceiver(this);
	}
}
