package cn.ralvitor.ecalendar.network.callback;

/**
 * Callback of a server request, as MySecretaryUploadCallback implements it.
 */
public interface UploadCallback {

	void onStart();

	void onSuccess(Object result);

	void onFail(Object error);
}
