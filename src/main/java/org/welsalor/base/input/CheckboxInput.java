/*
 * Provides a label row with a checkbox image holding a boolean value. A user click flips the
 * value, redraws, calls the optional OnCheckChangedListener and then notifies value change; check
 * sets the value and redraws without calling the listener or notifying.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.welsalor.base.R;
import org.welsalor.base.viewbuilder.VB;

public class CheckboxInput extends BaseLabelInput {
	private OnCheckChangedListener mListener;
	private ImageView mCheckBox;
	public void setListener(OnCheckChangedListener listener) {
		mListener = listener;
	}
	
	public CheckboxInput(Context context, String label) {
		super(context, label);
	}
	
	public CheckboxInput(Context context, int labelRes) {
		super(context, labelRes);
	}

	@Override
	protected void onClick() {
		super.onClick();
		notifyStartInput();
		// Notifies start of input before flipping, so listeners see the old value at that point.
		mNewValueBoolean = !mNewValueBoolean;
		valueChanged();
	}
	
	public void check(boolean check) {
		// Programmatic set: only redraws, so neither the listener nor notifyValueChange fires.
		mNewValueBoolean = check;
		onValueSet();
	}
	
	private void valueChanged() {
		onValueSet();
		if(mListener != null) {
			mListener.onCheckChanged(mNewValueBoolean);
		}
		notifyValueChange();
	}

	@Override
	public void onValueSet() {
		updateUI(); 
	}
	
	private void updateUI() {
		// The unchecked state uses the cb_checked_disable drawable.
		mCheckBox.setImageResource(mNewValueBoolean ? R.drawable.cb_checked : R.drawable.cb_checked_disable);
	}

	@Override
	public void onInitFinished() {
		super.onInitFinished();
		// Draws the initial state once mCheckBox exists and the stored value is in place.
		updateUI();
	}

	@Override
	public void initView() {
		setClickable(true);
		createMainView();
		createLabelView(getLabel());
		addLabelViewRemain();
		mCheckBox = new ImageView(getContext());
		int size = dip2pix(24);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		mMainView.addView(mCheckBox, lp);
		addMainView();
		VB.view(mMainView).paddingVertical(12);
	}
	
	public boolean getValue() {
		return mNewValueBoolean;
	}

	@Override
	protected int getValueType() {
		return 2;
	}

	public interface OnCheckChangedListener {
		void onCheckChanged(boolean check);
	}
}
