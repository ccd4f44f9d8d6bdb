package cn.ralvitor.ecalendar.sync;

import android.app.Application;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import localserver.LocalServer;
import localserver.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared groups: a group with an invited phone reaches the invitee's install. */
@RunWith(RobolectricTestRunner.class)
public class SharedGroupTest {

	@Test
	public void invitedMemberGetsTheGroup() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		Store.Account owner = server.store.create();
		owner.phone = "13900000006";
		owner.loginName = owner.phone;
		owner.pwd = "pw6";
		owner.nick = "Ann";
		Store.Account friend = server.store.create();
		friend.phone = "13900000007";
		friend.loginName = friend.phone;
		friend.pwd = "pw7";

		SyncTestHelper.newInstall(app);
		assertEquals(1000, AccountHelper.getInstance(app).login("13900000006", "pw6", "86").status);
		EcalendarNoteBookGroupBean group = new EcalendarNoteBookGroupBean();
		group.labelName = "Family trip";
		group.type = 1;
		group.time = System.currentTimeMillis();
		group.peoples = new JSONArray().put(new JSONObject().put("phone", "13900000007"));
		int id = new TeamShareGroupSyn(app).doOneDataChanged(group, null);
		assertTrue(id > 0);
		assertFalse(group.sid.isEmpty());
		// The invite link goes to the friend by SMS.
		assertEquals("13900000007", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(1, friend.messages.size());

		SyncTestHelper.newInstall(app);
		assertEquals(1000, AccountHelper.getInstance(app).login("13900000007", "pw7", "86").status);
		new TeamShareGroupSyn(app).synShareGroup();
		Cursor c = DBManager.open(app).getOneNoteBookGroupBySid(group.sid);
		assertTrue(c.moveToFirst());
		assertEquals("Family trip", c.getString(4));
		c.close();
	}
}
