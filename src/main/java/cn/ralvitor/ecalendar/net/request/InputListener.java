package cn.ralvitor.ecalendar.net.request;

/**
 * Callback of a server request, as InviteLinkCallback implements it.
 */
public interface InputListener {

	void onSuccess(String inviteLink);

	void onFail();
}
