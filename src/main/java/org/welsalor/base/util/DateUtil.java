/*
 * Formats, parses and compares times for display and storage, and builds Calendar bounds for days,
 * weeks, months, quarters and years. Every formatter and Calendar uses the default locale and time
 * zone, and each call creates its own SimpleDateFormat. The range builders share dayBound, so a
 * start and an end built from the same arguments cover the whole period inclusively.
 */
package org.welsalor.base.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.welsalor.base.R;
import org.welsalor.base.calendar.ChineseCalendar;

/**
 * Date helpers. The "Dao" strings are the stored and transmitted forms: "yyyy-MM-dd" for dates
 * and "yyyy-MM-dd HH:mm:ss" for times.
 */
public class DateUtil {
	/**
	 * Ordered to follow Calendar.DAY_OF_WEEK, where SUNDAY is 1, so DAY_OF_WEEK - 1 indexes it.
	 */
	private static final int[] WEEK_NAMES = { R.string.week7, R.string.week1, R.string.week2, R.string.week3,
			R.string.week4, R.string.week5, R.string.week6 };
	/**
	 * Minute steps, indexed by the time picker's scale type.
	 */
	private static final int[] MINUTE_SCALES = { 1, 5, 10, 15, 30 };

	public static String dateToString(long time, String pattern) {
		// A new SimpleDateFormat per call, because that class keeps working state while formatting
		// and parsing and is not meant to be shared across threads.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	/**
	 * Returns null when the text does not match the pattern.
	 */
	public static Date stringtoDate(String value, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(value);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String dateStringDao(long time) {
		return dateToString(time, "yyyy-MM-dd");
	}

	public static Calendar fromDateStringDao(String date) {
		Calendar c = Calendar.getInstance();
		c.setTime(stringtoDate(date, "yyyy-MM-dd"));
		return c;
	}

	public static String dateTimeStringDao(long time) {
		return dateToString(time, "yyyy-MM-dd HH:mm:ss");
	}

	public static String dateTimeSecondStringDao(long time) {
		return dateToString(time, "yyyy-MM-dd HH:mm:ss");
	}

	public static String dateTimeMillsStringDao(long time) {
		return dateToString(time, "yyyy-MM-dd HH:mm:ss.SSS");
	}

	public static String dateString(long time) {
		return dateToString(time, "yyyy-MM-dd");
	}

	public static String dateStringShort(long time) {
		return dateToString(time, "MM-dd");
	}

	public static String monthDateString(long time) {
		return dateToString(time, android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMd"));
	}

	public static String monthString(long time) {
		return dateToString(time, "yyyy-MM");
	}

	public static String yearString(long time) {
		return dateToString(time, "yyyy");
	}

	public static String timeString(long time) {
		return dateToString(time, "HH:mm");
	}

	public static String dateTimeString(long time) {
		return dateToString(time, "yyyy-MM-dd HH:mm");
	}

	public static String dateTimeSecondString(long time) {
		return dateToString(time, "yyyy-MM-dd HH:mm:ss");
	}

	public static String dateTimeShortString(long time) {
		return dateToString(time, "MM-dd HH:mm");
	}

	/**
	 * The date, or the lunar date when lunar is set, followed by the weekday when showWeek is set.
	 */
	public static String getFullDateDesc(Context context, long time, boolean showWeek, boolean lunar) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// The lunar form shows the Gregorian year number followed by the lunar month and day.
		String text = lunar ? c.get(Calendar.YEAR) + " " + lunarMonthDay(c) : dateString(time);
		if (showWeek) {
			text += " " + context.getString(WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1]);
		}
		return text;
	}

	public static String getFullDateTimeDesc(Context context, long time, boolean lunar) {
		return getFullDateDesc(context, time, true, lunar) + " " + timeString(time);
	}

	/**
	 * Only the time for today, month and day with the time within this year, else the full date.
	 */
	public static String getShortDateTimeDesc(Context context, long time, boolean lunar) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		Calendar now = Calendar.getInstance();
		// A time today shows only HH:mm. For other days the lunar branch drops the year, even for
		// other years.
		if (isSameDay(c, now)) {
			return timeString(time);
		}
		if (lunar) {
			return lunarMonthDay(c) + " " + timeString(time);
		}
		return isSameYear(c, now) ? dateTimeShortString(time) : dateTimeString(time);
	}

