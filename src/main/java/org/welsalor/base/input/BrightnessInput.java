/*
 * Lets the user set the activity window's brightness with a 0 to 255 seek bar. Each change above
 * the floor of 10 is stored as the int value, reported and applied at once to the window; the
 * system brightness read in onValueSet becomes the default and is reapplied when the activity
 * stops.
 */
package org.welsalor.base.input;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class BrightnessInput extends BaseLabelInput implements SeekBar.OnSeekBarChangeListener {
	private SeekBar mSeekBar;
	private Activity mActivity;
	/**
	 * System brightness from Settings; stays 0 until onValueSet has read it, and is what
	 * onReceiveActivityStop restores.
	 */
	private int mDefaultValue;

	public BrightnessInput(Activity activity, int labelRes) {
		super(activity, labelRes);
		mActivity = activity; 
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Positions below 10 are ignored entirely: the value is not stored and the window keeps
		// its last brightness.
		if(progress < 10) {
			return;
		}
		// Only user drags count as starting input; setProgress calls from onValueSet still store
		// and report the value.
		if(fromUser) {
			notifyStartInput();
		}
		mNewValueInt = progress;
		notifyValueChange();
		updateBrightness(progress);
	}
	

	protected void updateBrightness(int progress) {
		WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();  
        // Window brightness is a 0 to 1 fraction, e.g. progress 128 gives 128 / 255 ≈ 0.50.
        params.screenBrightness = progress / 255.0f;
		mActivity.getWindow().setAttributes(params);
	}

	@Override
	public boolean needReceiveActivityStop() {
		return true;
	}
	
	@Override
	public void onReceiveActivityStop() {
		super.onReceiveActivityStop();
		updateBrightness(mDefaultValue);
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
		
	}

	@Override
	public void onValueSet() {
		try {
			mDefaultValue = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			// A stored value of 0 or less means none has been set, so the slider starts at the
			// system brightness.
			if(mNewValueInt <= 0) {
				mNewValueInt = mDefaultValue;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mSeekBar.setProgress(mNewValueInt);
		updateBrightness(mNewValueInt);
	}

	@Override
	public void initView() {
		createMainView();
		createLabelView(getLabel());
		addLabelView();
		mSeekBar = new SeekBar(mActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		lp.leftMargin = dip2pix(5);
		lp.rightMargin = dip2pix(5);
		mMainView.addView(mSeekBar, lp);
		// Matches the system brightness scale so Settings values can be used directly as progress.
		mSeekBar.setMax(255);
		mSeekBar.setOnSeekBarChangeListener(this);
		addMainView();
	}

	public int getValue() {
		return mNewValueInt;
	}

	@Override
	protected int getValueType() {
		return 1;
	}
	
}
