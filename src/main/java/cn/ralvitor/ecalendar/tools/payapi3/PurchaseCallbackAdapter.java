package cn.ralvitor.ecalendar.tools.payapi3;

/**
 * GooglePayActivity's purchases: a bought VIP goes to the server's check, a failed one is
 * reported.
 */
public class PurchaseCallbackAdapter implements PurchaseListener {
	private GooglePayActivity activity;

	public PurchaseCallbackAdapter(GooglePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPurchaseFinished(PayResult result) {
		if (result.isSuccess()) {
			activity.callback.onPayResult(activity.completePayment(result));
		} else {
			activity.callback.onPayResult(false);
		}
	}
}
