package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson's type of the contact list GroupDeleteContactActivity is given.
 */
final class ContactListTypeToken extends TypeToken<ArrayList<ContactBean>> {
    final GroupDeleteContactActivity owner;

    ContactListTypeToken(GroupDeleteContactActivity owner) {
        this.owner = owner;
    }
}
