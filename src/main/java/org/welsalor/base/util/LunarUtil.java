/*
 * Names lunar months and days, and converts between lunar month numbers and positions on a
 * thirteen-entry month wheel. Months are numbered 1 to 12 and the leap month is written as its
 * negative. The leap month for a year comes from ChineseCalendar.leapMonth, and 0 is treated as no
 * leap month.
 */
package org.welsalor.base.util;

import org.welsalor.base.calendar.ChineseCalendar;

/**
 * Lunar month and day names, and the mapping between lunar months and month wheel positions. In
 * a year with a leap month the wheel holds thirteen entries, the leap month right after its
 * normal month.
 */
public class LunarUtil {
	private static final String[] MONTHS = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
			"十月", "冬月", "腊月" };
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	public static String getLunarNameOfMonth(int month) {
		return MONTHS[month - 1];
	}

	public static String getLunarNameOfDay(int day) {
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		// The tens prefix comes from (day-1)/10 and the unit from (day-1)%10: day 1 gives 初一, day
		// 10 gives 初十 and day 21 gives 廿一. Days 20 and 30 are handled above because this rule
		// would give 十十 and 廿十.
		return DAY_TENS[(day - 1) / 10] + DAY_UNITS[(day - 1) % 10];
	}

	public static int getMonthLeapByYear(int year) {
		return ChineseCalendar.leapMonth(year);
	}

	public static String[] getLunarMonthsNamesWithLeap(int leapMonth) {
		String[] names = new String[13];
		for (int i = 0, m = 1; i < 13; i++) {
			// leapMonth serves as both a 0-based index and a 1-based month, so the leap entry
			// lands right after its normal month. With leap 4, index 3 is 四月 and index 4 is 闰四月.
			// It must be 1 to 12.
			if (i == leapMonth) {
				names[i] = "闰" + MONTHS[leapMonth - 1];
			} else {
				names[i] = MONTHS[m++ - 1];
			}
		}
		return names;
	}

	/**
	 * Lunar month (negative for the leap month) to its 1-based position in the thirteen-entry list.
	 */
	public static int convertMonthLunarToMonthSway(int month, int leapMonth) {
		if (month < 0) {
			return -month + 1;
		}
		// With leap 4: month 3 stays 3, month 5 becomes 6, and -4 becomes 5.
		return month > leapMonth ? month + 1 : month;
	}

	/**
	 * 0-based wheel position to the lunar month of that year, negative for the leap month.
	 */
	public static int convertMonthSwayToMonthLunarByYear(int position, int year) {
		int leapMonth = getMonthLeapByYear(year);
		if (leapMonth == 0 || position < leapMonth) {
			return position + 1;
		}
		// With leap 4: positions 0 to 3 are months 1 to 4, position 4 is -4, and position 5 is
		// month 5, because the leap entry shifted every later month by one.
		return position == leapMonth ? -leapMonth : position;
	}
}
