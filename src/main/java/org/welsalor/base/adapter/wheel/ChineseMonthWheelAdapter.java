/*
 * Labels wheel items with the Chinese names of the lunar months instead of plain numbers.
 */
package org.welsalor.base.adapter.wheel;

/**
 * Lunar months 1..12 by their Chinese names, 正月 to 腊月.
 */
public class ChineseMonthWheelAdapter extends NumericWheelAdapter {
	private static final String[] MONTHS = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月",
			"冬月", "腊月" };

	public ChineseMonthWheelAdapter(int minValue, int maxValue) {
		super(minValue, maxValue);
	}

	@Override
	public String getItem(int index) {
		// The value minus 1 indexes the array, so values must stay within 1 to 12; with min 1,
		// index 0 gives 正月.
		return MONTHS[mMinValue + index - 1];
	}
}
