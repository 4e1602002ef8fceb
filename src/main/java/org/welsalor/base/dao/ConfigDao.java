/*
 * Keeps named settings in t_config, each row holding a name, a numeric type and a string value,
 * with the name serving as the key. Callers reach it through the single instance from me(). save
 * writes a setting by checking isExist first and then updating the matching row or inserting a new
 * one, and getValue reads the stored string back by name.
 */
package org.welsalor.base.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.welsalor.base.BaseConst;

public class ConfigDao extends BaseDao {

    /**
     * Created on the first call to me() and reused afterwards.
     */
    private static ConfigDao me;

    private ConfigDao() {
    }

    public static ConfigDao me() {
        if (me == null) {
            me = new ConfigDao();
        }
        return me;
    }

    @Override
    protected String getTableName() {
        return "t_config";
    }


    @Override
    protected String getSyncTableName() {
        return "core_config";
    }

    @Override
    protected boolean ignoreDataModfied() {
        return true;
    }

    /**
     * An existing name gets its type and value overwritten in place, while an unseen name gets a
     * new row, so a name repeated across saves keeps one row.
     */
    public void save(String name, int type, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("type", type);
        values.put("value", value);
        if (isExist(name)) {
            update(values, "name=?", new String[] { name });
        } else {
            insert(values);
        }
    }

    public Cursor getAll() {
        return query(BaseConst.PROJECTION_CONFIG, null, null, "name asc ", null);
    }


    public boolean isExist(String name) {
        SQLiteDatabase db = getDbForQuery();
        long count = queryLong(db, "select count(*) from " + getTableName() + " where name=?", new String[] { name });
        return count > 0;
    }

    /**
     * Returns only the value column; the stored type is not consulted.
     */
    public String getValue(String name) {
        return queryString(getDbForQuery(), "select value from " + getTableName() + " where name=?", new String[] { name });
    }
}
