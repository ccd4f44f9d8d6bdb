package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson's type of a contact list (GroupDeleteContactActivity's and GroupDetailActivity's lists).
 */
final class ContactListTypeToken extends TypeToken<ArrayList<ContactBean>> {
}
