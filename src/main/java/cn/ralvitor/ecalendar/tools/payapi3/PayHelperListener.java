package cn.ralvitor.ecalendar.tools.payapi3;

/**
 * GooglePayActivity's billing set-up: once set up it buys the VIP of the requested type (paytype
 * 0 monthly, 1 yearly); otherwise it reports billing unsupported.
 */
public class PayHelperListener {
	private GooglePayActivity activity;

	public PayHelperListener(GooglePayActivity activity) {
		this.activity = activity;
	}

	public void onSetupFinished(boolean success) {
		if (!success) {
			activity.handler.sendEmptyMessage(2);
		} else if (activity.payType == 0) {
			activity.payMonthlyVip();
		} else {
			activity.payYearlyVip();
		}
	}
}
