/*
 * Memo actions shared by the memo screens: delete, delay, restore and the persistent notification.
 * These keep the memo rows in MemoDao in step with their alarms and notifications. delayMemo reads
 * the memo, moves its deadline or remind time, resets its remaining reminder count and sets the
 * alarm again. autoDelayExpiredMemos feeds every expired memo through delayMemo with a time one
 * day later. setAlarmToDeleteExpired schedules the service that removes a memo when its deadline
 * arrives.
 */
package org.welsalor.mmw.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.Calendar;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.other.BaseWidgetUpdater;
import org.welsalor.base.other.NotificationParams;
import org.welsalor.mmbase.MMBaseActivityHelper;
import org.welsalor.mmbase.MMBaseAlarmInfo;
import org.welsalor.mmbase.util.MMBaseUtils;
import org.welsalor.mmw.R;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.other.DeleteExpiredMemoService;
import org.welsalor.mmw.other.MMWWidgetUpdater;

public abstract class MMWActivityHelper extends MMBaseActivityHelper {
	/**
	 * A static singleton slot that me() returns; it stays null until something assigns it.
	 */
	protected static MMWActivityHelper instanceWrapper;

	public static MMWActivityHelper me() {
		return instanceWrapper;
	}

	@Override
	public Class getRemindReciver() {
		return MMWRemindReceiver.class;
	}

	@Override
	public BaseWidgetUpdater getWidgetUpdater() {
		// A new updater is built on every call.
		return new MMWWidgetUpdater();
	}

	/**
	 * The category list shows the same count as the category's tab.
	 */
	@Override
	public int getCategoryCount(long id) {
		return MemoDao.me().getMemoCountByCategory(id);
	}

	/**
	 * A memo already in the recycle bin, or any memo with final delete on, is deleted for good;
	 * otherwise it goes to the recycle bin.
	 */
	public void delMemo(long id) {
		// The alarm and the persistent notification are cancelled first, whichever delete path
		// follows.
		MMBaseUtils.cancelMemoAlarm(ctx(), id);
		cancelPersistNotification(ctx(), id);
		// A memo already in the recycle bin is deleted for good the second time, even with final
		// delete off.
		if (MMConfig.me().isFinalDel() || MemoDao.me().isTempDeleted(id)) {
			MemoDao.me().delete(id);
		} else {
			MemoDao.me().tempDel(id);
		}
	}

	/**
	 * Moves the deadline (or the remind time of a memo that has none) to the given time and sets
	 * the reminder again. A time that has passed is refused.
	 */
	public boolean delayMemo(Activity activity, long id, Calendar when) {
		long time = when.getTimeInMillis();
		// A time equal to now counts as passed and is refused with a toast.
		if (time <= System.currentTimeMillis()) {
			ActivityWrapper.toastShort(R.string.wrong_deadline);
			return false;
		}
		Cursor c = MemoDao.me().getMemoById(id);
		// A missing memo or an empty cursor returns false and changes nothing.
		if (c == null || !c.moveToNext()) {
			if (c != null) {
				c.close();
			}
			return false;
		}
		boolean remind = c.getInt(MMWConst.INDEX_MEMO_REMIND) == 1;
		int remindAt = c.getInt(MMWConst.INDEX_MEMO_REMIND_AT);
		long deadline = c.getLong(MMWConst.INDEX_MEMO_DEADLINE);
		// The needed columns are read and the cursor is closed before any update runs.
		c.close();
		boolean ownRemindTime = remind && remindAt == 3;
		// Only a memo with its own remind time (remindAt 3) and no deadline keeps its deadline.
		// For example, remind=1, remindAt=3 and deadline=0 leaves the deadline at 0 and moves only
		// the remind time. Every other memo gets the new time as its deadline, including one with
		// reminders off, which still returns true.
		if (!ownRemindTime || deadline > 0) {
			MemoDao.me().updateDeadline(id, time);
			deadline = time;
		}
		if (remind) {
			// the delayed memo reminds as many times as a saved one
			MemoDao.me().sqlUpdate("update t_memo set remindCountRemain=remindCount where id=?",
					new String[] { String.valueOf(id) }, id);
			// The alarm info carries the possibly updated deadline along with the new time, so the
			// alarm is worked out from current values.
			MMBaseAlarmInfo info = new MMBaseAlarmInfo();
			info.id = id;
			info.appContext = ctx();
			info.deadline = deadline;
			info.remindAt = remindAt;
			info.remindTime = time;
			info.receiverClass = MMWRemindReceiver.class;
			// The time addMemoAlarm returns is saved as the memo's remind time.
			MemoDao.me().updateRemindTime(id, MMBaseUtils.addMemoAlarm(info));
		}
		return true;
	}

