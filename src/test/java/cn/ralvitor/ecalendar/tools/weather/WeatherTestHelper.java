package cn.ralvitor.ecalendar.tools.weather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * For the weather, widget and service tests: the local stand-in server (the app's host names
 * resolve to it through stubs/localserver/hosts; it serves the weather files of
 * stubs/localserver/data/weather), and waiting for worker threads. Only the server's classes are
 * used here, so that this helper compiles whenever the server does.
 */
public final class WeatherTestHelper {
	public static final String BEIJING = "CHXX0008";
	public static final String SHANGHAI = "CHXX0116";

	private WeatherTestHelper() {
	}

	/** The running server; the hosts file is set before the first name look-up. */
	public static LocalServer server() throws Exception {
		if (System.getProperty("jdk.net.hosts.file") == null) {
			System.setProperty("jdk.net.hosts.file", new File("stubs/localserver/hosts").getAbsolutePath());
		}
		return LocalServer.ensureStarted();
	}

	/** Runs the main looper until condition holds; false after 10 s. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
