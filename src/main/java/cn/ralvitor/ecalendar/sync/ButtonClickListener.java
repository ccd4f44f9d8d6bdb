package cn.ralvitor.ecalendar.sync;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.pay.PayOrder;

/**
 * ManagerLoginUserActivity's buttons: login (profile when signed in, else the login guide), back,
 * sync now (through SynService), upgrade to VIP (the payment check), avatar (profile), and the
 * failed-counts row (retry).
 */
final class ButtonClickListener implements View.OnClickListener {
	private final ManagerLoginUserActivity activity;

	ButtonClickListener(ManagerLoginUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean signedIn = !TextUtils.isEmpty(activity.userPrefs.getUid());
		if (v == activity.backButton) {
			activity.finish();
		} else if (v == activity.loginButton || v == activity.userAvatarView) {
			activity.startActivity(new Intent(activity, signedIn ? PersonalCenterActivity.class : LoginGuideActivity.class));
		} else if (v == activity.syncButton) {
			if (signedIn && !activity.isSyncing) {
				activity.isSyncing = true;
				if (activity.syncProgressDialog == null) {
					activity.syncProgressDialog = new ProgressDialog(activity);
					activity.syncProgressDialog.setMessage(activity.getString(R.string.loading));
				}
				activity.syncProgressDialog.show();
				ManagerLoginUserActivity.registerWithService(activity);
			}
		} else if (v == activity.upVipButton) {
			PayOrder order = new PayOrder(activity.getApplicationContext());
			order.setPayStatus(activity.payStatus);
			activity.payManager.checkVip(activity.getApplicationContext(), order, 0);
		} else if (v == activity.ugcErrorLayout) {
			activity.startSync(true);
		}
	}
}
