package cn.ralvitor.ecalendar.tools.pay;

/**
 * Hands the server's answer to a promo code to PromoCodeToVipActivity's handler (what 1 accepted,
 * 0 not; obj the server's text).
 */
public class PromoCodeResultCallback implements UpdateAndCheckVipUtils.VipTryCallback {
	private PromoCodeToVipActivity activity;

	public PromoCodeResultCallback(PromoCodeToVipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVipTryResult(boolean isSuccess, String info) {
		activity.handler.obtainMessage(isSuccess ? 1 : 0, info).sendToTarget();
	}
}
