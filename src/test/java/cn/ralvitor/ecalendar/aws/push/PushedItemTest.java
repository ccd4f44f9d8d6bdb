package cn.ralvitor.ecalendar.aws.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.service.MsgNotifycationReceiver;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.sync.TeamShareDataSyn;
import cn.ralvitor.ecalendar.sync.TeamShareGroupSyn;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;

import localserver.LocalServer;
import localserver.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push about a shared group's record brings the record down, then opens it. */
@RunWith(RobolectricTestRunner.class)
public class PushedItemTest {

	@Test
	public void tappedSharedItemIsSyncedThenOpened() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		Store.Account owner = server.store.create();
		owner.phone = owner.loginName = "13900000021";
		owner.pwd = "pw21";
		Store.Account friend = server.store.create();
		friend.phone = friend.loginName = "13900000022";
		friend.pwd = "pw22";

		// The owner shares a group with the friend and adds a note to it.
		SyncTestHelper.newInstall(app);
		assertEquals(1000, AccountHelper.getInstance(app).login("13900000021", "pw21", "86").status);
		EcalendarNoteBookGroupBean group = new EcalendarNoteBookGroupBean();
		group.labelName = "Club";
		group.type = 1;
		group.time = System.currentTimeMillis();
		group.peoples = new JSONArray().put(new JSONObject().put("phone", "13900000022"));
		EcalendarTableDataBean note = new EcalendarTableDataBean();
		note.lineType = 1;
		note.title = "Meeting notes";
		note.catId = new TeamShareGroupSyn(app).doOneDataChanged(group, null);
		note.time = System.currentTimeMillis();
		note.id = (int) DBManager.open(app).insertOneDataToEcalendarTableData(note);
		assertTrue(new TeamShareDataSyn(app).doOneDataChanged(note, null) > 0);

		// The friend's install taps the push message about it.
		SyncTestHelper.newInstall(app);
		assertEquals(1000, AccountHelper.getInstance(app).login("13900000022", "pw22", "86").status);
		new MsgNotifycationReceiver().onReceive(app, new Intent("im.ecloud.ecalendar_ACTION_SUSENT_ECALENDAR_CLICK_NOTIFYCATIONBAR")
				.putExtra("msg_type", 24).putExtra("msg_key", "m1").putExtra("ref_key", group.sid + "_" + note.sid)
				.putExtra("content_type", "NOTE"));
		Robolectric.buildActivity(MsgDetailTmpActivity.class, shadowOf(app).getNextStartedActivity()).setup();

		// Android runs the sync service that the screen starts.
		Intent[] sync = new Intent[1];
		assertTrue(SyncTestHelper.waitFor(() -> (sync[0] = shadowOf(app).getNextStartedService()) != null));
		assertEquals(SynService.class.getName(), sync[0].getComponent().getClassName());
		Robolectric.buildService(SynService.class, sync[0]).create().startCommand(0, 1);

		Intent[] opened = new Intent[1];
		assertTrue(SyncTestHelper.waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null));
		assertEquals(TaskDetailNewVisionActivity.class.getName(), opened[0].getComponent().getClassName());
		assertEquals(DBManager.open(app).getDataIdFromEcalendarTableDataBySid(note.sid), opened[0].getIntExtra("dataId", -1));
	}
}
