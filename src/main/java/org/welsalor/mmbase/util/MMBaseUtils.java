/*
 * Schedules and cancels memo reminder broadcasts. addMemoAlarm works out the reminder moment with
 * getActualRemindTime and registers an alarm only when that moment is still ahead. setMemoAlarm
 * and cancelMemoAlarm build intents with the same per-memo action, so the pending intent made at
 * cancel time matches the one that was scheduled.
 */
package org.welsalor.mmbase.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.Utils;
import org.welsalor.mmbase.MMBaseActivityHelper;
import org.welsalor.mmbase.MMBaseAlarmInfo;
import org.welsalor.mmbase.MMBaseConfig;

public class MMBaseUtils {

	public MMBaseUtils() {
	}

	public static long addMemoAlarm(MMBaseAlarmInfo info) {
		long defaultAlarmTime = getActualRemindTime(info);
		debug(Utils.class, info.id + " alarmed at "
				+ DateUtil.dateTimeSecondString(defaultAlarmTime));

		// A time that is not after now is still returned but no alarm is set.
		if (defaultAlarmTime > System.currentTimeMillis())
			setMemoAlarm(info.appContext, info.id, defaultAlarmTime,
					info.receiverClass);
		return defaultAlarmTime;
	}

	// remindAt 0: at the deadline, 1 and 2: a preset number of minutes before it,
	// otherwise the explicit remind time
	public static long getActualRemindTime(MMBaseAlarmInfo info) {
		if (info.remindAt == 0)
			return info.deadline;
		else if (info.remindAt == 1) {
			// For example, a 12:00 deadline with remindIndex 0 gives 11:50, and with 1 gives
			// 11:55. Any other index leaves the deadline unchanged.
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(info.deadline));
			if (info.remindIndex == 0)
				cal.add(Calendar.MINUTE, -10);
			else if (info.remindIndex == 1)
				cal.add(Calendar.MINUTE, -5);

			return cal.getTime().getTime();
		} else if (info.remindAt == 2) {
			// With remindIndex 0, 1 or 2 this subtracts 30, 20 or 10 minutes, so a 12:00 deadline
			// with index 2 gives 11:50. Any other index returns the deadline itself.
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(info.deadline));
			if (info.remindIndex == 0)
				cal.add(Calendar.MINUTE, -30);
			else if (info.remindIndex == 1)
				cal.add(Calendar.MINUTE, -20);
			else if (info.remindIndex == 2)
				cal.add(Calendar.MINUTE, -10);

			return cal.getTime().getTime();
		}
		return info.remindTime;
	}

	public static void setMemoAlarm(Context context, long memoIndex,
			long alarmTime, Class receiverClass) {
		Intent intent = new Intent(context, receiverClass);
		// Pending intents are matched by action and component, not by extras, so putting the id in
		// the action gives each memo its own alarm slot.
		intent.setAction("MEMO_REMINDER_" + memoIndex);
		intent.putExtra("_id_", memoIndex);
		PendingIntent alert = Utils.getBroadcastPendingIntent(Config.me()
				.getAppContext(), intent);
		ActivityHelper.me().setAlarm(Config.me().getAppContext(), alarmTime,
				alert);

	}

	public static void cancelMemoAlarm(Context context, long noteId) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The cancel matches only if this receiver class is the same one passed to setMemoAlarm as
		// receiverClass.
		Intent intent = new Intent(context, MMBaseActivityHelper.me()
				.getRemindReciver());
		intent.setAction("MEMO_REMINDER_" + noteId);
		intent.putExtra("_id_", noteId);
		PendingIntent pi = Utils.getBroadcastPendingIntent(MMBaseConfig.me()
				.getAppContext(), intent);
		am.cancel(pi);
	}

	public static void debug(Object o, String msg) {
		Utils.debug(o, msg);
	}

}
