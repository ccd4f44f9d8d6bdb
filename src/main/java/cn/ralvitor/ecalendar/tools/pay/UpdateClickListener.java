package cn.ralvitor.ecalendar.tools.pay;

import android.view.View;

/**
 * UpdateActivity's buttons: buy the monthly VIP, buy the yearly VIP, or leave.
 */
public class UpdateClickListener implements View.OnClickListener {
	private UpdateActivity activity;

	public UpdateClickListener(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.buttonFirst) {
			if (!activity.billingService.requestPurchase("ecalendarmonthvip", "subs", null)) {
				activity.showDialog(3);
			}
		} else if (v == activity.buttonSecond) {
			if (!activity.billingService.requestPurchase("ecalendaryearvip", "subs", null)) {
				activity.showDialog(3);
			}
		} else {
			activity.finish();
		}
	}
}
