package cn.ralvitor.ecalendar.sync;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.ChangeBindTipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A phone rebind stays locked for the rebind interval (90 days unless the server set one). */
@RunWith(RobolectricTestRunner.class)
public class RebindLockTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		SyncTestHelper.newInstall(app);
	}

	@Test
	public void rebindLockedScreenCountsNinetyDays() {
		AccountPrefs.getInstance(app).setPhone("13800000001");
		AccountPrefs.getInstance(app).setBindTime(System.currentTimeMillis());
		Intent intent = new Intent(app, ChangeBindTipActivity.class).putExtra("type", 0).putExtra("enable", false);
		ChangeBindTipActivity screen = Robolectric.buildActivity(ChangeBindTipActivity.class, intent).setup().get();
		assertFalse(((Button) screen.findViewById(R.id.btn_primary)).isEnabled());
		assertEquals("The phone can be changed again in 89 days",
				((TextView) screen.findViewById(R.id.text_countdown)).getText().toString());
		assertEquals("A phone can be changed once every 90 days",
				((TextView) screen.findViewById(R.id.text_countdown_days)).getText().toString());
	}

	@Test
	public void lockEndsAfterTheInterval() {
		AccountPrefs prefs = AccountPrefs.getInstance(app);
		long bound = 1700000000000L;
		// The bind time as the server sends it.
		prefs.setBindTime(String.valueOf(bound));
		assertEquals(bound + 90L * 24 * 60 * 60 * 1000, prefs.getPhoneChangeTime());
		prefs.setRebindInterval(7L * 24 * 60 * 60 * 1000);
		assertEquals(bound + 7L * 24 * 60 * 60 * 1000, prefs.getPhoneChangeTime());
	}
}
