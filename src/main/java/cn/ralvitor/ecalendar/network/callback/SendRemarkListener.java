package cn.ralvitor.ecalendar.network.callback;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.bean.gson.SendRemarkRespBean;

/**
 * Callback of a server request, as SendRemarkCallback implements it.
 */
public interface SendRemarkListener {

	void onRemarkSent(RemarkFullBean bean);

	void onRemarkSendResult(SendRemarkRespBean response, RemarkFullBean bean);
}
