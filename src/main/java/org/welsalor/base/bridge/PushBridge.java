/*
 * Declares the push module's hooks for app and activity creation, and a per-device token lookup.
 */
package org.welsalor.base.bridge;

import android.app.Activity;
import android.content.Context;

public interface PushBridge {
	void onApplicationCreate(Context context);

	void onActivityCreate(Activity activity, boolean isMainEntry);

	/**
	 * Sent with every request as pushToken.
	 */
	String getDeviceToken(Context context);
}
