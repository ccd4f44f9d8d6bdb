package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson's type of the "local_contact" list of the member picker's result.
 */
final class ResultLocalContactListType extends TypeToken<ArrayList<ContactBean>> {
    final GroupDetailActivity owner;

    ResultLocalContactListType(GroupDetailActivity owner) {
        this.owner = owner;
    }
}
