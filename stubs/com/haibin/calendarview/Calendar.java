// Stand-in for com.haibin.calendarview.Calendar (haibin CalendarView): one day, with its Chinese lunar name.
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

public final class Calendar {

	private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
	private static final String[] LUNAR_TENS = {"初", "十", "廿", "三"};
	private static final String[] LUNAR_UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

	final int mYear;
	final int mMonth;
	final int mDay;

	/**
	 * The month is one based, as the view's callers use it.
	 */
	Calendar(int year, int month, int day) {
		mYear = year;
		mMonth = month;
		mDay = day;
	}

	public int getYear() {
		return mYear;
	}

	public long getTimeInMillis() {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.clear();
		c.set(mYear, mMonth - 1, mDay);
		return c.getTimeInMillis();
	}

	/**
	 * The lunar day name (初五, 廿三…); the first day of a lunar month shows the month name instead.
	 */
	public String getLunar() {
		ChineseCalendar lunar = new ChineseCalendar();
		lunar.setTimeInMillis(getTimeInMillis());
		int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		if (day == 1) {
			String month = LUNAR_MONTHS[lunar.get(ChineseCalendar.MONTH)];
			return lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + month : month;
		}
		if (day == 10) {
			return "初十";
		}
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		return LUNAR_TENS[day / 10] + LUNAR_UNITS[day % 10];
	}
}
