/*
 * Hooks into the permission library's request flow to explain the request before the system prompt
 * appears.
 */
package org.welsalor.base.other;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.hjq.permissions.IPermissionInterceptor;

import java.util.List;

import org.welsalor.base.ActivityHelper;

/**
 * Tells the user why the permissions are needed before the system asks: the caller's description,
 * or one line per permission. The request goes on only once the user agrees.
 */
public class PermissionInterceptor implements IPermissionInterceptor {
	private final String mDescription;

	public PermissionInterceptor(String description) {
		mDescription = description;
	}

	@Override
	public void launchPermissionRequest(Activity activity, List<String> permissions, final Runnable request) {
		// A description given to the constructor takes precedence; otherwise one is built from the
		// requested permissions.
		String message = mDescription != null ? mDescription
				: PermissionDescriptionConvert.getPermissionDescription(activity, permissions);
		// With nothing to show, the request goes on at once and no dialog appears.
		if (TextUtils.isEmpty(message)) {
			request.run();
			return;
		}
		ActivityHelper.me().showYesNoDialog(activity, message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The system request is started from this click listener, so it waits for the
				// user's answer.
				request.run();
			}
		});
	}
}
