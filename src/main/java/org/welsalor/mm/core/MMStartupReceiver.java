/*
 * Startup receiver for memos. It supplies the base MMBaseStartupReciver with an initializer that
 * reads the memos due for a reminder from MemoDao. Alarms are set for MMWRemindReceiver, and each
 * new remind time is written back to MemoDao.
 */
package org.welsalor.mm.core;

import android.database.Cursor;

import org.welsalor.mmbase.MMBaseRemindInitializer;
import org.welsalor.mmbase.MMBaseStartupReciver;
import org.welsalor.mmw.core.MMWRemindReceiver;
import org.welsalor.mmw.dao.MemoDao;

/**
 * Sets the memo reminders again after a reboot.
 */
public class MMStartupReceiver extends MMBaseStartupReciver {
	@Override
	protected MMBaseRemindInitializer createInitializer() {
		// The three hooks connect the generic initializer to the memo table: the rows to scan, the
		// receiver class for the alarms, and where to store each computed time.
		return new MMBaseRemindInitializer() {
			@Override
			protected Cursor getAllToRemind() {
				return MemoDao.me().getMemoToRemind();
			}

			@Override
			protected Class getRemindReceiverClass() {
				return MMWRemindReceiver.class;
			}

			@Override
			protected void updateRemindTime(long id, long remindTime) {
				// Saves the remind time the initializer computed for this memo id.
				MemoDao.me().updateRemindTime(id, remindTime);
			}
		};
	}
}
