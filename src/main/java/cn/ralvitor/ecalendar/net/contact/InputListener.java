package cn.ralvitor.ecalendar.net.contact;

/**
 * Callback of a server request, as PhoneUpdateCallback implements it.
 */
public interface InputListener {

	void onError();

	void onSuccess(String text);
}
