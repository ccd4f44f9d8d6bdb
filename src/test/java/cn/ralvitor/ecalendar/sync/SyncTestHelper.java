package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import localserver.LocalServer;
import localserver.Store;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the sync part's tests: the local stand-in server with an empty store, a fresh "install"
 * (no databases, preferences or cached singletons), and waiting for worker threads.
 */
public final class SyncTestHelper {

	/** Classes that keep the app's stores in static fields. */
	private static final String[] STORES = { "cn.ralvitor.ecalendar.sync.SyncManager", "cn.ralvitor.ecalendar.sync.SynPreferences",
			"cn.ralvitor.ecalendar.sync.SuishenAccountPreferences", "cn.ralvitor.ecalendar.sync.account.AccountPrefs",
			"cn.ralvitor.ecalendar.sync.account.AccountHelper", "cn.ralvitor.ecalendar.sync.SynUtils",
			"cn.ralvitor.ecalendar.common.MyPreferences", "cn.ralvitor.ecalendar.manager.DBManager",
			"cn.ralvitor.ecalendar.manager.DBManagerSettings", "cn.ralvitor.ecalendar.common.SettingsManager", "cn.ralvitor.ecalendar.sync.preferences.OauthPrefs",
			"cn.ralvitor.ecalendar.data.NoteDbHelper", "cn.ralvitor.ecalendar.manager.store.EventDbHelper" };

	private SyncTestHelper() {
	}

	/** The running server, emptied. */
	public static LocalServer server() throws Exception {
		LocalServer server = LocalServer.ensureStarted();
		server.store.reset();
		return server;
	}

	/** A new account on the server that signs in with its phone (area code 86) and password. */
	public static Store.Account phoneAccount(LocalServer server, String phone, String pwd) {
		Store.Account account = server.store.create();
		account.phone = phone;
		account.loginName = phone;
		account.pwd = pwd;
		return account;
	}

	/** Signs this install in as the phone account, as the login screens do. */
	public static void signIn(Context context, Store.Account account) {
		assertEquals(1000, AccountHelper.getInstance(context).login(account.phone, account.pwd, "86").status);
	}

	/** Makes this process look like a new install: no data, nothing cached. */
	public static void newInstall(Context context) throws Exception {
		for (String name : STORES) {
			try {
				Class<?> c = Class.forName(name);
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			} catch (ClassNotFoundException e) {
				// not in the build
			}
		}
		for (String db : context.databaseList()) {
			context.deleteDatabase(db);
		}
		File prefsDir = new File(context.getFilesDir().getParentFile(), "shared_prefs");
		String[] files = prefsDir.list();
		if (files != null) {
			for (String file : files) {
				SharedPreferences prefs = context.getSharedPreferences(file.replace(".xml", ""), Context.MODE_PRIVATE);
				prefs.edit().clear().commit();
			}
		}
		onWifi(context);
	}

	/** Puts the device on a connected wifi network, named as a device names it (Robolectric leaves the name out). */
	public static void onWifi(Context context) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** A step of a test that may throw. */
	public interface Step {
		void run() throws Exception;
	}

	/** Runs step and gives the HTTP method of the last request it sent to path (null if none). */
	public static String methodSentTo(LocalServer server, String path, Step step) throws Exception {
		final LocalServer.Endpoint endpoint = server.routeOf(path);
		final String[] method = new String[1];
		server.route(path, r -> {
			method[0] = r.method;
			return endpoint.handle(r);
		});
		try {
			step.run();
			waitFor(() -> method[0] != null);
			return method[0];
		} finally {
			server.route(path, endpoint);
		}
	}

	/** Runs the main looper until condition holds (worker threads post to it); false after 10 s. */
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
