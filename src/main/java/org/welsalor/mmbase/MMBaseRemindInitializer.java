/*
 * Restores alarms for every memo returned by getAllToRemind. A remind time still in the future is
 * registered unchanged through setMemoAlarm. A past one is packed into MMBaseAlarmInfo so that
 * addMemoAlarm computes a new time, which updateRemindTime then persists. The cursor is closed
 * after the loop, and a null cursor schedules nothing.
 */
package org.welsalor.mmbase;

import android.content.Context;
import android.database.Cursor;

import org.welsalor.mmbase.dao.MMBaseBaseDao;
import org.welsalor.mmbase.util.MMBaseUtils;

public abstract class MMBaseRemindInitializer {
	public void init(Context context) {
		Cursor cursor = getAllToRemind();
		while (cursor != null && cursor.moveToNext()) {
			long remindTime = cursor.getLong(MMBaseBaseDao.me().getRemindTimeIndex());
			long id = cursor.getLong(MMBaseBaseDao.me().getIdIndex());
			if (remindTime > System.currentTimeMillis()) {
				MMBaseUtils.setMemoAlarm(context, id, remindTime, getRemindReceiverClass());
			} else {
				// remind time has already passed, reschedule the alarm
				MMBaseAlarmInfo alarmInfo = new MMBaseAlarmInfo();

				alarmInfo.id = id;
				alarmInfo.deadline = cursor.getLong(MMBaseBaseDao.me().getDeadLineIndex());
				alarmInfo.appContext = context.getApplicationContext();
				alarmInfo.remindAt = cursor.getInt(MMBaseBaseDao.me().getRemindAtIndex());
				alarmInfo.remindTime = remindTime;
				// Counts the repeats already done: with remindCount 3 and remindCountRemain 1,
				// this is 2.
				alarmInfo.remindIndex = cursor.getInt(MMBaseBaseDao.me().getRemindCountIndex())
						- cursor.getInt(MMBaseBaseDao.me().getRemindCountRemainIndex());
				alarmInfo.receiverClass = getRemindReceiverClass();

				long time = MMBaseUtils.addMemoAlarm(alarmInfo);
				updateRemindTime(alarmInfo.id, time);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	abstract protected Cursor getAllToRemind();

	protected abstract Class getRemindReceiverClass();

	abstract protected void updateRemindTime(long alarmId, long remindTime);

}
