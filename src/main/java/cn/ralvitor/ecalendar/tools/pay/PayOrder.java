package cn.ralvitor.ecalendar.tools.pay;

import android.content.Context;

/**
 * A store purchase waiting for the server's check: the encrypted PayResult that
 * GooglePayController hands on when the buyer was not logged in.
 */
public class PayOrder {
	private Context ctx;
	private String payStatus;

	public PayOrder(Context ctx) {
		this.ctx = ctx;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	/** The purchase, or null when there is none. */
	public PayResult getPayResult() {
		if (payStatus == null || payStatus.length() == 0) {
			return null;
		}
		PayResult result = new PayResult(ctx);
		result.SecretStringToBean(payStatus);
		return result;
	}
}
