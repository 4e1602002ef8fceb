/*
 * Labels wheel items with Chinese lunar day names, built from a tens prefix followed by a unit
 * digit.
 */
package org.welsalor.base.adapter.wheel;

/**
 * Lunar days 1..30 named the Chinese way: 初一 … 初十, 十一 … 二十, 廿一 … 三十.
 */
public class ChineseDayWheelAdapter extends NumericWheelAdapter {
	private static final String[] TENS = { "初", "十", "廿", "三" };
	private static final String[] UNITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	public ChineseDayWheelAdapter(int minValue, int maxValue) {
		super(minValue, maxValue);
	}

	@Override
	public String getItem(int index) {
		int day = mMinValue + index;
		// Days 10, 20 and 30 are spelled out here because day % 10 - 1 would be -1 for them.
		if (day == 10) {
			return "初十";
		} else if (day == 20) {
			return "二十";
		} else if (day == 30) {
			return "三十";
		}
		// For example, day 23 gives TENS[2] + UNITS[2], which is 廿三, and day 15 gives 十五.
		return TENS[day / 10] + UNITS[day % 10 - 1];
	}
}
