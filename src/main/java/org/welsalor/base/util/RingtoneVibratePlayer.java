/*
 * Runs as its own thread: the caller constructs it and calls start, and run then vibrates and/or
 * plays a sound once. play reads the ringtone row by id to get a URI and stream type, falls back
 * to the default notification sound, and prepares a MediaPlayer synchronously on this thread. The
 * static sPlayer is shared by all instances and is cleared by the completion listener.
 */
package org.welsalor.base.util;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import java.io.File;

import org.welsalor.base.dao.RingtoneDao;

/**
 * Plays the t_ringtone row once and/or vibrates, off the caller's thread. Without a row the
 * default notification sound is played.
 */
public class RingtoneVibratePlayer extends Thread {
	private final Context mContext;
	private final long mRingtoneId;
	private final boolean mRingtone;
	private final boolean mVibrate;

	// The playing player, held strongly so it is not collected before it completes
	private static MediaPlayer sPlayer;

	public RingtoneVibratePlayer(Context context, long ringtoneId, boolean ringtone, boolean vibrate) {
		// Keeps the application context so the thread does not hold an activity alive while
		// playing.
		mContext = context.getApplicationContext();
		mRingtoneId = ringtoneId;
		mRingtone = ringtone;
		mVibrate = vibrate;
	}

	@Override
	public void run() {
		if (mVibrate) {
			Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			// The pattern starts at once, vibrates 500 ms, pauses 1000 ms and vibrates 500 ms; -1
			// means no repeat. The call returns at once, so sound and vibration overlap.
			vibrator.vibrate(new long[] { 0, 500, 1000, 500 }, -1);
		}
		if (mRingtone) {
			play();
		}
	}

	private void play() {
		Uri uri = null;
		int streamType = AudioManager.STREAM_NOTIFICATION;
		Cursor c = RingtoneDao.me().getById(mRingtoneId);
		// moveToNext on a fresh cursor reads the first row. An empty result leaves uri null and
		// the stream on notification.
		if (c != null && c.moveToNext()) {
			// column 1: type (500 is a file path), 2: stream type, 4: uri or path
			uri = c.getInt(1) == 500 ? Uri.fromFile(new File(c.getString(4))) : Uri.parse(c.getString(4));
			streamType = c.getInt(2);
		}
		if (c != null) {
			c.close();
		}
		if (uri == null) {
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}
		final MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(mContext, uri);
			// Audio attributes are set before prepare so they apply to this playback.
			Utils.applyReminderAudioPlayback(player, streamType);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// A newer player may have replaced sPlayer in the meantime, so only this
					// player's own reference is cleared; every finished player is still released.
					if (sPlayer == mp) {
						sPlayer = null;
					}
					mp.release();
				}
			});
			player.prepare();
			player.start();
			// Stored only after start succeeds; on failure the catch releases the player instead.
			sPlayer = player;
		} catch (Exception e) {
			Utils.error(this, "Cannot play ringtone " + uri + ": " + e);
			player.release();
		}
	}
}
