/*
 * Singleton whose InitTheAd starts a background thread. The thread refreshes the default
 * background, stores ad public parameters, saves cover ad data, and posts encrypted local usage
 * counts to a remote endpoint when the cached last post is over five minutes old.
 * setAdPublicParams runs first because the post reads vercode and track back from those stored
 * preferences. The history-cache row under AdKey.UGCKey keeps the last reply and its time. The
 * handler field routes cover JSON delivered later into saveMydayAdData2Db, and checkVipStatus
 * hands a membership check to UpdateAndCheckVipUtils.
 */
package cn.ralvitor.ecalendar.manager;

import cn.fenvilix.sdk.NetManagerApache;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.MainTabActivity;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.tools.pay.UpdateAndCheckVipUtils;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import suishen.mobi.market.download.DownloadMarketDBManager;

public class ADManager {



	/**
	 * Key of the history-cache row holding the last stats reply and the time it was stored.
	 */
	public static class AdKey {
		public static final String UGCKey = "OfflineStatsUGC";
	}

	private Context ctx;
	private static ADManager adManager = null;
	/**
	 * Set true when InitTheAd starts; nothing in this class sets it back.
	 */
	public boolean isReadslideAd = false;

	private ADManager(Context c) {
		this.ctx = c;
	}

	/**
	 * The first caller's application context is kept, and later arguments are ignored until
	 * clearInstance.
	 */
	public static ADManager getInstance(Context c) {
		if (adManager == null) {
			adManager = new ADManager(c.getApplicationContext());
		}
		return adManager;
	}

	/**
	 * UGC + 广告SDK初始化
	 */
	public void InitTheAd() {

		isReadslideAd = true;

		// The work runs off the calling thread; the handler passed to getMyDayADJSONData lets
		// cover data arriving later come back through handleMessage.
		new Thread() {
			@Override
			public void run() {
				DefaultBgController.getInstance(ctx).getDefaultBgFromServer();

				setAdPublicParams();

				DBManagerHistoryCache dbCache = DBManagerHistoryCache.open(ctx);
				NetManagerApache nMgr = NetManagerApache.getInstance(ctx);

				// 1000 * 60 * 5 = 300000 ms.
				int jiange = 1000 * 60 * 5;// 五分钟的间隔
				String result = "";
				// time stays 0 when no cache row exists, so the first run always posts because now
				// minus 0 exceeds the interval.
				long time = 0;
				boolean fresh = false;

				if (MainTabActivity.exitPageManager != null) {
					saveMydayAdData2Db(MainTabActivity.exitPageManager.getMyDayADJSONData(handler));
				}

				// 检查UGC间隔
				Cursor c = dbCache.getCache(AdKey.UGCKey);
				// In the cache cursor, column 2 is the stored reply and column 3 its timestamp.
				if (c != null) {
					if (c.moveToFirst()) {
						result = c.getString(2);
						time = c.getLong(3);
					}
					c.close();
				}

				long nowTime = System.currentTimeMillis();
				if (nowTime - time > jiange) { // 如果已超过一次的五分钟间隔

					try {// 向服务器提交UGC统计
						String uid = SynPreferences.getInstance(ctx).getUID();
						Hashtable<String, String> params = new Hashtable<String, String>();
						params.put("rtp", "OfflineStats");
						// An empty uid is sent as "-1".
						params.put("uid", uid.equals("") ? "-1" : uid);
						JSONObject jpublic = new JSONObject(MyPreferences.getInstance(ctx).getAdPublicParameters());
						params.put("dev", "android_phone");
						params.put("devid", MyPreferences.getInstance(ctx).getUserImei());
						params.put("didtp", "imei");
						params.put("epid", "YOUR_EPID");
						params.put("pkg", ctx.getPackageName());
						// Missing keys in the stored public parameters fall back to "1" for
						// vercode and "" for track.
						params.put("vercode", jpublic.has("vercode") ? jpublic.getString("vercode") : "1");
						params.put("track", jpublic.has("track") ? jpublic.getString("track") : "");
						params.put("data", getLocalDataNumber(ctx));

						result = nMgr.doPostAsString("https://marketing.vendor.example/api/client", params);

						// Marks that the post returned, which the finally block requires before
						// clearing install records.
						fresh = true;
						if (result == null) {
							result = "";
						}
					} catch (Exception e) {
						// The finally block still runs after this return, so a failed post still
						// stamps the cache time and the next try waits another five minutes, while
						// fresh stays false and nothing is deleted.
						return;
					} finally {
						dbCache.insertToCache(AdKey.UGCKey, result == null ? "" : result, System.currentTimeMillis());
						// Only a status 1000 reply from this request clears install records older
						// than nowTime, which was taken before the request.
						if (fresh && result.contains("<status>1000</status>")) {
							DownloadMarketDBManager mDBMgr = DownloadMarketDBManager.open(ctx);
							mDBMgr.deleteDataWhichInstallBeforeTime(nowTime);
						}
					}

				}

			}
		}.start();

	}

