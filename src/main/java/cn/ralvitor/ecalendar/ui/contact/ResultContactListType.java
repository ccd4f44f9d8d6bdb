package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson's type of the "output" contacts of the member picker's result.
 */
final class ResultContactListType extends TypeToken<ArrayList<ContactBean>> {
    final GroupDetailActivity owner;

    ResultContactListType(GroupDetailActivity owner) {
        this.owner = owner;
    }
}
