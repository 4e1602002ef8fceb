/*
 * Plain data holder for one alarm: summary, start time, repeat rules and end conditions, with no
 * logic.
 */
package org.welsalor.base.other;

public class AlarmInfo {
	public String summary;
	public long startDateTime;
	public int dayInterval;
	public int monthType;
	public boolean lunar;
	public int repeatType;
	public int endDateType;
	public int repeatCount;
	public int endCount;
	public long id;
	public long endDate;
	public int endCountRemain;
	public String weeks;
}
