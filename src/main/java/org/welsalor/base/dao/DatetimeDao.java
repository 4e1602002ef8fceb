/*
 * Stores named entries of day, hour and minute in t_datetime through the BaseDao helpers, reached
 * through the single instance from me(). save updates an existing row by id or inserts a new one,
 * and getById and getAll read rows back with the shared datetime projection.
 */
package org.welsalor.base.dao;

import android.content.ContentValues;
import android.database.Cursor;

import org.welsalor.base.BaseConst;

public class DatetimeDao extends BaseDao {
    /**
     * Created on the first call to me() and reused afterwards.
     */
    private static DatetimeDao me;

    private DatetimeDao() {
    }

    public static DatetimeDao me() {
        if (me == null) {
            me = new DatetimeDao();
        }
        return me;
    }

    public Cursor getById(long id) {
        return query(BaseConst.PROJECTION_DATETIME, "id=?", new String[] { String.valueOf(id) }, null);
    }

    @Override
    protected String getTableName() {
        return "t_datetime";
    }

    @Override
    protected String getSyncTableName() {
        return "common_datetime";
    }

    /**
     * An id of zero or more means update, and that id is returned as given whether or not a row
     * matched; a negative id such as -1 inserts and returns insert's result.
     */
    public long save(long id, String name, int day, int hour, int minute) {
        ContentValues values = new ContentValues();
        values.put("dtDay", day);
        values.put("dtName", name);
        values.put("dtHour", hour);
        values.put("dtMinute", minute);

        if (id >= 0) {
            update(values, "id=?", new String[] { String.valueOf(id) });
            return id;
        } else {
            return insert(values);
        }
    }

    public Cursor getAll() {
        return query(BaseConst.PROJECTION_DATETIME, null, null, null);
    }

}
