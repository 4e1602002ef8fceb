// Stand-in for XXPermissions' com.hjq.permissions.OnPermissionCallback.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

	/**
	 * Gets the granted part of the request; allGranted tells whether nothing was refused.
	 */
	void onGranted(List<String> permissions, boolean allGranted);

	/**
	 * Gets the refused part; doNotAskAgain is true when the system will no longer ask the user.
	 */
	default void onDenied(List<String> permissions, boolean doNotAskAgain) {
	}
}
