/*
 * Checks RepeatUtils.calcNextAlarmTime on rules stored through AlarmDao. Each case builds an
 * AlarmInfo with rule, saves it, and hands the value save returns, together with a fire time, to
 * next. next answers with the following time in milliseconds, or -1 when there is none. The three
 * tests cover each repeat type, the end-by-count and end-by-date limits, and the first and yearly
 * times that follow from the start.
 */
package org.welsalor.repeat;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.welsalor.base.dao.AlarmDao;
import org.welsalor.base.other.AlarmInfo;

/**
 * The next time of each repeat rule after a fire, with the rule stored as the alarm screen stores
 * it. 2030-01-15 is a Tuesday; 2030-02-05 is the first Tuesday of its month.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatUtilsTest {
	/**
	 * Builds a local time in the default time zone from a one-based month. clear() first zeroes
	 * the seconds and milliseconds, so at(2030, 1, 15, 9, 30) is exactly 09:30:00.000 and can
	 * equal a computed time.
	 */
	private static long at(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute);
		return c.getTimeInMillis();
	}

	private static long rule(long start, int repeatType, int interval, String weeks, int monthType, boolean lunar,
			int endType, int endCount, long endDate) {
		AlarmInfo info = new AlarmInfo();
		info.startDateTime = start;
		info.repeatType = repeatType;
		info.dayInterval = interval;
		info.weeks = weeks;
		info.monthType = monthType;
		info.lunar = lunar;
		info.endDateType = endType;
		info.endCount = endCount;
		info.endDate = endDate;
		// Every rule is stored with repeatCount 1. With that, the end count of 2 in
		// countAndEndDateStopTheRule yields only one time after the start.
		info.repeatCount = 1;
		return AlarmDao.me().save(info);
	}

	private static long rule(long start, int repeatType) {
		// Defaults are interval 1, no chosen weekdays, monthType 0, solar dates, and end type 0
		// with no count or date.
		return rule(start, repeatType, 1, null, 0, false, 0, 0, 0);
	}

	/** The next time after a fire at the given time (the reminder asks from a minute later). */
	private static long next(long alarm, long fired) {
		// Mirrors the reminder, which asks from 60000 ms after the fire, so a fire at 09:30 is
		// queried from 09:31.
		Date d = RepeatUtils.calcNextAlarmTime(alarm, fired + 60000, false);
		// A null Date means the rule has no further time; -1 lets assertEquals compare that case
		// as a long.
		return d == null ? -1 : d.getTime();
	}

	@Test
	public void nextTimePerRepeatType() {
		long tue = at(2030, 1, 15, 9, 30);
		// Every third day from Tuesday the 15th: a fire then gives Friday the 18th, and a fire on
		// the 18th gives Monday the 21st.
		long every3Days = rule(tue, 0, 3, null, 0, false, 0, 0, 0);
		assertEquals(at(2030, 1, 18, 9, 30), next(every3Days, tue));
		assertEquals(at(2030, 1, 21, 9, 30), next(every3Days, at(2030, 1, 18, 9, 30)));
		assertEquals(at(2030, 1, 21, 9, 30), next(rule(tue, 1), at(2030, 1, 18, 9, 30)));
		assertEquals(at(2030, 1, 16, 9, 30), next(rule(tue, 2), tue));
		assertEquals(at(2030, 1, 22, 9, 30), next(rule(tue, 3), at(2030, 1, 17, 9, 30)));
		// chosen days: Monday and Saturday
		assertEquals(at(2030, 1, 19, 9, 30), next(rule(tue, 4, 1, "0,5", 0, false, 0, 0, 0), tue));
		assertEquals(at(2030, 2, 15, 9, 30), next(rule(tue, 5), tue));
		// monthly on the same weekday of the month: the first Tuesday
		long firstTue = at(2030, 2, 5, 9, 30);
		assertEquals(at(2030, 3, 5, 9, 30), next(rule(firstTue, 5, 1, null, 1, false, 0, 0, 0), firstTue));
		assertEquals(at(2031, 1, 15, 9, 30), next(rule(tue, 6), tue));
		// lunar new year: 2031-01-23, then 2032-02-11
		long newYear = at(2031, 1, 23, 8, 0);
		assertEquals(at(2032, 2, 11, 8, 0), next(rule(newYear, 6, 1, null, 0, true, 0, 0, 0), newYear));
	}

	@Test
	public void countAndEndDateStopTheRule() {
		long tue = at(2030, 1, 15, 9, 30);
		// twice in all: the first time and one more
		long twice = rule(tue, 0, 1, null, 0, false, 1, 2, 0);
		assertEquals(at(2030, 1, 16, 9, 30), next(twice, tue));
		assertEquals(-1, next(twice, at(2030, 1, 16, 9, 30)));
		// until Thursday: the Thursday itself still counts
		long untilThu = rule(tue, 0, 1, null, 0, false, 2, 0, at(2030, 1, 17, 0, 0));
		// The end date is midnight of the 17th, yet the 09:30 time on that day is still returned;
		// only a fire at that time makes next give -1.
		assertEquals(at(2030, 1, 17, 9, 30), next(untilThu, at(2030, 1, 16, 9, 30)));
		assertEquals(-1, next(untilThu, at(2030, 1, 17, 9, 30)));
	}

	@Test
	public void firstTimeAndYearlyFollowTheStart() {
		long tue = at(2030, 1, 15, 9, 30);
		// every third day from Tuesday, asked before its first time: that Tuesday itself
		assertEquals(tue, next(rule(tue, 0, 3, null, 0, false, 0, 0, 0), at(2030, 1, 15, 7, 0)));
		// yearly from 1 June, asked in January: this June
		assertEquals(at(2030, 6, 1, 9, 30), next(rule(at(2029, 6, 1, 9, 30), 6), tue));
		// lunar yearly from the 2031 new year, asked on 1 January 2032: the 2032 new year
		assertEquals(at(2032, 2, 11, 8, 0), next(rule(at(2031, 1, 23, 8, 0), 6, 1, null, 0, true, 0, 0, 0), at(2032, 1, 1, 8, 0)));
		// chosen weekdays with none stored: no time rather than an error
		assertEquals(-1, next(rule(tue, 4, 1, "", 0, false, 0, 0, 0), tue));
	}
}
