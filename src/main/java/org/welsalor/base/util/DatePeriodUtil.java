/*
 * Builds DatePeriod values, each a type code with start and end Calendars, for a day, week, month,
 * quarter, year, custom span or a range between two timestamps. Each factory asks DateUtil for the
 * boundary once with false for the start and once with true for the end. nextDay copies a period
 * and turns it into a one-day window.
 */
package org.welsalor.base.util;

import java.util.Calendar;

public class DatePeriodUtil
{

	public static DatePeriod range(long fromDate, long toDate)
	{
		// Splits each timestamp into year, month and day in the default time zone, so the time of
		// day is dropped and DateUtil rebuilds the boundaries from the calendar date alone.
		Calendar startDate = Calendar.getInstance();
		startDate.setTimeInMillis(fromDate);
		int startDateYear = startDate.get(Calendar.YEAR);
		int startDateMonth = startDate.get(Calendar.MONTH);
		int startDateDay = startDate.get(Calendar.DAY_OF_MONTH);

		Calendar endDate = Calendar.getInstance();
		endDate.setTimeInMillis(toDate);
		int endDateYear = endDate.get(Calendar.YEAR);
		int endDateMonth = endDate.get(Calendar.MONTH);
		int endDateDay = endDate.get(Calendar.DAY_OF_MONTH);

		return new DatePeriod(4, DateUtil.fromYearMonthDay(startDateYear, startDateMonth,
				startDateDay, false), DateUtil.fromYearMonthDay(endDateYear, endDateMonth, endDateDay, true));
	}

	public static DatePeriod week(int year, int week)
	{
		return new DatePeriod(0, DateUtil.fromYearWeek(year, week, false), DateUtil.fromYearWeek(year,
				week, true));
	}

	public static DatePeriod month(int year, int month)
	{
		return new DatePeriod(1, DateUtil.fromYearMonth(year, month, false), DateUtil.fromYearMonth(
				year, month, true));
	}

    public static DatePeriod day(int year, int month, int day)
    {
        return new DatePeriod(8, DateUtil.fromYearMonthDay(year, month, day, false), DateUtil.fromYearMonthDay(
                year, month, day, true));
    }

	public static DatePeriod day(long date)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(date);
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is 0, and it is passed to DateUtil unchanged,
		// as in range.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		return new DatePeriod(8, DateUtil.fromYearMonthDay(year, month, day, false), DateUtil
				.fromYearMonthDay(year, month, day, true));
	}

	public static DatePeriod quarter(int year, int quarter)
	{
	     
        return new DatePeriod(0, DateUtil.fromYearQuarter(year, quarter, false), DateUtil.fromYearQuarter(
                year, quarter, true));
        
	}

	public static DatePeriod year(int year)
	{
		return new DatePeriod(3, DateUtil.fromYear(year, false), DateUtil.fromYear(year, true));
	}

	public static DatePeriod custom(long startDate, long endDate)
	{
		return new DatePeriod(5, DateUtil.fromDate(startDate, false), DateUtil.fromDate(endDate, true));
	}

	public static DatePeriod nextDay(DatePeriod dateRange, int forwardDate)
	{
        // Changes go to a copy, so the caller's period stays as it was.
        DatePeriod newRange = dateRange.clone();
        // A forwardDate of zero or less keeps the start. For a start on the 10th with forwardDate
        // 2, the start moves to the 12th and the end becomes the 13th at the same time of day.
        if(forwardDate > 0)
        {
            newRange.start.add(Calendar.DAY_OF_YEAR, forwardDate);
        }
        // The end is rebuilt from the new start, so the old end is ignored and the result always
        // spans exactly one day.
        newRange.end.setTimeInMillis(newRange.start.getTimeInMillis());
        newRange.end.add(Calendar.DAY_OF_YEAR, 1);
        return newRange;
	}
	
	/**
	 * Holds the type code and the two boundaries. start and end are public and mutable, so code
	 * that changes them in place changes this period.
	 */
	public static class DatePeriod
	{
		// 类型：0 周，1 月，3 年，4 指定范围，5 自定义，8 天
		public int periodType;
		public Calendar start;
		public Calendar end;

		public DatePeriod(int type, Calendar start, Calendar end) {
			super();
			this.periodType = type;
			this.start = start;
			this.end = end;
		}

        @Override
        public DatePeriod clone()
        {
            // Copies only the millisecond instants into new Calendars from getInstance, so changes
            // to the copy, such as those nextDay makes, cannot move the original; the copies use
            // the default time zone.
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(this.start.getTimeInMillis());
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(this.end.getTimeInMillis());
            return new DatePeriod(periodType, start, end);
        }

        @Override
		public String toString()
		{
			return "DatePeriod{" +
					"periodType=" + periodType +
					", start=" + DateUtil.dateTimeString(start.getTimeInMillis()) +
					", end=" + DateUtil.dateTimeString(end.getTimeInMillis()) +
					'}';
		}
	}
}
