/*
 * Declares in-activity messages of three kinds: plain, persistent until cancelled, and undo with
 * extra string data. All take an optional action title and click listener.
 */
package org.welsalor.base.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

/**
 * Messages shown inside an activity, with an optional action.
 */
public interface ToastBridge {
	void showMessage(Activity activity, String msg, String actionTitle, View.OnClickListener listener);

	/**
	 * The message stays until the returned canceler dismisses it.
	 */
	ToastCanceler showPersistMessage(Activity activity, String msg, String actionTitle, View.OnClickListener listener);

	void showUndoMessage(Activity activity, String msg, String actionTitle, Map<String, String> extras,
			View.OnClickListener listener);

	/**
	 * Takes the activity's Bundle so message state can be carried across a recreation of the
	 * activity and restored by the matching call.
	 */
	void onSaveInstanceState(Activity activity, Bundle outState);

	void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);
}
