package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson's type of the "deleteList" of the member removal screen's result.
 */
final class DeleteContactListType extends TypeToken<ArrayList<ContactBean>> {
    final GroupDetailActivity owner;

    DeleteContactListType(GroupDetailActivity owner) {
        this.owner = owner;
    }
}
