package cn.ralvitor.ecalendar.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.R;

import cn.ralvitor.ecalendar.tools.weather.WeatherTestHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import suishen.mobi.market.download.DownloadMarketService;

/** The version check against the update server, at most every six hours, and the download it offers. (Runs against the stand-in server, localserver.LocalServer.) */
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
		assertEquals("Update available", shadowOf(dialog).getTitle().toString());
		assertEquals("Current version: 1.0\nNew version: 9.9.9\nWhat is new:Test release served by the local stand-in server.",
				shadowOf(dialog).getMessage().toString());

		// the download fetches the file the update names
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent download = shadowOf((Application) app).getNextStartedService();
		assertEquals(DownloadMarketService.class.getName(), download.getComponent().getClassName());
		Robolectric.buildService(DownloadMarketService.class, download).create().startCommand(0, 1);
		final File file = new File(DownloadMarketService.getDownloadDir(app), app.getString(R.string.app_name));
		assertTrue("downloaded", WeatherTestHelper.waitFor(() -> file.exists()));
		assertEquals(new String(Files.readAllBytes(new File("stubs/localserver/data/updates.example/download/app.apk").toPath()), "UTF-8"),
				new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}
}
