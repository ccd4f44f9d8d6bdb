package cn.ralvitor.ecalendar.sync;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.group.GroupContentListActivity;
import cn.ralvitor.ecalendar.group.GroupMainActivity;
import cn.ralvitor.ecalendar.manager.DBManager;

import localserver.LocalServer;
import localserver.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared groups: a group with an invited phone reaches the invitee's install. */
@RunWith(RobolectricTestRunner.class)
public class SharedGroupTest {

	/** A shared group the signed-in account makes with one invited phone, saved as the app saves it. */
	private static EcalendarNoteBookGroupBean shareGroup(Application app, String name, String phone) throws Exception {
		EcalendarNoteBookGroupBean group = new EcalendarNoteBookGroupBean();
		group.labelName = name;
		group.type = 1;
		group.time = System.currentTimeMillis();
		group.peoples = new JSONArray().put(new JSONObject().put("phone", phone));
		group.id = new TeamShareGroupSyn(app).doOneDataChanged(group, null);
		return group;
	}

	@Test
	public void invitedMemberGetsTheGroup() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		Store.Account owner = SyncTestHelper.phoneAccount(server, "13900000006", "pw6");
		owner.nick = "Ann";
		Store.Account friend = SyncTestHelper.phoneAccount(server, "13900000007", "pw7");

		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, owner);
		EcalendarNoteBookGroupBean group = shareGroup(app, "Family trip", "13900000007");
		assertTrue(group.id > 0);
		assertFalse(group.sid.isEmpty());
		// The invite link goes to the friend by SMS.
		assertEquals("13900000007", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
		assertEquals(1, friend.messages.size());

		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, friend);
		new TeamShareGroupSyn(app).synShareGroup();
		Cursor c = DBManager.open(app).getOneNoteBookGroupBySid(group.sid);
		assertTrue(c.moveToFirst());
		assertEquals("Family trip", c.getString(4));
		c.close();
	}

	@Test
	public void commentAndReplyReachTheOtherMember() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		Store.Account owner = SyncTestHelper.phoneAccount(server, "13900000011", "pw11");
		owner.nick = "Ann";
		Store.Account friend = SyncTestHelper.phoneAccount(server, "13900000012", "pw12");
		friend.nick = "Bob";

		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, owner);
		JSONObject first = new TeamShareDataComment(app).pulishOneComment("rec-1", "grp-1", "Who brings the tent?", "");
		assertEquals("Who brings the tent?", first.getString("comment"));

		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, friend);
		TeamShareDataComment comments = new TeamShareDataComment(app);
		java.util.List<JSONObject> seen = comments.getCommentList("rec-1", "grp-1", false);
		assertEquals(1, seen.size());
		assertEquals("Ann", seen.get(0).getString("nick"));
		JSONObject reply = comments.pulishOneComment("rec-1", "grp-1", "I do", seen.get(0).get("commentid").toString());
		assertEquals("Ann", reply.getJSONObject("reply").getString("nick"));
		assertEquals("Who brings the tent?", reply.getJSONObject("reply").getString("comment"));
	}

	@Test
	public void recordInTheGroupReachesTheMember() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		Store.Account owner = SyncTestHelper.phoneAccount(server, "13900000014", "pw14");
		Store.Account friend = SyncTestHelper.phoneAccount(server, "13900000015", "pw15");

		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, owner);
		EcalendarNoteBookGroupBean group = shareGroup(app, "Club", "13900000015");
		EcalendarTableDataBean note = new EcalendarTableDataBean();
		note.lineType = 1;
		note.title = "Meeting notes";
		note.catId = group.id;
		note.syear = 2026;
		note.nyear = 2025;
		note.time = System.currentTimeMillis();
		note.id = (int) DBManager.open(app).insertOneDataToEcalendarTableData(note);
		assertTrue(new TeamShareDataSyn(app).doOneDataChanged(note, null) > 0);
		assertFalse(note.sid.isEmpty());

		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, friend);
		new TeamShareGroupSyn(app).synShareGroup();
		Cursor g = DBManager.open(app).getOneNoteBookGroupBySid(group.sid);
		assertTrue(g.moveToFirst());
		int localGroupId = g.getInt(0);
		g.close();
		java.util.List<cn.ralvitor.ecalendar.bean.EcalendarContentBean> page = new TeamShareDataGetter(app, group.sid, localGroupId, false,
				true, 0).getOneTeamShareData();
		assertEquals(1, page.size());
		assertEquals(note.sid, page.get(0).sid);
		Cursor c = DBManager.open(app).getOneDataFromEcalendarTableDataBySidData(note.sid);
		assertTrue(c.moveToFirst());
		assertEquals("Meeting notes", c.getString(c.getColumnIndex("title")));
		assertEquals(2025, c.getInt(c.getColumnIndex("nyear")));
		c.close();
	}

	@Test
	public void groupPageIsPostedWithTheToken() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final LocalServer server = SyncTestHelper.server();
		Store.Account owner = SyncTestHelper.phoneAccount(server, "13900000016", "pw16");
		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, owner);
		EcalendarNoteBookGroupBean group = shareGroup(app, "Club", "13900000017");
		assertEquals("POST", SyncTestHelper.methodSentTo(server, "/api/auth/co/content", () -> assertEquals(0,
				new TeamShareDataGetter(app, group.sid, group.id, false, true, 0).getOneTeamShareData().size())));
	}

	/** The shown TextView with this text under the view, or null. */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void invitedMembersFirstVisitPullsTheGroupAndOpensIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// as on a device, binding SynService creates it and hands back its binder
		System.setProperty("robolectric.bindRealServices", "true");
		LocalServer server = SyncTestHelper.server();
		Store.Account owner = SyncTestHelper.phoneAccount(server, "13900000021", "pw21");
		Store.Account friend = SyncTestHelper.phoneAccount(server, "13900000022", "pw22");
		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, owner);
		EcalendarNoteBookGroupBean group = shareGroup(app, "Garden club", "13900000022");
		for (int lineType = 1; lineType <= 2; lineType++) {
			EcalendarTableDataBean record = new EcalendarTableDataBean();
			record.lineType = lineType;
			record.title = lineType == 1 ? "Seed list" : "Planting day";
			record.catId = group.id;
			record.time = System.currentTimeMillis();
			record.id = (int) DBManager.open(app).insertOneDataToEcalendarTableData(record);
			assertTrue(new TeamShareDataSyn(app).doOneDataChanged(record, null) > 0);
		}

		// The friend's first visit: the empty group list fills the screen, and a pull on it fetches the group.
		SyncTestHelper.newInstall(app);
		SyncTestHelper.signIn(app, friend);
		GroupMainActivity main = Robolectric.buildActivity(GroupMainActivity.class, new Intent()).setup().get();
		View groups = main.getWindow().getDecorView();
		ListView rows = (ListView) main.findViewById(android.R.id.list);
		assertTrue(rows.getHeight() > 0);
		int[] at = new int[2];
		rows.getLocationInWindow(at);
		long t = android.os.SystemClock.uptimeMillis();
		int[] ys = { at[1] + 10, at[1] + 60, at[1] + 300, at[1] + 300 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			main.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], at[0] + rows.getWidth() / 2, ys[i], 0));
		}
		assertTrue(SyncTestHelper.waitFor(() -> find(groups, "Garden club") != null));
		// owner and invitee
		assertTrue(find(groups, "2 members") != null);
		// a tap on the group's row opens its records
		View cell = find(groups, "Garden club");
		while (cell.getParent() != rows) {
			cell = (View) cell.getParent();
		}
		rows.performItemClick(cell, rows.getPositionForView(cell), 0);
		Intent next = shadowOf(app).getNextStartedActivity();
		GroupContentListActivity list = Robolectric.buildActivity(GroupContentListActivity.class, next).setup().get();
		View records = list.getWindow().getDecorView();
		assertTrue(SyncTestHelper.waitFor(() -> find(records, "Seed list") != null && find(records, "Planting day") != null));
	}
}
