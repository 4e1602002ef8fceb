package org.welsalor.base.ad;

import android.app.Activity;

/**
 * Contract for strategies that show full-screen content on an activity.
 */
public interface FullScreenStrategy {
	void showFullScreen(Activity activity);
}
