/*
 * On/off control drawn as an image, with the state kept as an int in mNewValueInt. A row click
 * flips the state, and toggle sets it directly. Both go through valueChanged, which redraws, tells
 * the optional listener, then reports the change.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.welsalor.base.R;

public class ToggleInput extends BaseLabelInput {
	private ImageView mToggleView;
	private OnStateChangedListener mListener;

	public void setListener(OnStateChangedListener listener) {
		mListener = listener;
	}

	public ToggleInput(Context context, int labelId) {
		super(context, labelId);
	}

	public ToggleInput(Context context, String labelStr) {
		super(context, labelStr);
	}

	@Override
	protected void onClick() {
		super.onClick();
		notifyStartInput();
		// 1 becomes 0, and any other value becomes 1, so 0 gives 1 and 2 also gives 1.
		mNewValueInt = mNewValueInt == 1 ? 0 : 1;
		valueChanged();
	}

	/**
	 * Unlike a click, this sends no start notice, and it stores newStatus as given without
	 * checking its range.
	 */
	public void toggle(int newStatus) {
		mNewValueInt = newStatus;
		valueChanged();
	}

	private void valueChanged() {
		onValueSet();
		if (mListener != null) {
			mListener.onStateChanged(mNewValueInt);
		}
		notifyValueChange();
	}

	public boolean isOff() {
		return mNewValueInt == 0;
	}
	
	public boolean isOn() {
		// Any value other than 0 counts as on, matching the image chosen in onValueSet.
		return mNewValueInt != 0;
	}

	@Override
	public void onValueSet() {
		// Needs mToggleView, so it can only run after initView.
		mToggleView.setImageResource(mNewValueInt == 0 ? R.drawable.btn_off : R.drawable.btn_on);
	}

	@Override
	public void initView() {
		setClickable(true);
		createMainView();
		createLabelView(getLabel());
		addLabelViewRemain();

		mToggleView = new ImageView(getContext());
		mToggleView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The image is fixed at 65 by 27 dp and stretched to fit by FIT_XY.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2pix(65), dip2pix(27));
		lp.rightMargin = dip2pix(8);
		mMainView.addView(mToggleView, lp);
		addMainView();
	}

	public int getValue() {
		return mNewValueInt;
	}
	
	@Override
	protected int getValueType() {
		return 1;
	}


	public interface OnStateChangedListener {
		void onStateChanged(int newStatus);
	}
}
