package cn.ralvitor.ecalendar.net.listener;

import cn.ralvitor.ecalendar.bean.gson.ActiveDetailResponseBean;

/**
 * Callback of a server request, as ActiveDetailCallback implements it.
 */
public interface ActiveDetailListener {

	void onSuccess(ActiveDetailResponseBean activeDetailResponseBean);

	void onFailure(ActiveDetailResponseBean activeDetailResponseBean);
}
