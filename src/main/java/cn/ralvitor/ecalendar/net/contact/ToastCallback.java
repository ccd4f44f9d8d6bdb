package cn.ralvitor.ecalendar.net.contact;

/**
 * Callback of a server request, as ToastErrorCallback implements it.
 */
public interface ToastCallback {

	void onFailed();

	void onSucceeded();
}
