/*
 * Keeps one shared class loader for an APK stored in the app's private "dex" directory.
 * getInstance builds the controller, and its constructor fills the static fields, so
 * getClassLoader returns null until getInstance has run with a Context.
 */
package cn.fenvilix.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import dalvik.system.DexClassLoader;

public class ClassController {
	public static ClassController instance;
	private static ClassLoader classLoader;
	private static String dexApkFilePath = "";
	private static String dexName = "";

	private ClassController(Context context) {
		SharedPreferences adPreferences = context.getSharedPreferences("SuishenAd_prf",0);
		dexApkFilePath = context.getDir("dex", 0).getAbsolutePath() + "/";
		dexName = adPreferences.getString("dex_name","SuishenExitPageSDK");
		try {
			// The parent is the app loader's parent, so the app's own classes are skipped when
			// resolving. If construction throws, classLoader keeps its previous value.
			classLoader = new DexClassLoader(dexApkFilePath + dexName + ".apk",
					context.getDir("dex", 0).getAbsolutePath(), null,
					context.getClassLoader().getParent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static ClassLoader getClassLoader(){
		return classLoader;
	}

	/** 创建实例 */
	public static ClassController getInstance(Context context, boolean newInstance) {
		if (newInstance) {
			instance = new ClassController(context);
			return instance;
		}
		if (instance == null) {
			synchronized (ClassController.class) {
				if (instance == null) {
					instance = new ClassController(context);
				}
			}
		}
		return instance;
	}
}
