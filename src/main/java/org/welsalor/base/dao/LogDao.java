/*
 * Appends log entries to t_log and returns them as open cursors, newest id first. getAllByFilter
 * keeps only entries whose class has logEnable=1 in t_log_filter, so a class with no row there is
 * left out, even though LogFilterDao.isClassEnabled treats such a class as enabled.
 */
package org.welsalor.base.dao;

import android.content.ContentValues;
import android.database.Cursor;

import org.welsalor.base.BaseConst;

public class LogDao extends BaseDao {
    /**
     * time is stored exactly as given in logTime.
     */
    public void add(int level, String clz, String content, long time) {
        ContentValues values = new ContentValues();
        values.put("logLevel", level);
        values.put("logClass", clz);
        values.put("logContent", content);
        values.put("logTime", time);
        insert(values);
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getAll() {
        return query(BaseConst.PROJECTION_LOG, null, null, "id desc");
    }

    public Cursor getAllByFilter() {
        return query(BaseConst.PROJECTION_LOG,
                "logClass in (select logClass from t_log_filter where logEnable=1)",
                null, "id desc");
    }

    private static LogDao me;

    private LogDao() {
        super();
    }

    public static LogDao me() {
        if (me == null) {
            me = new LogDao();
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
        return "t_log";
    }
}
