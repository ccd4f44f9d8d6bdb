package cn.ralvitor.ecalendar.net.listener;

/**
 * Callback of a server request, as InputCallback implements it.
 */
public interface InputListener {

	void onLinkFailed();

	void onLinkLoaded(String link);
}
