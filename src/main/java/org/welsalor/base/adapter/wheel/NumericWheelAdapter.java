/*
 * Maps wheel positions to consecutive integers shown as text, so position 0 is min.
 */
package org.welsalor.base.adapter.wheel;

/**
 * The numbers from min to max, both included, one wheel item each.
 */
public class NumericWheelAdapter {
	protected int mMinValue;
	protected int mMaxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		mMinValue = minValue;
		mMaxValue = maxValue;
	}

	public int getItemsCount() {
		// For example, min 5 and max 9 give 5 items, and getItem(2) returns "7".
		return mMaxValue - mMinValue + 1;
	}

	public String getItem(int index) {
		return String.valueOf(mMinValue + index);
	}
}
