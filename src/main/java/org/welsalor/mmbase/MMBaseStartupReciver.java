/*
 * On each broadcast it receives, this logs and then re-registers all memo alarms through a fresh
 * initializer from the subclass, using the receiver's context.
 */
package org.welsalor.mmbase;

import android.content.Context;
import android.content.Intent;

import org.welsalor.base.receiver.BaseBroadcastReceiver;
import org.welsalor.base.util.Utils;

public abstract class MMBaseStartupReciver extends BaseBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Utils.debug(this, "Init remind on start up receiver");
		MMBaseRemindInitializer initializer = createInitializer();
		initializer.init(context);
	}

	protected abstract MMBaseRemindInitializer createInitializer();
}
