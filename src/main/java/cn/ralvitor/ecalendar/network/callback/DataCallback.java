package cn.ralvitor.ecalendar.network.callback;

/**
 * Callback of a server request, as InviteContactGroupCallback implements it.
 */
public interface DataCallback {

	void onStart();

	void onResult(Object result);

	void onFailure();

	void onEmpty();
}
