/*
 * When the base receiver reports that alarms were cleared, this rebuilds every memo alarm through
 * an initializer supplied by a subclass. onReceive only defers to the base class.
 */
package org.welsalor.mmbase;

import android.content.Context;
import android.content.Intent;

import org.welsalor.base.receiver.BaseScreenStateReceiver;

public abstract class MMBaseScreenStateReceiver extends BaseScreenStateReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	protected void onAlarmCleared(Context context) {
		MMBaseRemindInitializer initializer = createInitializer();
		initializer.init(context);
	}

	protected abstract MMBaseRemindInitializer createInitializer();

}
