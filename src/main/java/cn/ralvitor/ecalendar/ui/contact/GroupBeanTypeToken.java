package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;

import com.google.gson.reflect.TypeToken;

/**
 * Gson's type of the group GroupMemberListActivity shows.
 */
final class GroupBeanTypeToken extends TypeToken<ContactGroupBean> {
    final GroupMemberListActivity owner;

    GroupBeanTypeToken(GroupMemberListActivity owner) {
        this.owner = owner;
    }
}
