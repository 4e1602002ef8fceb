/*
 * Declares the statistics hooks for app start, license agreement, activity resume and pause, and
 * named events with string arguments.
 */
package org.welsalor.base.bridge;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Usage statistics.
 */
public interface StaticBridge {
	void onAppCreate(Context context);

	void onAgreeLicense(Context context);

	void onActivityResume(Activity activity, boolean isEntry);

	void onActivityPause(Activity activity, boolean isEntry);

	void onEvent(Context context, String event, Map<String, String> args);
}
