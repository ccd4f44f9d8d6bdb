package cn.ralvitor.ecalendar.common.contact;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

/**
 * Contact groups and their members.
 */
public class ContactUtils {

    /** Adds the contact to the group unless it is in it already. */
    public static void addMember(ContactGroupBean group, ContactBean contact) {
        for (ContactGroupBean.GroupMemberBean m : group.member) {
            if (m.getUniTag().equals(contact.getUniTag())) {
                return;
            }
        }
        ContactGroupBean.GroupMemberBean m = new ContactGroupBean.GroupMemberBean();
        m.uid = contact.uid;
        m.name = contact.name;
        m.phone = contact.phone;
        m.email = contact.email;
        m.icon = contact.icon;
        m.contactId = contact.contactId;
        group.member.add(m);
    }

    /**
     * Fills the group from a row of the group table (id, group_id, name, icon, members,
     * create_time); members is a JSON array of contacts.
     */
    public static void fillFromCursor(ContactGroupBean group, Cursor cursor, Context context) {
        group.groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
        group.name = cursor.getString(cursor.getColumnIndex("name"));
        group.icon = cursor.getString(cursor.getColumnIndex("icon"));
        group.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        group.member.clear();
        try {
            JSONArray members = new JSONArray(cursor.getString(cursor.getColumnIndex("members")));
            for (int i = 0; i < members.length(); i++) {
                JSONObject o = members.getJSONObject(i);
                ContactGroupBean.GroupMemberBean m = new ContactGroupBean.GroupMemberBean();
                m.uid = o.optString("uid", "");
                m.name = o.optString("name", "");
                m.phone = o.optString("phone", "");
                m.email = o.optString("email", "");
                m.icon = o.optString("icon", "");
                group.member.add(m);
            }
        } catch (Exception e) {
            // a group without readable members keeps an empty list
        }
    }

    /** The group's members as contacts. */
    public static ArrayList<ContactBean> toContacts(ContactGroupBean group) {
        return new ArrayList<ContactBean>(group.member);
    }
}
