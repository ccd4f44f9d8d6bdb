package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson's type of the "local_contact" list GroupDetailActivity is started with.
 */
final class LocalContactListType extends TypeToken<ArrayList<ContactBean>> {
    final GroupDetailActivity owner;

    LocalContactListType(GroupDetailActivity owner) {
        this.owner = owner;
    }
}
