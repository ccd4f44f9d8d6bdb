package cn.ralvitor.ecalendar.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;

import cn.ralvitor.ecalendar.tools.weather.WeatherTestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The version check against the update server, at most every six hours. (Runs against the stand-in server, localserver.LocalServer.) */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	@Test
	public void newerServerVersionOffersTheUpdate() throws Exception {
		WeatherTestHelper.server();
		Context app = RuntimeEnvironment.getApplication();
		UpdateSax sax = new UpdateSax();
		sax.parserXml(app, app.getPackageName());
		assertEquals(99999, sax.getResult().vesioncode);
		assertEquals("9.9.9", sax.getResult().versionname);

		new UpdateUtils().CheckUpdate(app);
		assertTrue("dialog", WeatherTestHelper.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(UpdatePreferences.getInstance(app).getIsNeedCheckUpdate());
	}
}
