package cn.ralvitor.ecalendar.net.api;

/**
 * Callback of a server request, as BindResultCallback, BindStatusCallback,
 * GroupAddMemberCallback, GroupDeleteCallback, GroupRemoveMemberCallback, GroupSaveCallback
 * implement it.
 */
public interface PushAliasListener {

	void onStart();

	void onSuccess(Object response);

	void onFail(Object response);
}
