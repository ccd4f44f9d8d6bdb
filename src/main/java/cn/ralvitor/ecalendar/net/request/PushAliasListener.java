package cn.ralvitor.ecalendar.net.request;

/**
 * Callback of a server request, as PushAliasCallback implements it.
 */
public interface PushAliasListener {

	void onStart();

	void onBind(Object _data);

	void onUnbind(Object _data);
}
