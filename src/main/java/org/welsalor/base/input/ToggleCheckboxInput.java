/*
 * Labelled on/off switch, optionally with an icon, that stores its state in mNewValueBoolean. User
 * changes arrive through onCheckedChanged, which is attached only in onInitFinished. Because of
 * that, checked changes made while the view is built or first filled do not count as user input. A
 * click anywhere on the row flips the switch through the same path.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.kyleduo.switchbutton.SwitchButton;

import org.welsalor.base.R;
import org.welsalor.base.viewbuilder.VB;

public class ToggleCheckboxInput extends BaseLabelInput implements CompoundButton.OnCheckedChangeListener {
	private SwitchButton mToggleBtn;

	public ToggleCheckboxInput(Context context, int labelId) {
		super(context, labelId);
	}

	public ToggleCheckboxInput(Context context, String label) {
		super(context, label);
	}

	public ToggleCheckboxInput(Context context, int labelId, String icon) {
		super(context, labelId, icon);
	}

	@Override
	public void onValueSet() {
		// Sets the switch from the stored value instead of reading it back, so the value field
		// stays the source of truth.
		mToggleBtn.setCheckedImmediately(mNewValueBoolean);
	}

	@Override
	protected void onClick() {
		super.onClick();
		// Flips the switch. The new state then reaches mNewValueBoolean through onCheckedChanged
		// once the listener is attached.
		mToggleBtn.toggle();
	}

	@Override
	public void initView() {
		// Makes the whole row clickable, so a tap outside the switch also reaches onClick.
		setClickable(true);
		createMainView();
		// The icon is optional and is added before the label only when an icon code was given.
		if (mIconCode != null) {
			createIconView(mIconCode);
			addIconView();
		}
		createLabelView(getLabel());
		addLabelViewRemain();

		mToggleBtn = new SwitchButton(getContext());
		mToggleBtn.setBackDrawableRes(R.drawable.ios_back_drawable);
		mToggleBtn.setThumbDrawableRes(R.drawable.ios_off);
		mToggleBtn.setBackMeasureRatio(1.6f);
		mToggleBtn.setThumbSize(dip2pix(28), dip2pix(28));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mMainView.addView(mToggleBtn, lp);
		addMainView();
		VB.view(mMainView).paddingVertical(12);
	}

	@Override
	public void onInitFinished() {
		super.onInitFinished();
		// Attached after initialisation, so only checked changes made after this point update the
		// value and send notices.
		mToggleBtn.setOnCheckedChangeListener(this);
	}

	public boolean getValue() {
		return mNewValueBoolean;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		notifyStartInput();
		mNewValueBoolean = isChecked;
		notifyValueChange();
	}

	@Override
	protected int getValueType() {
		return 2;
	}
}
