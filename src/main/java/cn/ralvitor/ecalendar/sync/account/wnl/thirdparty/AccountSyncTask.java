/*
 * Logs in to the account service with a credential already stored for a third-party sign-in and
 * reports the outcome to the listener held by a PhoneLoginHelper. The account type picks which
 * preference store supplies the user id, the access token and, for type 7 only, a refresh token.
 * The three values go to AccountHelper.login, and a status of 1000 counts as success.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.thirdparty;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.preferences.PreferenceStore;
import cn.ralvitor.ecalendar.sync.preferences.QqPrefs;
import cn.ralvitor.ecalendar.sync.preferences.SinaPrefs;
import cn.ralvitor.ecalendar.sync.preferences.ThirdPartyPrefs;
import cn.ralvitor.ecalendar.tools.facebook.FacebookPreferences;

final class AccountSyncTask implements Runnable {
	final int accountType;
	final PhoneLoginHelper callback;
	final Context context;

	AccountSyncTask(PhoneLoginHelper callback, Context context, int accountType) {
		this.callback = callback;
		this.context = context;
		this.accountType = accountType;
	}

	@Override
	public final void run() {
		// Slots are user id, access token and refresh token; any type other than 1, 2, 3, 5 or 7
		// leaves all three null and still calls login.
		String[] token = new String[3];
		int mTokenType = accountType;
		Context mContext = context;
		if (mTokenType == 1) {
			SinaPrefs	sp = SinaPrefs.getInstance(mContext);
			token[0] = sp.getTokenValues().get("Sina_uid");
			token[1] = sp.getTokenValues().get("Sina_access_token");
		} else if (mTokenType == 2) {
			QqPrefs sp = QqPrefs.getInstance(mContext);
			token[0] = sp.getOpenId();
			token[1] = sp.getAccessToken();
		} else if (mTokenType == 3) {
			PreferenceStore sp = PreferenceStore.getInstance(mContext);
			token[0] = sp.getValues().get("openid");
			token[1] = sp.getValues().get("access_token");
		} else if(mTokenType == 5){
			FacebookPreferences sp = FacebookPreferences.getInstance(mContext);
			token[0] = sp.getFacebookUserId();
			token[1] = sp.getFacebookToken();
		} else if(mTokenType == 7){
			ThirdPartyPrefs sp = ThirdPartyPrefs.getInstance(mContext);
			token[0] = sp.getUid();
			token[1] = sp.getToken();
			token[2] = sp.getRefreshToken();
		}
		// Argument order is type, access token, user id, refresh token, then a fixed 1.
		LoginResult lr = AccountHelper.getInstance(context).login(mTokenType, token[1], token[0], token[2], 1);
		// A null result is treated as a failure, the same as any status other than 1000.
		if (lr != null && lr.status == 1000) {
			callback.listener.onSuccess();
		} else {
			try {
				callback.listener.onFailure();
			} catch (final Exception e) {
				callback.listener.onFailure();
			}
		}
	}

}
