/*
 * Runs the steps of OauthFaceBookActivity on its main thread by message code. Code 1 shows the
 * loading view, 2 saves the sign-in, and 3 and 4 report a failure. Codes 3 and 4 reach the shared
 * tail, which calls onTokenError on FacebookUtils' static callback if one is set and finishes the
 * activity. Codes 1 and 2 and unknown codes return before the tail.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.bus.event.LoginEvent;

final class OauthHandler extends Handler {

	final OauthFaceBookActivity activity;

	OauthHandler(OauthFaceBookActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.onLoadStarted();
			return;
		case 2:
			// Saves the token, expiry, user id, name and raw profile, committing after each put.
			// It then posts a successful LoginEvent and calls onTokenSuccess before acting on
			// requestType.
			FacebookPreferences sp = FacebookPreferences.getInstance(activity.getApplicationContext());
			sp.editor.putString("FacebookToken", activity.accessToken);
			sp.editor.commit();
			sp.editor.putLong("FacebookExpireTime", activity.expireTime);
			sp.editor.commit();
			sp.editor.putString("FacebookUserId", activity.userId);
			sp.editor.commit();
			sp.editor.putString("FacebookUsername", activity.userName);
			sp.editor.commit();
			sp.editor.putString("FacebookMyselfInfo", activity.userInfo);
			sp.editor.commit();
			EventBus.getDefault().post(new LoginEvent(5, true));
			if (FacebookUtils.facebookOauthCallback != null) {
				FacebookUtils.facebookOauthCallback.onTokenSuccess(activity.accessToken, activity.userId, activity.userName, activity.userInfo);
			}
			if (activity.requestType == 0) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else if (activity.requestType == 1) {
				// Starts FacebookShareThread on a new thread and keeps the loading view up; the
				// activity stays open.
				new Thread(new FacebookShareThread(activity)).start();
				CalendarUtils.showToast(activity.appContext, activity.appContext.getString(R.string.facebook_shared));
				activity.loadingView.setVisibility(View.VISIBLE);
			}
			return;
		case 3:
			CalendarUtils.showToast(activity.appContext, R.string.facebook_login_failed);
			break;
		case 4:// ShowToast
			String showString = msg.getData().getString("msg");
			if (!TextUtils.isEmpty(showString)) {
				CalendarUtils.showToast((Context) activity.activity, showString);
			}
			break;
		default:
			return;
		}
		if (FacebookUtils.facebookOauthCallback != null) {
			FacebookUtils.facebookOauthCallback.onTokenError();
		}
		activity.finish();
	}
}
