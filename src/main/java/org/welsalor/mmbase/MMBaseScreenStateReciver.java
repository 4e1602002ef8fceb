/*
 * Screen-state broadcast receiver that, when its base class reports an alarm cleared, asks the
 * subclass for an initializer and runs its init with the context.
 */
package org.welsalor.mmbase;

import android.content.Context;
import android.content.Intent;

import org.welsalor.base.BaseScreenStateReciver;

public abstract class MMBaseScreenStateReciver extends BaseScreenStateReciver {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	protected void onAlarmCleared(Context context) {
		createInitializer().init(context);
	}

	/**
	 * Called again on every alarm-cleared callback, so subclasses decide which initializer runs.
	 */
	abstract protected MMBaseRemindInitializer createInitializer();
}
