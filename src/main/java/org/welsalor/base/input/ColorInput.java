/*
 * Implements a color setting on top of BaseSelectInput, reusing its text view as a small empty
 * swatch painted in the current color. A click opens AmbilWarnaDialog seeded with the current int
 * color; confirming stores the new color, notifies and repaints the swatch, while cancelling
 * changes nothing.
 */
package org.welsalor.base.input;

import android.content.Context;

import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.widget.color.AmbilWarnaDialog;

public class ColorInput extends BaseSelectInput implements AmbilWarnaDialog.OnAmbilWarnaListener {

	public ColorInput(Context context, int labelRes) {
		super(context, labelRes);
	}

	@Override
	protected void showInput() {
		AmbilWarnaDialog dlg = new AmbilWarnaDialog(getContext(), mNewValueInt, true, this);
		dlg.show();
	}

	@Override
	public boolean isInvalid() {
		return false;
	}

	@Override
	public void onValueSet() {
		mTextView.setBackgroundColor(mNewValueInt);
	}

	@Override
	public void onOk(AmbilWarnaDialog dialog, int newColor) {
		mNewValueInt = newColor;
		// Notifies before repainting; both use the already stored color.
		notifyValueChange();
		onValueSet();
	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {

	}

	@Override
	protected int getValueType() {
		return 1;
	}

	public int getValue() {
		return mNewValueInt;
	}

	@Override
	public void initView() {
		super.initView();
		// Clears the default "not selected" text and sizes the view to 40 by 25 dp so it reads as
		// a swatch.
		mTextView.setText("");
		mTextView.getLayoutParams().width = dip2pix(40);
		mTextView.getLayoutParams().height = dip2pix(25);
		VB.view(mMainView).paddingVertical(12);
	}
}
