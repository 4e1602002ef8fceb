/*
 * Connects the memo reminders to the shared reminder receiver by having it build an MMWReminder
 * for the memo id it is given.
 */
package org.welsalor.mmw.core;

import android.content.Context;

import org.welsalor.mmbase.MMBaseRemindReciver;
import org.welsalor.mmbase.MMBaseReminder;

public class MMWRemindReceiver extends MMBaseRemindReciver {
	@Override
    protected MMBaseReminder createReminder(Context context, long id) {
		return new MMWReminder(context, id);
	}
}
