// Stand-in for XXPermissions' interceptor type (com.hjq.permissions): hooks around a request, each passing on by default.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {

	/**
	 * Called before the system is asked; the request goes on only when request.run() is called.
	 */
	default void launchPermissionRequest(Activity activity, List<String> permissions, Runnable request) {
		request.run();
	}

	default void grantedPermissionRequest(Activity activity, List<String> grantedPermissions, boolean allGranted,
			OnPermissionCallback callback) {
		callback.onGranted(grantedPermissions, allGranted);
	}

	default void deniedPermissionRequest(Activity activity, List<String> deniedPermissions, boolean doNotAskAgain,
			OnPermissionCallback callback) {
		callback.onDenied(deniedPermissions, doNotAskAgain);
	}

	/**
	 * Called last; skipRequest is true when everything was already granted and nobody was asked.
	 */
	default void finishPermissionRequest(Activity activity, List<String> permissions, boolean skipRequest) {
	}
}
