package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson's type of the "addList" members GroupDetailActivity is started with.
 */
final class AddContactListType extends TypeToken<ArrayList<ContactBean>> {
    final GroupDetailActivity owner;

    AddContactListType(GroupDetailActivity owner) {
        this.owner = owner;
    }
}
