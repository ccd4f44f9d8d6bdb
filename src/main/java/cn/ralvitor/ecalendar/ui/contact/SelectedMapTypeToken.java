package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson's type of GroupMemberListActivity's selected map (contact tag to contact).
 */
final class SelectedMapTypeToken extends TypeToken<HashMap<String, ContactBean>> {
    final GroupMemberListActivity owner;

    SelectedMapTypeToken(GroupMemberListActivity owner) {
        this.owner = owner;
    }
}
