package cn.ralvitor.ecalendar.sync.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.sync.preferences.OauthPrefs;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-in screen's receiver: the finish broadcast closes it, the Google success broadcast signs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginGuideReceiverTest {

	private static LoginGuideActivity open(Application app) {
		return Robolectric.buildActivity(LoginGuideActivity.class, new Intent(app, LoginGuideActivity.class)).setup().get();
	}

	@Test
	public void finishBroadcastClosesTheScreen() {
		Application app = RuntimeEnvironment.getApplication();
		LoginGuideActivity screen = open(app);
		app.sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.LoginGuideACTIVITY"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void googleSuccessSignsInWithTheStoredToken() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		SyncTestHelper.newInstall(app);
		OauthPrefs.getInstance(app).save("amy@mail.example", "tok-1", "", "Amy", "");
		LoginGuideActivity screen = open(app);
		app.sendBroadcast(new Intent("im.ecloud.ecalendar_GOOGLE_OAUTHSUCCESS"));
		assertTrue("signed in", SyncTestHelper.waitFor(screen::isFinishing));
		assertEquals(server.store.findOauth("6", "amy@mail.example").uid, SyncManager.getInstance(app).getUid());
	}
}
