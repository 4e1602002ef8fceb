/*
 * Reads and writes repeat-rule rows for reminders: save stores a whole rule, and the other methods
 * adjust or look up single columns by id or summary.
 */
package org.welsalor.base.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;

import org.welsalor.base.other.AlarmInfo;

/**
 * Repeat rules of reminders. The projection order is read by index in RepeatUtils and
 * AlarmEditActivityWrapper.
 */
public class AlarmDao extends BaseDao {
	/**
	 * Other code reads these columns by position, so a new column must be added at the end of the
	 * list.
	 */
	private static final String[] PROJECTION = { "id", "startDateTime", "endDate", "endDateType",
			"repeatType", "repeatCount", "endCount", "endCountRemain", "summary", "weeks",
			"monthType", "lunar", "dayInterval" };

	private static AlarmDao me;

	private AlarmDao() {
	}

	public static AlarmDao me() {
		if (me == null) {
			me = new AlarmDao();
		}
		return me;
	}

	public Cursor getById(long id) {
		return query(PROJECTION, "id=?", new String[] { String.valueOf(id) }, null);
	}

	/**
	 * Saving restarts the count of remaining occurrences after the first one. Returns the row id.
	 */
	public long save(AlarmInfo info) {
		ContentValues values = new ContentValues();
		values.put("startDateTime", info.startDateTime);
		values.put("endDate", info.endDate);
		values.put("endDateType", info.endDateType);
		values.put("repeatType", info.repeatType);
		values.put("repeatCount", info.repeatCount);
		values.put("endCount", info.endCount);
		// For example, endCount 5 stores 4 remaining occurrences.
		values.put("endCountRemain", info.endCount - 1);
		values.put("summary", info.summary);
		values.put("weeks", info.weeks);
		values.put("monthType", info.monthType);
		// The boolean is stored as 1 or 0.
		values.put("lunar", info.lunar ? 1 : 0);
		values.put("dayInterval", info.dayInterval);
		if (info.id > 0) {
			update(values, "id=?", new String[] { String.valueOf(info.id) });
			return info.id;
		}
		return insert(values);
	}

	public void decreaseEndCountRemain(long id) {
		// The endCountRemain>0 condition keeps the count from going below 0; on a row already at 0
		// nothing changes.
		sqlUpdate("update " + getTableName() + " set endCountRemain=endCountRemain-1 where id=? and endCountRemain>0",
				new String[] { String.valueOf(id) }, id);
	}

	public String getSummary(long id) {
		return queryString(getDbForQuery(), "select summary from " + getTableName() + " where id=?",
				new String[] { String.valueOf(id) });
	}

	public long getIdBySummary(String summary) {
		return queryLong(getDbForQuery(), "select id from " + getTableName() + " where summary=?",
				new String[] { summary });
	}

	public void updateStartDateTime(long id, Date start) {
		sqlUpdate("update " + getTableName() + " set startDateTime=? where id=?",
				new String[] { String.valueOf(start.getTime()), String.valueOf(id) }, id);
	}

	@Override
	protected String getTableName() {
		return "t_alarm";
	}

	@Override
	protected String getSyncTableName() {
		return "common_alarm";
	}
}
