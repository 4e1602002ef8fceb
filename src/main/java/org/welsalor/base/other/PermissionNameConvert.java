/*
 * Maps permission strings to display-name string resources and builds a list of names for one
 * request, with duplicates removed.
 */
package org.welsalor.base.other;

import android.Manifest;
import android.content.Context;

import com.hjq.permissions.Permission;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.R;

/**
 * Display names of permissions, as PermissionDescriptionConvert matches them.
 */
public final class PermissionNameConvert {

	/**
	 * One name per group, in request order; permissions without a name are left out.
	 */
	public static List<String> permissionsToNames(Context context, List<String> permissions) {
		List<String> names = new ArrayList<String>();
		for (String permission : permissions) {
			// A result of 0 means the permission has no display name, and it is skipped.
			int res = nameOf(permission);
			// Permissions that share a name add it once: READ_CONTACTS, WRITE_CONTACTS and CAMERA
			// give the contacts name, then the camera name.
			if (res != 0 && !names.contains(context.getString(res))) {
				names.add(context.getString(res));
			}
		}
		return names;
	}

	private static int nameOf(String permission) {
		// Several permissions map to one group name. A permission with no case here returns 0, so
		// a newly requested permission needs a case and a string resource to be named.
		switch (permission) {
			case Manifest.permission.READ_CONTACTS:
			case Manifest.permission.WRITE_CONTACTS:
				return R.string.common_permission_contacts;
			case Manifest.permission.POST_NOTIFICATIONS:
				return R.string.common_permission_post_notifications;
			case Manifest.permission.READ_EXTERNAL_STORAGE:
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				return R.string.common_permission_storage;
			// This one comes from the permission library's constants, not from Manifest.
			case Permission.MANAGE_EXTERNAL_STORAGE:
				return R.string.common_permission_all_file_access;
			case Manifest.permission.SCHEDULE_EXACT_ALARM:
				return R.string.common_permission_alarms_reminders;
			case Manifest.permission.SYSTEM_ALERT_WINDOW:
				return R.string.common_permission_display_over_other_apps;
			case Manifest.permission.WRITE_SETTINGS:
				return R.string.common_permission_modify_system_settings;
			case Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
				return R.string.common_permission_ignore_battery_optimize;
			case Manifest.permission.READ_MEDIA_AUDIO:
				return R.string.common_permission_music_and_audio;
			case Manifest.permission.READ_MEDIA_IMAGES:
			case Manifest.permission.READ_MEDIA_VIDEO:
				return R.string.common_permission_image_and_video;
			case Manifest.permission.CAMERA:
				return R.string.common_permission_camera;
			case Manifest.permission.SEND_SMS:
			case Manifest.permission.READ_SMS:
				return R.string.common_permission_sms;
			default:
				return 0;
		}
	}
}
