/*
 * Binds a labelled SeekBar to the volume of one Android audio stream and plays a ringtone sample
 * at the chosen level. The constructors record the stream, an optional ringtone URI and the
 * stream's volume at that moment. initView then builds the bar and an inner SeekBarVolumizer,
 * which turns touch changes into stream volume writes and value-change notifications. Before this
 * input plays its sample, the peers registered with addVolumeInput are stopped and their streams
 * restored. stop puts this stream back to its starting volume.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.dao.RingtoneDao;
import org.welsalor.base.util.PermissionUtil;

public class VolumeInput extends BaseLabelInput {
	private SeekBar mSeekBar;
	private SeekBarVolumizer mSeekBarVolumizer;
	private int mStreamType;
	/**
	 * Volume read in init before any change. stop writes it back, and setValueString falls back to
	 * it when the value is zero or less.
	 */
	private int mOriginalStream;
	private Uri mRingtoneUri;
	private AudioManager mAudioManager;
	/**
	 * Peers that startSample stops first, so their samples end and their streams return to their
	 * starting volumes. The list is created on the first add.
	 */
	private List<VolumeInput> mVolumeInputList;

	public VolumeInput(Context context, int sennario, long ringtoneId, int labelId) {
		super(context, labelId);
		Uri ringtoneUri = null;
		// An id of zero or less, or one whose stored URI is empty, leaves the ringtone null, so no
		// sample plays.
		if (ringtoneId > 0) {
			String ringtone = RingtoneDao.me().getUriById(ringtoneId);
			if (!TextUtils.isEmpty(ringtone)) {
				ringtoneUri = Uri.parse(ringtone);
			}
		}
		init(context, sennario, ringtoneUri, labelId);
	}

	public void setRingtoneId(long id) {
		if (id > 0) {
			Uri uri = Uri.parse(RingtoneDao.me().getUriById(id));
			this.mRingtoneUri = uri;
			// Before initView there is no volumizer. The URI kept in mRingtoneUri is passed to it
			// when initView creates it.
			if (mSeekBarVolumizer != null) {
				this.mSeekBarVolumizer.setRingtoneUri(uri);
			}
		}
	}

	private void init(Context context, int sennario, Uri ringtoneUri, int labelId) {
		this.mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.mRingtoneUri = ringtoneUri;
		this.mStreamType = sennario;
		// Captured before the bar can move, so it holds the device volume the user started with.
		this.mOriginalStream = mAudioManager.getStreamVolume(sennario);
	}

	public VolumeInput(Context context, int sennario, Uri ringtoneUrl, int labelId) {
		super(context, labelId);
		init(context, sennario, ringtoneUrl, labelId);
	}

	public void addVolumeInput(VolumeInput vi) {
		if (mVolumeInputList == null) {
			mVolumeInputList = new ArrayList<>();
		}
		mVolumeInputList.add(vi);
	}

	public void setRingtoneInput(RingtoneInput input) {
		input.addValueChangedListener(new BaseInput.OnValueChangedListener() {
			@Override
			public void onChanged(BaseInput input, Object oldValue, Object newValue) {
				// Treats the ringtone input's new value as a Long ringtone id and swaps the sample
				// to its URI, so the next play uses the newly chosen tone.
				long rId = (Long) newValue;
				mRingtoneUri = Uri.parse(RingtoneDao.me().getUriById(rId));
				if (mSeekBarVolumizer != null) {
					mSeekBarVolumizer.setRingtoneUri(mRingtoneUri);
				}
			}
		});

	}

	/**
	 * These presets need initView to have run, since they use mSeekBar, and they keep old and new
	 * values equal. For example, a stream maximum of 15 gives 7 here and 3 in setToLowVolume, by
	 * integer division. A programmatic setProgress reaches onProgressChanged with fromTouch false,
	 * so the stream volume itself is not written.
	 */
	public void setToMiddleVolume() {
		mOldValueInt = mNewValueInt = mAudioManager.getStreamMaxVolume(this.mStreamType) / 2;
		this.mSeekBar.setProgress(mNewValueInt);
	}

	public void setToDefaultVolume() {
		mOldValueInt = mNewValueInt = mAudioManager.getStreamVolume(this.mStreamType);
		this.mSeekBar.setProgress(mNewValueInt);
	}

	public void setToLowVolume() {
		mOldValueInt = mNewValueInt = mAudioManager.getStreamMaxVolume(this.mStreamType) / 4;
		this.mSeekBar.setProgress(mNewValueInt);
	}

	public void setToMaxVolume() {
		mOldValueInt = mNewValueInt = mAudioManager.getStreamMaxVolume(this.mStreamType);
		this.mSeekBar.setProgress(mNewValueInt);
	}

	/**
	 * Called by a peer's startSample. It silences this sample and restores the volume read at
	 * construction.
	 */
	public void stop() {
		this.mSeekBarVolumizer.stop();
		safeSetStreamVolume(this.mStreamType, mOriginalStream);
	}

	protected void onSampleStarting(SeekBarVolumizer volumizer) {
		// Does nothing when passed this input's own volumizer, as startSample does.
		if (mSeekBarVolumizer != null && volumizer != mSeekBarVolumizer) {
			mSeekBarVolumizer.stopSample();
		}
	}

	@Override
	public void onValueSet() {
		// The maximum is set first so the progress sits on the stream's own scale, from 0 to its
		// maximum.
		this.mSeekBar.setMax(mAudioManager.getStreamMaxVolume(this.mStreamType));
		this.mSeekBar.setProgress(mNewValueInt);
	}

	@Override
	public void initView() {
		super.createMainView();
		this.createLabelView(getLabel());
		this.addLabelView();
		this.mSeekBar = new SeekBar(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		lp.leftMargin = dip2pix(5);
		lp.rightMargin = dip2pix(5);
		this.mMainView.addView(this.mSeekBar, lp);
		this.addMainView();
		// Created last, after the bar exists, because its constructor registers itself as the
		// bar's change listener and loads the ringtone.
		this.mSeekBarVolumizer = new SeekBarVolumizer(this.getContext(), this.mSeekBar, this.mStreamType, this.mRingtoneUri);
	}

	@Override
	public void setValueString(String value) {
		super.setValueString(value);
		// A value of zero or less is replaced by the volume read at construction, so the bar then
		// shows the device level.
		if (mNewValueInt <= 0) {
			mOldValueInt = mNewValueInt = this.mOriginalStream;
		}
	}

	public int getValue() {
		return mNewValueInt;
	}

	class SeekBarVolumizer implements SeekBar.OnSeekBarChangeListener, Runnable {
		private Context mContext;
		private Handler mHandler = new Handler();

		private Ringtone mRingtone;

		private int mStream;
		private int mLastProgress = -1;
		private int mVolumeBeforeMute = -1;

		private int mOriginalStreamVolume;

		public SeekBarVolumizer(Context context, SeekBar seekBar, int sennario) {
			this(context, seekBar, sennario, null);
		}

		public SeekBarVolumizer(Context context, SeekBar seekBar, int sennario, Uri uri) {
			mContext = context;
			mStream = sennario;
			mSeekBar = seekBar;
			initSeekBar(seekBar, uri);
		}

		private void initSeekBar(SeekBar seekBar, Uri uri) {
			seekBar.setOnSeekBarChangeListener(this);
			if (uri != null) {
				setRingtoneUri(uri);
			}
		}

		public void setRingtoneUri(Uri uri) {
			if (uri != null) {
				mRingtone = RingtoneManager.getRingtone(mContext, uri);
				if (mRingtone != null) {
					mRingtone.setStreamType(mStream);
				}
			}
		}

		public void stop() {
			stopSample();
		}

		public void revertVolume() {
			safeSetStreamVolume(mStream, mOriginalStreamVolume);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromTouch) {
			// Only user drags write the volume. Programmatic setProgress calls from the presets
			// and onValueSet return here.
			if (!fromTouch) {
				return;
			}
			int progress2 = progress;
			if (!PermissionUtil.canMuteStream(getContext()) && progress == 0) {
				progress2 = 1;// 静音权限
			}
			notifyStartInput();
			postSetVolume(progress2);
		}

		/**
		 * Cancels any pending run before posting, so a burst of drag events collapses into one
		 * volume write using the last progress.
		 */
		void postSetVolume(int progress) {
			mLastProgress = progress;
			mHandler.removeCallbacks(this);
			mHandler.post(this);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Plays the sample when the finger lifts, unless it is already playing, so the user
			// hears the chosen level.
			if (!isSamplePlaying()) {
				startSample();
			}
		}

		@Override
		public void run() {
			// Writes the volume, then records it as the new value before notifying, so listeners
			// read the level just set.
			safeSetStreamVolume(mStream, mLastProgress);
			mNewValueInt = mLastProgress;
			notifyValueChange();
		}

		public boolean isSamplePlaying() {
			return mRingtone != null && mRingtone.isPlaying();
		}

		public void startSample() {
			// Stops each registered peer, which restores their stream volumes, before this
			// ringtone plays.
			if (mVolumeInputList != null) {
				for (VolumeInput vi : mVolumeInputList) {
					vi.stop();
				}
			}
			onSampleStarting(SeekBarVolumizer.this);
			if (mRingtone != null) {
				mRingtone.play();
			}
		}

		public void stopSample() {
			if (mRingtone != null) {
				mRingtone.stop();
			}
		}

		public SeekBar getSeekBar() {
			return mSeekBar;
		}

		public void changeVolumeBy(int amount) {
			mSeekBar.incrementProgressBy(amount);
			if (!isSamplePlaying()) {
				startSample();
			}
			postSetVolume(mSeekBar.getProgress());
			// Any explicit step cancels the saved mute level, so the next muteVolume mutes again
			// instead of restoring.
			mVolumeBeforeMute = -1;
		}

		/**
		 * Toggles mute, where a mVolumeBeforeMute of -1 means not muted. Muting at level 6 saves 6
		 * and writes 0; the next call restores 6 and replays the sample.
		 */
		public void muteVolume() {
			if (mVolumeBeforeMute != -1) {
				mSeekBar.setProgress(mVolumeBeforeMute);
				startSample();
				postSetVolume(mVolumeBeforeMute);
				mVolumeBeforeMute = -1;
			} else {
				mVolumeBeforeMute = mSeekBar.getProgress();
				mSeekBar.setProgress(0);
				stopSample();
				postSetVolume(0);
			}
		}
	}

	private void safeSetStreamVolume(int streamType, int value) {
		// Any RuntimeException from setStreamVolume, such as a SecurityException, is ignored, and
		// the volume stays as it was.
		try {
			this.mAudioManager.setStreamVolume(streamType, value, 0);
		} catch (RuntimeException ex) {

		}
	}

	@Override
	protected int getValueType() {
		return 1;
	}

}
