package cn.ralvitor.ecalendar.net.api;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;

/**
 * Callback of a server request, as ContactSaveCallback implements it.
 */
public interface RequestCallback {

	void onSaveSucceeded();

	void onSaveResult(RespStatusResultBean result);
}
