package cn.ralvitor.ecalendar.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import cn.ralvitor.ecalendar.bean.gson.ActionUser;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager3;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;

/**
 * Contacts as the app shows them: names, phone texts, avatars, the area code of the phone
 * number, the recent contacts, and what the server knows of phone numbers (their avatar and
 * whether they use the app).
 */
public class LocaleUtils {
    /** Avatar address by phone number, as the server reported. */
    public static final HashMap<String, String> iconByPhone = new HashMap<String, String>();
    public static final HashMap<String, String> phoneIconMap = iconByPhone;
    /** Status by phone number (0 not using the app, 1 using it), as the server reported. */
    public static final HashMap<String, Integer> statusByPhone = new HashMap<String, Integer>();
    public static final HashMap<String, Integer> phoneStatusMap = statusByPhone;
    /** Contacts the user chose lately, newest first. */
    public static final ArrayList<ContactBean> recentContacts = new ArrayList<ContactBean>();

    private static final int MAX_RECENT = 20;

    /** The signed-in user's id, which marks the user in a member list. */
    public static String getCurrentUid(Context context) {
        return SyncManager.getInstance(context).getUid();
    }

    /** Dialling code of the device's country ("86" for China). */
    public static String getCountryCode(Context context) {
        String country = context.getResources().getConfiguration().locale.getCountry();
        return String.valueOf(codeOf(country));
    }

    private static int codeOf(String country) {
        String[][] table = {{"CN", "86"}, {"TW", "886"}, {"HK", "852"}, {"MO", "853"}, {"JP", "81"}, {"KR", "82"},
                {"US", "1"}, {"CA", "1"}, {"GB", "44"}, {"DE", "49"}, {"FR", "33"}, {"SG", "65"}, {"MY", "60"},
                {"AU", "61"}};
        for (String[] row : table) {
            if (row[0].equals(country)) {
                return Integer.parseInt(row[1]);
            }
        }
        return 86;
    }

    /** The area code shown before a phone number: "+" and the dialling code. */
    public static String getAreaCode(Context context) {
        return "+" + getCountryCode(context);
    }

    /** The name to show for a contact: its name, else its phone, else its e-mail. */
    public static String getDisplayName(ContactBean contact) {
        if (!TextUtils.isEmpty(contact.name)) {
            return contact.name;
        }
        return !TextUtils.isEmpty(contact.phone) ? contact.phone : contact.email;
    }

    /**
     * A name for a person known by a phone number (or a name) and a second name: the address
     * book's name of the phone number, else the second name, else the first text.
     */
    public static String getDisplayName(String first, String second) {
        if (!TextUtils.isEmpty(first) && first.matches("\\+?[0-9 -]{5,}")) {
            String local = lookupName(first);
            if (!TextUtils.isEmpty(local)) {
                return local;
            }
            return TextUtils.isEmpty(second) ? first : second;
        }
        return TextUtils.isEmpty(first) ? (second == null ? "" : second) : first;
    }

    private static String lookupName(String phone) {
        Context context = ApplicationManager.appContext;
        if (context == null) {
            return null;
        }
        Cursor c = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
            c = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** The name of a user in a message: the address book's name of the phone, else the nick. */
    public static String getUserName(ActionUser user) {
        return getDisplayName(user.phone, user.nick);
    }

    /** The line under a contact's name: its phone, else its e-mail. */
    public static String getSubtitle(Context context, ContactBean contact) {
        return !TextUtils.isEmpty(contact.phone) ? contact.phone : contact.email;
    }

    /** Whether the contact has a picture (its own or the server's for its phone). */
    public static boolean hasIcon(ContactBean contact) {
        return !TextUtils.isEmpty(contact.icon)
                || !TextUtils.isEmpty(contact.phone) && iconByPhone.containsKey(contact.phone);
    }

    /** An avatar of the contact for a row of avatars. */
    public static AvatarView createAvatarView(int index, Context context, ContactBean contact) {
        AvatarView view = new AvatarView(context);
        view.setTag(Integer.valueOf(index));
        if (TextUtils.isEmpty(contact.icon) && iconByPhone.containsKey(contact.phone)) {
            contact.icon = iconByPhone.get(contact.phone);
        }
        view.setContact(contact);
        return view;
    }

    /** Puts the contact first among the recent contacts and saves them. */
    public static void saveContact(Context context, ContactBean contact) {
        for (int i = recentContacts.size() - 1; i >= 0; i--) {
            if (recentContacts.get(i).getUniTag().equals(contact.getUniTag())) {
                recentContacts.remove(i);
            }
        }
        recentContacts.add(0, contact);
        while (recentContacts.size() > MAX_RECENT) {
            recentContacts.remove(recentContacts.size() - 1);
        }
        JSONArray array = new JSONArray();
        for (ContactBean c : recentContacts) {
            try {
                JSONObject o = new JSONObject();
                o.put("name", c.name);
                o.put("phone", c.phone);
                o.put("areaCode", c.areaCode);
                o.put("email", c.email);
                o.put("uid", c.uid);
                o.put("icon", c.icon);
                array.put(o);
            } catch (Exception e) {
                // a contact that cannot be written is left out
            }
        }
        SettingsManager3.getInstance(context).setRecentContacts(array.toString());
    }

    /** A recent contact from the server as a contact; the name is the address book's one for its phone. */
    public static ContactBean convertRecentItem(Context context,
            cn.ralvitor.ecalendar.bean.gson.RecentContactResponseBean.RecentContactItem item) {
        ContactBean contact = new ContactBean();
        contact.uid = item.uid > 0 ? String.valueOf(item.uid) : "";
        contact.phone = item.phone;
        contact.areaCode = item.areaCode;
        contact.email = item.email;
        contact.icon = item.avatar;
        contact.openId = item.openId;
        contact.name = getDisplayName(item.phone, item.name);
        return contact;
    }
}
