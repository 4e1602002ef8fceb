/*
 * Base receiver whose onReceive runs Utils.privateInit with the received context, so subclasses
 * calling super first get that setup before their own handling.
 */
package org.welsalor.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.welsalor.base.util.Utils;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
	@Override
    public void onReceive(Context context, Intent intent) {
		Utils.privateInit(context);
	}

	protected void debug(String s) {
		ActivityHelper.me().enableDebug();
	}
}
