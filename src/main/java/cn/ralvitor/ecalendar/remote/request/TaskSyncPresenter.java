package cn.ralvitor.ecalendar.remote.request;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.ActiveDetailResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.NetRequestManager;
import cn.ralvitor.ecalendar.manager.RequestCallback;
import cn.ralvitor.ecalendar.net.listener.ActiveDetailListener;
import cn.ralvitor.ecalendar.net.listener.SharePropertyListener;
import cn.ralvitor.ecalendar.sync.SyncManager;

import cn.ralvitor.eloader.LoaderError;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Loads the server's detail of a shared event and sends changed fields of it (the same
 * extend_update request the failed-request retry sends). Answers go to the listeners on the UI
 * thread.
 */
public class TaskSyncPresenter {
	private final Context context;
	private ActiveDetailListener detailListener;
	private SharePropertyListener updateListener;

	public TaskSyncPresenter(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setDetailCallback(ActiveDetailListener listener) {
		this.detailListener = listener;
	}

	public void setUpdateCallback(SharePropertyListener listener) {
		this.updateListener = listener;
	}

	private String host() {
		return SettingsManager.getInstance(context).useHttpServer() ? "http://test.calendar-app.example" : "https://api.calendar-app.example";
	}

	private Hashtable<String, String> baseParams() {
		SyncManager sync = SyncManager.getInstance(context);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("uid", sync.getUid());
		params.put("acctk", sync.getAcctk());
		return params;
	}

	/** Loads the detail of the shared event with the given server id. */
	public void requestDetail(String sid) {
		Hashtable<String, String> params = baseParams();
		params.put("sid", sid == null ? "" : sid);
		NetRequestManager.sendRequest(context, host() + "/api/v3/auth/active_detail?", params, ActiveDetailResponseBean.class, new RequestCallback() {
			@Override
			public void onSuccess(RespStatusResultBean result) {
				if (detailListener == null) {
					return;
				}
				if (result.status == 1000) {
					detailListener.onSuccess((ActiveDetailResponseBean) result);
				} else {
					detailListener.onFailure((ActiveDetailResponseBean) result);
				}
			}

			@Override
			public void onFail(LoaderError error) {
				if (detailListener != null) {
					detailListener.onFailure(null);
				}
			}
		}, true);
	}

	/**
	 * Sends changed fields of a shared event owned by ownerUid. changed is handed back to the
	 * listener with the answer.
	 */
	public void updateFields(String ownerUid, String sid, final HashMap<String, String> fields, final boolean changed) {
		if (updateListener != null) {
			updateListener.onStart();
		}
		Hashtable<String, String> params = baseParams();
		params.put("owner_uid", ownerUid == null ? "" : ownerUid);
		params.put("sid", sid == null ? "" : sid);
		params.putAll(fields);
		NetRequestManager.sendRequest(context, host() + "/api/v3/auth/extend_update?", params, RespStatusResultBean.class, new RequestCallback() {
			@Override
			public void onSuccess(RespStatusResultBean result) {
				if (updateListener == null) {
					return;
				}
				if (result.status != 1000) {
					updateListener.onPropertiesLoaded(fields, changed);
				}
				updateListener.onPropertyResult(result, changed);
				updateListener.onDetailUpdated(result.status == 1000);
			}

			@Override
			public void onFail(LoaderError error) {
				if (updateListener == null) {
					return;
				}
				updateListener.onPropertiesLoaded(fields, changed);
				updateListener.onPropertyResult(null, changed);
				updateListener.onDetailUpdated(false);
			}
		}, false);
	}
}
