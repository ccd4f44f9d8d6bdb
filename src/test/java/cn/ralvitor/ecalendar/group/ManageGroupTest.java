package cn.ralvitor.ecalendar.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Group management: its sign-in refuses a wrong password and takes the right one, the groups are
 * listed, and a third-party calendar account is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageGroupTest {

	@Test
	public void signInListsGroupsAndAddsACalendarAccount() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		SyncTestHelper.newInstall(app);
		Store.Account account = SyncTestHelper.phoneAccount(server, "13900000031", "right31");
		for (String name : new String[] { "Work", "Family" }) {
			EcalendarNoteBookGroupBean group = new EcalendarNoteBookGroupBean();
			group.labelName = name;
			DBManager.open(app).insertOneNoteBookGroup(group);
		}
		final ManageGroupActivity screen = Robolectric.buildActivity(ManageGroupActivity.class).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> {
			ShadowLooper.idleMainLooper();
			return screen.adapter != null && screen.adapter.getCount() == 2;
		}));

		((EditText) screen.findViewById(R.id.et_user_name)).setText("13900000031");
		((EditText) screen.findViewById(R.id.et_password)).setText("wrong31");
		screen.findViewById(R.id.btn_login).performClick();
		assertTrue(SyncTestHelper.waitFor(() -> {
			ShadowLooper.idleMainLooper();
			return ShadowToast.getLatestToast() != null;
		}));
		assertEquals("", SyncManager.getInstance(app).getUid());
		assertEquals(1, server.store.accounts.size());

		((EditText) screen.findViewById(R.id.et_password)).setText("right31");
		screen.findViewById(R.id.btn_login).performClick();
		assertTrue(SyncTestHelper.waitFor(() -> account.uid.equals(SyncManager.getInstance(app).getUid())));

		final ThirdCalendarConfigActivity third = Robolectric.buildActivity(ThirdCalendarConfigActivity.class).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> {
			ShadowLooper.idleMainLooper();
			return third.adapter != null && third.adapter.getCount() == 2;
		}));
		third.listView.performItemClick(null, 0, 0);
		AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.et_user_name)).setText("mia@cal.example");
		((EditText) form.findViewById(R.id.et_password)).setText("secret");
		((EditText) form.findViewById(R.id.et_host)).setText("cal.example");
		form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(SyncTestHelper.waitFor(() -> account.thirdCalendars.size() == 1));
		assertEquals("mia@cal.example", account.thirdCalendars.get(0).get("user_name"));
	}

	@Test
	public void autoLoginWithoutSavedAccountHidesTheProgress() throws Exception {
		SyncTestHelper.newInstall(RuntimeEnvironment.getApplication());
		ManageGroupActivity screen = Robolectric.buildActivity(ManageGroupActivity.class).setup().get();
		new AccountAutoLoginThread(screen).run();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, screen.progressView.getVisibility());
	}
}
