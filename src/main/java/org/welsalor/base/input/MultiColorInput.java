/*
 * Shows a labelled row of color swatches plus a final user-defined swatch, and keeps the choice in
 * mNewValueInt as either a swatch index or a raw color picked in AmbilWarnaDialog. initView builds
 * the swatches in mColors order, so position i in mColorView matches index i, and the user-defined
 * swatch is the last entry. Clicks go through ColorListener or UserDefineColorListener, which set
 * the value, notify listeners and call updateColor to move the highlight. onValueSet does the same
 * highlighting for values set from outside.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.BaseConst;
import org.welsalor.base.R;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.widget.color.AmbilWarnaDialog;

public class MultiColorInput extends BaseLabelInput {
	/**
	 * Palette shown as swatches; the constructor without colors uses BaseConst.COLOR_DEF.
	 */
	private int[] mColors;
	/**
	 * Swatch containers in creation order; each container's background shows as a thin border
	 * around its inner text view and marks the selection.
	 */
	private List<ViewGroup> mColorView = new ArrayList<>();

	public MultiColorInput(Context context, int labelId) {
		super(context, labelId);
		mColors = BaseConst.COLOR_DEF;

	}

	public MultiColorInput(Context context, int labelId, int[] colors) {
		super(context, labelId);
		mColors = colors;
	}

	@Override
	protected void readPreferValue() {
		super.readPreferValue();
		// A value of -1 is turned into index 0, so the first swatch is selected instead of none.
		if (mNewValueInt == -1) {
			mOldValueInt = mNewValueInt = 0;
		}
	}

	// The value is either an index into mColors or a user defined color
	private void updateColor(int color) {
		for (int i = 0; i < mColorView.size(); i++) {
			View view = mColorView.get(i);
			// Highlight by index: with five palette colors, value 2 paints the third container
			// blue and the others white.
			if (i == color)
				view.setBackgroundColor(getResources().getColor(R.color.blue_deep));
			else
				view.setBackgroundColor(Color.WHITE);
		}
		// Values from 0 to mColors.length count as indexes and stop here; anything else is treated
		// as a custom color, such as an opaque ARGB value, which is negative as an int.
		if (color >= 0 && color <= mColors.length)
			return;

		// A custom color is shown by highlighting the last container and painting its inner text
		// view with that color.
		ViewGroup userDefineView = mColorView.get(mColorView.size() - 1);
		userDefineView.setBackgroundColor(getResources().getColor(R.color.blue_deep));
		userDefineView.getChildAt(0).setBackgroundColor(color);
	}

	private ViewGroup createColorView(int color, View.OnClickListener l, LinearLayout parent) {
		// Fixed 40x25 box with a left margin of 10; the inner text view fills it with a margin of
		// 2, so the box background shows as a border.
		LinearLayout view = VB.linearLayout(getContext()).addTo(parent).gravityCenter().wrapContent(parent).width(40).height(25)
				.marginLeft(10).getLinearLayout();
		VB.textView(getContext()).textSize(9).centerText().whiteTextColor().bkColor(color).clickListener(l).addTo(view)
				.matchParent(view).margin(2);
		mColorView.add(view);
		return view;
	}

	@Override
	protected void setValueString(String value) {
		super.setValueString(value);

		// Same -1 to 0 rule as readPreferValue, applied to values that arrive as strings.
		if (mNewValueInt == -1) {
			mOldValueInt = mNewValueInt = 0;
		}
	}

	@Override
	public void onValueSet() {
		updateColor(mNewValueInt);
	}

	@Override
	public void initView() {
		createMainView();
		createLabelView(getLabel());
		addLabelView();

		LinearLayout button = new LinearLayout(getContext());
		for (int i = 0; i < mColors.length; i++) {
			createColorView(mColors[i], new ColorListener(i), button);
		}
		// Created after the palette loop so that it ends up last, where updateColor expects it.
		ViewGroup view = createColorView(getResources().getColor(R.color.blue_deep), new UserDefineColorListener(), button);
		TextView userText = (TextView) view.getChildAt(0);
		userText.setText(R.string.userdefine);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = dip2pix(3);
		params.gravity = Gravity.RIGHT;
		mMainView.addView(button, params);
		button.setGravity(Gravity.RIGHT);
		addMainView();
	}

	class ColorListener implements View.OnClickListener {
		private int color;

		public ColorListener(int index) {
			super();
			this.color = index;
		}

		@Override
		public void onClick(View v) {
			notifyStartInput();
			// The stored value is the swatch index, not the color itself.
			mNewValueInt = color;
			notifyValueChange();
			updateColor(color);
		}
	}

	class UserDefineColorListener implements View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {

		@Override
		public void onClick(View v) {
			notifyStartInput();
			int color = mNewValueInt;
			// Starts the picker from the current swatch's color when the value is a palette index,
			// otherwise from the stored custom color.
			if (color >= 0 && color < mColors.length) {
				color = mColors[color];
			}
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(getContext(), color, true, this);
			dialog.show();
		}

		@Override
		public void onCancel(AmbilWarnaDialog dialog) {

		}

		@Override
		public void onOk(AmbilWarnaDialog dialog, int color) {
			// Stores the raw color, which updateColor then recognises as outside the index range.
			mNewValueInt = color;
			notifyValueChange();
			updateColor(color);
		}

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
