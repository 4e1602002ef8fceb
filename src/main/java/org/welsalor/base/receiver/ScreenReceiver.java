/*
 * Passes screen-on and screen-off broadcasts to ActivityHelper's handlers with the receiving
 * context; any other action is ignored.
 */
package org.welsalor.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.welsalor.base.ActivityHelper;

/**
 * Registered by the entry activity for screen on and off.
 */
public class ScreenReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			ActivityHelper.me().handleScreenOn(context);
		} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			ActivityHelper.me().handleScreenOff(context);
		}
	}
}
