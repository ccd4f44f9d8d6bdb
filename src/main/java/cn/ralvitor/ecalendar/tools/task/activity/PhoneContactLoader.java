package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Reads the phone book for InviteMembersActivity off the UI thread: one contact per number,
 * keyed by its unique tag, in name order, then hands them to the activity.
 */
final class PhoneContactLoader {
    final InviteMembersActivity activity;

    PhoneContactLoader(InviteMembersActivity activity) {
        this.activity = activity;
    }

    void load(final Activity context) {
        new Thread() {
            @Override
            public void run() {
                final HashMap<String, ContactBean> map = new HashMap<String, ContactBean>();
                final ArrayList<ContactBean> list = new ArrayList<ContactBean>();
                Cursor c = null;
                try {
                    c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                    ContactsContract.CommonDataKinds.Phone.NUMBER},
                            null, null, null);
                    while (c != null && c.moveToNext()) {
                        ContactBean bean = new ContactBean();
                        bean.contactId = String.valueOf(c.getLong(0));
                        bean.name = c.getString(1) == null ? "" : c.getString(1);
                        bean.phone = c.getString(2) == null ? "" : c.getString(2).replace(" ", "").replace("-", "");
                        bean.fullSpell = bean.name;
                        bean.source = "LOCAL";
                        bean.status = 0;
                        if (!map.containsKey(bean.getUniTag())) {
                            map.put(bean.getUniTag(), bean);
                            list.add(bean);
                        }
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                Collections.sort(list, new Comparator<ContactBean>() {
                    @Override
                    public int compare(ContactBean a, ContactBean b) {
                        return a.fullSpell.compareToIgnoreCase(b.fullSpell);
                    }
                });
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InviteMembersActivity.onContactsLoaded(activity, list);
                    }
                });
            }
        }.start();
    }
}
