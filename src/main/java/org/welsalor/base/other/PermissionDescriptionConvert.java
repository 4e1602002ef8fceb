/*
 * Builds text explaining why each requested permission is needed, one line per permission as
 * "name: description". PermissionNameConvert first turns the permission strings into localized
 * display names. Each name is then matched against the name resources to pick a description
 * resource.
 */
package org.welsalor.base.other;

import android.content.Context;

import java.util.List;

import org.welsalor.base.R;

public final class PermissionDescriptionConvert {
    public static String getPermissionDescription(Context context, List<String> permissions) {
        StringBuilder descriptionBuilder = new StringBuilder();
        List<String> names = PermissionNameConvert.permissionsToNames(context, permissions);
        for (String name : names) {
            // For names [Camera, SMS] the result is "Camera: <camera text>\nSMS: <sms text>". The
            // trim drops the final newline, and an empty list gives "".
            descriptionBuilder.append(name).append(": ").append(permissionsToDescription(context, name)).append("\n");
        }
        return descriptionBuilder.toString().trim();
    }
    /**
     * Compares case-insensitively against localized name resources, so the name must come from the
     * same locale. The first match wins, and an unknown name returns "", giving the line "name: ".
     * A null name throws NullPointerException.
     */
    public static String permissionsToDescription(Context context, String name) {
        if (name.equalsIgnoreCase(context.getString(R.string.common_permission_contacts))) {
            return context.getString(R.string.permission_description_read_contacts);
        } else if (name.equalsIgnoreCase(context.getString(R.string.common_permission_post_notifications))) {
            return context.getString(R.string.permission_description_notification);
        } else if (name.equalsIgnoreCase(context.getString(R.string.common_permission_storage))) {
            return context.getString(R.string.permission_description_write_storage);
        } else if (name.equalsIgnoreCase(context.getString(R.string.common_permission_all_file_access))) {
            return context.getString(R.string.permission_description_manage_storage);
        } else if (name.equalsIgnoreCase(context.getString(R.string.common_permission_alarms_reminders))) {
            return context.getString(R.string.permission_description_set_alarm);
        } else if (name.equalsIgnoreCase(context.getString(R.string.common_permission_display_over_other_apps))) {
            return context.getString(R.string.permission_description_alert_window);
        } else if (name.equalsIgnoreCase(context.getString(R.string.common_permission_modify_system_settings))) {
            return context.getString(R.string.permission_description_write_settings);
        } else if (name.equalsIgnoreCase(context.getString(R.string.common_permission_ignore_battery_optimize))) {
            return context.getString(R.string.permission_description_ignore_battery);
        } else if (name.equalsIgnoreCase(context.getString(R.string.common_permission_music_and_audio))) {
            return context.getString(R.string.permission_description_read_audio);
        } else if (name.equalsIgnoreCase(context.getString(R.string.common_permission_image_and_video))) {
            return context.getString(R.string.permission_description_read_image);
        } else if (name.equalsIgnoreCase(context.getString(R.string.common_permission_camera))) {
            return context.getString(R.string.permission_description_camera);
        } else if (name.equalsIgnoreCase(context.getString(R.string.common_permission_sms))) {
            return context.getString(R.string.permission_description_send_sms);
        } else {
            return "";
        }

    }
}