	/**
	 * Created with the default constructor, the handler binds to the looper of the thread that
	 * builds the singleton, so getInstance must first be called on a thread with a Looper.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only messages with this what value are handled; their obj carries cover JSON.
			case 538181896:
				saveMydayAdData2Db((String) msg.obj);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 将网络返回的MyDay封面数据存到DB
	 */
	private void saveMydayAdData2Db(String myday_adJson) {
		// Empty or malformed JSON or an empty array writes nothing; checkMyDayCoverNum runs once
		// before the inserts, and an item missing a field is skipped while the loop continues.
		JSONArray array = null;
		if (!TextUtils.isEmpty(myday_adJson)) {
			try {
				array = new JSONArray(myday_adJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (array != null && array.length() > 0) {
			SettingsDBManager groupMgr = SettingsDBManager.open(ctx);
			groupMgr.checkMyDayCoverNum();
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject obj = null;
				try {
					obj = array.getJSONObject(i);
					groupMgr.insertOneNetCoverToMyDayCover(obj.getLong("id"), //
							obj.getLong("startTime"), //
							obj.getLong("stopTime"), //
							obj.getString("banner"), //
							obj.getString("title"), //
							obj.getString("actionUrl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * set 广告公参
	 */
	private void setAdPublicParams() {
		// Stores an object such as {"vercode":"12","track":"{...}"}, where track is a JSON string
		// nested as a plain string value.
		MyPreferences myPre = MyPreferences.getInstance(ctx);
		JSONObject obj = new JSONObject();
		try {
			obj.put("vercode", getAppVersionCode(ctx));
			obj.put("track", getTrackParams());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		myPre.setAdPublicParameters(obj.toString());
	}

	/**
	 * 获取广告Track公共参数
	 */
	private String getTrackParams() {
		JSONObject trackObj = new JSONObject();

		try {
			// Channel value comes from manifest meta-data; if metaData is null, the exception is
			// caught and the track object stays "{}".
			Object no = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData
					.get("UMENG_CHANNEL");
			trackObj.put("pub_channel", String.valueOf(no));

			StringBuffer city_id_list = new StringBuffer();

			DBManager dbMgr = DBManager.open(ctx);
			Cursor c = dbMgr.getAllEcalendarWeatherCache();
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						// Column 1 of each weather cache row is appended with a trailing comma, so
						// two rows give "a,b,".
						city_id_list.append(c.getString(1) + ",");
					} while (c.moveToNext());
				}
			}
			if (c != null) {
				c.close();
			}

			trackObj.put("city_id_list", city_id_list.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return trackObj.toString();
	}

	/**
	 * get 当前VersioncCode
	 */
	private String getAppVersionCode(Context context) {
		// Returns versionCode as a decimal string, or "" if the package lookup throws.
		String appVersionCode = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			appVersionCode = pi.versionCode + "";
			if (appVersionCode == null || appVersionCode.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appVersionCode;
	}

	/**
	 * 统计本机数据（记事、日程、待办、节日、提醒及推广安装）并加密
	 */
	private String getLocalDataNumber(Context context) {
		String encryptData = "";

		int[] a = new int[7];
		DBManager mDBMgr = DBManager.open(context);
		Cursor c = mDBMgr.getAllEcalendarTableData();
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					// continue in a do-while jumps to the moveToNext condition, so rows with
					// column 2 equal to 7 are skipped and the cursor still advances.
					if (c.getInt(2) == 7)
						continue;
					int type_id = c.getInt(5);
					int cat_id = c.getInt(8);
					if (type_id == 1) { // note
						a[0]++;
					} else if (type_id == 2) {
						if (cat_id == 1003) {
							a[3]++;
						} else if (cat_id == 1004) {
							a[4]++;
						} else if (cat_id == 1005) { // 倒数日
							a[5]++;
						}
					} else if (type_id == 3) { // event
						a[1]++;
					} else if (type_id == 4) { // todo
						a[2]++;
					} else if (type_id == 5) { // alert
						a[6]++;
					}
				} while (c.moveToNext());
			}
			c.close();
		}

		JSONObject allObj = new JSONObject();
		JSONObject ugcObj = new JSONObject();
		JSONArray promoArray = new JSONArray();
		try {
			ugcObj.put("note", a[0]);
			ugcObj.put("event", a[1]);
			ugcObj.put("todo", a[2]);
			ugcObj.put("festival_sr", a[3]);
			ugcObj.put("festival_jn", a[4]);
			ugcObj.put("festival_ds", a[5]);
			ugcObj.put("alert", a[6]);
			allObj.put("ugc", ugcObj);

			// Each installed record becomes {"type": column 4, "id": column 3} in promo_install.
			DownloadMarketDBManager mDBMgr2 = DownloadMarketDBManager.open(ctx);
			c = mDBMgr2.getAllInstalledApp();

			if (c != null) {
				if (c.moveToFirst()) {
					do {
						JSONObject jobj = new JSONObject();
						jobj.put("type", c.getString(4));
						jobj.put("id", c.getInt(3));
						promoArray.put(jobj);
					} while (c.moveToNext());
				}
			}
			if (c != null) {
				c.close();
			}

			allObj.put("promo_install", promoArray);

			// Any exception in this block leaves encryptData "", and that empty string is what
			// gets posted.
			encryptData = new EcalendarLib(context).doEncrypt(allObj.toString(), false);

		} catch (Exception e) {
			e.printStackTrace();
		}
		UtilsManager.println(allObj.toString() + "\n" + encryptData);
		return encryptData;
	}

	/**
	 * The next getInstance builds a new object with a new handler and isReadslideAd false.
	 */
	public static void clearInstance() {
		if (adManager != null) {
			adManager = null;
		}
	}

	/**
	 * 会员状态验证
	 */
	public void checkVipStatus() {
		UpdateAndCheckVipUtils.getInstance(ctx).checkUserStatusFromNet();
	}
}
