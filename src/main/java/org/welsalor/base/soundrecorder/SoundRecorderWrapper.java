/*
 * Adds a timer text and a record button to the container view and drives a MediaRecorder from
 * them. The button starts recording once the microphone permission is granted and stops it on the
 * next press. mRecorder is non-null exactly while recording, and every path that ends a recording
 * goes through stopRecording, which releases it. Submit and destroy first stop a running
 * recording, so the file is complete before its path is returned.
 */
package org.welsalor.base.soundrecorder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.activity.edit.SubmitableActivityWrapper;

/**
 * Records from the microphone into the file "_name_". Save (action 0) stops the recording and
 * returns RESULT_OK with the path in "_value_".
 */
public class SoundRecorderWrapper extends SubmitableActivityWrapper {
	private MediaRecorder mRecorder;
	private long mStartTime;
	private TextView mTimeView;
	private Button mRecordButton;

	private final Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			// elapsedRealtime does not jump when the wall clock changes; 125 seconds show as
			// 02:05.
			long seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
			mTimeView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
			// Reposts itself every second until stopRecording removes it.
			mHandler.postDelayed(this, 1000);
		}
	};

	public SoundRecorderWrapper(Activity activity) {
		super(activity);
	}

	private String getPath() {
		return bundle().getString("_name_");
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		mTimeView = new TextView(getActivity());
		mTimeView.setTextSize(40);
		mTimeView.setGravity(Gravity.CENTER);
		mTimeView.setText("00:00");
		container.addView(mTimeView);
		mRecordButton = new Button(getActivity());
		mRecordButton.setText(R.string.record);
		mRecordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A live recorder means this press stops it; otherwise a new recording starts only
				// after permission is granted.
				if (mRecorder != null) {
					stopRecording();
				} else {
					ActivityHelper.me().requestPermission(getActivity(), new OnPermissionCallback() {
						@Override
						public void onGranted(List<String> permissions, boolean all) {
							startRecording();
						}
					}, Manifest.permission.RECORD_AUDIO);
				}
			}
		});
		container.addView(mRecordButton);
	}

	private void startRecording() {
		mRecorder = new MediaRecorder();
		try {
			// MediaRecorder needs source, format, encoder and output file set in this order before
			// prepare and start.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setOutputFile(getPath());
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			Log.e(getTag(), "Cannot record to " + getPath(), e);
			// On failure the recorder is released and cleared, so the button offers recording
			// again and the timer never starts.
			mRecorder.release();
			mRecorder = null;
			return;
		}
		mStartTime = SystemClock.elapsedRealtime();
		mHandler.post(mTicker);
		mRecordButton.setText(R.string.stop);
	}

	private void stopRecording() {
		// The ticker goes first so the timer stops at the recording's end.
		mHandler.removeCallbacks(mTicker);
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// stop() right after start() leaves no valid file
			new File(getPath()).delete();
		}
		mRecorder.release();
		mRecorder = null;
		mRecordButton.setText(R.string.record);
	}

	@Override
	protected void onSubmit() {
		if (mRecorder != null) {
			stopRecording();
		}
		// Without a file no result is set, so the caller gets the activity's default result.
		if (new File(getPath()).exists()) {
			setResult(Activity.RESULT_OK, new Intent().putExtra("_value_", getPath()));
		}
		finish();
	}

	@Override
	public void onDestroy() {
		// Stops a running recording so the microphone is released when the screen goes away.
		if (mRecorder != null) {
			stopRecording();
		}
		super.onDestroy();
	}
}
