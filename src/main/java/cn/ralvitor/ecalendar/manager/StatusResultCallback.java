/*
 * Forwards a ResponseListener result to a RequestCallback after casting it to
 * RespStatusResultBean; with a null callback the result is dropped.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.eloader.ResponseListener;

final class StatusResultCallback implements ResponseListener {
	final RequestCallback callback;

	StatusResultCallback(RequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResult(Object _data) {
		RespStatusResultBean data = (RespStatusResultBean) _data;
		if (callback != null) {
			callback.onResult(data);
		}
	}
}
