package cn.ralvitor.ecalendar.tools.payapi3;

/**
 * Told the result of a purchase made through PayHelper.
 */
public interface PurchaseListener {
	void onPurchaseFinished(PayResult result);
}
