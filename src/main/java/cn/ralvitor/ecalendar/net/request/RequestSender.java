package cn.ralvitor.ecalendar.net.request;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.RemarkUpdateBean;
import cn.ralvitor.ecalendar.bean.gson.InviteRespBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.NetRequestManager;
import cn.ralvitor.ecalendar.manager.RequestCallback;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.eloader.LoaderError;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The requests about a shared event other than its remarks: its share and invite links, leaving
 * it, sending a changed field (extend_update) and adding or removing members. Each reply goes to
 * the listener set for it; replies come on the UI thread.
 */
public class RequestSender {
    static final String HOST = "https://api.calendar-app.example";

    /** The reply carrying a link: data.url. */
    public static class LinkRespBean extends RespStatusResultBean {
        public Data data = new Data();

        public static class Data {
            public String url = "";
        }
    }

    /** The reply to a member change: data.list, the members as the server now holds them. */
    public static class MembersRespBean extends RespStatusResultBean {
        public Data data = new Data();

        public static class Data {
            public ArrayList<ContactBean> list = new ArrayList<ContactBean>();
        }
    }

    final Context context;
    cn.ralvitor.ecalendar.network.callback.InputListener shareListener;
    InputListener linkListener;
    RequestCallback remarkCallback;
    cn.ralvitor.ecalendar.net.listener.ContactListListener addMembersCallback;
    cn.ralvitor.ecalendar.net.listener.ContactListListener removeMembersCallback;

