package cn.ralvitor.ecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import im.ecloud.ecalendar.R;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The fast registration screen, started with a name and password as its caller hands them on,
 * registers that account on the server and signs it in.
 */
@RunWith(RobolectricTestRunner.class)
public class FastRegistTest {

	@Test
	public void registersTheHandedOnNameAndSignsIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		Intent intent = new Intent(app, FastRegistActivity.class).putExtra("name", "kim@example.org").putExtra("pwd", "secret12");
		final FastRegistActivity screen = Robolectric.buildActivity(FastRegistActivity.class, intent).setup().get();
		assertEquals("kim@example.org", ((EditText) screen.findViewById(R.id.et_username)).getText().toString());
		assertEquals("secret12", ((EditText) screen.findViewById(R.id.et_repeat_password)).getText().toString());

		screen.findViewById(R.id.btn_register_fast).performClick();
		assertTrue("signed in", SyncTestHelper.waitFor(screen::isFinishing));
		Store.Account account = server.store.find("kim@example.org");
		assertNotNull(account);
		assertEquals(account.uid, SyncManager.getInstance(app).getUid());
	}

	@Test
	public void takenEmailIsReportedAsTaken() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		server.store.create().email = "ann@example.org";
		Intent intent = new Intent(app, FastRegistActivity.class).putExtra("name", "ann@example.org").putExtra("pwd", "secret12");
		final FastRegistActivity screen = Robolectric.buildActivity(FastRegistActivity.class, intent).setup().get();
		screen.findViewById(R.id.btn_register_fast).performClick();
		assertTrue(SyncTestHelper.waitFor(() -> "This account already exists.".equals(ShadowToast.getTextOfLatestToast())));
	}
}
