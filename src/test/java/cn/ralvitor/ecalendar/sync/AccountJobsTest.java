package cn.ralvitor.ecalendar.sync;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.sync.account.LoginGuideActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneSecondActivity;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register and sign in through the app's screens, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private Application app;
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = SyncTestHelper.server();
		SyncTestHelper.newInstall(app);
	}

	private boolean broadcastSent(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void registerWithPhoneAndSmsCode() throws Exception {
		Intent start = new Intent(app, PhoneFirstActivity.class).putExtra(PhoneFirstActivity.EXTRA_FROM_TYPE, "TypeRegist")
				.putExtra("areacode", "86");
		final PhoneFirstActivity first = Robolectric.buildActivity(PhoneFirstActivity.class, start).setup().get();
		((EditText) first.findViewById(R.id.phone)).setText("13900000002");
		first.findViewById(R.id.send_code).performClick();
		assertTrue("code sent", SyncTestHelper.waitFor(() -> server.store.lastCode("8613900000002") != null));
		((EditText) first.findViewById(R.id.code)).setText(server.store.lastCode("8613900000002"));
		first.findViewById(R.id.btn_login_wnl).performClick();
		final Intent[] next = new Intent[1];
		assertTrue("code checked", SyncTestHelper.waitFor(() -> (next[0] = shadowOf(first).getNextStartedActivity()) != null));
		assertEquals(PhoneSecondActivity.class.getName(), next[0].getComponent().getClassName());

		PhoneSecondActivity second = Robolectric.buildActivity(PhoneSecondActivity.class, next[0]).setup().get();
		second.findViewById(R.id.btn_login_wnl).performClick();
		assertTrue("signed in", SyncTestHelper.waitFor(() -> !SyncManager.getInstance(app).getUid().isEmpty()));
		Store.Account account = server.store.find("13900000002");
		assertNotNull(account);
		assertEquals(account.uid, SyncManager.getInstance(app).getUid());
		assertEquals(account.acctk, SyncManager.getInstance(app).getAcctk());
	}

	@Test
	public void signInWithPhoneAndPassword() throws Exception {
		Store.Account account = server.store.create();
		account.phone = "13900000003";
		account.loginName = account.phone;
		account.pwd = "pass123";
		account.nick = "Lee";
		final LoginGuideActivity screen = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_account)).setText("13900000003");
		((EditText) screen.findViewById(R.id.et_password)).setText("pass123");
		screen.findViewById(R.id.btn_login).performClick();
		assertTrue("signed in", SyncTestHelper.waitFor(screen::isFinishing));
		assertEquals(account.uid, SyncManager.getInstance(app).getUid());
		assertEquals("Lee", cn.ralvitor.ecalendar.sync.account.AccountPrefs.getInstance(app).getNickName());
		// Signing in starts a sync.
		assertTrue(broadcastSent("im.ecloud.ecalendar_EXEC_SYNC"));
	}

	@Test
	public void wrongPasswordKeepsSignedOut() throws Exception {
		Store.Account account = server.store.create();
		account.phone = "13900000004";
		account.loginName = account.phone;
		account.pwd = "right";
		LoginGuideActivity screen = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_account)).setText("13900000004");
		EditText password = screen.findViewById(R.id.et_password);
		password.setText("wrong");
		screen.findViewById(R.id.btn_login).performClick();
		assertTrue(SyncTestHelper.waitFor(() -> password.getText().length() == 0));
		assertEquals("", SyncManager.getInstance(app).getUid());
	}
}
