package cn.ralvitor.ecalendar.tools.payapi3;

/**
 * Told whether a VIP purchase of GooglePayActivity went through.
 */
public interface PayCallback {
	void onPayResult(boolean success);
}
