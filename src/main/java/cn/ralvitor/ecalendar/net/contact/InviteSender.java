package cn.ralvitor.ecalendar.net.contact;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.gson.InviteRespBean;
import cn.ralvitor.ecalendar.bean.gson.RecentContactResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.NetRequestManager;
import cn.ralvitor.ecalendar.manager.RequestCallback;
import cn.ralvitor.ecalendar.manager.store.LocationStore;
import cn.ralvitor.ecalendar.net.request.RequestSender;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.eloader.LoaderError;

import java.util.Hashtable;

/**
 * Invites a member of a shared event who has no account yet: the server sends the person the
 * invitation (by phone or e-mail). Status 1000 calls onInviteSuccess, any other reply
 * onInviteFailed with it, a failed request onInviteFailed(null); on the UI thread. Also loads the
 * people the account invited (its recent contacts).
 */
public class InviteSender {

    /**
     * Sets a contact's remark name and number on the server (tagged "RenameNetUnitRequestTag");
     * on status 1000 the contact kept in the local store takes them and callback.onSuccess runs,
     * else callback.onFail with the reply (null when the request failed); on the UI thread.
     */
    public void renameContact(final Context context, final ContactBean contact, final ContactBean newContact,
            final ContactSaveCallback callback) {
        Hashtable<String, String> params = new RequestSender(context).params();
        params.put("key", contact.getUniTag());
        params.put("name", newContact.name == null ? "" : newContact.name);
        params.put("phone", newContact.phone == null ? "" : newContact.phone);
        params.put("areaCode", newContact.areaCode == null ? "" : newContact.areaCode);
        NetRequestManager.sendRequest(context, "RenameNetUnitRequestTag",
                "https://api.calendar-app.example/api/v3/auth/contact/rename?", params, RespStatusResultBean.class,
                new RequestCallback() {
                    @Override
                    public void onSuccess(RespStatusResultBean result) {
                        if (result.status != 1000) {
                            callback.onFail(result);
                            return;
                        }
                        ContentValues cv = new ContentValues();
                        cv.put("name", newContact.name);
                        cv.put("phone", newContact.phone);
                        cv.put("area_code", newContact.areaCode);
                        if (!TextUtils.isEmpty(contact.uid) && !"0".equals(contact.uid)) {
                            LocationStore.getInstance(context).getWritableDatabase().update(LocationStore.TABLE_CONTACT, cv,
                                    "uid=?", new String[] { contact.uid });
                        } else if (!TextUtils.isEmpty(contact.phone)) {
                            LocationStore.getInstance(context).getWritableDatabase().update(LocationStore.TABLE_CONTACT, cv,
                                    "phone=?", new String[] { contact.phone });
                        } else {
                            LocationStore.getInstance(context).getWritableDatabase().update(LocationStore.TABLE_CONTACT, cv,
                                    "name=?", new String[] { contact.name });
                        }
                        callback.onSuccess();
                    }

                    @Override
                    public void onFail(LoaderError error) {
                        callback.onFail(null);
                    }
                }, false);
    }

    /**
     * Loads the account's recent contacts, the people it invited to its tasks (data.sync.synced,
     * newest last): onSuccess with the answer on status 1000, else onError; on the UI thread.
     */
    public void loadRecentContacts(Context context, final DataCallback callback) {
        NetRequestManager.sendRequest(context, "https://api.calendar-app.example/api/v3/auth/contact/sync?",
                new RequestSender(context).params(), RecentContactResponseBean.class, new RequestCallback() {
                    @Override
                    public void onSuccess(RespStatusResultBean result) {
                        if (result.status == 1000) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFail(LoaderError error) {
                        callback.onError();
                    }
                }, false);
    }

    public void sendInvite(Context context, ContactBean contact, final ContactSaveCallback callback) {
        Hashtable<String, String> params = new RequestSender(context).params();
        params.put("name", contact.name == null ? "" : contact.name);
        params.put("phone", contact.phone == null ? "" : contact.phone);
        params.put("areaCode", contact.areaCode == null ? "" : contact.areaCode);
        params.put("email", contact.email == null ? "" : contact.email);
        NetRequestManager.sendRequest(context, "https://api.calendar-app.example/api/v3/auth/invite?", params,
                InviteRespBean.class, new RequestCallback() {
                    @Override
                    public void onSuccess(RespStatusResultBean result) {
                        if (callback == null) {
                            return;
                        }
                        if (result.status == 1000) {
                            callback.onInviteSuccess();
                        } else {
                            callback.onInviteFailed(result);
                        }
                    }

                    @Override
                    public void onFail(LoaderError error) {
                        if (callback != null) {
                            callback.onInviteFailed(null);
                        }
                    }
                }, false);
    }
}
