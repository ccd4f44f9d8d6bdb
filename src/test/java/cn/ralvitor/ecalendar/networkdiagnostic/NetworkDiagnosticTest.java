package cn.ralvitor.ecalendar.networkdiagnostic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.ralvitor.ecalendar.common.AppPaths;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.tools.weather.WeatherTestHelper;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The diagnosis checks the hosts listed in ip.ini and writes its log. (Runs against the stand-in server, localserver.LocalServer.) */
@RunWith(RobolectricTestRunner.class)
public class NetworkDiagnosticTest {

	@Test
	public void checksEveryListedHostAndWritesTheLog() throws Exception {
		WeatherTestHelper.server();
		Context app = RuntimeEnvironment.getApplication();
		new File(AppPaths.basePath).mkdirs();
		new File(MidData.appDir).mkdirs();
		FileWriter ini = new FileWriter(AppPaths.basePath + "ip.ini");
		ini.write("ips=utilsvc.api.example:80;calendar-api.example:80;");
		ini.close();
		// without a connection the diagnosis probes each host itself instead of running traceroute
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		final StartDiagnoseActivity screen = Robolectric.buildActivity(StartDiagnoseActivity.class).setup().get();
		assertTrue("done", WeatherTestHelper.waitFor(() -> screen.endTime != 0L));
		String log = new String(Files.readAllBytes(new File(screen.logPath).toPath()), "UTF-8");
		assertTrue(log, log.contains("utilsvc.api.example"));
		assertTrue(log, log.contains("connect successful"));
		assertTrue(screen.startButton.isEnabled());
	}
}
