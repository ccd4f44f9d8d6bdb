package cn.ralvitor.ecalendar.tools.payapi3;

import android.content.Context;

import cn.ralvitor.ecalendar.tools.pay.PayManager;
import cn.ralvitor.ecalendar.tools.pay.PayOrder;

/**
 * The result of a PayHelper purchase: whether it was bought, the product and the store's token.
 */
public class PayResult {
	private Context ctx;
	private boolean success;
	String sku;
	String token;

	public PayResult(Context ctx, boolean success, String sku, String token) {
		this.ctx = ctx;
		this.success = success;
		this.sku = sku;
		this.token = token;
	}

	public boolean isSuccess() {
		return success;
	}

	/** Hands the bought VIP to the server's check, which alone makes the user VIP. */
	public void complete() {
		cn.ralvitor.ecalendar.tools.pay.PayResult result = new cn.ralvitor.ecalendar.tools.pay.PayResult(ctx);
		result.proId = sku;
		result.purToken = token;
		result.purTime = System.currentTimeMillis();
		PayOrder order = new PayOrder(ctx);
		order.setPayStatus(result.BeanToSecretString());
		PayManager.getInstance(ctx).checkVip(ctx, order, 0);
	}
}
