package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.provider.Settings;

import cn.ralvitor.ecalendar.manager.UtilsManager;

/**
 * What identifies this device to the community server: its IMEI (none is read), its Wi-Fi MAC and
 * its Android id.
 */
final class DeviceInfo {
	private final Context context;

	DeviceInfo(Context context) {
		this.context = context;
	}

	String getImei() {
		return "";
	}

	String getMacAddress() {
		String mac = UtilsManager.getLocalMacAddress(context);
		return mac == null ? "" : mac;
	}

	String getAndroidId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
