package cn.ralvitor.ecalendar.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.store.LocationStore;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.task.activity.InviteMembersActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Contacts: the lists show the contacts and groups kept in the local store, the picker's rows their
 * names and numbers; the invite screen opens the SMS invite, which sends one message per typed number.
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
    public void pickerRowsShowNamesAndNumbers() throws Exception {
        ContactJobsTest.phoneBook("Ann Lee", "13800000011", "Bo Chen", "13800000012");
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        groups.findViewById(R.id.iv_add).performClick();
        InviteMembersActivity picker = Robolectric.buildActivity(InviteMembersActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        final ListView people = (ListView) picker.findViewById(R.id.lv_contacts);
        assertTrue(SyncTestHelper.waitFor(() -> people.getChildCount() == 2));
        View row = people.getChildAt(1);
        TextView name = (TextView) row.findViewById(R.id.textView_name);
        assertEquals("Bo Chen", name.getText().toString());
        assertEquals("13800000012", ((TextView) row.findViewById(R.id.textView_phone)).getText().toString());
        assertTrue(name.getHeight() > 0 && row.getHeight() > name.getHeight());
    }

    @Test
    public void smsInviteSendsTypedNumbersAndRefusesABadOne() throws Exception {
        InviteFriendActivity caller = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        caller.findViewById(R.id.layout_sms_invite).performClick();
        InviteBySmsActivity activity = Robolectric.buildActivity(InviteBySmsActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        final ListView rows = (ListView) activity.findViewById(R.id.list_number);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_keyword)).setText("13800000002");
        activity.findViewById(R.id.btn_add).performClick();
        assertTrue(SyncTestHelper.waitFor(() -> rows.getChildCount() == 2));
        EditText second = (EditText) rows.getChildAt(1).findViewById(R.id.et_keyword);
        second.setText("1380000");
        activity.findViewById(R.id.btn_invite).performClick();
        assertEquals(activity.getString(R.string.wrongP) + ":1380000", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
        second.setText("13800000003");
        activity.findViewById(R.id.btn_invite).performClick();
        assertEquals(Arrays.asList("13800000002", "13800000003"), activity.phones);
        assertEquals("13800000003", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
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
