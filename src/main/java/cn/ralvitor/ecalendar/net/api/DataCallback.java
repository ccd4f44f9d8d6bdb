package cn.ralvitor.ecalendar.net.api;

/**
 * Callback of a server request, as GroupRenameCallback, SyncCallbackAdapter implement it.
 */
public interface DataCallback {

	void onFinish();

	void onSuccess(Object response);

	void onStart();

	void onFail();
}
