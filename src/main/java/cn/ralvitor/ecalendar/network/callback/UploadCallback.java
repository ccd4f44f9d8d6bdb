package cn.ralvitor.ecalendar.network.callback;

/**
 * Callback of a server request, as MySecretaryUploadCallback implements it.
 */
public interface UploadCallback {

	void onStart();

	void onSuccess(Object paramObject);

	void onFail(Object paramObject);
}
