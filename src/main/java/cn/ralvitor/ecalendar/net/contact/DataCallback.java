package cn.ralvitor.ecalendar.net.contact;

/**
 * Callback of a server request, as ContactSyncListener implements it.
 */
public interface DataCallback {

	void onCacheCleared();

	void onError();

	void onNoData();

	void onSuccess(Object result);
}
