// Stand-in for XXPermissions' com.hjq.permissions.Permission: the permission names the code asks for.
package com.hjq.permissions;

/**
 * Only this one name is defined here, while the library's Permission also names many others, such
 * as CAMERA.
 */
public final class Permission {

	public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

	private Permission() {
	}
}
