package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.sync.TeamShareGroupSyn;
import cn.ralvitor.ecalendar.tools.message.MessageActivity;

import localserver.LocalServer;
import localserver.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Invitations: the invitee opens a task's or a group's invitation from the message list and
 * accepts it; an accepted task is stored once, a refused one leaves the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskInviteTest {

    private TaskMessageDetailActivity screen() {
        Intent intent = new Intent().putExtra("invite_key", "k1").putExtra("msg_type", 10).putExtra("msg_key", "m1");
        return Robolectric.buildActivity(TaskMessageDetailActivity.class, intent).get();
    }

    /**
     * On a new install the friend signs in, taps the one message in the message list and the
     * invitation it opens loads from the server.
     */
    private static TaskMessageDetailActivity openInvite(Application app, Store.Account friend) throws Exception {
        SyncTestHelper.newInstall(app);
        SyncTestHelper.signIn(app, friend);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.listView_message);
        // the footer is one more row
        assertTrue(SyncTestHelper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(messages).getNextStartedActivity();
        TaskMessageDetailActivity screen = Robolectric.buildActivity(TaskMessageDetailActivity.class, intent).setup().get();
        assertTrue(SyncTestHelper.waitFor(() -> screen.contentLayout.getVisibility() == View.VISIBLE));
        return screen;
    }

    /** Taps accept and waits until the server took the answer, which the screen then says. */
    private static void accept(TaskMessageDetailActivity screen) throws Exception {
        screen.acceptButton.performClick();
        assertTrue(SyncTestHelper.waitFor(() -> "Accepted".contentEquals(screen.statusText.getText())));
        assertEquals("Invitation accepted.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.bottomPanel.getVisibility());
        assertFalse(screen.acceptButton.isShown());
    }

    @Test
    public void acceptedTaskInviteIsStoredInTheFriendsCalendar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer server = SyncTestHelper.server();
        Store.Account owner = SyncTestHelper.phoneAccount(server, "13900000023", "pw23");
        Store.Account friend = SyncTestHelper.phoneAccount(server, "13900000024", "pw24");
        SyncTestHelper.newInstall(app);
        SyncTestHelper.signIn(app, owner);
        EcalendarTableTaskAndMeetingBean task = new EcalendarTableTaskAndMeetingBean();
        task.lineType = 3;
        task.sub_catId = 1000;
        task.title = "Review";
        task.syear = 2026;
        task.smonth = 5;
        task.sdate = 4;
        task.shour = 19;
        // the editor's "tell by message" with one person: the sync sends the invitation
        task.isSmsNotice = true;
        task.contacts = new JSONArray().put(new JSONObject().put("phone", friend.phone));
        task.data = task.beanDataToString();
        int id = (int) DBManager.open(app).insertOneDataToEcalendarTableData(task);
        shadowOf(app).clearBroadcastIntents();
        Robolectric.buildService(SynService.class).create().startCommand(0, 1);
        assertTrue(SyncTestHelper.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> i.getAction().endsWith("SynService.Complete"))));
        Cursor row = DBManager.open(app).getOneDataFromEcalendarTableData(id);
        assertTrue(row.moveToFirst());
        String sid = row.getString(1);
        row.close();

        TaskMessageDetailActivity screen = openInvite(app, friend);
        assertEquals("Review\n19:00", ((TextView) screen.contentLayout.getChildAt(0)).getText().toString());
        accept(screen);
        Cursor cursor = NoteDbHelper.queryById(NoteDbHelper.getInstance(app).queryItemId(sid));
        assertTrue(cursor.moveToFirst());
        cursor.close();
    }

    @Test
    public void acceptedGroupInviteStoresTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer server = SyncTestHelper.server();
        Store.Account owner = SyncTestHelper.phoneAccount(server, "13900000021", "pw21");
        owner.nick = "Ann";
        Store.Account friend = SyncTestHelper.phoneAccount(server, "13900000022", "pw22");
        SyncTestHelper.newInstall(app);
        SyncTestHelper.signIn(app, owner);
        EcalendarNoteBookGroupBean group = new EcalendarNoteBookGroupBean();
        group.labelName = "Book club";
        group.type = 1;
        group.time = System.currentTimeMillis();
        group.peoples = new JSONArray().put(new JSONObject().put("phone", friend.phone));
        new TeamShareGroupSyn(app).doOneDataChanged(group, null);

        TaskMessageDetailActivity screen = openInvite(app, friend);
        assertEquals("Book club", ((TextView) screen.contentLayout.getChildAt(0)).getText().toString());
        accept(screen);
        Cursor cursor = NoteDbHelper.getInstance(app).queryGroup(group.sid);
        assertTrue(cursor.moveToFirst());
        assertEquals("Book club", cursor.getString(4));
        assertTrue(cursor.getString(8).contains("Ann"));
        cursor.close();
    }

    @Test
    public void acceptedTaskIsStoredOnceAndRefusalRemovesIt() {
        TaskMessageDetailActivity activity = screen();
        String reply = "{\"status\":1000,\"data\":{\"id\":\"9001\",\"act\":\"A\",\"content\":"
                + "\"{\\\"title\\\":\\\"Review\\\",\\\"syear\\\":2026,\\\"smonth\\\":5,\\\"sdate\\\":4}\"}}";
        assertEquals("1000", activity.parseDetailResponse(reply, true)[0]);
        assertEquals("1000", activity.parseDetailResponse(reply, true)[0]);
        NoteDbHelper db = NoteDbHelper.getInstance(activity);
        int id = db.queryItemId("9001");
        assertTrue(id > 0);
        Cursor cursor = NoteDbHelper.queryById(id);
        assertTrue(cursor.moveToFirst());
        assertEquals(1, cursor.getCount());
        cursor.close();

        assertEquals("1000", activity.parseDetailResponse("{\"status\":1000,\"data\":{\"data_id\":9001}}", false)[0]);
        assertEquals(-1, db.queryItemId("9001"));
    }
}
