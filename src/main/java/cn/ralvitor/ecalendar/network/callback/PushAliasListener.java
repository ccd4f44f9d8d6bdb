package cn.ralvitor.ecalendar.network.callback;

/**
 * Callback of a server request, as TaskSubmitCallback implements it.
 */
public interface PushAliasListener {

	void showLoading();

	void onSubmitSuccess(Object obj);

	void onSubmitFailure(Object obj);
}
