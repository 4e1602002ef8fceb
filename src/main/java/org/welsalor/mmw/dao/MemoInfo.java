/*
 * Plain holder for memo values: save writes one into a row, and fromCursor fills part of one from
 * a query.
 */
package org.welsalor.mmw.dao;

public class MemoInfo {
    public long id;
    public String content;
    public long addTime;
    public int color;
    public int fontColor;
    public int ringtoneCount;
    public int vibrateCount;
    public boolean ringtoneLoop;
    public boolean lunarDeadLine;
    public boolean lunarRemind;
    public long deadLine;

    public int remindCount;
    public boolean remind;
    public int remindType;
    public String remindUri;
    public long remindTime;
    public boolean remindAtDeadline;
    public int remindAt;
    public long categoryId;

    public long alarmId;
    public long ringtoneId;

    /**
     * Picks the first positive time: remindTime, then deadLine, else addTime; for example,
     * remindTime 0 and deadLine 500 give 500.
     */
    public long getCalendarDisplayTime() {
        if(remindTime > 0) {
            return remindTime;
        }

        if(deadLine > 0){
            return deadLine;
        }

        return addTime;
    }
}
