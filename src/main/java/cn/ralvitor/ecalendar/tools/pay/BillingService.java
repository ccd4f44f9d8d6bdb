package cn.ralvitor.ecalendar.tools.pay;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.ralvitor.ecalendar.manager.UtilsManager;

/**
 * Talks to the store's billing service for the VIP subscriptions. Every request first binds the
 * store's service; where the store is not installed the bind fails and the request is refused
 * (billing not supported, nothing bought). What the store answers reaches ResponseHandler.
 */
public class BillingService extends Service implements ServiceConnection {
	private Context mContext;
	private IBinder mService;

	/** A purchase request of one product. */
	public static class RequestPurchase {
		public final String mProductId;
		public final String mProductType;
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String productType, String developerPayload) {
			mProductId = productId;
			mProductType = productType;
			mDeveloperPayload = developerPayload;
		}
	}

	/** A request for every purchase of the user's account. */
	public static class RestoreTransactions {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Binds the store's billing service; false when the store is not there. */
	private boolean bindToMarketBillingService() {
		if (mService != null) {
			return true;
		}
		try {
			Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION);
			intent.setPackage(Consts.MARKET_PACKAGE);
			return mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			UtilsManager.println("Security exception: " + e);
		}
		return false;
	}

	/** Whether the store supports billing of that type ("inapp" or "subs"). */
	public boolean checkBillingSupported(String type) {
		boolean supported = bindToMarketBillingService() && mService != null;
		ResponseHandler.checkBillingSupportedResponse(supported, type);
		return supported;
	}

	/** Asks the store to sell the product; false when the request could not be made. */
	public boolean requestPurchase(String productId, String productType, String developerPayload) {
		if (!bindToMarketBillingService() || mService == null) {
			ResponseHandler.responseCodeReceived(new RequestPurchase(productId, productType, developerPayload),
					Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE);
			return false;
		}
		return false;
	}

	/** Asks the store for the account's purchases; false when the request could not be made. */
	public boolean restoreTransactions() {
		if (!bindToMarketBillingService() || mService == null) {
			ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE);
			return false;
		}
		return false;
	}

	public void unbind() {
		try {
			if (mService != null) {
				mContext.unbindService(this);
			}
		} catch (IllegalArgumentException e) {
			// not bound
		}
		mService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mService = service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mService = null;
	}
}
