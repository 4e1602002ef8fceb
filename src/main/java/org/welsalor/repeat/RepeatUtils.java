/*
 * Computes when a stored alarm next fires. calcNextAlarmTime reads the alarm row from AlarmDao and
 * pins the time of day to the start's hour and minute. For each repeat type it then builds a
 * Quartz trigger: a one-shot start time for the every-N-days and yearly types, and a cron schedule
 * for the weekday, chosen-week and monthly types. The result is that trigger's first fire time, or
 * null when occurrences are used up, no weekday is set, or it falls after the end date. The two
 * helpers turn day numbers into cron day names.
 */
package org.welsalor.repeat;

import android.database.Cursor;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.calendar.ChineseCalendar;
import org.welsalor.base.dao.AlarmDao;
import org.welsalor.base.util.DateUtil;
import org.quartz.CronScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.spi.OperableTrigger;

public class RepeatUtils {
    /**
     * Logs under the tag CFJ only when ActivityHelper has debug enabled.
     */
    protected static void debug(String msg) {
        if (ActivityHelper.me().enableDebug()) {
            Log.d("CFJ", msg);
        }
    }

    /**
     * Returns the next fire time after afterTime for alarm mId, or null. With adjustTime set, a
     * past afterTime is first moved up to the current time. Columns read: 1 start, 2 end date, 3
     * end type, 4 repeat type, 5 repeat count, 6 end count, 7 remaining count, 9 weeks, 10 month
     * type, 11 lunar flag, 12 interval.
     */
    public static Date calcNextAlarmTime(long mId, long afterTime, boolean adjustTime) {
        if (adjustTime && afterTime < System.currentTimeMillis()) {
            afterTime = System.currentTimeMillis();
        }
        Cursor c = AlarmDao.me().getById(mId);
        Trigger trigger = null;
        Calendar endCal = null;
        // Stays -1 when no row is found, so the end-date check near the end does not apply.
        int endDateType = -1;
        if (c != null && c.moveToNext()) {
            endDateType = c.getInt(3);
            int endCountRemain = c.getInt(7);
            int endCount = c.getInt(6);
            if (endDateType == 1 && endCountRemain == 0) {
                // no occurrences left, nothing to schedule
            } else {
                long endDate = c.getLong(2);
                int intervals = c.getInt(12);
                long lStartDateTime = c.getLong(1);
                Calendar startCal = Calendar.getInstance();
                startCal.setTimeInMillis(lStartDateTime);

                // Seconds and milliseconds are cleared so every candidate lands on a whole minute.
                startCal.set(Calendar.SECOND, 0);
                startCal.set(Calendar.MILLISECOND, 0);
                int hour = startCal.get(Calendar.HOUR_OF_DAY);
                int minute = startCal.get(Calendar.MINUTE);

                // nowCal is the exact afterTime, while afterTimeCal is afterTime's day at the
                // start's hour and minute; comparing the two tells whether that day's slot has
                // passed. Example: a start at 08:30 and an afterTime of 10:00 give afterTimeCal
                // 08:30 on that day, which is before nowCal.
                Calendar nowCal = Calendar.getInstance();
                nowCal.setTimeInMillis(afterTime);
                Calendar afterTimeCal = Calendar.getInstance();
                afterTimeCal.setTimeInMillis(afterTime);
                afterTimeCal.set(Calendar.HOUR_OF_DAY, hour);
                afterTimeCal.set(Calendar.MINUTE, minute);
                afterTimeCal.set(Calendar.SECOND, 0);
                afterTimeCal.set(Calendar.MILLISECOND, 0);
                // endCal is the end date's day at the alarm's hour and minute, so a fire at that
                // slot on the end day is still kept.
                endCal = Calendar.getInstance();
                endCal.setTimeInMillis(endDate);
                endCal.set(Calendar.HOUR_OF_DAY, hour);
                endCal.set(Calendar.MINUTE, minute);
                endCal.set(Calendar.SECOND, 0);
                endCal.set(Calendar.MILLISECOND, 0);

                int repeatCount = c.getInt(5);
                int repeatType = c.getInt(4);

                debug("StartDateTime:"
                        + DateUtil.dateTimeSecondString(startCal.getTimeInMillis()) + ","
                        + "AfterTime:" + DateUtil.dateTimeSecondString(afterTimeCal.getTimeInMillis())
                        + ",RepeatType:" + repeatType + ",RepeatCount:" + repeatCount
                        + ",EndType:" + endDateType
                        + ",EndCountRemain:" + endCountRemain + ",EndCount:" + endCount
                        + ",EndDateTime:" + DateUtil.dateTimeSecondString(endCal.getTimeInMillis())
                        + ",Intervals:" + intervals);
                if (repeatType == 0) {
                    // The slot counts as passed when it is at or before afterTime, so this type
                    // never returns exactly afterTime; the candidate then moves to the next day.
                    if (!DateUtil.isSameDay(afterTimeCal, nowCal)
                            || nowCal.getTimeInMillis() >= afterTimeCal.getTimeInMillis()) {
                        afterTimeCal.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    // days is the whole-day count from start to candidate. A negative count, or an
                    // interval of 0 or less, leaves the candidate unaligned, and a days value
                    // equal to intervals, like any multiple, is kept as is.
                    int days = DateUtil.dayDiff(startCal, afterTimeCal);
                    if (days >= 0) {
                        // This aligns the day count to a multiple of intervals since the start.
                        // Example: intervals 3 and days 7 gives remain 1, so it adds 2 and lands
                        // on day 9. If days is above 0 and below intervals, it jumps to day
                        // intervals, while day 0 itself is kept.
                        if (intervals > 0 && days > 0 && days < intervals) {
                            afterTimeCal
                                    .add(Calendar.DAY_OF_MONTH, (intervals - days));
                        } else if (intervals > 0 && days > intervals) {
                            int remain = (days % intervals);
                            if (remain != 0) {
                                afterTimeCal.add(Calendar.DAY_OF_MONTH, intervals - remain);
                            }
                        }
                    }
                    Date date = afterTimeCal.getTime();
                    // A trigger with only a start time fires once, so its first fire time is
                    // exactly the aligned date.
                    trigger = TriggerBuilder.newTrigger().startAt(date).build();
                }
                if (repeatType >= 1 && repeatType <= 4) {
                    // Unlike type 0, a slot exactly at afterTime still counts here, because this
                    // uses > rather than >=.
                    if (!DateUtil.isSameDay(afterTimeCal, nowCal)
                            || nowCal.getTimeInMillis() > afterTimeCal.getTimeInMillis()) {
                        afterTimeCal.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    // The Quartz cron fields are seconds, minutes, hours, day of month, month and
                    // day of week, and ? leaves the day of month open so the weekday field
                    // decides. Example: 08:30 on weekdays gives 0 30 8 ? * Mon-Fri.
                    StringBuilder cron = new StringBuilder("0 ");
                    cron.append(minute).append(" ");
                    cron.append(hour).append(" ? * ");
                    if (repeatType == 1) {
                        cron.append("Mon-Fri");
                    }
                    if (repeatType == 2) {
                        cron.append("Mon,Wed,Fri");
                    }
                    if (repeatType == 3) {
                        cron.append("Tue,Thu");
                    }
                    boolean hasDays = true;
                    if (repeatType == 4) {
                        String weeks = c.getString(9);
                        // If the weeks value is null or empty, there is no day to fire on and no
                        // trigger is built.
                        weeks = parseWeeks(weeks);
                        if (weeks != null) {
                            cron.append(weeks);
                        } else {
                            hasDays = false;
                        }
                    }
                    if (hasDays) {
                        // Quartz takes the first cron match at or after startAt, so a slot that
                        // has passed today skips ahead to the next matching weekday.
                        trigger = TriggerBuilder
                                .newTrigger()
                                .withSchedule(CronScheduleBuilder.cronSchedule(cron.toString()))
                                .startAt(afterTimeCal.getTime()).build();
                    }
                }
                if (repeatType == 5) {
                    // The monthly candidate moves one day only when its slot has passed, and the
                    // cron then finds the first matching day from there. Example for 08:30 on the
                    // 15th: 0 30 8 15 * ?.
                    if (nowCal.getTimeInMillis() > afterTimeCal.getTimeInMillis()) {
                        afterTimeCal.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    StringBuilder cron = new StringBuilder("0 ");
                    cron.append(minute).append(" ");
                    cron.append(hour).append(" ");
                    // Month type 1 uses the start date's weekday and which one of the month it
                    // is, for example TUE#3. Otherwise it uses the start's day of the month, such as 15.
                    if (c.getInt(10) == 1) {
                        cron.append("? * ").append(getWeekValueByNumber(startCal.get(Calendar.DAY_OF_WEEK)))
                                .append("#").append(startCal.get(Calendar.DAY_OF_WEEK_IN_MONTH));
                    } else {
                        cron.append(startCal.get(Calendar.DAY_OF_MONTH)).append(" * ?");
                    }
                    Date date = afterTimeCal.getTime();
                    trigger = TriggerBuilder
                            .newTrigger()
                            .withSchedule(CronScheduleBuilder.cronSchedule(cron.toString()))
                            .startAt(date).build();
                }
                if (repeatType == 6) {
                    Date date = null;
                    // Column 11 set means the yearly repeat follows the lunar calendar. The next
                    // date is the start's lunar month and day in afterTime's lunar year, one lunar
                    // year on when that is not after afterTime, copied onto the candidate, which
                    // keeps the hour and minute.
                    if (c.getInt(11) == 1) {
                        ChineseCalendar cal = new ChineseCalendar(startCal);
                        cal.add(ChineseCalendar.CHINESE_YEAR,
                                new ChineseCalendar(afterTimeCal).get(ChineseCalendar.CHINESE_YEAR) - cal.get(ChineseCalendar.CHINESE_YEAR));
                        // cal still carries the start's time of day, so this compares a full date
                        // and time against afterTime.
                        if (!cal.after(nowCal)) {
                            cal.add(ChineseCalendar.CHINESE_YEAR, 1);
                        }
                        Calendar dt = Calendar.getInstance();
                        dt.setTimeInMillis(afterTimeCal.getTimeInMillis());

                        dt.set(Calendar.YEAR, cal.get(Calendar.YEAR));
                        dt.set(Calendar.MONTH, cal.get(Calendar.MONTH));
                        dt.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
                        date = dt.getTime();
                    } else {
                        // Yearly: the start date's month and day in afterTime's year, moved one
                        // year on when that is not after afterTime.
                        afterTimeCal.set(Calendar.MONTH, startCal.get(Calendar.MONTH));
                        afterTimeCal.set(Calendar.DAY_OF_MONTH, startCal.get(Calendar.DAY_OF_MONTH));
                        // Example: a start on 3 May and an afterTime of 10 June give 3 May of the
                        // same year, which has passed, so the result is 3 May of the next year.
                        if (afterTimeCal.getTimeInMillis() <= nowCal.getTimeInMillis()) {
                            afterTimeCal.add(Calendar.YEAR, 1);
                        }
                        date = afterTimeCal.getTime();
                    }
                    // As with type 0, a start-only trigger returns this date unchanged.
                    trigger = TriggerBuilder.newTrigger().startAt(date).build();
                }
            }
            // Runs whenever the row has end type 1, whether or not a trigger was built, so each
            // call counts down the stored remaining occurrences.
            if (endDateType == 1) {
                AlarmDao.me().decreaseEndCountRemain(mId);
            }
        }
        // The cursor is closed on every path, including when no row was found.
        if (c != null) {
            c.close();
        }
        if (trigger != null) {
            // computeFirstFireTime with a null calendar applies no excluded days; for a cron
            // trigger it gives the first matching time at or after startAt.
            Date next = ((OperableTrigger) trigger).computeFirstFireTime(null);
            if (next != null) {
                debug("NextFireTime:" + DateUtil.dateTimeSecondString(next.getTime()));
            }
            // End type 2 drops any result later than the end day's slot, so null here means the
            // repeat has ended.
            if (endDateType == 2 && endCal != null) {
                Date endDate = endCal.getTime();
                if (next.after(endDate))
                    return null;
            }
            return next;
        } else {
            return null;
        }
    }

    /**
     * Maps java.util.Calendar DAY_OF_WEEK values, where 1 is Sunday and 7 is Saturday, to the
     * Quartz day names used in the monthly # cron; any other number gives null.
     */
    private static String getWeekValueByNumber(int dayOfWeek) {
        String value;
        switch (dayOfWeek) {
            case 1:
                value = "SUN";
                break;
            case 2:
                value = "MON";
                break;
            case 3:
                value = "TUE";
                break;
            case 4:
                value = "WED";
                break;
            case 5:
                value = "THU";
                break;
            case 6:
                value = "FRI";
                break;
            case 7:
                value = "SAT";
                break;
            default:
                value = null;
                break;
        }
        return value;
    }

    /**
     * The stored weeks are comma-separated indexes where 0 is Monday and 6 is Sunday. Example:
     * "0,2" gives "MON,WED". Empty text and the text "null" count as absent. An index outside 0 to
     * 6 appends the word null, and text that is not a number throws NumberFormatException.
     */
    private static String parseWeeks(String weeks) {
        if (weeks != null && weeks.trim().length() > 0 && !"null".equalsIgnoreCase(weeks)) {
            String[] sw = weeks.split(",");
            if (sw != null && sw.length > 0) {
                StringBuilder sb = new StringBuilder();
                int tmp;
                int seq = 0;
                for (int i = 0; i < sw.length; i++) {
                    String repeat = null;
                    // Integer.valueOf does not trim, so an entry with a space after a comma, as in
                    // "0, 2", throws NumberFormatException.
                    tmp = Integer.valueOf(sw[i]);
                    switch (tmp) {
                        case 0:
                            repeat = "MON";
                            break;
                        case 1:
                            repeat = "TUE";
                            break;
                        case 2:
                            repeat = "WED";
                            break;
                        case 3:
                            repeat = "THU";
                            break;
                        case 4:
                            repeat = "FRI";
                            break;
                        case 5:
                            repeat = "SAT";
                            break;
                        case 6:
                            repeat = "SUN";
                            break;
                    }
                    if (seq > 0) {
                        sb.append(",");
                    }
                    sb.append(repeat);
                    seq++;
                }
                return sb.toString();
            }
        }
        return null;
    }
}
