// Stand-in for XXPermissions (com.hjq.permissions): asks Android's runtime-permission API, or opens the settings page of a special permission.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {

	private final Context mContext;
	private final List<String> mPermissions = new ArrayList<>();
	private IPermissionInterceptor mInterceptor = new IPermissionInterceptor() {
	};

	private XXPermissions(Context context) {
		mContext = context;
	}

	public static XXPermissions with(Context context) {
		return new XXPermissions(context);
	}

	public XXPermissions permission(String... permissions) {
		Collections.addAll(mPermissions, permissions);
		return this;
	}

	/**
	 * The stand-in never checks the manifest, so there is nothing to turn off.
	 */
	public XXPermissions unchecked() {
		return this;
	}

	public XXPermissions interceptor(IPermissionInterceptor interceptor) {
		mInterceptor = interceptor;
		return this;
	}

	public void request(final OnPermissionCallback callback) {
		final Activity activity = findActivity(mContext);
		final List<String> permissions = new ArrayList<>(mPermissions);
		if (isGranted(mContext, permissions.toArray(new String[0]))) {
			mInterceptor.grantedPermissionRequest(activity, permissions, true, callback);
			mInterceptor.finishPermissionRequest(activity, permissions, true);
			return;
		}
		mInterceptor.launchPermissionRequest(activity, permissions, new Runnable() {
			@Override
			public void run() {
				PermissionFragment fragment = new PermissionFragment();
				fragment.mPermissions = permissions;
				fragment.mInterceptor = mInterceptor;
				fragment.mCallback = callback;
				activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
			}
		});
	}

	public static boolean isGranted(Context context, String... permissions) {
		for (String permission : permissions) {
			if (!isGranted(context, permission)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only these five permissions get a special check here. The library also gives others, such as
	 * WRITE_SETTINGS and REQUEST_INSTALL_PACKAGES, their own settings check, but this stub sends
	 * them to checkSelfPermission like any runtime permission.
	 */
	private static boolean isGranted(Context context, String permission) {
		int sdk = Build.VERSION.SDK_INT;
		switch (permission) {
			case Permission.MANAGE_EXTERNAL_STORAGE:
				if (sdk >= 30) {
					return Environment.isExternalStorageManager();
				}
				break;
			case Manifest.permission.SYSTEM_ALERT_WINDOW:
				return sdk < 23 || Settings.canDrawOverlays(context);
			case Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
				return sdk < 23 || ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
						.isIgnoringBatteryOptimizations(context.getPackageName());
			case Manifest.permission.SCHEDULE_EXACT_ALARM:
				return sdk < 31 || ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
			case Manifest.permission.POST_NOTIFICATIONS:
				if (sdk < 33) {
					return sdk < 24 || ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
				}
				break;
			default:
				break;
		}
		for (String name : getAskedNames(permission)) {
			if (sdk >= 23 && context.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The settings page that grants a special permission, or null for one the system dialog asks.
	 */
	private static Intent getSettingIntent(Context context, String permission) {
		Uri uri = Uri.parse("package:" + context.getPackageName());
		int sdk = Build.VERSION.SDK_INT;
		switch (permission) {
			case Permission.MANAGE_EXTERNAL_STORAGE:
				return sdk >= 30 ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri) : null;
			case Manifest.permission.SYSTEM_ALERT_WINDOW:
				return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
			case Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
				return new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, uri);
			case Manifest.permission.SCHEDULE_EXACT_ALARM:
				return new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, uri);
			case Manifest.permission.POST_NOTIFICATIONS:
				return sdk < 33 ? new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
						.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()) : null;
			default:
				return null;
		}
	}

	/**
	 * The names the system dialog is asked for: on older systems all-files access is the storage
	 * pair, and the Android 13 media permissions are the old read permission.
	 */
	private static List<String> getAskedNames(String permission) {
		int sdk = Build.VERSION.SDK_INT;
		if (sdk < 30 && Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
			return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (sdk < 33 && permission.startsWith("android.permission.READ_MEDIA_")) {
			return Collections.singletonList(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		return Collections.singletonList(permission);
	}

	/**
	 * One special permission opens its own settings page; anything else opens the app's details page.
	 */
	public static void startPermissionActivity(Context context, List<String> permissions) {
		Intent intent = permissions.size() == 1 ? getSettingIntent(context, permissions.get(0)) : null;
		if (intent == null) {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static Activity findActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	/**
	 * Invisible fragment that receives the answers: it opens the settings page of each special
	 * permission in turn, then asks the system for the rest at once.
	 */
	public static final class PermissionFragment extends Fragment {

		private static final int REQUEST_SPECIAL = 0x3a1;
		private static final int REQUEST_RUNTIME = 0x3a2;

		private List<String> mPermissions;
		private IPermissionInterceptor mInterceptor;
		private OnPermissionCallback mCallback;
		private final List<String> mSpecialLeft = new ArrayList<>();

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (mPermissions == null) {
				// Recreated by the system after the request was lost: nothing to answer.
				getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
				return;
			}
			for (String permission : mPermissions) {
				if (!isGranted(getActivity(), permission) && getSettingIntent(getActivity(), permission) != null) {
					mSpecialLeft.add(permission);
				}
			}
			next();
		}

		private void next() {
			if (!mSpecialLeft.isEmpty()) {
				startActivityForResult(getSettingIntent(getActivity(), mSpecialLeft.remove(0)), REQUEST_SPECIAL);
				return;
			}
			List<String> runtime = new ArrayList<>();
			for (String permission : mPermissions) {
				if (!isGranted(getActivity(), permission) && getSettingIntent(getActivity(), permission) == null) {
					runtime.addAll(getAskedNames(permission));
				}
			}
			if (runtime.isEmpty()) {
				finishRequest();
			} else {
				requestPermissions(runtime.toArray(new String[0]), REQUEST_RUNTIME);
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == REQUEST_SPECIAL) {
				next();
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			if (requestCode == REQUEST_RUNTIME) {
				finishRequest();
			}
		}

		/**
		 * A refused permission whose rationale the system no longer offers has been refused for
		 * good.
		 */
		private void finishRequest() {
			Activity activity = getActivity();
			List<String> granted = new ArrayList<>();
			List<String> denied = new ArrayList<>();
			boolean never = false;
			for (String permission : mPermissions) {
				if (isGranted(activity, permission)) {
					granted.add(permission);
				} else {
					denied.add(permission);
					if (getSettingIntent(activity, permission) == null && Build.VERSION.SDK_INT >= 23) {
						for (String name : getAskedNames(permission)) {
							never |= !activity.shouldShowRequestPermissionRationale(name);
						}
					}
				}
			}
			if (!granted.isEmpty()) {
				mInterceptor.grantedPermissionRequest(activity, granted, denied.isEmpty(), mCallback);
			}
			if (!denied.isEmpty()) {
				mInterceptor.deniedPermissionRequest(activity, denied, never, mCallback);
			}
			mInterceptor.finishPermissionRequest(activity, mPermissions, false);
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}
}
