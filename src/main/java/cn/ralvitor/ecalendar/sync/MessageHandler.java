package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import org.json.JSONObject;

/**
 * ManagerLoginUserActivity's handler: 10 counts loading, 11 server counts failed, 12 server
 * counts read, 1001 sync progress (arg1 of arg2), 1002 sync done, MSG_LOGIN_OK / MSG_LOGIN_FAIL,
 * MSG_AVATAR (avatarBitmap loaded), MSG_USERINFO (profile fetched).
 */
final class MessageHandler extends Handler {
	static final int MSG_LOGIN_OK = 20, MSG_LOGIN_FAIL = 21, MSG_AVATAR = 30, MSG_USERINFO = 40;
	private final ManagerLoginUserActivity activity;

	MessageHandler(ManagerLoginUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
			case 10:
				activity.loadingBar.setVisibility(View.VISIBLE);
				activity.ugcErrorLayout.setVisibility(View.GONE);
				break;
			case 11:
				activity.loadingBar.setVisibility(View.GONE);
				activity.ugcErrorLayout.setVisibility(View.VISIBLE);
				break;
			case 12: {
				activity.loadingBar.setVisibility(View.GONE);
				activity.ugcErrorLayout.setVisibility(View.GONE);
				JSONObject data = activity.ugcStats.data;
				if (data != null) {
					activity.serverNoteNumText.setText(String.valueOf(data.optInt("note")));
					activity.serverTaskNumText.setText(String.valueOf(data.optInt("todo")));
					activity.noticeNumText.setText(String.valueOf(data.optInt("event")));
				}
				break;
			}
			case 1001:
				activity.progressBar.setVisibility(View.VISIBLE);
				activity.progressBar.setMax(Math.max(msg.arg2, 1));
				activity.progressBar.setProgress(msg.arg1);
				break;
			case 1002: {
				activity.isSyncing = false;
				activity.progressBar.setVisibility(View.GONE);
				if (activity.syncProgressDialog != null && activity.syncProgressDialog.isShowing()) {
					activity.syncProgressDialog.dismiss();
				}
				Bundle data = msg.getData();
				if (!"1000".equals(data.getString("resultCode"))) {
					CalendarUtils.showToast(activity.getApplicationContext(), R.string.sync_error);
				}
				activity.updateLastSyncTime();
				activity.startSync(false);
				break;
			}
			case MSG_LOGIN_OK:
				if (activity.loginProgressDialog.isShowing()) {
					activity.loginProgressDialog.dismiss();
				}
				activity.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
				activity.refreshLoginState();
				activity.startSync(true);
				break;
			case MSG_LOGIN_FAIL:
				if (activity.loginProgressDialog.isShowing()) {
					activity.loginProgressDialog.dismiss();
				}
				CalendarUtils.showToast(activity.getApplicationContext(), R.string.login_fail_message);
				break;
			case MSG_AVATAR:
				if (activity.avatarBitmap != null) {
					activity.userAvatarView.setImageBitmap(activity.avatarBitmap);
				}
				break;
			case MSG_USERINFO:
				activity.refreshLoginState();
				break;
			default:
				break;
		}
	}
}
