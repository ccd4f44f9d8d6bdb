/*
 * Activity that runs an in-app subscription purchase through PayHelper. onCreate reads the
 * "paytype" extra and builds the helper with a public key and a PayHelperListener. If that throws,
 * it sends message 2 to PayMessageHandler and finishes. payMonthlyVip and payYearlyVip start
 * purchases for two product ids with request code 10001. The results come back through
 * onActivityResult, and onDestroy releases the helper.
 */
package cn.ralvitor.ecalendar.tools.payapi3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.pay.PayOrder;

public class GooglePayActivity extends EFragmentActivity {
	ApplicationManager appManager;
	Activity activity;
	PayOrder payOrder;
	PayHelper payHelper;
	int payType = 0;

	PayCallback callback = new PayCallbackAdapter(this);
	PurchaseListener purchaseListener = new PurchaseCallbackAdapter(this);

	Handler handler = new PayMessageHandler(this);

	boolean completePayment(PayResult result) {
		result.complete();
		return true;
	}

	public void payMonthlyVip() {
		payHelper.pay(activity, "ecalendarmonthvip", 10001, purchaseListener, "");
	}

	public void payYearlyVip() {
		payHelper.pay(activity, "ecalendaryearvip", 10001, purchaseListener, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CalendarUtils.log("onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (payHelper == null) {
			finish();
			return;
		}
		// If the helper consumes the result, the activity finishes; otherwise the result goes to
		// the superclass. A null helper means setup failed, so the activity finishes at once.
		if (!payHelper.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_googlepay);
		activity = this;

		appManager = ((ApplicationManager) getApplication());
		payType = getIntent().getIntExtra("paytype", 0);
		if (payType > 1) {
			finish();
		}

		try {
			payHelper = new PayHelper(activity,
					"YOUR_BASE64_ENCODED_PUBLIC_KEY");
			payHelper.setListener(new PayHelperListener(this));
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (payHelper != null) {
				payHelper.release();
				payHelper = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
