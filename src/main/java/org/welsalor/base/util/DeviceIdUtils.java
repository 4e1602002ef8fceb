/*
 * Reads four device identifiers: the telephony device id, the wlan0 MAC address, the build serial
 * and the Android ID. Each method calls a platform service or static field directly, with no
 * caching or shared state, so any of them may return null or throw when the value is unavailable
 * or not permitted.
 */
package org.welsalor.base.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers, each of which may be unavailable; the callers try them in turn and catch
 * what these throw.
 */
public class DeviceIdUtils {

	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * The wlan0 hardware address as "aa:bb:...", or null without one.
	 */
	public static String getMacAddress() throws Exception {
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (!"wlan0".equalsIgnoreCase(ni.getName()) || ni.getHardwareAddress() == null) {
				continue;
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : ni.getHardwareAddress()) {
				// Each byte is masked to 0..255 so that negative bytes print as two hex digits,
				// not a sign-extended value. A colon goes before every byte except the first.
				sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
		return null;
	}

	public static String getSerial() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
