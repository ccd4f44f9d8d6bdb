package cn.ralvitor.ecalendar.net.listener;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import java.util.HashMap;

/**
 * Callback of a server request, as SharePropertyCallback implements it.
 */
public interface SharePropertyListener {

	void onStart();

	void onPropertiesLoaded(HashMap<String, String> hashMap, boolean changed);

	void onPropertyResult(RespStatusResultBean respStatusResultBean, boolean changed);

	void onDetailUpdated(boolean success);
}
