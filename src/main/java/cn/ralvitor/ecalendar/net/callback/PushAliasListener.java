package cn.ralvitor.ecalendar.net.callback;

/**
 * Callback of a server request: onStart before it, then onSuccess or onFail with the parsed
 * reply. As AvatarUploadListener, FirstAccountStatusCallback, FirstSimpleStatusCallback,
 * PersonalInfoAddressListener, PersonalInfoBirthdayListener, PersonalInfoNicknameListener,
 * PersonalInfoRefreshListener, PersonalInfoSignatureListener, BindResultCallback, BindStatusCallback
 * and the contact group callbacks (GroupAddMember/Delete/RemoveMember/Save) implement it.
 */
public interface PushAliasListener {

	void onStart();

	void onSuccess(Object data);

	void onFail(Object data);
}
