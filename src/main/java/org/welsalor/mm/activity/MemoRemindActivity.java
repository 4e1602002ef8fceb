/*
 * Reminder activity driven by MemoRemindActivityWrapper. After base creation it sets a window flag
 * so the screen appears over the lock screen.
 */
package org.welsalor.mm.activity;

import android.os.Bundle;
import android.view.WindowManager;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.mmbase.MMBaseRemindActivity;
import org.welsalor.mmw.activity.MemoRemindActivityWrapper;

public class MemoRemindActivity extends MMBaseRemindActivity implements ActivityHelper.DoNotCancelMediaPlayAware {
	@Override
	protected ActivityWrapper createWrapper() {
		return new MemoRemindActivityWrapper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// Waking the screen is optional. The setting is read from Config each time the activity is
		// created.
		if (Config.me().isWakeScreen()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
	}
}
