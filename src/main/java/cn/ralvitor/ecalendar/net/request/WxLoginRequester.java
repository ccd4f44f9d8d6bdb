package cn.ralvitor.ecalendar.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import cn.ralvitor.ecalendar.bean.gson.AccountStatusResultBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.net.callback.PushAliasListener;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import java.util.Hashtable;

/**
 * Asks the account server whether a third-party account (its union id) is bound, and to which
 * account: the callback hears onSuccess(AccountStatusResultBean) or onFail(the bean, null when
 * unread) on the main thread.
 */
public class WxLoginRequester {

	private PushAliasListener callback;

	public void setCallback(PushAliasListener callback) {
		this.callback = callback;
	}

	/** The account server's code of a platform name (AccountHelper's: 3 WeChat, ...). */
	static int typeCode(String type) {
		if ("WEIXIN".equals(type)) {
			return 3;
		} else if ("QQ".equals(type)) {
			return 2;
		} else if ("SINA".equals(type)) {
			return 1;
		}
		return 0;
	}

	/**
	 * Reads reply as a bean of the given type and hands it to callback on main: onSuccess at status
	 * 1000, else onFail (null when unread). DataLoader's bind answers come the same way.
	 */
	static void deliver(Handler main, final PushAliasListener callback, String reply,
			Class<? extends RespStatusResultBean> type) {
		RespStatusResultBean bean = null;
		try {
			bean = new Gson().fromJson(reply, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final RespStatusResultBean result = bean;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (result != null && result.status == 1000) {
					callback.onSuccess(result);
				} else {
					callback.onFail(result);
				}
			}
		});
	}

	public void request(final Context context, final String openId, final String unionId, final String type) {
		final Handler main = new Handler(Looper.getMainLooper());
		callback.onStart();
		new Thread() {
			@Override
			public void run() {
				Hashtable<String, String> fields = new Hashtable<String, String>();
				fields.put("type", String.valueOf(typeCode(type)));
				fields.put("openid", unionId == null ? "" : unionId);
				String reply = AccountHelper.getInstance(context).postForReply("/api/auth/bind/status", fields);
				deliver(main, callback, reply, AccountStatusResultBean.class);
			}
		}.start();
	}
}
