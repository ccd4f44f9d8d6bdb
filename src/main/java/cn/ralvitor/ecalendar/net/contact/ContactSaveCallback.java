package cn.ralvitor.ecalendar.net.contact;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;

/**
 * Callback of a server request, as DeleteCallback, InviteResultCallback implement it.
 */
public interface ContactSaveCallback {

	void onSuccess();

	void onFail(RespStatusResultBean result);

	void onInviteFailed(RespStatusResultBean result);

	void onInviteSuccess();
}