	public void restoreMemo(Activity activity, long id) {
		// The memo is recovered from the recycle bin first, then its stored remind time is read.
		MemoDao.me().recover(id);
		long remindTime = MemoDao.me().getRemindTime(id);
		// The alarm is set again only if the remind time is still ahead; a past or zero time
		// leaves the memo without an alarm.
		if (remindTime > System.currentTimeMillis()) {
			MMBaseUtils.setMemoAlarm(activity, id, remindTime, MMWRemindReceiver.class);
		}
	}

	public void updatePersistNotification(Context context, long id, String title) {
		NotificationParams params = new NotificationParams();
		// The app name is the title and the memo text is the content; a tap opens the memo details
		// activity for this id.
		params.setId(id).setTitle(context.getString(R.string.app_name)).setContent(title)
				.setIcon(getIconNotify()).setActivityClz(getMemoDetailsActivityClass())
				.setTime(System.currentTimeMillis());
		updatePersistNotification(context, params);
	}

	/**
	 * With the setting on, every expired memo is delayed to the next day at the same time.
	 */
	public void autoDelayExpiredMemos() {
		// Nothing happens while the auto-delay setting is off.
		if (!MMConfig.me().isAutoDelayExpired()) {
			return;
		}
		Cursor c = MemoDao.me().getExpiredMemos();
		while (c != null && c.moveToNext()) {
			long deadline = c.getLong(MMWConst.INDEX_MEMO_DEADLINE);
			Calendar when = Calendar.getInstance();
			Calendar old = Calendar.getInstance();
			// A memo with no deadline takes the hour and minute of its remind time instead.
			old.setTimeInMillis(deadline > 0 ? deadline : c.getLong(MMWConst.INDEX_MEMO_REMIND_TIME));
			// The new time is tomorrow at the old hour and minute. For example, a 09:30 deadline
			// seen today at 14:00 becomes tomorrow at 09:30:00. Since it always lands on the next
			// day, delayMemo never refuses it as a past time.
			when.add(Calendar.DAY_OF_MONTH, 1);
			when.set(Calendar.HOUR_OF_DAY, old.get(Calendar.HOUR_OF_DAY));
			when.set(Calendar.MINUTE, old.get(Calendar.MINUTE));
			when.set(Calendar.SECOND, 0);
			delayMemo(null, c.getLong(MMWConst.INDEX_MEMO_ID), when);
		}
		// A null cursor ends the loop at once and is not closed.
		if (c != null) {
			c.close();
		}
	}

	public static void setAlarmToDeleteExpired(Context context, long memoId, long deadline) {
		Intent intent = new Intent(context, DeleteExpiredMemoService.class);
		// A separate action for each memo keeps the PendingIntents distinct, because Intent
		// matching compares actions but not extras. Setting the alarm again for the same memo
		// replaces the earlier alarm and updates its extras.
		intent.setAction("DELETE_EXPIRED_" + memoId);
		intent.putExtra("_id_", memoId);
		PendingIntent pi = PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, deadline, pi);
	}
}
