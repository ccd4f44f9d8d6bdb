package cn.ralvitor.ecalendar.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.InputContentActivity;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.net.callback.PushAliasListener;
import cn.ralvitor.ecalendar.network.contact.ContactManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.store.LocationStore;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.tools.task.activity.InviteMembersActivity;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import java.util.ArrayList;

import localserver.LocalServer;
import localserver.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

/**
 * Contacts against the local server: renaming a contact, building and renaming a group (also from
 * the group list's "+"), the picker's groups and recent people from the server (picked from either),
 * and the invite link of the WeChat invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
    Application app;
    Store.Account account;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LocalServer server = SyncTestHelper.server();
        SyncTestHelper.newInstall(app);
        account = server.store.create();
        account.phone = "13900000021";
        account.loginName = account.phone;
        account.pwd = "pw21";
        assertEquals(1000, AccountHelper.getInstance(app).login("13900000021", "pw21", "86").status);
    }

    String stored(String table, String column, String where, String arg) {
        Cursor c = LocationStore.getInstance(app).getWritableDatabase().query(table, null, where, new String[] { arg }, null, null, null);
        String value = c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        c.close();
        return value;
    }

    @Test
    public void renamedContactIsSavedOnServerAndKept() throws Exception {
        ContentValues cv = new ContentValues();
        cv.put("name", "Ann");
        cv.put("phone", "13800000001");
        cv.put("area_code", "86");
        LocationStore.getInstance(app).getWritableDatabase().insert(LocationStore.TABLE_CONTACT, null, cv);
        ContactBean ann = new ContactBean();
        ann.name = "Ann";
        ann.phone = "13800000001";
        ann.areaCode = "86";
        Intent intent = new Intent(app, ContactRenameActivity.class).putExtra("ContactBeanTag", new Gson().toJson(ann));
        final ContactRenameActivity screen = Robolectric.buildActivity(ContactRenameActivity.class, intent).setup().get();
        screen.nameEdit.setText("Annie");
        screen.findViewById(R.id.iv_ok).performClick();
        assertTrue("saved", SyncTestHelper.waitFor(() -> screen.isFinishing()));
        assertEquals("Annie", stored(LocationStore.TABLE_CONTACT, "name", "phone=?", "13800000001"));
    }

    @Test
    public void newGroupIsSavedThenRenamed() throws Exception {
        ContactBean bob = new ContactBean();
        bob.name = "Bob";
        bob.phone = "13800000002";
        ArrayList<ContactBean> members = new ArrayList<ContactBean>();
        members.add(bob);
        Intent intent = new Intent(app, GroupDetailActivity.class).putExtra("groupid", -1)
                .putExtra("addList", new Gson().toJson(members)).putExtra("local_contact", "[]");
        final GroupDetailActivity screen = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        screen.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("result", "Friends"));
        screen.findViewById(R.id.iv_save).performClick();
        assertTrue("saved", SyncTestHelper.waitFor(() -> screen.isFinishing()
                && "Friends".equals(stored(LocationStore.TABLE_GROUP, "name", "name=?", "Friends"))));
        final String id = stored(LocationStore.TABLE_GROUP, "group_id", "name=?", "Friends");
        assertTrue(Integer.parseInt(id) > 0);
        assertTrue(stored(LocationStore.TABLE_GROUP, "members", "group_id=?", id).contains("Bob"));

        final GroupDetailActivity again = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent(app, GroupDetailActivity.class).putExtra("groupid", Integer.parseInt(id))).setup().get();
        assertEquals(1, again.members.size());
        assertFalse("volume key left to the system", again.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        again.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("result", "Family"));
        assertTrue("renamed", SyncTestHelper.waitFor(() -> "Family".equals(stored(LocationStore.TABLE_GROUP, "name", "group_id=?", id))));
    }

    /** Puts these people (name, number, name, number...) in the phone book. */
    static void phoneBook(String... namesAndNumbers) {
        final MatrixCursor book = new MatrixCursor(new String[] { "contact_id", "display_name", "data1" });
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            book.addRow(new Object[] { i, namesAndNumbers[i], namesAndNumbers[i + 1] });
        }
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return book; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    @Test
    public void plusMakesANamedGroupOfThePickedPeople() throws Exception {
        phoneBook("Ann Lee", "138 0000 0011", "Bo Chen", "13800000012");
        final GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        groups.findViewById(R.id.iv_add).performClick();
        final InviteMembersActivity picker = Robolectric.buildActivity(InviteMembersActivity.class,
                Shadows.shadowOf(groups).getNextStartedActivity()).setup().get();
        final ListView people = (ListView) picker.findViewById(R.id.lv_contacts);
        assertTrue("people", SyncTestHelper.waitFor(() -> people.getChildCount() == 2));
        for (int i = 0; i < 2; i++) {
            people.performItemClick(people.getChildAt(i), i, i);
        }
        picker.findViewById(R.id.btn_done).performClick();
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
                Shadows.shadowOf(picker).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.iv_save).performClick();
        assertEquals(app.getString(R.string.tip_group_noName), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.rl_group_name).performClick();
        Intent naming = Shadows.shadowOf(detail).getNextStartedActivity();
        InputContentActivity input = Robolectric.buildActivity(InputContentActivity.class, naming).setup().get();
        ((EditText) input.findViewById(R.id.et_input_content)).setText("Climbing crew");
        input.findViewById(R.id.iv_send).performClick();
        Shadows.shadowOf(detail).receiveResult(naming, Activity.RESULT_OK, Shadows.shadowOf(input).getResultIntent());
        detail.findViewById(R.id.iv_save).performClick();
        assertTrue("listed", SyncTestHelper.waitFor(() -> groups.recyclerView.getChildCount() == 1));
        assertEquals("Climbing crew", ((TextView) groups.recyclerView.getChildAt(0).findViewById(R.id.tv_calendar_archvie_time)).getText().toString());
        String members = stored(LocationStore.TABLE_GROUP, "members", "name=?", "Climbing crew");
        assertTrue(members, members.contains("Ann Lee") && members.contains("Bo Chen"));
    }

    @Test
    public void pickerListsTheServersGroupsAndRecentContacts() throws Exception {
        for (String name : new String[] { "Climbing crew", "Book club" }) {
            final GroupDetailActivity screen = Robolectric.buildActivity(GroupDetailActivity.class, new Intent(app, GroupDetailActivity.class)
                    .putExtra("groupid", -1).putExtra("addList", "[{\"name\":\"Cy\",\"phone\":\"13800000031\"}]")
                    .putExtra("local_contact", "[]")).setup().get();
            screen.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("result", name));
            screen.findViewById(R.id.iv_save).performClick();
            assertTrue(name, SyncTestHelper.waitFor(() -> screen.isFinishing()));
        }
        // a synced task of two people: the server's recent contacts of the account
        EcalendarTableTaskAndMeetingBean task = new EcalendarTableTaskAndMeetingBean();
        task.lineType = 3;
        task.sub_catId = 1000;
        task.title = "Climb";
        task.syear = 2026;
        task.smonth = 5;
        task.sdate = 4;
        task.contacts = new JSONArray().put(new JSONObject().put("name", "Ann Lee").put("phone", "13800000011"))
                .put(new JSONObject().put("name", "Bo Chen").put("phone", "13800000012"));
        task.data = task.beanDataToString();
        DBManager.open(app).insertOneDataToEcalendarTableData(task);
        Robolectric.buildService(SynService.class).create().startCommand(0, 1);
        assertTrue("synced", SyncTestHelper.waitFor(() -> Shadows.shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> i.getAction().endsWith("SynService.Complete"))));

        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        groups.findViewById(R.id.iv_add).performClick();
        InviteMembersActivity picker = Robolectric.buildActivity(InviteMembersActivity.class,
                Shadows.shadowOf(groups).getNextStartedActivity()).setup().get();
        final ListView rows = (ListView) picker.findViewById(R.id.lv_contacts);
        assertTrue("listed", SyncTestHelper.waitFor(() -> rows.getChildCount() == 4));
        String shown = "";
        for (int i = 0; i < 4; i++) {
            shown += ((TextView) rows.getChildAt(i).findViewById(i < 2 ? R.id.textView_group_name : R.id.textView_name)).getText() + ";";
        }
        assertEquals("Climbing crew;Book club;Bo Chen;Ann Lee;", shown);
        // a recent row, and a member picked in a group row's member list, are both picked
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult open = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        GroupMemberListActivity members = Robolectric.buildActivity(GroupMemberListActivity.class, open.intent).setup().get();
        RecyclerView memberRows = (RecyclerView) members.findViewById(R.id.recycler_view);
        memberRows.measure(0, 0);
        memberRows.layout(0, 0, 480, 800);
        memberRows.getChildAt(0).performClick();
        assertTrue(((TextView) members.findViewById(R.id.tv_confirm)).getText().toString().endsWith("(1)"));
        members.findViewById(R.id.tv_confirm).performClick();
        Shadows.shadowOf(picker).receiveResult(open.intent, Shadows.shadowOf(members).getResultCode(), Shadows.shadowOf(members).getResultIntent());
        picker.findViewById(R.id.btn_done).performClick();
        String picked = Shadows.shadowOf(picker).getNextStartedActivity().getStringExtra("addList");
        assertTrue(picked, picked.contains("\"Ann Lee\"") && picked.contains("\"Cy\""));
    }

    @Test
    public void deletedGroupLeavesTheStoreAfterTheServer() throws Exception {
        final ContactGroupBean team = new ContactGroupBean();
        team.name = "Team";
        final boolean[] saved = { false };
        ContactManager.getInstance().saveGroup(app, team, new PushAliasListener() {
            public void onStart() {
            }

            public void onSuccess(Object response) {
                saved[0] = true;
            }

            public void onFail(Object response) {
            }
        });
        assertTrue("saved", SyncTestHelper.waitFor(() -> saved[0]));
        ContentValues cv = new ContentValues();
        cv.put("group_id", team.groupId);
        cv.put("name", "Team");
        cv.put("members", "[]");
        LocationStore.getInstance(app).getWritableDatabase().insert(LocationStore.TABLE_GROUP, null, cv);
        final String id = String.valueOf(team.groupId);
        final GroupDetailActivity screen = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent(app, GroupDetailActivity.class).putExtra("groupid", team.groupId)).setup().get();
        screen.findViewById(R.id.rl_group_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertTrue("deleted", SyncTestHelper.waitFor(() -> screen.isFinishing()
                && stored(LocationStore.TABLE_GROUP, "name", "group_id=?", id) == null));
        assertEquals(3002, Shadows.shadowOf(screen).getResultIntent().getIntExtra("type", 0));
    }

    @Test
    public void weChatInviteGetsTheUsersInviteLink() throws Exception {
        InviteLinkHolder.inviteLink = "";
        InviteFriendActivity screen = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        screen.findViewById(R.id.layout_wx).performClick();
        assertTrue("link", SyncTestHelper.waitFor(() -> InviteLinkHolder.inviteLink.endsWith("/invite/" + account.uid)));
    }
}
