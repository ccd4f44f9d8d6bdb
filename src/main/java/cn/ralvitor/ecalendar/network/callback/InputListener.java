package cn.ralvitor.ecalendar.network.callback;

/**
 * Callback of a server request, as ShareLinkCallback implements it.
 */
public interface InputListener {

	void onShareLinkReady(String link);

	void onShareLinkError();
}
