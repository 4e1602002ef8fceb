/*
 * Receiver that only logs a debug line; BaseScreenStateReciver checks whether its pending intent
 * exists to detect cleared alarms.
 */
package org.welsalor.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.welsalor.base.util.Utils;

public class MockReciver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Utils.debug(this, "I am mock receiver");
		
	}
}
