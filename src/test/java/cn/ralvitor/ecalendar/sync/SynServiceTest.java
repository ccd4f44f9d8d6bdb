package cn.ralvitor.ecalendar.sync;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sync: what one install of an account saves reaches another install of the same account. */
@RunWith(RobolectricTestRunner.class)
public class SynServiceTest {

	private Application app;
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = SyncTestHelper.server();
		SyncTestHelper.phoneAccount(server, "13800000001", "secret1");
		SyncTestHelper.newInstall(app);
	}

	/** Signs this install in and puts it on wifi (sync runs on wifi only by default). */
	private void signIn() {
		LoginResult result = AccountHelper.getInstance(app).login("13800000001", "secret1", "86");
		assertEquals(1000, result.status);
		SyncTestHelper.onWifi(app);
	}

	/** Runs SynService as startSync starts it, and returns its Complete broadcast. */
	private Intent sync() throws Exception {
		shadowOf(app).clearBroadcastIntents();
		Robolectric.buildService(SynService.class).create().startCommand(0, 1);
		final Intent[] done = new Intent[1];
		assertTrue("sync ended", SyncTestHelper.waitFor(() -> {
			for (Intent i : shadowOf(app).getBroadcastIntents()) {
				if (SynService.ACTION_COMPLETE.equals(i.getAction())) {
					done[0] = i;
					return true;
				}
			}
			return false;
		}));
		return done[0];
	}

	private int addNote(String notebook, String title) {
		DBManager db = DBManager.open(app);
		EcalendarNoteBookGroupBean group = new EcalendarNoteBookGroupBean();
		group.labelName = notebook;
		group.time = System.currentTimeMillis();
		int groupId = (int) db.insertOneNoteBookGroup(group);
		EcalendarTableDataBean note = new EcalendarTableDataBean();
		note.lineType = 1;
		note.title = title;
		note.note = "body of " + title;
		note.catId = groupId;
		note.time = System.currentTimeMillis();
		return (int) db.insertOneDataToEcalendarTableData(note);
	}

	private String titleBySid(String sid) {
		Cursor c = DBManager.open(app).getOneDataFromEcalendarTableDataBySidData(sid);
		try {
			return c != null && c.moveToFirst() ? c.getString(6) : null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private String sidOf(int id) {
		Cursor c = DBManager.open(app).getOneDataFromEcalendarTableData(id);
		try {
			c.moveToFirst();
			return c.getString(1);
		} finally {
			c.close();
		}
	}

	@Test
	public void noteReachesSecondInstall() throws Exception {
		signIn();
		int id = addNote("Work", "Buy paper");
		Intent first = sync();
		assertEquals("1000", first.getStringExtra("resultCode"));
		assertEquals(1, first.getIntExtra("upload", 0));
		String sid = sidOf(id);
		assertFalse(sid.isEmpty());

		SyncTestHelper.newInstall(app);
		signIn();
		Intent second = sync();
		assertEquals("1000", second.getStringExtra("resultCode"));
		assertEquals(1, second.getIntExtra("download", 0));
		assertEquals("Buy paper", titleBySid(sid));
		Cursor c = DBManager.open(app).getOneDataFromEcalendarTableDataBySidData(sid);
		c.moveToFirst();
		// The note lands in the second install's copy of its notebook.
		int catId = c.getInt(8);
		c.close();
		Cursor g = DBManager.open(app).getOneNoteBookGroupById(catId);
		assertTrue(g.moveToFirst());
		assertEquals("Work", g.getString(4));
		g.close();
	}

	@Test
	public void editAndDeleteFollow() throws Exception {
		signIn();
		int id = addNote("Home", "Old title");
		sync();
		String sid = sidOf(id);

		// Another install edits the note (flag 6) ...
		SyncTestHelper.newInstall(app);
		signIn();
		sync();
		DBManager db = DBManager.open(app);
		int other = db.getDataIdFromEcalendarTableDataBySid(sid);
		db.getTheSQLiteDatabase().execSQL("update ecalendarTableData set title = ?, flag = 6, isSyn = 0 where id = ?",
				new Object[] {"New title", other});
		assertEquals("1000", sync().getStringExtra("resultCode"));

		// ... a third one sees the edit, then deletes it (flag 7) ...
		SyncTestHelper.newInstall(app);
		signIn();
		sync();
		assertEquals("New title", titleBySid(sid));
		db = DBManager.open(app);
		db.getTheSQLiteDatabase().execSQL("update ecalendarTableData set flag = 7, isSyn = 0 where sid = ?", new Object[] {sid});
		assertEquals("1000", sync().getStringExtra("resultCode"));

		// ... and a fourth has no such note.
		SyncTestHelper.newInstall(app);
		signIn();
		sync();
		assertEquals(null, titleBySid(sid));
	}

	@Test
	public void endedSessionSignsInAgainOnce() throws Exception {
		signIn();
		addNote("Work", "After relogin");
		Store.Account account = server.store.find("13800000001");
		account.acctk = ""; // the server ended the session (1005 relogin)
		Intent done = sync();
		assertEquals("1000", done.getStringExtra("resultCode"));
		assertEquals(1, done.getIntExtra("upload", 0));
		assertEquals(account.acctk, SyncManager.getInstance(app).getAcctk());
	}

	@Test
	public void signedOutInstallDoesNotSync() throws Exception {
		addNote("Work", "Kept here");
		assertEquals("2003", sync().getStringExtra("resultCode"));
	}
}
