/*
 * Keeps one on/off row per log class name in t_log_filter. add inserts a class as enabled unless a
 * row for it already exists, enableClass and disableAllClass change the flag, and isClassEnabled
 * reads it. A class with no row counts as enabled here, while LogDao.getAllByFilter leaves its
 * entries out.
 */
package org.welsalor.base.dao;

import android.content.ContentValues;
import android.database.Cursor;

public class LogFilterDao extends BaseDao {

    /**
     * An existing row keeps its current flag, so add never re-enables a class that was disabled.
     */
    public void add(String clz) {
        if (isExisted(clz)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("logClass", clz);
        values.put("logEnable", 1);
        insert(values);
    }

    public boolean isClassEnabled(String clz) {
        if (isExisted(clz)) {
            long status = queryLong(getDbForQuery(),
                    "select logEnable from " + getTableName() + " where logClass=?",
                    new String[] { clz });
            // Only a stored 1 counts as enabled; 0 or any other value reads as disabled.
            return status == 1;
        } else {
            return true;
        }
    }

    /**
     * The update matches no row for a class that has never been added, so call add first for a new
     * class.
     */
    public void enableClass(String clz, boolean enable) {
        getDbForUpdate().execSQL("update " + getTableName() + " set logEnable=? where logClass=?",
                new String[] { enable ? "1" : "0", clz });
    }

    public void disableAllClass() {
        getDbForUpdate().execSQL(
                "update " + getTableName() + " set logEnable=? ", new String[] { "0" });
    }

    /**
     * The caller must close the returned cursor.
     */
    public Cursor getAll() {
        return query(new String[] { "id", "logClass", "logEnable" }, null, null,
                "logClass asc");
    }

    public boolean isExisted(String clz) {
        return queryLong(
                getDbForQuery(), "select * from " + getTableName() + " where logClass=?",
                new String[] { clz } ) > 0;
    }

    private static LogFilterDao me;

    private LogFilterDao() {
        super();
    }

    public static LogFilterDao me() {
        if (me == null) {
            me = new LogFilterDao();
        }
        return me;
    }

    @Override
    protected boolean ignoreDataModfied() {
        return true;
    }

    @Override
    protected String getSyncTableName() {
        return null;
    }

    @Override
    protected String getTableName() {
        return "t_log_filter";
    }

}
