package cn.ralvitor.ecalendar.net.request;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.bean.gson.SendRemarkRespBean;
import cn.ralvitor.ecalendar.manager.NetRequestManager;
import cn.ralvitor.ecalendar.manager.RequestCallback;
import cn.ralvitor.ecalendar.network.callback.SendRemarkListener;
import cn.ralvitor.eloader.LoaderError;

import com.google.gson.Gson;

import java.util.Hashtable;

/**
 * Sends a remark of a shared event (remark/add). Status 1000 stores the server's id and time in
 * the remark and calls onRemarkSent; every reply, a failed one as null, also goes to
 * onRemarkSendResult (off the UI thread for a reply, on it for a failure).
 */
public class RemarkLoader {
    final Context context;
    final RequestSender sender;
    SendRemarkListener listener;

    public RemarkLoader(Context context) {
        this.context = context.getApplicationContext();
        this.sender = new RequestSender(this.context);
    }

    public void setCallback(SendRemarkListener listener) {
        this.listener = listener;
    }

    /** Sends remark to the event sid of the owner ownerUid. */
    public void sendRemark(String sid, final RemarkFullBean remark, String ownerUid) {
        Hashtable<String, String> params = sender.params();
        params.put("activeId", sid == null ? "" : sid);
        params.put("owner_uid", ownerUid == null ? "" : ownerUid);
        params.put("content", new Gson().toJson(remark.content));
        params.put("type", String.valueOf(remark.type));
        params.put("uniToken", remark.uniToken == null ? "" : remark.uniToken);
        params.put("createTime", String.valueOf(remark.createTime));
        NetRequestManager.sendRequest(context, RequestSender.HOST + "/api/auth/remark/add?", params,
                SendRemarkRespBean.class, new RequestCallback() {
                    @Override
                    public void onPreSuccess(RespStatusResultBean result) {
                        SendRemarkRespBean response = (SendRemarkRespBean) result;
                        if (response.status == 1000 && response.data != null) {
                            remark.remarkId = response.data.remarkId;
                            if (response.data.createTime > 0) {
                                remark.createTime = response.data.createTime;
                            }
                        }
                        if (listener != null) {
                            listener.onRemarkSendResult(response, remark);
                        }
                    }

                    @Override
                    public void onSuccess(RespStatusResultBean result) {
                        if (result.status == 1000 && listener != null) {
                            listener.onRemarkSent(remark);
                        }
                    }

                    @Override
                    public void onFail(LoaderError error) {
                        if (listener != null) {
                            listener.onRemarkSendResult(null, remark);
                        }
                    }
                }, false);
    }
}
