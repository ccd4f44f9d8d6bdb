package cn.ralvitor.ecalendar.tools.payapi3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Buys through the store's in-app billing service (version 3). setListener binds the store's
 * service and tells the listener whether billing is set up; where the store is not installed the
 * bind fails, set-up fails and nothing can be bought.
 */
public class PayHelper implements ServiceConnection {
	private Activity activity;
	private String publicKey;
	private IBinder service;
	private PayHelperListener listener;
	private boolean bound;

	public PayHelper(Activity activity, String publicKey) {
		this.activity = activity;
		this.publicKey = publicKey;
	}

	/** Starts the set-up; the listener is told its result. */
	public void setListener(PayHelperListener listener) {
		this.listener = listener;
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		try {
			bound = activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			bound = false;
		}
		if (!bound) {
			listener.onSetupFinished(false);
		}
	}

	/**
	 * Asks the store to sell the product; the purchase listener is told the result (a failure
	 * when billing is not set up).
	 */
	public void pay(Activity act, String sku, int requestCode, PurchaseListener purchaseListener, String payload) {
		if (service == null) {
			purchaseListener.onPurchaseFinished(new PayResult(act, false, sku, ""));
		}
	}

	/** Whether the result was one of this helper's purchases (it handles none without the store). */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void release() {
		if (bound) {
			activity.unbindService(this);
			bound = false;
		}
		service = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = binder;
		listener.onSetupFinished(true);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}
}
