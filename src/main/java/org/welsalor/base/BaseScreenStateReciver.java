/*
 * Reacts to screen on and off broadcasts. It first checks whether the MockReciver pending intent
 * still exists and reports its absence through onAlarmCleared. On screen on it asks ActivityHelper
 * to check login, and on screen off it clears the login flag unless weak privacy is set.
 */
package org.welsalor.base;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.welsalor.base.util.Utils;

public class BaseScreenStateReciver extends BaseBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		String act = intent.getAction();
		Utils.debug(this, "Screen state changed " + act);
		// Actions are compared ignoring case; any other action skips the whole block.
		boolean off = Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(act);
		boolean on = Intent.ACTION_SCREEN_ON.equalsIgnoreCase(act);
		if (off || on) {
			// A missing pending intent for the mock receiver means the alarms have been cleared
			Intent mockIntent = new Intent(context, MockReciver.class);
			mockIntent.setAction(context.getPackageName());
			PendingIntent i = Utils.getBroadcastPendingIntent(context, mockIntent, PendingIntent.FLAG_NO_CREATE);
			Utils.debug(this, "Get intent " + i);
			if (i == null) {
				onAlarmCleared(context);
			}

			if (on) {
				// Both branches act only when currentIsMe returns true for this context.
				if (ActivityHelper.me().currentIsMe(context)) {
					ActivityHelper.me().checkLogin(context);
				}
			} else if(off){
				if (ActivityHelper.me().currentIsMe(context) && !Config.me().isWeakPrivacy()) {
					Config.me().setLogin(false);
				}
			}
		}
	}
	
	/**
	 * Empty hook for subclasses, called whenever no MockReciver pending intent exists at a screen
	 * change.
	 */
	protected void onAlarmCleared(Context context) {
	}
}
