package cn.ralvitor.ecalendar.tools.pay;

/**
 * Constants of the store's billing service: its response codes and purchase states, and the
 * intent that binds it.
 */
public class Consts {

	/** Response codes of the billing service, in the store's numbering. */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		/** The code of a number, RESULT_ERROR for an unknown one. */
		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = ResponseCode.values();
			if (index < 0 || index >= values.length) {
				return RESULT_ERROR;
			}
			return values[index];
		}
	}

	/** States of a purchase, in the store's numbering. */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED, EXPIRED;

		public static PurchaseState valueOf(int index) {
			PurchaseState[] values = PurchaseState.values();
			if (index < 0 || index >= values.length) {
				return CANCELED;
			}
			return values[index];
		}
	}

	/** The action that binds the store's billing service. */
	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	/** The store's package. */
	public static final String MARKET_PACKAGE = "com.android.vending";
}
