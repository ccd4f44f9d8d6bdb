package cn.ralvitor.ecalendar.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.telephony.SmsManager;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.store.LocationStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Contacts: the list shows the contacts kept in the local store; the SMS invite sends one
 * message per number.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    @Test
    public void contactListShowsKeptContacts() {
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ContentValues cv = new ContentValues();
        cv.put("name", "Ann");
        cv.put("phone", "13800000001");
        LocationStore.getInstance(activity).getWritableDatabase().insert(LocationStore.TABLE_CONTACT, null, cv);
        ContactListFragment list = (ContactListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.view_container);
        list.onResume();
        assertEquals(1, list.listView.getAdapter().getItemCount());
        assertEquals("Ann", list.contacts.get(0).name);
    }

    @Test
    public void smsInviteSendsOneMessagePerNumber() {
        InviteBySmsActivity activity = Robolectric.buildActivity(InviteBySmsActivity.class).setup().get();
        activity.phones.set(0, "13800000002");
        activity.findViewById(R.id.btn_invite).performClick();
        assertEquals("13800000002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test
    public void deletingTheOnlyNumberRowEmptiesIt() {
        InviteBySmsActivity activity = Robolectric.buildActivity(InviteBySmsActivity.class).setup().get();
        activity.phones.set(0, "1");
        new SmsPhoneDeleteListener(activity).onKeywordDelete(0);
        assertEquals(1, activity.phones.size());
        assertEquals("", activity.phones.get(0));
    }
}
