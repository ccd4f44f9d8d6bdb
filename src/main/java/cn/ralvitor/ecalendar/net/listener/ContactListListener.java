package cn.ralvitor.ecalendar.net.listener;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import java.util.ArrayList;

/**
 * Callback of a server request, as AddContactsCallback, RemoveContactsCallback implement it.
 */
public interface ContactListListener {

	void onFailure(int status);

	void onSuccess(ArrayList<ContactBean> addedContacts);
}
