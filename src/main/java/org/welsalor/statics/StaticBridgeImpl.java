/*
 * Analytics bridge that only writes to the debug log. onAppCreate always logs. Events and activity
 * resume and pause are logged only after onAgreeLicense has set mStarted, so any calls made before
 * that are dropped.
 */
package org.welsalor.statics;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import org.welsalor.base.bridge.StaticBridge;
import org.welsalor.base.util.Utils;

/**
 * The analytics bridge. No analytics service is linked in this build: events and screen visits
 * are written to the debug log.
 */
public class StaticBridgeImpl implements StaticBridge {
	/**
	 * False until onAgreeLicense runs and never reset afterwards.
	 */
	private boolean mStarted;

	@Override
	public void onAppCreate(Context context) {
		Utils.debug(this, "Statics created");
	}

	@Override
	public void onAgreeLicense(Context context) {
		mStarted = true;
	}

	@Override
	public void onEvent(Context context, String event, Map<String, String> args) {
		// Events reported before the license is agreed are dropped, not queued.
		if (mStarted) {
			Utils.debug(this, "Event " + event + " " + args);
		}
	}

	@Override
	public void onActivityResume(Activity activity, boolean isEntry) {
		// Resume and pause follow the same rule; isEntry is not part of the log line.
		if (mStarted) {
			Utils.debug(this, "Resume " + activity.getClass().getSimpleName());
		}
	}

	@Override
	public void onActivityPause(Activity activity, boolean isEntry) {
		if (mStarted) {
			Utils.debug(this, "Pause " + activity.getClass().getSimpleName());
		}
	}
}
