/*
 * Declares sharing the app with friends and sharing a titled link.
 */
package org.welsalor.base.bridge;

import android.app.Activity;

public interface ShareBridge {
	void shareToFriends(Activity activity);

	void share(Activity activity, String title, String desc, String url);
}
