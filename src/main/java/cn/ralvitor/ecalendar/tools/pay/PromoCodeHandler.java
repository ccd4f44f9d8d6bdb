package cn.ralvitor.ecalendar.tools.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;

/**
 * Shows PromoCodeToVipActivity the answer to its promo code; an accepted code closes the screen.
 */
public class PromoCodeHandler extends Handler {
	private PromoCodeToVipActivity activity;

	public PromoCodeHandler(PromoCodeToVipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingView.setVisibility(View.GONE);
		String info = String.valueOf(msg.obj == null ? "" : msg.obj);
		if (TextUtils.isEmpty(info)) {
			info = activity.getString(msg.what == 1 ? R.string.promo_code_ok : R.string.promo_code_failed);
		}
		Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
		if (msg.what == 1) {
			activity.finish();
		}
	}
}