	/**
	 * Like getShortDateTimeDesc, with "today" before today's time and the weekday after other dates.
	 */
	public static String getAutoDateTimeDescWithWeek(Context context, long time, boolean lunar) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		Calendar now = Calendar.getInstance();
		if (isSameDay(c, now)) {
			return context.getString(R.string.today) + " " + timeString(time);
		}
		String date;
		if (lunar) {
			date = lunarMonthDay(c);
		} else {
			date = isSameYear(c, now) ? dateStringShort(time) : dateString(time);
		}
		return date + " " + context.getString(WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1]) + " " + timeString(time);
	}

	private static String lunarMonthDay(Calendar c) {
		ChineseCalendar cc = new ChineseCalendar(c);
		int month = cc.get(ChineseCalendar.CHINESE_MONTH);
		// A negative month is named by its absolute value, with the prefix put before it.
		return (month < 0 ? "闰" : "") + LunarUtil.getLunarNameOfMonth(Math.abs(month))
				+ LunarUtil.getLunarNameOfDay(cc.get(ChineseCalendar.CHINESE_DATE));
	}

	// Moves c to the first or the last millisecond of its day.
	private static Calendar dayBound(Calendar c, boolean end) {
		// Hour, minute, second and millisecond are all set, so no part of the earlier time of day
		// is left over.
		c.set(Calendar.HOUR_OF_DAY, end ? 23 : 0);
		c.set(Calendar.MINUTE, end ? 59 : 0);
		c.set(Calendar.SECOND, end ? 59 : 0);
		c.set(Calendar.MILLISECOND, end ? 999 : 0);
		return c;
	}

	public static Calendar fromDate(long date, boolean end) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(date);
		return dayBound(c, end);
	}

	public static Calendar fromYearMonthDay(int year, int month, int day, boolean end) {
		Calendar c = Calendar.getInstance();
		// clear drops the current time so only year, month and day are set; month is zero-based.
		c.clear();
		c.set(year, month, day);
		return dayBound(c, end);
	}

	public static Calendar fromYear(int year, boolean end) {
		// A year spans from the first moment of its first day to the last millisecond of its last.
		return end ? fromYearMonthDay(year, Calendar.DECEMBER, 31, true) : fromYearMonthDay(year, Calendar.JANUARY, 1, false);
	}

	public static Calendar fromYearMonth(int year, int month, boolean end) {
		Calendar c = fromYearMonthDay(year, month, 1, end);
		if (end) {
			// Starting on day 1 and then taking the actual maximum gives 28, 29, 30 or 31,
			// whatever the month has.
			c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		return c;
	}

	/**
	 * Quarter 0 to 3: January to March is 0.
	 */
	public static Calendar fromYearQuarter(int year, int quarter, boolean end) {
		// Example: quarter 2 with end set gives month 8, the ninth month, on its last day, 30, at
		// 23:59:59.999.
		return fromYearMonth(year, quarter * 3 + (end ? 2 : 0), end);
	}

	/**
	 * The week follows the default locale's first day of the week.
	 */
	public static Calendar fromYearWeek(int year, int week, boolean end) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.WEEK_OF_YEAR, week);
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		// Reading the time makes the Calendar resolve year, week and weekday into one date, so the
		// add below starts from that day.
		c.getTimeInMillis();
		if (end) {
			// The week's last day is six days after its first, crossing into the next month or
			// year when needed.
			c.add(Calendar.DAY_OF_MONTH, 6);
		}
		return dayBound(c, end);
	}

	/**
	 * A range from startDay of the month to endDay of the next month, or of the same month when
	 * sameMonth is set. Days past the month's end fall on its last day.
	 */
	public static Calendar fromMonthlyRange(int year, int month, int startDay, int endDay, boolean end,
			boolean sameMonth) {
		// Day 1 comes first so adding a month cannot overflow, as day 31 plus one month could.
		Calendar c = fromYearMonthDay(year, month, 1, end);
		if (end && !sameMonth) {
			c.add(Calendar.MONTH, 1);
		}
		// Example: startDay 31 in a 30-day month gives day 30. With end set and sameMonth false,
		// endDay 5 lands on day 5 of the next month.
		c.set(Calendar.DAY_OF_MONTH, Math.min(end ? endDay : startDay, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return c;
	}

	public static Calendar fromHourMinute(int hour, int minute) {
		return fromHourMinute(System.currentTimeMillis(), hour, minute);
	}

	public static Calendar fromHourMinute(long date, int hour, int minute) {
		Calendar c = fromDate(date, false);
		// Seconds and milliseconds stay 0 from fromDate.
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c;
	}

	public static boolean isSameYear(Calendar c1, Calendar c2) {
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
	}

	public static boolean isSameYearMonth(Calendar c1, Calendar c2) {
		return isSameYear(c1, c2) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
	}

	public static boolean isSameDay(Calendar c1, Calendar c2) {
		// The year together with DAY_OF_YEAR identifies a day, so the month is not compared.
		return isSameYear(c1, c2) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isSameDay(long t1, long t2) {
		return isSameDay(fromDate(t1, false), fromDate(t2, false));
	}

	public static boolean isSameHourMinute(Calendar c1, Calendar c2) {
		return c1.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY)
				&& c1.get(Calendar.MINUTE) == c2.get(Calendar.MINUTE);
	}

	public static boolean isSameDayHourMinute(Calendar c1, Calendar c2) {
		return isSameDay(c1, c2) && isSameHourMinute(c1, c2);
	}

	public static boolean isSameDayHourMinuteSecond(Calendar c1, Calendar c2) {
		return isSameDayHourMinute(c1, c2) && c1.get(Calendar.SECOND) == c2.get(Calendar.SECOND);
	}

	public static boolean isDayBeforeToday(long time) {
		// True for any time before today's local midnight.
		return time < fromDate(System.currentTimeMillis(), false).getTimeInMillis();
	}

	/**
	 * Calendar days from start to end, whatever the times of day; negative when end is earlier.
	 */
	public static int dayDiff(Calendar start, Calendar end) {
		Calendar s = fromDate(start.getTimeInMillis(), false);
		Calendar e = fromDate(end.getTimeInMillis(), false);
		// The zone offsets keep a daylight saving change from cutting a day short.
		long sMillis = s.getTimeInMillis() + s.get(Calendar.ZONE_OFFSET) + s.get(Calendar.DST_OFFSET);
		long eMillis = e.getTimeInMillis() + e.get(Calendar.ZONE_OFFSET) + e.get(Calendar.DST_OFFSET);
		// Both ends sit at local midnight, so the quotient is a whole day count: 23:00 on one day
		// to 01:00 two days later gives 2.
		return (int) ((eMillis - sMillis) / (24 * 3600 * 1000L));
	}

	public static float dayDiff2(long from, long to) {
		// Fractional days from raw milliseconds: 36 hours give 1.5.
		return (to - from) / (24f * 3600 * 1000);
	}

	public static int hourDiff(long from, long to) {
		// Truncates toward zero: 90 minutes give 1, and -90 minutes give -1.
		return (int) ((to - from) / (3600 * 1000L));
	}

	public static int getMonthsBetweenDates(Calendar start, Calendar end) {
		// Counts calendar months and ignores days; MONTH is zero-based, so month 10 of one year to
		// month 1 of the next gives 12 + 1 - 10 = 3.
		return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH)
				- start.get(Calendar.MONTH);
	}

	public static int getWeekOfYear(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Week numbers follow the default locale's first day of the week and its rule for the
		// first week.
		return c.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * Minute labels for the scale picked in the time picker: 0 is every minute, then steps of 5,
	 * 10, 15 and 30.
	 */
	public static String[] getMinutesListByTimeScale(int type) {
		// type must be 0 to 4, or the lookup throws; type 2 gives step 10 and the labels 0, 10,
		// 20, 30, 40, 50.
		int step = MINUTE_SCALES[type];
		// Every step divides 60 evenly, so the labels stop one step short of 60.
		String[] minutes = new String[60 / step];
		for (int i = 0; i < minutes.length; i++) {
			minutes[i] = String.valueOf(i * step);
		}
		return minutes;
	}
}
