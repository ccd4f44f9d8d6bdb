package cn.ralvitor.ecalendar.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.bean.SynCategoryBean;
import cn.ralvitor.ecalendar.bean.SynTongBuBean;
import cn.ralvitor.ecalendar.bean.SynTongBuListBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageUploader;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.xmlParser.CatAndSynTongBuParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Syncs the signed-in account's categories and records with the sync server: uploads local
 * changes (flag 5 add, 6 edit, 7 delete, as SynUtils builds them; local media first) and applies
 * every change the server returns past the last tx (CatAndSynTongBuParser's format), so that
 * installs signed in to one account end with the same records.
 * <p>
 * Started by startSync and the like, or bound: a client sends what -1 with replyTo to sync and hear from
 * it and -2 to stop; it answers 1001 (progress: arg1 done of arg2) and 1002 (done: resultCode,
 * upload, download, fail in the data; resultCode 1000 ok, 2001 no network, 2002 read error,
 * 2003 not signed in or not now). Each sync ends with the broadcast
 * im.ecloud.ecalendar_cn.ralvitor.ecalendar.sync.SynService.Complete.
 */
public class SynService extends Service {

	/** The sync server; the path is the same on every host. */
	static final String SYNC_URL = "https://sync.example/api/auth/sync";
	static final String ACTION_COMPLETE = "im.ecloud.ecalendar_cn.ralvitor.ecalendar.sync.SynService.Complete";

	final Handler handler = new SynServiceHandler(this);
	private final Messenger messenger = new Messenger(handler);
	final ArrayList<Messenger> clients = new ArrayList<Messenger>();
	private boolean running;
	private boolean pending;
	/** A relogin was tried for this sync already. */
	boolean relogined;

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startSyncThread();
		return START_NOT_STICKY;
	}

	/** Starts a sync unless one runs; one asked for meanwhile runs after it. */
	synchronized void startSyncThread() {
		if (running) {
			pending = true;
			return;
		}
		running = true;
		new SynThread(this).start();
	}

	/** Runs the sync once more after a relogin. */
	void syncAgain() {
		synchronized (this) {
			running = false;
		}
		startSyncThread();
	}

	/** Called on the main thread when a sync ended. */
	void onSyncEnd(String resultCode, int upload, int download, int fail) {
		Intent intent = new Intent(ACTION_COMPLETE);
		intent.putExtra("resultCode", resultCode);
		intent.putExtra("upload", upload);
		intent.putExtra("download", download);
		intent.putExtra("fail", fail);
		sendBroadcast(intent);
		Bundle data = new Bundle();
		data.putString("resultCode", resultCode);
		data.putInt("upload", upload);
		data.putInt("download", download);
		data.putInt("fail", fail);
		Message msg = Message.obtain(null, 1002);
		msg.setData(data);
		sendToClients(msg);
		boolean again;
		synchronized (this) {
			running = false;
			again = pending;
			pending = false;
		}
		if (again) {
			startSyncThread();
		}
	}

	void sendToClients(Message msg) {
		for (int i = clients.size() - 1; i >= 0; i--) {
			try {
				clients.get(i).send(Message.obtain(msg));
			} catch (RemoteException e) {
				clients.remove(i);
			}
		}
	}

	/**
	 * One sync, on a worker thread: returns {resultCode, upload, download, fail}, with
	 * resultCode "1005" when the server asks for a new sign-in.
	 */
	Object[] doSync() {
		Context ctx = getApplicationContext();
		SynPreferences synPreferences = SynPreferences.getInstance(ctx);
		if (!AccountHelper.isLoggedIn(ctx)) {
			return new Object[] {"2003", 0, 0, 0};
		}
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
		if (net == null || !net.isConnected()) {
			return new Object[] {"2001", 0, 0, 0};
		}
		if (synPreferences.getIsOnlySynWithWifi() && net.getType() != ConnectivityManager.TYPE_WIFI) {
			return new Object[] {"2003", 0, 0, 0};
		}
		SynUtils synUtils = SynUtils.getInstance(ctx);
		DBManager dbManager = DBManager.open(ctx);
		// Categories first, so that records name their category by the server's id.
		ArrayList<String> deletedCats = new ArrayList<String>();
		Cursor cur = dbManager.getAllNotSynNoteBookGroup();
		if (cur != null) {
			while (cur.moveToNext()) {
				if (cur.getInt(2) == 7 && !TextUtils.isEmpty(cur.getString(1))) {
					deletedCats.add(cur.getString(1));
				}
			}
			cur.close();
		}
		JSONArray cats = synUtils.getDataJsonArrayCategory();
		if (cats.length() > 0) {
			SynTongBuListBean result = post(ctx, cats, new JSONArray());
			if (result == null || !"1000".equals(result.resultCode)) {
				return failure(result);
			}
			apply(dbManager, result, new HashSet<String>());
			for (String sid : deletedCats) {
				dbManager.deleteOneNoteGroupBySid(sid);
			}
		}
		ArrayList<JSONObject> records = new ArrayList<JSONObject>();
		ArrayList<EcalendarTableDataBean> withMedia = new ArrayList<EcalendarTableDataBean>();
		Hashtable<String, JSONArray> invites = new Hashtable<String, JSONArray>();
		synUtils.getDataJsonArrayString(records, withMedia, invites, new ArrayList<Integer>());
		int total = records.size() + withMedia.size();
		int done = 0;
		// Media first: a record goes up only once its files are on the server.
		ImageUploader uploader = null;
		TeamShareDataSyn mediaSyn = new TeamShareDataSyn(ctx);
		for (EcalendarTableDataBean bean : withMedia) {
			if (uploader == null) {
				uploader = new ImageUploader(ctx);
			}
			boolean ok;
			if (bean instanceof EcalendarTableNoteBook) {
				ok = mediaSyn.uploadOneNoteMedias(uploader, (EcalendarTableNoteBook) bean, null);
			} else {
				ok = mediaSyn.uploadOneEventMedias(uploader, (EcalendarTableTaskAndMeetingBean) bean, null);
			}
			if (ok) {
				dbManager.updateDataTitleToEcalendarTableData(String.valueOf(bean.id), bean.data, bean.title);
				dbManager.updateDataNoteToEcalendarTableData(String.valueOf(bean.id), bean.data, bean.note);
				JSONObject item = synUtils.getOneDataJson(bean.id);
				if (item != null) {
					records.add(item);
				}
			}
			sendProgress(++done, total);
		}
		JSONArray data = new JSONArray();
		HashSet<String> sentSids = new HashSet<String>();
		for (JSONObject item : records) {
			data.put(item);
			if (item.has("contentId")) {
				sentSids.add(item.optString("contentId"));
			}
		}
		SynTongBuListBean result = post(ctx, new JSONArray(), data);
		if (result == null || !"1000".equals(result.resultCode)) {
			return failure(result);
		}
		int download = apply(dbManager, result, sentSids);
		// Shared events invite their people once they have the server's id (a new one is keyed by
		// its local id until then).
		for (String key : invites.keySet()) {
			String sid = key;
			if (dbManager.getDataIdFromEcalendarTableDataBySid(key) < 0) {
				Cursor row = dbManager.getOneDataFromEcalendarTableData(Integer.parseInt(key));
				sid = row.moveToFirst() ? row.getString(1) : key;
				row.close();
			}
			ShareDataToPeoples.shareToPeoples(ctx, 5, 3, sid, invites.get(key));
		}
		int fail = result.errorList == null ? 0 : result.errorList.size();
		sendProgress(total, total);
		return new Object[] {"1000", records.size() - fail, download, fail};
	}

	/** Sends categories and records with the last tx; null when the reply cannot be read. */
	private SynTongBuListBean post(Context ctx, JSONArray cats, JSONArray data) {
		SynPreferences synPreferences = SynPreferences.getInstance(ctx);
		Hashtable<String, String> params = AccountHelper.getInstance(ctx).baseParams();
		params.put("client", synPreferences.getSynClientValue());
		params.put("tx", String.valueOf(synPreferences.getLastSynTX()));
		params.put("cats", cats.toString());
		params.put("data", data.toString());
		try {
			return new CatAndSynTongBuParser(ctx).parser(SYNC_URL, params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Object[] failure(SynTongBuListBean result) {
		String code = result == null || TextUtils.isEmpty(result.resultCode) ? "2002" : result.resultCode;
		return new Object[] {code, 0, 0, 0};
	}

	/**
	 * Applies what the server answered (categories, then records) and keeps its last tx; returns
	 * how many records came from elsewhere (neither sent now nor created by this install now).
	 */
	private int apply(DBManager dbManager, SynTongBuListBean result, HashSet<String> sentSids) {
		if (result.categoryListFull != null) {
			for (SynCategoryBean scb : result.categoryListFull) {
				dbManager.updateNoteBookGruopBySynResult(scb);
			}
		}
		int download = 0;
		for (SynTongBuBean stbb : result.list) {
			dbManager.updateDataToEcalendarTableDataBySynResult(stbb);
			if (TextUtils.isEmpty(stbb.uuid) && !sentSids.contains(stbb.id)) {
				download++;
			}
		}
		SynPreferences synPreferences = SynPreferences.getInstance(getApplicationContext());
		long maxTx = result.getTheMaxSynTx();
		if (maxTx > synPreferences.getLastSynTX()) {
			synPreferences.setLastSynTX(maxTx);
		}
		synPreferences.setLastSynTime(System.currentTimeMillis());
		return download;
	}

	private void sendProgress(int done, int total) {
		handler.obtainMessage(1001, done, total).sendToTarget();
	}

	/** Syncs everything now. */
	public static void startSync(Context context) {
		startSync(context, -1, false);
	}

	/**
	 * Syncs now; the whole account goes up and down, so id (the record that changed, or -1) and
	 * manual only tell why.
	 */
	public static void startSync(Context context, int id, boolean manual) {
		context.startService(new Intent(context, SynService.class).putExtra("id", id));
	}

	/** Same as startSync(context, id, manual). */
	public static void startSyncById(Context context, int id, boolean manual) {
		startSync(context, id, manual);
	}

	/** Same as startSync(context, id, manual). */
	public static void requestSync(Context context, int id, boolean manual) {
		startSync(context, id, manual);
	}

	/** Same as startSync(context, id, manual). */
	public static void syncEvent(Context context, int id, boolean manual) {
		startSync(context, id, manual);
	}

	/**
	 * A record was saved locally (its flag says add, edit or delete): synced now when signed in
	 * with auto-sync on, else at the next sync.
	 */
	public static void oneDataChanged(Context context, int id) {
		if (AccountHelper.isLoggedIn(context) && SynPreferences.getInstance(context).getIsAutoSyn()) {
			startSync(context, id, false);
		}
	}

	/** A group (of notes when isNoteGroup) was saved locally: synced like a record, see oneDataChanged. */
	public static void oneGroupChanged(Context context, int id, boolean isNoteGroup) {
		oneDataChanged(context, id);
	}
}
