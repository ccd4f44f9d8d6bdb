package cn.ralvitor.ecalendar.net.listener;

/**
 * Callback of a server request, as ToggleCallback implements it.
 */
public interface ToggleListener {

	void onResult(boolean success);
}
