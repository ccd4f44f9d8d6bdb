package cn.ralvitor.ecalendar.tools.payapi3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;

/**
 * GooglePayActivity's messages: 0 the purchase goes to the server's check, 1 it failed, 2 billing
 * is not supported here; each closes the screen.
 */
public class PayMessageHandler extends Handler {
	private GooglePayActivity activity;

	public PayMessageHandler(GooglePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(activity, R.string.pay_err, Toast.LENGTH_SHORT).show();
		} else if (msg.what == 2) {
			Toast.makeText(activity, R.string.billing_not_supported_message, Toast.LENGTH_SHORT).show();
		}
		activity.finish();
	}
}
