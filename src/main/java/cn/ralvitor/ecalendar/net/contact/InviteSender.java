package cn.ralvitor.ecalendar.net.contact;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.InviteRespBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.NetRequestManager;
import cn.ralvitor.ecalendar.manager.RequestCallback;
import cn.ralvitor.ecalendar.net.request.RequestSender;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.eloader.LoaderError;

import java.util.Hashtable;

/**
 * Invites a member of a shared event who has no account yet: the server sends the person the
 * invitation (by phone or e-mail). Status 1000 calls onInviteSuccess, any other reply
 * onInviteFailed with it, a failed request onInviteFailed(null); on the UI thread.
 */
public class InviteSender {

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
