/*
 * Shows a number as text with a unit suffix and lets the user change it through ActivityHelper's
 * number picker. The picker takes either a single maximum or a start, step and end, depending on
 * whether mMax is positive. onNumberSelected stores the choice, refreshes the text and only then
 * notifies listeners.
 */
package org.welsalor.base.input;

import android.content.Context;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;

public class NumberInput extends BaseSelectInput implements ActivityHelper.NumberListener {
	private static final int PREFIX = R.string.ci;
	private int mPrefix;
	private int mMax;
	private int mEnd;
	private int mStart;
	private int mStep;

	public NumberInput(Context context, int max, int labelId, int type) {
		super(context, labelId);
		mPrefix = type;
		// A type of zero or less falls back to the R.string.ci suffix; the range constructor has
		// no such fallback.
		if (type <= 0) {
			mPrefix = PREFIX;
		}
		mMax = max;
	}

	public NumberInput(Context context, int start, int step, int end, int labelId, int type) {
		super(context, labelId);
		mPrefix = type;
		mStart = start;
		mStep = step;
		mEnd = end;
	}

	public void updateParam(int start, int step, int end) {
		mStart = start;
		mStep = step;
		mEnd = end;
	}

	private void updateText() {
		if (mNewValueInt >= 0) {
			// Example: 5 becomes "5 " plus the suffix in English and "5" plus the suffix
			// otherwise; a type of -1 drops the suffix, and negative values show the not-selected
			// text.
			setText(mNewValueInt + (Config.me().isEnLanguage() ? " " : "")
					+ (mPrefix != -1 ? getContext().getString(mPrefix) : ""));
		} else {
			setText(R.string.not_select);
		}
	}

	@Override
	protected void showInput() {
		// The range constructor leaves mMax at 0, so it takes the start/step/end picker.
		if (mMax > 0) {
			ActivityHelper.me().showNumberPicker(getContext(), makeDialogTitle(), mMax, this);
		} else {
			ActivityHelper.me().showNumberPicker(getContext(), makeDialogTitle(), mStart, mStep, mEnd, this);
		}
	}

	@Override
	public void onNumberSelected(int number) {
		mNewValueInt = number;
		onValueSet();
		notifyValueChange();
	}

	@Override
	public void onValueSet() {
		updateText();
	}

	public int getValue() {
		return mNewValueInt;
	}

	@Override
	protected int getValueType() {
		return 1;
	}
}
