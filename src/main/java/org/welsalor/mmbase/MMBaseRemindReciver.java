/*
 * Alarm receiver that reads the memo id extra and ignores missing or negative ids. Otherwise it
 * starts the reminder thread that createReminder builds with the application context.
 */
package org.welsalor.mmbase;

import android.content.Context;
import android.content.Intent;

import org.welsalor.base.receiver.BaseBroadcastReceiver;
import org.welsalor.base.util.Utils;

public class MMBaseRemindReciver extends BaseBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		long id = intent.getLongExtra(MMBaseConst.DATA_KEY_ID, -1);
		Utils.debug(this, "onReceive " + id);
		if (id < 0) {
			return;
		}

		MMBaseReminder reminder = createReminder(context.getApplicationContext(), id);
		reminder.start();
	}

	/**
	 * Subclasses return the MMBaseReminder for the given id.
	 */
	protected MMBaseReminder createReminder(Context context, long alarmId) {
		return null;
	}
}
