package cn.ralvitor.ecalendar.tools.pay;

import android.app.Activity;
import android.os.Handler;

import cn.ralvitor.ecalendar.tools.pay.BillingService.RequestPurchase;
import cn.ralvitor.ecalendar.tools.pay.BillingService.RestoreTransactions;
import cn.ralvitor.ecalendar.tools.pay.Consts.PurchaseState;
import cn.ralvitor.ecalendar.tools.pay.Consts.ResponseCode;

/**
 * Told by ResponseHandler what the billing service answers, on the handler's thread. The
 * callbacks do nothing here; screens override the ones they need.
 */
public class PurchaseObserver {
	private final Activity mActivity;
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public void onBillingSupported(boolean supported, String type) {
	}

	public void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity,
			long purchaseTime, String developerPayload, String purchaseToken) {
	}

	public void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode) {
	}

	public void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode) {
	}

	/** Passes a purchase state change on to onPurchaseStateChange on the handler's thread. */
	void postPurchaseStateChange(final PurchaseState purchaseState, final String itemId, final int quantity,
			final long purchaseTime, final String developerPayload, final String purchaseToken) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload, purchaseToken);
			}
		});
	}

	void postBillingSupported(final boolean supported, final String type) {
		mHandler.post(new Runnable() {
			public void run() {
				onBillingSupported(supported, type);
			}
		});
	}
}
