/*
 * Records a sound through ActivityHelper's recorder activity and plays it back with a MediaPlayer,
 * keeping the recording's path in mNewValueString. The record button passes a path from Config
 * under _name_ with request code 994. The result's _value_ extra becomes the value and reveals the
 * play button. The play button toggles between starting a new MediaPlayer and releasing it, with
 * mPlaying and the button text tracking the state; the completion listener returns to the idle
 * state when playback ends.
 */
package org.welsalor.base.input;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;

public class SoundInput extends BaseLabelInput {
	private Activity mActivity;
	protected MediaPlayer mMediaPlayer;

	private Button mPlayBtn;
	private Button mRecordBtn;
	/**
	 * True while a player is running; decides whether the play button stops or starts playback.
	 */
	private boolean mPlaying;

	public SoundInput(Activity activity, int nameId) {
		super(activity, nameId);
		mActivity = activity;
	}

	@Override
	public void onReceiveActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only the recorder's request code is handled, and a missing data intent leaves the value
		// as it was.
		if (requestCode != 994) {
			return;
		}
		if (data == null)
			return;

		mNewValueString = data.getStringExtra("_value_");
		mPlayBtn.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onReadOnlyChanged(boolean readOnly) {
		super.onReadOnlyChanged(readOnly);
		if (readOnly) {
			// Null checks cover read-only changes that arrive before initView creates the button.
			if (mRecordBtn != null) {
				mRecordBtn.setVisibility(View.GONE);
			}
		} else {
			if (mRecordBtn != null) {
				mRecordBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onValueSet() {
		if (mNewValueString == null) {
			mPlayBtn.setVisibility(View.GONE);
		} else {
			mPlayBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initView() {
		createMainView();
		createLabelView(getLabel());
		addLabelViewRemain();
		LinearLayout button = createButtonContainer();
		mMainView.addView(button);
		mRecordBtn = createButton(R.string.record);

		mRecordBtn.setId(nextId());
		mRecordBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyStartInput();
				// Path from Config handed to the recorder under _name_.
				String name = Config.me().getPrivateRecordingsPath();
				Intent intent = new Intent(mActivity,
						ActivityHelper.me().getSoundRecorderActivityClass());
				intent.putExtra("_name_", name);
				mActivity.startActivityForResult(intent, 994);
			}
		});
		mPlayBtn = createButton(R.string.play);

		addButton(mPlayBtn, button);
		addButton(mRecordBtn, button);

		mPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (mPlaying) {
						mPlayBtn.setText(R.string.play);

						// Stopping releases the player and drops the reference, so the next press
						// builds a new one.
						mMediaPlayer.release();
						mMediaPlayer = null;

						mPlaying = false;
					} else {
						mPlayBtn.setText(R.string.stop);
						mPlaying = true;
						// A new player each time, prepared synchronously before start, with
						// looping off so that completion fires and resets the button.
						mMediaPlayer = new MediaPlayer();
						mMediaPlayer.setDataSource(mNewValueString);
						mMediaPlayer.setLooping(false);
						mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mMediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer arg0) {
										// The natural end of playback mirrors the stop branch.
										mPlayBtn.setText(R.string.play);
										mPlaying = false;
										mMediaPlayer.release();
										mMediaPlayer = null;
									}
								});
						mMediaPlayer.prepare();
						mMediaPlayer.start();
					}
				} catch (Exception ex) {
					// Playback errors are only printed.
					ex.printStackTrace();
				}
			}
		});
		addMainView();
	}

	public String getValue() {
		return mNewValueString;
	}

	@Override
	protected int getValueType() {
		return 3;
	}

	@Override
	public boolean needReceiveActivityResult() {
		return true;
	}
}
