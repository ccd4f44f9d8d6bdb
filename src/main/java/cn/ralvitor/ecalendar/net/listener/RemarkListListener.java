package cn.ralvitor.ecalendar.net.listener;

/**
 * Callback of a server request, as RemarkListCallback implements it.
 */
public interface RemarkListListener {

	void onLoaded();

	void onLoadFailed(Object object);

	void onEmpty();

	void onCacheFailed(Object object);

	void onCacheLoaded();

	void onRequestFailed(Object object);

	void onMoreLoaded();
}
