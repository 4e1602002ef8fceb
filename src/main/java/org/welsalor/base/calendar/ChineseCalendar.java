/*
 * Extends GregorianCalendar with three extra fields that convert the current instant to a Chinese
 * lunar date, and with a lunar-year add. The conversion counts days from the lunar epoch, lunar
 * 1900-01-01 on Gregorian 1900-01-31. It walks whole years, then months, using the packed month
 * lengths in LUNAR_INFO. setLunar runs the same walk backwards. Both rely on epochDay for
 * Gregorian day counts.
 */
package org.welsalor.base.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Gregorian calendar that also answers the Chinese lunar date. Fields 801, 802 and 803 give the
 * lunar year, month (1 to 12, negative for a leap month) and day. Covers lunar years 1900 to 2100.
 */
public class ChineseCalendar extends GregorianCalendar {
	/**
	 * These numbers lie well above Calendar's own field indices, so get can tell the lunar fields
	 * apart from them.
	 */
	public static final int CHINESE_YEAR = 801;
	public static final int CHINESE_MONTH = 802;
	public static final int CHINESE_DATE = 803;

	// Per lunar year from 1900: bits 0-3 leap month (0 none), bit (16 - m) set when month m has
	// 30 days, bit 16 set when the leap month has 30 days.
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
			0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
			0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
			0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
			0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
			0x0d520
	};

	// Lunar 1900-01-01 is 1900-01-31.
	private static final int BASE_DAY = epochDay(1900, 1, 31);

	public ChineseCalendar() {
		super();
	}

	/**
	 * Only the instant is copied; this calendar keeps the default time zone and locale from
	 * super().
	 */
	public ChineseCalendar(Calendar calendar) {
		super();
		setTimeInMillis(calendar.getTimeInMillis());
	}

	/**
	 * With isChinese the date is a lunar one (a negative month is the leap month), else a Gregorian
	 * one with a 0-based month. The time of day stays the current one.
	 */
	public ChineseCalendar(boolean isChinese, int year, int month, int day) {
		super();
		if (isChinese) {
			setLunar(year, month, day);
		} else {
			set(year, month, day);
		}
	}

	@Override
	public int get(int field) {
		if (field >= CHINESE_YEAR && field <= CHINESE_DATE) {
			// Field minus CHINESE_YEAR indexes the result, so 801, 802 and 803 give year, month
			// and day. Each call runs a full conversion.
			return toLunar()[field - CHINESE_YEAR];
		}
		return super.get(field);
	}

	/**
	 * Adding lunar years keeps the lunar month and day; a missing leap month becomes the normal
	 * month and the day is cut to the month's length.
	 */
	@Override
	public void add(int field, int amount) {
		// Every field except the lunar year goes straight to GregorianCalendar. That is also why
		// setLunar's add of DAY_OF_MONTH does not come back here.
		if (field != CHINESE_YEAR) {
			super.add(field, amount);
			return;
		}
		int[] lunar = toLunar();
		int year = lunar[0] + amount;
		int month = lunar[1];
		// A leap month only survives when the target year has a leap month with the same number.
		// For example, -4 becomes 4 if the target year's leap month is not 4.
		if (month < 0 && leapMonth(year) != -month) {
			month = -month;
		}
		// The day is capped at the target month's length, so day 30 moved into a 29-day month
		// becomes day 29.
		setLunar(year, month, Math.min(lunar[2], month < 0 ? leapDays(year) : monthDays(year, month)));
	}

	public static int leapMonth(int year) {
		// The table index is year - 1900, so the year must be 1900 to 2100. A result of 0 means
		// the year has no leap month.
		return LUNAR_INFO[year - 1900] & 0xf;
	}

	private static int leapDays(int year) {
		if (leapMonth(year) == 0) {
			return 0;
		}
		// 0 for a year without a leap month, so yearDays can always add it.
		return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int year, int month) {
		// Month 1 tests 0x8000 and month 12 tests 0x10, following the bit (16 - m) layout.
		return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	private static int yearDays(int year) {
		// Twelve months of 29 or 30 days plus an optional leap month, so the total is 348 to 390.
		int days = leapDays(year);
		for (int m = 1; m <= 12; m++) {
			days += monthDays(year, m);
		}
		return days;
	}

	private int[] toLunar() {
		// MONTH is 0-based but epochDay expects 1 to 12, hence the + 1. The result is the number
		// of days since lunar 1900-01-01.
		int offset = epochDay(super.get(YEAR), super.get(MONTH) + 1, super.get(DAY_OF_MONTH)) - BASE_DAY;
		int year = 1900;
		// Whole lunar years are taken off until the remainder fits inside one year; the walk stops
		// at 2100, the last year in the table.
		while (year < 2100 && offset >= yearDays(year)) {
			offset -= yearDays(year);
			year++;
		}
		int leap = leapMonth(year);
		int month = 1;
		boolean isLeap = false;
		while (true) {
			int days = isLeap ? leapDays(year) : monthDays(year, month);
			if (offset < days) {
				break;
			}
			offset -= days;
			// The leap month follows the normal month of the same number. With leap 4, the walk
			// goes 1, 2, 3, 4, leap 4, 5. With leap 0, no month ever matches.
			if (!isLeap && month == leap) {
				isLeap = true;
			} else {
				isLeap = false;
				month++;
			}
		}
		// Days are 1-based, so an offset of 0 is day 1; a leap month comes back negative.
		return new int[] { year, isLeap ? -month : month, offset + 1 };
	}

	private void setLunar(int year, int month, int day) {
		int offset = 0;
		// Days of every whole lunar year before the target year are added up, starting from 1900.
		for (int y = 1900; y < year; y++) {
			offset += yearDays(y);
		}
		int leap = leapMonth(year);
		int target = Math.abs(month);
		// A negative month is treated as the leap month only if the year really has that leap
		// month; otherwise it counts as the normal month.
		boolean toLeap = month < 0 && leap == target;
		for (int m = 1; m < target; m++) {
			offset += monthDays(year, m);
			// When the leap month comes before the target, its days are counted too, right after
			// its normal month.
			if (m == leap) {
				offset += leapDays(year);
			}
		}
		if (toLeap) {
			// Asking for the leap month skips past the normal month of the same number, which
			// comes first.
			offset += monthDays(year, target);
		}
		set(1900, JANUARY, 31);
		// Starting from the epoch date and adding days leaves month and leap-year rollover to
		// GregorianCalendar. For example, lunar 1900-01-01 has offset 0 and day 1, so 0 days are
		// added and the date stays 1900-01-31. set does not touch the time of day, so it is kept.
		add(DAY_OF_MONTH, offset + day - 1);
	}

	// Days since 1970-01-01 of a Gregorian date, month 1 to 12.
	private static int epochDay(int year, int month, int day) {
		// January and February count as months 13 and 14 of the year before, so any leap day falls
		// at the end of the counted year.
		year -= month <= 2 ? 1 : 0;
		// Subtracting 399 first makes the division round down for negative years; each era covers
		// 400 years.
		int era = (year >= 0 ? year : year - 399) / 400;
		int yoe = year - era * 400;
		// Days counted from March 1: March gives 0, and January (shifted month 10) gives (1530 +
		// 2) / 5 = 306.
		int doy = (153 * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
		// 365 days a year, plus one every 4 years, minus one every 100; the 400-year rule is
		// handled by the era.
		int doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
		// 146097 is the number of days in 400 years. For 1970-01-01 the year becomes 1969, so era
		// = 4, yoe = 369, doy = 306 and doe = 135080. That gives 584388 + 135080 - 719468 = 0.
		return era * 146097 + doe - 719468;
	}
}
