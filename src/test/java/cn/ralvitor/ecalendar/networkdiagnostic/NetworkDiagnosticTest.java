package cn.ralvitor.ecalendar.networkdiagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.tools.weather.WeatherTestHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The diagnosis: its entry screen has the app's servers listed in ip.ini, the diagnosis checks each
 * and shows where its log is. (Runs against the stand-in server, localserver.LocalServer.)
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkDiagnosticTest {

	@Test
	public void checksTheListedServersAndShowsItsLog() throws Exception {
		WeatherTestHelper.server();
		Application app = RuntimeEnvironment.getApplication();
		// without a connection the diagnosis probes each server itself instead of running traceroute
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		NetworkDiagnosticActivity entry = Robolectric.buildActivity(NetworkDiagnosticActivity.class).setup().get();
		Intent check = shadowOf(app).getNextStartedService();
		assertEquals(CheckNetWorkService.class.getName(), check.getComponent().getClassName());
		Robolectric.buildService(CheckNetWorkService.class, check).create().startCommand(0, 1);
		final File ini = new File(MidData.appDir + "ip.ini");
		assertTrue("servers listed", WeatherTestHelper.waitFor(() -> ini.length() > "ips=".length()));

		entry.findViewById(R.id.startDiagnose).performClick();
		final StartDiagnoseActivity screen = Robolectric.buildActivity(StartDiagnoseActivity.class,
				shadowOf(entry).getNextStartedActivity()).setup().get();
		assertTrue("done", WeatherTestHelper.waitFor(() -> screen.endTime != 0L));
		ShadowLooper.idleMainLooper();
		assertEquals(screen.logPath, ShadowToast.getTextOfLatestToast());
		String log = new String(Files.readAllBytes(new File(screen.logPath).toPath()), "UTF-8");
		assertTrue(log, log.contains("127.0.0.1"));
		assertTrue(log, log.contains("connect successful"));
		assertTrue(screen.startButton.isEnabled());
	}

	/** On a connected network the diagnosis traces each listed server with traceroute into its log. */
	@Test
	public void tracesTheListedServersWhenConnected() throws Exception {
		WeatherTestHelper.server();
		Application app = RuntimeEnvironment.getApplication();
		NetworkDiagnosticActivity entry = Robolectric.buildActivity(NetworkDiagnosticActivity.class).setup().get();
		Robolectric.buildService(CheckNetWorkService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		final File ini = new File(MidData.appDir + "ip.ini");
		assertTrue("servers listed", WeatherTestHelper.waitFor(() -> ini.length() > "ips=".length()));

		entry.findViewById(R.id.startDiagnose).performClick();
		final StartDiagnoseActivity screen = Robolectric.buildActivity(StartDiagnoseActivity.class,
				shadowOf(entry).getNextStartedActivity()).setup().get();
		assertTrue("done", WeatherTestHelper.waitFor(() -> screen.endTime != 0L));
		String log = new String(Files.readAllBytes(new File(screen.logPath).toPath()), "UTF-8");
		assertTrue(log, log.contains("server:127.0.0.1\n") && log.contains(" 1  127.0.0.1  "));
	}
}