    public RequestSender(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Where the share link of loadTaskInfo/requestShareLink goes. */
    public void setCallback(cn.ralvitor.ecalendar.network.callback.InputListener listener) {
        this.shareListener = listener;
    }

    /** Where the invite link of request goes. */
    public void setListener(InputListener listener) {
        this.linkListener = listener;
    }

    /** Same as setListener. */
    public void setCallback(InputListener listener) {
        this.linkListener = listener;
    }

    public void setRemarkCallback(RequestCallback callback) {
        this.remarkCallback = callback;
    }

    /** Where the reply of updateRemark goes, as whether the change was taken. */
    public void setOnToggleListener(final cn.ralvitor.ecalendar.net.listener.ToggleListener listener) {
        this.remarkCallback = new RequestCallback() {
            @Override
            public void onSuccess(RespStatusResultBean result) {
                listener.onResult(result.status == 1000);
            }

            @Override
            public void onFail(LoaderError error) {
                listener.onResult(false);
            }
        };
    }

    public void setAddMembersCallback(cn.ralvitor.ecalendar.net.listener.ContactListListener callback) {
        this.addMembersCallback = callback;
    }

    public void setRemoveMembersCallback(cn.ralvitor.ecalendar.net.listener.ContactListListener callback) {
        this.removeMembersCallback = callback;
    }

    /** The account's parameters every request carries. */
    public Hashtable<String, String> params() {
        SyncManager manager = SyncManager.getInstance(context);
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("uid", manager.getUid());
        params.put("acctk", manager.getAccessToken());
        params.put("up", "ANDROID");
        params.put("device", manager.getDevice());
        return params;
    }

    /** The user's invite link (sid "" for a general invitation): linkListener.onSuccess(url) or onFail(). */
    public void request(String sid, String uid) {
        Hashtable<String, String> params = params();
        params.put("activeId", sid == null ? "" : sid);
        params.put("owner_uid", uid == null ? "" : uid);
        NetRequestManager.sendRequest(context, HOST + "/api/v3/auth/invite_link?", params, LinkRespBean.class,
                new RequestCallback() {
                    @Override
                    public void onSuccess(RespStatusResultBean result) {
                        if (linkListener == null) {
                            return;
                        }
                        String url = result.status == 1000 ? ((LinkRespBean) result).data.url : null;
                        if (url != null && url.length() > 0) {
                            linkListener.onSuccess(url);
                        } else {
                            linkListener.onFail();
                        }
                    }

                    @Override
                    public void onFail(LoaderError error) {
                        if (linkListener != null) {
                            linkListener.onFail();
                        }
                    }
                }, true);
    }

    /** The event's share link (its picture page): shareListener.onShareLinkReady(url) or onShareLinkError(). */
    public void loadTaskInfo(String sid, String ownerUid) {
        Hashtable<String, String> params = params();
        params.put("activeId", sid == null ? "" : sid);
        params.put("owner_uid", ownerUid == null ? "" : ownerUid);
        NetRequestManager.sendRequest(context, HOST + "/api/v3/auth/share_link?", params, LinkRespBean.class,
                new RequestCallback() {
                    @Override
                    public void onSuccess(RespStatusResultBean result) {
                        if (shareListener == null) {
                            return;
                        }
                        String url = result.status == 1000 ? ((LinkRespBean) result).data.url : null;
                        if (url != null && url.length() > 0) {
                            shareListener.onShareLinkReady(url);
                        } else {
                            shareListener.onShareLinkError();
                        }
                    }

                    @Override
                    public void onFail(LoaderError error) {
                        if (shareListener != null) {
                            shareListener.onShareLinkError();
                        }
                    }
                }, true);
    }

    /** Same as loadTaskInfo. */
    public void requestShareLink(String sid, String ownerUid) {
        loadTaskInfo(sid, ownerUid);
    }

    /** A member leaves the shared event (quit); the reply goes to callback (may be null). */
    public void deleteTask(String ownerUid, String sid, RequestCallback callback) {
        Hashtable<String, String> params = params();
        params.put("activeId", sid == null ? "" : sid);
        params.put("owner_uid", ownerUid == null ? "" : ownerUid);
        NetRequestManager.sendRequest(context, HOST + "/api/v3/auth/quit?", params, InviteRespBean.class, callback, true);
    }

    /** Same as deleteTask. */
    public void deleteEvent(String ownerUid, String sid, RequestCallback callback) {
        deleteTask(ownerUid, sid, callback);
    }

    /** Sends changed fields of the event (extend_update); the reply goes to the remark callback. */
    public void updateRemark(Context context, RemarkUpdateBean bean, boolean retry) {
        Hashtable<String, String> params = params();
        params.put("activeId", bean.sid == null ? "" : bean.sid);
        params.put("data", bean.data == null ? "" : bean.data);
        NetRequestManager.sendRequest(context, HOST + "/api/v3/auth/extend_update?", params,
                cn.ralvitor.ecalendar.bean.gson.ExtendUpdateResultBean.class, remarkCallback, retry);
    }

    /** Same as updateRemark. */
    public void updateEvent(Context context, RemarkUpdateBean bean, boolean retry) {
        updateRemark(context, bean, retry);
    }

    /** Adds members to the event; the members the server holds go to the add callback. */
    public void addMembers(String ownerUid, String sid, ArrayList<ContactBean> contacts, String uniToken) {
        changeMembers("/api/v3/auth/member/add?", ownerUid, sid, contacts, uniToken, addMembersCallback);
    }

    /** Removes members from the event; the members the server holds go to the remove callback. */
    public void removeMembers(String ownerUid, String sid, ArrayList<ContactBean> contacts, String uniToken) {
        changeMembers("/api/v3/auth/member/remove?", ownerUid, sid, contacts, uniToken, removeMembersCallback);
    }

    void changeMembers(String path, String ownerUid, String sid, ArrayList<ContactBean> contacts, String uniToken,
            final cn.ralvitor.ecalendar.net.listener.ContactListListener listener) {
        Hashtable<String, String> params = params();
        params.put("activeId", sid == null ? "" : sid);
        params.put("owner_uid", ownerUid == null ? "" : ownerUid);
        params.put("peoples", new Gson().toJson(contacts));
        params.put("uniToken", uniToken == null ? "" : uniToken);
        NetRequestManager.sendRequest(context, HOST + path, params, MembersRespBean.class, new RequestCallback() {
            @Override
            public void onSuccess(RespStatusResultBean result) {
                if (listener == null) {
                    return;
                }
                if (result.status == 1000) {
                    listener.onSuccess(((MembersRespBean) result).data.list);
                } else {
                    listener.onFailure(result.status);
                }
            }

            @Override
            public void onFail(LoaderError error) {
                if (listener != null) {
                    listener.onFailure(-1);
                }
            }
        }, true);
    }
}
