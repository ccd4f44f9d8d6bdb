package cn.ralvitor.ecalendar.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.ecalendar.bean.gson.BindResponseBean;
import cn.ralvitor.ecalendar.net.callback.PushAliasListener;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

/**
 * Binds a third-party account ("WEIXIN", ...) to the signed-in one on the account server; the
 * callback hears onSuccess(BindResponseBean) or onFail(the bean, null when unread) on the main
 * thread.
 */
public class DataLoader {

	private PushAliasListener callback;

	public void setCallback(PushAliasListener callback) {
		this.callback = callback;
	}

	/** openId and token of the platform; firstBind is true when nothing was bound here before. */
	public void bindAccount(final Context context, final String type, final String openId, final String token,
			final String extra, boolean firstBind) {
		final Handler main = new Handler(Looper.getMainLooper());
		callback.onStart();
		new Thread() {
			@Override
			public void run() {
				String reply = AccountHelper.getInstance(context).bindOauth(WxLoginRequester.typeCode(type), openId,
						token, extra);
				WxLoginRequester.deliver(main, callback, reply, BindResponseBean.class);
			}
		}.start();
	}
}
