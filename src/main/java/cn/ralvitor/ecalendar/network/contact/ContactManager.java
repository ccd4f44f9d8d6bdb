package cn.ralvitor.ecalendar.network.contact;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.NetRequestManager;
import cn.ralvitor.ecalendar.manager.RequestCallback;
import cn.ralvitor.ecalendar.net.api.DataCallback;
import cn.ralvitor.ecalendar.net.callback.PushAliasListener;
import cn.ralvitor.ecalendar.net.request.RequestSender;
import cn.ralvitor.eloader.LoaderError;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The account's contact groups on the server: listing them, saving a group (a new one gets its id
 * and creation time from the reply), adding and removing members, deleting it. Replies come on the
 * UI thread; status 1000 is success, anything else or a failed request is a failure.
 */
public class ContactManager {
    static final String HOST = "https://api.calendar-app.example";

    /** The reply carrying a group as the server holds it. */
    public static class GroupRespBean extends RespStatusResultBean {
        public Data data = new Data();

        public static class Data {
            public int group_id;
            public long create_time;
        }
    }

    private static ContactManager instance;

    public static ContactManager getInstance() {
        if (instance == null) {
            instance = new ContactManager();
        }
        return instance;
    }

    /**
     * Loads the account's groups: onResult with the answer (ContactGroupResponseBean), onEmpty when
     * it has none, onResult(null) for another status, onFailure when the request failed.
     */
    public void loadGroups(Context context, final cn.ralvitor.ecalendar.network.callback.DataCallback callback) {
        callback.onStart();
        NetRequestManager.sendRequest(context, HOST + "/api/v3/auth/contact/group/list?", new RequestSender(context).params(),
                ContactGroupResponseBean.class, new RequestCallback() {
                    @Override
                    public void onSuccess(RespStatusResultBean result) {
                        if (result.status == 1000 && ((ContactGroupResponseBean) result).data.groups.isEmpty()) {
                            callback.onEmpty();
                        } else {
                            callback.onResult(result.status == 1000 ? result : null);
                        }
                    }

                    @Override
                    public void onFail(LoaderError error) {
                        callback.onFailure();
                    }
                }, false);
    }

    /** Saves the group's name, icon and members (a new group when groupId is not above 0). */
    public void saveGroup(Context context, ContactGroupBean group, final DataCallback callback) {
        callback.onStart();
        saveGroup(context, group, new PushAliasListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object response) {
                callback.onSuccess(response);
                callback.onFinish();
            }

            @Override
            public void onFail(Object response) {
                callback.onFail();
                callback.onFinish();
            }
        });
    }

    /** As saveGroup above, told through a PushAliasListener; success gets the group. */
    public void saveGroup(Context context, final ContactGroupBean group, final PushAliasListener listener) {
        Hashtable<String, String> params = new RequestSender(context).params();
        params.put("group_id", String.valueOf(group.groupId > 0 ? group.groupId : 0));
        params.put("name", group.name == null ? "" : group.name);
        params.put("icon", group.icon == null ? "" : group.icon);
        params.put("members", new Gson().toJson(group.member));
        send(context, "/api/v3/auth/contact/group/save?", params, group, listener);
    }

    /** Adds the members to the group. */
    public void addMembers(Context context, int groupId, ArrayList<ContactGroupBean.GroupMemberBean> members,
            PushAliasListener listener) {
        Hashtable<String, String> params = new RequestSender(context).params();
        params.put("group_id", String.valueOf(groupId));
        params.put("members", new Gson().toJson(members));
        send(context, "/api/v3/auth/contact/group/member/add?", params, null, listener);
    }

    /** Removes the members from the group. */
    public void removeMembers(Context context, int groupId, ArrayList<ContactGroupBean.GroupMemberBean> members,
            PushAliasListener listener) {
        Hashtable<String, String> params = new RequestSender(context).params();
        params.put("group_id", String.valueOf(groupId));
        params.put("members", new Gson().toJson(members));
        send(context, "/api/v3/auth/contact/group/member/remove?", params, null, listener);
    }

    /** Deletes the group. */
    public void deleteGroup(Context context, int groupId, PushAliasListener listener) {
        Hashtable<String, String> params = new RequestSender(context).params();
        params.put("group_id", String.valueOf(groupId));
        send(context, "/api/v3/auth/contact/group/delete?", params, null, listener);
    }

    /** Sends the request; on success a saved group takes its id and creation time from the reply. */
    void send(Context context, String path, Hashtable<String, String> params, final ContactGroupBean saved,
            final PushAliasListener listener) {
        listener.onStart();
        NetRequestManager.sendRequest(context, HOST + path, params, GroupRespBean.class, new RequestCallback() {
            @Override
            public void onSuccess(RespStatusResultBean result) {
                if (result.status != 1000) {
                    listener.onFail(result);
                    return;
                }
                if (saved != null) {
                    saved.groupId = ((GroupRespBean) result).data.group_id;
                    saved.createTime = ((GroupRespBean) result).data.create_time;
                }
                listener.onSuccess(saved != null ? saved : result);
            }

            @Override
            public void onFail(LoaderError error) {
                listener.onFail(null);
            }
        }, false);
    }
}
