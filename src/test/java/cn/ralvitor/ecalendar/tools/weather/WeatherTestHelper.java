package cn.ralvitor.ecalendar.tools.weather;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * For the weather, widget and service tests: the local stand-in server (the app's host names
 * resolve to it through stubs/localserver/hosts; it serves the weather files of
 * stubs/localserver/data/weather), and waiting for worker threads. Only the server's classes are
 * used here, so that this helper compiles whenever the server does.
 */
public final class WeatherTestHelper {
	public static final String BEIJING = "CHXX0008";
	public static final String SHANGHAI = "CHXX0116";

	/**
	 * Classes that keep the app's stores in static fields: a Robolectric test has its own
	 * application and files, so what an earlier test left there is dropped.
	 */
	private static final String[] STORES = { "cn.ralvitor.ecalendar.manager.DBManager",
			"cn.ralvitor.ecalendar.manager.store.EventDbHelper", "cn.ralvitor.ecalendar.data.NoteDbHelper",
			"cn.ralvitor.ecalendar.common.SettingsManager", "cn.ralvitor.ecalendar.common.MyPreferences",
			"cn.ralvitor.ecalendar.common.AppSettings", "cn.ralvitor.ecalendar.manager.WeatherCityManager",
			"cn.ralvitor.ecalendar.manager.AlarmStore" };

	private WeatherTestHelper() {
	}

	/**
	 * The running server, for a fresh start of the app (no stores left from an earlier test); the
	 * hosts file is set before the first name look-up. The device is put on
	 * a connected wifi network named as a device names it (Robolectric leaves the name out).
	 */
	public static LocalServer server() throws Exception {
		if (System.getProperty("jdk.net.hosts.file") == null) {
			System.setProperty("jdk.net.hosts.file", new File("stubs/localserver/hosts").getAbsolutePath());
		}
		for (String name : STORES) {
			try {
				for (Field f : Class.forName(name).getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()
							&& !f.getType().isArray()) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			} catch (ClassNotFoundException e) {
				// not in the build
			}
		}
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
		return LocalServer.ensureStarted();
	}

	/**
	 * Runs the main looper until condition holds, its clock going on with the time waited (so that
	 * delayed messages come due); false after 10 s.
	 */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
