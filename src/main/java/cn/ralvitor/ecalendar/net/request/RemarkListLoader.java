package cn.ralvitor.ecalendar.net.request;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.RemarkListDateSource;
import cn.ralvitor.ecalendar.bean.gson.RemarkListResultV2Bean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.NetRequestManager;
import cn.ralvitor.ecalendar.manager.RequestCallback;
import cn.ralvitor.ecalendar.network.callback.RemarkListListener;
import cn.ralvitor.eloader.LoaderError;

import java.util.Hashtable;

/**
 * Loads the remarks of a shared event (remark/list) into the list it was made with, 20 a page.
 * A timestamp of 0 reloads from the newest (onRefresh, onEmptyResult when there are none,
 * onRefreshError on failure); a later timestamp appends the older page that starts there
 * (onNotifyChanged, onLoadError on failure). A changed total calls onTotalUpdated.
 */
public class RemarkListLoader {
    final Context context;
    final RemarkListResultV2Bean remarkList;
    final RequestSender sender;
    RemarkListListener listener;

    public RemarkListLoader(Context context, RemarkListResultV2Bean remarkList) {
        this.context = context.getApplicationContext();
        this.remarkList = remarkList;
        this.sender = new RequestSender(this.context);
    }

    public void setCallback(RemarkListListener listener) {
        this.listener = listener;
    }

    /** Loads from timestamp (0: the newest page); more marks a page appended by scrolling. */
    public void loadRemarks(String sid, String ownerUid, final long timestamp, boolean more) {
        final boolean refresh = timestamp == 0;
        Hashtable<String, String> params = sender.params();
        params.put("activeId", sid == null ? "" : sid);
        params.put("owner_uid", ownerUid == null ? "" : ownerUid);
        params.put("timestamp", String.valueOf(timestamp));
        params.put("version", RemarkListResultV2Bean.currentNeedVersion);
        NetRequestManager.sendRequest(context, RequestSender.HOST + "/api/auth/remark/list?", params,
                RemarkListResultV2Bean.class, new RequestCallback() {
                    @Override
                    public void onSuccess(RespStatusResultBean result) {
                        RemarkListResultV2Bean page = (RemarkListResultV2Bean) result;
                        if (page.status != 1000 || page.data == null) {
                            if (listener == null) {
                                return;
                            }
                            if (refresh) {
                                listener.onRefreshError(page);
                            } else {
                                RemarkListDateSource error = new RemarkListDateSource();
                                error.status = page.status;
                                error.desc = page.desc;
                                listener.onLoadError(error);
                            }
                            return;
                        }
                        int oldTotal = remarkList.data.total;
                        if (refresh) {
                            remarkList.data.list.clear();
                        }
                        remarkList.data.list.addAll(page.data.list);
                        remarkList.data.total = page.data.total;
                        remarkList.data.next = page.data.next;
                        remarkList.data.timestamp = page.data.timestamp;
                        remarkList.status = page.status;
                        if (listener == null) {
                            return;
                        }
                        if (refresh) {
                            listener.onRefresh();
                            if (page.data.list.isEmpty()) {
                                listener.onEmptyResult(page);
                            }
                        } else {
                            listener.onNotifyChanged();
                        }
                        if (oldTotal != page.data.total) {
                            listener.onTotalUpdated();
                        }
                    }

                    @Override
                    public void onFail(LoaderError error) {
                        if (listener == null) {
                            return;
                        }
                        if (refresh) {
                            listener.onRefreshError(null);
                        } else {
                            listener.onLoadError(null);
                        }
                    }
                }, true);
    }
}
