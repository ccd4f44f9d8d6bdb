package cn.ralvitor.ecalendar.network.callback;

/**
 * Callback of a server request, as MySecretaryLoadCallback implements it.
 */
public interface RequestCallback {

	void onFail();

	void onSuccess(Object result);

	void onFinish();

	void onStart();
}
