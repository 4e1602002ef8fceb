/*
 * Converts a Gregorian Calendar through ChineseCalendar into lunar month and day names. A negative
 * CHINESE_MONTH marks a leap month: it gets the 闰 prefix, and its absolute value picks the month
 * name.
 */
package org.welsalor.base.util.lunar;

import java.util.Calendar;

import org.welsalor.base.calendar.ChineseCalendar;
import org.welsalor.base.util.LunarUtil;

public class LunarCalendar {
	/**
	 * For example "农历三月初五", or "农历闰四月初一" in a leap month.
	 */
	public static String getLunarText(Calendar calendar) {
		ChineseCalendar cc = new ChineseCalendar(calendar);
		int month = cc.get(ChineseCalendar.CHINESE_MONTH);
		return "农历" + (month < 0 ? "闰" : "") + LunarUtil.getLunarNameOfMonth(Math.abs(month))
				+ LunarUtil.getLunarNameOfDay(cc.get(ChineseCalendar.CHINESE_DATE));
	}
}
