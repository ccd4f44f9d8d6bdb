package cn.ralvitor.ecalendar.net.listener;

/**
 * Callback of a server request, as SubmitCallback implements it.
 */
public interface PushAliasListener {

	void onStart();

	void onSuccess(Object object);

	void onFailure(Object object);
}
