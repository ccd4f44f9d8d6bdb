package cn.ralvitor.ecalendar.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.telephony.SmsManager;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.store.LocationStore;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Contacts: the lists show the contacts and groups kept in the local store; the invite screen
 * opens the SMS invite, which sends one message per number.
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
    public void groupListShowsKeptGroups() throws Exception {
        for (String name : new String[] { "Climbing club", "Book circle" }) {
            ContentValues cv = new ContentValues();
            cv.put("group_id", name.length());
            cv.put("name", name);
            cv.put("members", "[]");
            cv.put("create_time", name.length());
            LocationStore.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert(LocationStore.TABLE_GROUP, null, cv);
        }
        final GroupListActivity activity = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        assertTrue(SyncTestHelper.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return activity.recyclerView.getChildCount() == 2;
        }));
        assertEquals("Book circle", ((TextView) activity.recyclerView.getChildAt(1).findViewById(R.id.tv_calendar_archvie_time)).getText().toString());
    }

    @Test
    public void inviteScreenOpensTheSmsInvite() {
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        activity.findViewById(R.id.layout_sms_invite).performClick();
        assertEquals(InviteBySmsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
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
