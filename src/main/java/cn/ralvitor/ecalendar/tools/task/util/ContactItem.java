package cn.ralvitor.ecalendar.tools.task.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A person in the contact pickers: the phone-book entry with its numbers and addresses, the
 * picker's selection state, and the account fields (uid, avatar) when the person is a user.
 */
public class ContactItem {
    public String id = "";
    public String contactId = "";
    public String name = "";
    public String phone = "";
    public String email = "";
    public String uid = "";
    public String avatar = "";
    public String avatarUrl = "";
    public String icon = "";
    public String address = "";
    /** The numbers joined, as the search matches them. */
    public String phones = "";
    public ArrayList<String> phoneList = new ArrayList<String>();
    public ArrayList<String> emailList = new ArrayList<String>();
    /** Whether the person is picked (a person with one number or address). */
    public boolean selected = false;
    /** Which of the numbers, then addresses, are picked; null until the person is expanded. */
    public boolean[] checked;
    /** Whether the person may be taken off the picked list. */
    public boolean removable = true;

    /** The phone-book id. */
    public String getItemId() {
        return id;
    }

    /**
     * The person as JSON: name, phone, email, uid and avatar; type 1 also writes the contact
     * id.
     */
    public JSONObject toJson(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("phone", phone);
            json.put("email", email);
            json.put("uid", uid);
            json.put("avatar", avatar);
            if (type == 1) {
                json.put("contactId", contactId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
