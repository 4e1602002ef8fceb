/*
 * Worker thread that fires a single memo reminder. run loads the memo row through getById and,
 * unless checkIfRemind rejects it, posts a notification and/or starts a dialog according to
 * Config's remind-in setting. It then schedules the next alarm, vibrates and plays the ringtone.
 * Scheduling follows either the alarm-recurrence path or the remaining-count path, chosen by
 * enableAlarmRemind. Playback outlives run: the MediaPlayer calls onCompletion on this object,
 * which replays the sound until the loop flag or remaining count says stop, while the static
 * sPlayer and a weak reference in Config track the current player.
 */
package org.welsalor.mmbase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.DialogActivity;
import org.welsalor.base.dao.RingtoneDao;
import org.welsalor.base.other.NotificationParams;
import org.welsalor.base.other.WakescreenService;
import org.welsalor.base.util.Utils;
import org.welsalor.mmbase.dao.MMBaseBaseDao;
import org.welsalor.mmbase.util.MMBaseUtils;

public abstract class MMBaseReminder extends Thread implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	protected Context mContext;
	protected long mId;

	// MediaPlayer keep the reference to this object, so I define the two value as member variables
	private int mRingtoneRemainCount;
	/**
	 * Set when the ringtoneLoop column is 1; while it is true, the remaining count is never
	 * decremented.
	 */
	private boolean mRingtoneLoop;

	// The player Config can stop, held strongly so it is not collected while it plays
	private static MediaPlayer sPlayer;

	/**
	 * Only stores the id and context; the work begins when start() runs run() on the new thread.
	 */
	public MMBaseReminder(Context context, long id) {
		super();
		this.mId = id;
		this.mContext = context;
	}

    protected Class getDetailsActivityClass() {
        return ActivityHelper.me().getDetailsActivityClass();
    }

    protected void remindInDialog(Context context, Cursor cursor) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a non-activity
        // context. The title, memo content and a from-remind flag travel as extras.
        Intent dialog = new Intent(mContext, DialogActivity.class);
        dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra(MMBaseConst.DATA_KEY_TITLE, mContext.getString(R.string.memo_notification));
        dialog.putExtra(MMBaseConst.DATA_KEY_CONTENT, cursor.getString(MMBaseBaseDao.me().getContentIndex()));
        dialog.putExtra("_from_remind_", true);
        mContext.startActivity(dialog);
    }

	protected void debug(String msg) {
		if (ActivityHelper.me().enableDebug()) {
			Log.d("Notify", msg);
		}
	}

	@Override
	public void run() {
		// The row is read with moveToNext, so getById must return a cursor positioned before its
		// first row. The cursor is closed after the reminder work, whether or not the reminder
		// fired.
		Cursor cursor = getById(mId);
		// skip if this alarm has been canceled
		if (cursor != null && cursor.moveToNext() && checkIfRemind(cursor)) {
			AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			int streamType = AudioManager.STREAM_NOTIFICATION;
			// Volume is sampled once, up front. At 0, vibration is forced and the ringtone skipped
			// regardless of remindType.
			int currentVolume = am.getStreamVolume(streamType);

			// Notify (remind in: 0 = notification, 1 = dialog, 2 = both)
            if (Config.me().getRemindIn() == 2
                    || Config.me().getRemindIn() == 0) {

                NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent i = new Intent(mContext, getDetailsActivityClass());
                // A per-memo action makes each memo's Intent distinct, so PendingIntents for
                // different memos are not merged.
                i.setAction("SHOW_DETAILS_FOR_" + mId);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(MMBaseConst.DATA_KEY_BACK_TO_HOME, true);
                i.putExtra(MMBaseConst.DATA_KEY_ID, mId);
                i.putExtra("_from_remind_", true);

                NotificationParams params = new NotificationParams();
                params.setTitle(mContext.getString(R.string.memo_notification));
                params.setContent(cursor.getString(MMBaseBaseDao.me().getContentIndex()));
                params.setIcon(R.drawable.icon_notify);
                params.setTime(System.currentTimeMillis());
                params.setPendingIntent(Utils.getActivityPendingIntent(mContext, i));
                Notification n = ActivityHelper.me().buildNotification(mContext, params);

                n.flags |= Notification.FLAG_AUTO_CANCEL;
                n.flags |= Notification.FLAG_SHOW_LIGHTS;

                // The tag is the module tag plus "_NOTIFY_" plus the id, the same string the
                // remind screen cancels.
                nm.notify(ActivityHelper.me().getModuleTag() + "_NOTIFY_" + mId, 0, n);
            }

            if (Config.me().getRemindIn() == 2
                    || Config.me().getRemindIn() == 1) {
                remindInDialog(mContext, cursor);
            }
			// if is alarm remind, set next alarm
			if (enableAlarmRemind()) {
				long alarm = cursor.getLong(MMBaseBaseDao.me().getAlarmIndex());
				MMBaseAlarmInfo alarmInfo = new MMBaseAlarmInfo();

				alarmInfo.id = mId;
				alarmInfo.appContext = mContext.getApplicationContext();
				alarmInfo.remindAt = MMBaseConst.REMIND_AT_USERDEFINE;
				alarmInfo.receiverClass = getRemindReceiverClass();

				// The search starts one minute ahead so the occurrence firing now is not chosen
				// again. A null result means there is no later occurrence, and nothing is
				// scheduled.
				Date nextRemindTime = ActivityHelper.me().calcNextAlarmTime(alarm,
						System.currentTimeMillis() + 1000 * 60);
				if (nextRemindTime != null) {
					alarmInfo.remindTime = nextRemindTime.getTime();
					MMBaseUtils.addMemoAlarm(alarmInfo);

					updateNextRemindTime(mId, alarmInfo.remindTime);
				}
			} else {
				// The decrement is persisted, but the cursor still holds the old values, so 1 is
				// subtracted locally. A count of 3 with 3 remaining gives remainTimes 2 and
				// remindIndex 1; with 1 remaining, it gives 0 and no further alarm.
				descreaseRemindCountRemain(mId);
				int remindTimes = cursor.getInt(MMBaseBaseDao.me().getRemindCountIndex());
				int remainTimes = cursor.getInt(MMBaseBaseDao.me().getRemindCountRemainIndex()) - 1;
				if (remainTimes > 0) {
					MMBaseAlarmInfo alarmInfo = new MMBaseAlarmInfo();

					alarmInfo.remindIndex = remindTimes - remainTimes;
					alarmInfo.id = mId;
					alarmInfo.appContext = mContext.getApplicationContext();
					alarmInfo.deadline = cursor.getLong(MMBaseBaseDao.me().getDeadLineIndex());
					alarmInfo.remindAt = cursor.getInt(MMBaseBaseDao.me().getRemindAtIndex());
					// User-defined reminders repeat five minutes (300000 ms) from now, while
					// others pass the stored remind time. addMemoAlarm returns the time it
					// actually scheduled, and that time is persisted.
					alarmInfo.remindTime = alarmInfo.remindAt == MMBaseConst.REMIND_AT_USERDEFINE ? System
							.currentTimeMillis() + (long) 1000 * 60 * 5 : cursor.getLong(MMBaseBaseDao.me()
							.getRemindTimeIndex());
					alarmInfo.receiverClass = getRemindReceiverClass();

					long nextRemindTime = MMBaseUtils.addMemoAlarm(alarmInfo);

					updateNextRemindTime(mId, nextRemindTime);
				}
			}

			// Vibrate
			int remindType = cursor.getInt(MMBaseBaseDao.me().getRemindTypeIndex());
			if (currentVolume == 0 || remindType == MMBaseConst.REMIND_TYPE_VIBRATE
					|| remindType == MMBaseConst.REMIND_TYPE_VIBRATE_AND_RINGTONE) {
				Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
				int vibrateCount = cursor.getInt(MMBaseBaseDao.me().getVibrateCountIndex());
				// The pattern has length 2n+1 with slot 0 left at 0, so vibration starts at once,
				// followed by n pairs of 600 ms on and 300 ms off. For n = 2 this gives {0, 600,
				// 300, 600, 300}, and repeat -1 plays it once.
				long[] pattern = new long[vibrateCount * 2 + 1];

				int i = 0, p = 1;
				while (i < vibrateCount) {
					pattern[p] = 600;
					pattern[p + 1] = 300;
					p += 2;
					i++;
				}
				v.vibrate(pattern, -1);
			}

			// RingTone
			// should NOT release player until ringtone is ended
			int ringtoneLoop = cursor.getInt(MMBaseBaseDao.me().getRingtoneLoopIndex());
			if (ringtoneLoop == 1) {
				mRingtoneLoop = true;
			} else {
				// The count is read even when no ringtone will play; it only matters once
				// onCompletion fires.
				mRingtoneRemainCount = cursor.getInt(MMBaseBaseDao.me().getRingtoneCountIndex());
			}
			debug("loop ? " + ringtoneLoop + "," + mRingtoneRemainCount);
			if (currentVolume > 0
					&& (remindType == MMBaseConst.REMIND_TYPE_RINGTONE || remindType == MMBaseConst.REMIND_TYPE_VIBRATE_AND_RINGTONE)) {
				long ringtoneId = cursor.getLong(MMBaseBaseDao.me().getRemindRintoneIdIndex());
				String ringtoneUrl = cursor.getString(MMBaseBaseDao.me().getRemindRintoneUrlIndex());
				Uri ringtoneUri = null;
				// The sound source is chosen in order: the saved ringtone row when a stored id
				// other than -1 is present, else the stored URL, else the system default
				// notification sound.
				if (ringtoneId != -1) {
					Cursor ringtoneCursor = RingtoneDao.me().getById(ringtoneId);
					// The type column decides whether the path becomes a file Uri or is parsed as
					// a Uri string, and the row's stream type then replaces the notification
					// stream.
					if (ringtoneCursor != null && ringtoneCursor.moveToNext()) {
						// column 1: type, 2: stream type, 4: uri or file path
						ringtoneUri = ringtoneCursor.getInt(1) == 500 ? Uri
								.fromFile(new File(ringtoneCursor.getString(4)))
								: Uri.parse(ringtoneCursor.getString(4));
						streamType = ringtoneCursor.getInt(2);
					}

					if (ringtoneCursor != null) {
						ringtoneCursor.close();
					}

				} else if (ringtoneUrl != null) {
					ringtoneUri = Uri.parse(ringtoneUrl);
				}

				if (ringtoneUri == null) {
					ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_NOTIFICATION);
				}
				debug(ringtoneId + " " + ringtoneUrl + " " + ringtoneUri + " ");
				if (ringtoneUri != null) {
					try {
						MediaPlayer mp = new MediaPlayer();

						// Held only weakly in Config so other code can stop playback; the
						// static field sPlayer keeps the player in use.
						Config.me().setMediaPlayer(new WeakReference<MediaPlayer>(mp));
						mp.setDataSource(mContext, ringtoneUri);
						mp.setLooping(mRingtoneLoop);
						Utils.applyReminderAudioPlayback(mp, streamType);
						mp.setOnCompletionListener(this);
						mp.setOnErrorListener(this);
						// prepare is synchronous and runs on this worker thread. sPlayer is
						// assigned only after start returns.
						mp.prepare();
						mp.start();
						sPlayer = mp;
					} catch (Exception e) {
						e.printStackTrace();
						debug("Exception occured when play ringtone:" + e.toString());
					}
				}
			}

			// Catching Error covers failures such as NoSuchMethodError on platforms without
			// startForegroundService; such a failure just skips waking the screen.
			try {
				if (Config.me().isWakeScreen()) {
					mContext.startForegroundService(new Intent(mContext, WakescreenService.class));
				}
			} catch (Error e) {

			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		debug("Play completed");
		try {
			sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (!mRingtoneLoop) {
			mRingtoneRemainCount--;
		}
		Utils.debug(this, "Remain count:" + mRingtoneRemainCount);
		if (mRingtoneLoop || mRingtoneRemainCount > 0) {
			mediaplayer.start();
		} else {
			mediaplayer.release();
			if (sPlayer == mediaplayer) {
				sPlayer = null;
			}
			Config.me().setMediaPlayer(null);
		}
	}

	@Override
	public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
		debug("Error occured when play ringtone!(" + what + "," + extra + ")");
		return false;
	}

	/**
	 * The default false selects the remaining-count path in run.
	 */
	protected boolean enableAlarmRemind() {
		return false;
	}

	protected void updateNextRemindTime(long alarmId, long nextRemindTime) {
	}

	/**
	 * Default true; returning false skips all reminder work for the row.
	 */
	protected boolean checkIfRemind(Cursor cursor) {
		return true;
	}

	/**
	 * Must return the memo row with the columns that MMBaseBaseDao's index getters point at.
	 */
	protected abstract Cursor getById(long id);

	protected abstract void descreaseRemindCountRemain(long id);

	protected abstract Class getRemindReceiverClass();
}
