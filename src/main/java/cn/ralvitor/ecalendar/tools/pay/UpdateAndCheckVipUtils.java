package cn.ralvitor.ecalendar.tools.pay;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.TryVipRespBean;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.xmlParser.GetTryVipParser;
import cn.ralvitor.ecalendar.xmlParser.VipResultParser;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * The app's one VIP check. The VIP status is what the server last answered for the logged-in
 * user (kept encrypted in MyPreferences' user secret info); a user is VIP only while logged in
 * and before that status's expire_time.
 */
public class UpdateAndCheckVipUtils {

	private static UpdateAndCheckVipUtils instance;
	private Context ctx;

	/** Told the result of a free-VIP request: false when no user is logged in. */
	public interface VipTryCallback {
		void onVipTryResult(boolean isSuccess, String info);
	}

	private UpdateAndCheckVipUtils(Context context) {
		ctx = context.getApplicationContext();
	}

	public static synchronized UpdateAndCheckVipUtils getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateAndCheckVipUtils(context);
		} else {
			instance.ctx = context.getApplicationContext();
		}
		return instance;
	}

	/** The stored VIP status, or an empty object. */
	private JSONObject getVipInfo() {
		try {
			String secret = MyPreferences.getInstance(ctx).getUserSecretInfo();
			if (!TextUtils.isEmpty(secret)) {
				return new JSONObject(new EcalendarLib(ctx).doSecrypt(secret, false));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}

	private void saveVipInfo(JSONObject info) {
		try {
			MyPreferences.getInstance(ctx).setUserSecretInfo(new EcalendarLib(ctx).doEncrypt(info.toString(), false));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Hashtable<String, String> userTable() {
		SynPreferences pre = SynPreferences.getInstance(ctx);
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("uid", pre.getUID());
		table.put("acctk", pre.getAcctk());
		return table;
	}

	/** Whether the logged-in user is VIP now. */
	public boolean checkUserStatus() {
		if (TextUtils.isEmpty(SynPreferences.getInstance(ctx).getUID())) {
			return false;
		}
		return getVipInfo().optLong("expire_time", 0) > System.currentTimeMillis();
	}

	/** Whether the user's VIP is a free one (trial or promo code). */
	public boolean isFreeVipUser() {
		return checkUserStatus() && getVipInfo().optInt("is_free_vip", 0) == 1;
	}

	public boolean hasEverBoughtVip() {
		return "1".equals(getVipInfo().optString("has_ever_bought_vip"));
	}

	/** Asks the server for the logged-in user's VIP status on a thread and keeps the answer. */
	public void checkUserStatusFromNet() {
		if (TextUtils.isEmpty(SynPreferences.getInstance(ctx).getUID())) {
			MyPreferences.getInstance(ctx).setUserSecretInfo("");
			return;
		}
		new Thread() {
			public void run() {
				try {
					JSONObject result = new VipResultParser().getDataFromNet(ctx, userTable(), true);
					if (result != null) {
						saveVipInfo(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Has the server check a store purchase: handler gets 999 at the start and 998 with the
	 * server's VIP status (or null).
	 */
	public void valIsUpdareVIPOK(final Context context, final PayResult result, final Handler handler) {
		handler.sendEmptyMessage(999);
		new Thread() {
			public void run() {
				JSONObject json = null;
				try {
					Hashtable<String, String> table = userTable();
					table.put("receipt", result.BeanToSecretString());
					json = new VipResultParser().getDataFromNet(context, table, false);
					if (json != null) {
						saveVipInfo(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(998, json).sendToTarget();
			}
		}.start();
	}

	/** Asks the server for the free VIP trial of the logged-in user. */
	public void getFreeVip(VipTryCallback callback) {
		requestFreeVip(null, callback);
	}

	/** Asks the server for the VIP that a promo code gives the logged-in user. */
	public void getFreeVipByPromoCode(String code, VipTryCallback callback) {
		requestFreeVip(code, callback);
	}

	private void requestFreeVip(final String code, final VipTryCallback callback) {
		if (TextUtils.isEmpty(SynPreferences.getInstance(ctx).getUID())) {
			callback.onVipTryResult(false, "");
			return;
		}
		new Thread() {
			public void run() {
				Hashtable<String, String> table = userTable();
				if (code != null) {
					table.put("promo_code", code);
				}
				TryVipRespBean bean = new GetTryVipParser().getMsgFromNet(table);
				if (bean != null && bean.status == 1000) {
					try {
						JSONObject info = new JSONObject();
						info.put("expire_time", bean.expireTime);
						info.put("time_left", bean.timeLeft);
						info.put("is_free_vip", bean.is_free);
						info.put("has_ever_bought_vip", bean.hasEverBought);
						saveVipInfo(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				callback.onVipTryResult(code == null || (bean != null && bean.status == 1000),
						bean == null ? "" : bean.desc);
			}
		}.start();
	}
}
