package cn.ralvitor.ecalendar.tools.payapi3;

/**
 * Passes GooglePayActivity's purchase result to its handler (0 bought, 1 failed).
 */
public class PayCallbackAdapter implements PayCallback {
	private GooglePayActivity activity;

	public PayCallbackAdapter(GooglePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPayResult(boolean success) {
		activity.handler.sendEmptyMessage(success ? 0 : 1);
	}
}
