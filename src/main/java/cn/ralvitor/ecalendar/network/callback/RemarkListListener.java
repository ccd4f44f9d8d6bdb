package cn.ralvitor.ecalendar.network.callback;

/**
 * Callback of a server request, as TaskDetailNewVisionRemarkListCallback implements it.
 */
public interface RemarkListListener {

	void onLoadCache();

	void onLoadError(Object obj);

	void onRefresh();

	void onNotifyChanged();

	void onTotalUpdated();

	void onEmptyResult(Object obj);

	void onRefreshError(Object obj);
}
