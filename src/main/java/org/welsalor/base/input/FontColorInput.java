/*
 * Color picker row: tapping opens an AmbilWarnaDialog seeded with the current int color. On OK the
 * color is stored, a change is reported and the preview text is recolored. The input never reports
 * itself invalid.
 */
package org.welsalor.base.input;

import android.content.Context;

import org.welsalor.base.R;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.widget.color.AmbilWarnaDialog;

public class FontColorInput extends BaseSelectInput implements AmbilWarnaDialog.OnAmbilWarnaListener {

	public FontColorInput(Context context, int textRes) {
		super(context, textRes);
	}

	@Override
	protected void showInput() {
		new AmbilWarnaDialog(getContext(), mNewValueInt, true, this).show();
	}

	/**
	 * Does not call the base onValueSet, so the color shows only as the preview's text color.
	 */
	public void onValueSet() {
		mTextView.setTextColor(mNewValueInt);
	}

	public void setFontBkColor(int color) {
		mTextView.setBackgroundColor(color);
	}

	@Override
	public void initView() {
		super.initView();
		mTextView.setText(R.string.preview);
		mTextView.getLayoutParams().width = dip2pix(40);
		mTextView.getLayoutParams().height = dip2pix(25);
		mTextView.setGravity(17);
		VB.view(mMainView).paddingVertical(12);
	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {

	}

	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		mNewValueInt = color;
		notifyValueChange();
		onValueSet();
	}

	public int getValue() {
		return mNewValueInt;
	}

	@Override
	protected int getValueType() {
		return 1;
	}

	@Override
	public boolean isInvalid() {
		return false;
	}
}
