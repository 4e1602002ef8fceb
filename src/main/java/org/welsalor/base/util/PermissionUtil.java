/*
 * Opens system settings pages where the user can grant permissions or auto-start, and checks Do
 * Not Disturb access. Each opener builds candidate intents and passes them to start, which reports
 * whether the launch worked. The first success wins, and the app details page is the fallback.
 * Every page is opened with startActivityForResult, so the caller's activity gets the request code
 * back when the user returns.
 */
package org.welsalor.base.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Settings pages for permissions that have no runtime dialog; vendor pages are tried first and
 * the app details page is the fallback.
 */
public class PermissionUtil {
	// Auto-start managers of the common vendors.
	private static final String[][] AUTO_START_PAGES = {
			{ "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity" },
			{ "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity" },
			{ "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity" },
			{ "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity" },
			{ "com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity" } };

	/**
	 * Lowering a stream to zero needs Do Not Disturb access from Android 6.
	 */
	public static boolean canMuteStream(Context context) {
		// Before Android 6 there is no notification policy access to ask for, so muting is always
		// allowed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return nm.isNotificationPolicyAccessGranted();
	}

	public static Intent getAppDetailSettingIntent(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// A package: URI carrying this app's own name selects this app's details page.
		intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		return intent;
	}

	/**
	 * The vendor's permission editor (MIUI, Flyme), else the app details page.
	 */
	public static void gotoPermission(Activity activity, int requestCode) {
		// Lowercased with the default locale so the brand checks below do not depend on
		// capitalisation.
		String brand = Build.MANUFACTURER.toLowerCase();
		Intent intent = null;
		if (brand.contains("xiaomi")) {
			intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			intent.putExtra("extra_pkgname", activity.getPackageName());
		} else if (brand.contains("meizu")) {
			intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
			intent.putExtra("packageName", activity.getPackageName());
		}
		// For other manufacturers intent stays null, which start reports as failure, so they go
		// straight to the app details page.
		if (!start(activity, intent, requestCode)) {
			activity.startActivityForResult(getAppDetailSettingIntent(activity), requestCode);
		}
	}

	public static void jumpStartInterface(Activity activity, int requestCode) {
		// Pages are tried in array order as explicit components; on a device without that package
		// the launch throws and the next entry is tried.
		for (String[] page : AUTO_START_PAGES) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(page[0], page[1]));
			if (start(activity, intent, requestCode)) {
				return;
			}
		}
		// Reached only when no vendor page could be started.
		activity.startActivityForResult(getAppDetailSettingIntent(activity), requestCode);
	}

	/**
	 * Returns true only when the launch did not throw. Catching Exception covers both a missing
	 * activity and a SecurityException for one that is not exported.
	 */
	private static boolean start(Activity activity, Intent intent, int requestCode) {
		if (intent == null) {
			return false;
		}
		try {
			activity.startActivityForResult(intent, requestCode);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
