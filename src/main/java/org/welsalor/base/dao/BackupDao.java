/*
 * Stores backup records (path, directory, date, auto flag, comment) in the t_backup table of a
 * SQLite database named backup.db at schema version 3. All access goes through a single instance
 * created on the first call to me(). Reads go through query() or queryLong() on the readable
 * database, and writes go through insert(), delete() or execSQL on the writable one; the nested
 * DBHelper opens both. The add overloads differ only in which columns they fill and whether the
 * date is passed in or taken from the clock.
 */
package org.welsalor.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import org.welsalor.base.BaseConst;
import org.welsalor.base.Config;

public class BackupDao {
    protected DBHelper dbHelper;

    private BackupDao() {
        dbHelper = new DBHelper(Config.me().getAppContext(), "backup.db", 3, false);
    }

    public static BackupDao me() {
        if (me == null) {
            me = new BackupDao();
        }
        return me;
    }

    protected String getTableName() {
        return "t_backup";
    }

    public Cursor getAll() {
        // Returns every row, with the newest backupDate first.
        return query(BaseConst.PROJECTION_BACKUP, null, null, "backupDate desc");
    }

    public void delete(long id) {
        delete("_id=?", new String[] { String.valueOf(id) });
    }

    protected SQLiteDatabase getDbForQuery() {
        return dbHelper.getReadableDatabase();
    }

    protected SQLiteDatabase getDbForUpdate() {
        return dbHelper.getWritableDatabase();
    }

    public Cursor getById(long id) {
        return query(BaseConst.PROJECTION_BACKUP, "_id=?", new String[] { String.valueOf(id) }, null);
    }

    /**
     * backupDir gets the same value as backupPath, and backupAuto and comment stay NULL, so
     * hasAutoBackup does not count this row.
     */
    public long add(String path, long date) {
        ContentValues values = new ContentValues();
        values.put("backupPath", path);
        values.put("backupDate", date);
        values.put("backupDir", path);
        return insert(values);
    }

    /**
     * Counts the rows with backupAuto=1. If the query fails, queryLong returns -1, so this also
     * answers false.
     */
    public boolean hasAutoBackup() {
        return queryLong(getDbForQuery(),
                "select count(*) from " + getTableName() + " where backupAuto=1",
                null) > 0;
    }

    /**
     * Every auto backup row gets gmtStart as its comment and the current time as its date; when
     * there are no such rows, nothing changes.
     */
    public void updateAutoBackupState(String gmtStart) {
        getDbForUpdate().execSQL("update " + getTableName() + " set comment=? ,backupDate"
                + "=? where backupAuto=1", new String[] { gmtStart, String.valueOf(System.currentTimeMillis()) });
    }

    protected static long queryLong(SQLiteDatabase db, String sql, String[] args) {
        // -1 is returned whenever the query throws, so callers see -1 instead of an exception; for
        // example, getBackupCount then reports -1.
        long r = -1;
        try {
            r = DatabaseUtils.longForQuery(db, sql, args);
        } catch (Exception e) {
        }
        return r;
    }

    public long add(String dir, String path, String comment, long date, boolean isAuto) {
        ContentValues values = new ContentValues();
        values.put("backupPath", path);
        values.put("backupDir", dir);
        values.put("comment", comment);
        values.put("backupAuto", isAuto ? 1 : 0);
        values.put("backupDate", date);
        return insert(values);
    }

    public int getBackupCount() {
        return (int) queryLong(getDbForQuery(), "select count(*) from " + getTableName(), null);
    }

    public long add(String dir, String path, String comment, boolean isAuto) {
        ContentValues values = new ContentValues();
        values.put("backupPath", path);
        values.put("backupDir", dir);
        values.put("comment", comment);
        values.put("backupAuto", isAuto ? 1 : 0);
        values.put("backupDate", System.currentTimeMillis());
        return insert(values);
    }

    class DBHelper extends DatabaseOpenHelper {

        public DBHelper(Context context, String name, int version, boolean in) {
            super(context, name, null, version, in);
        }

        protected void createBackupTable(SQLiteDatabase db) {
            // A new database gets every column at once, including the two that onUpgrade adds, so
            // it needs no ALTER steps.
            db.execSQL(
                    "Create Table t_backup (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "backupPath" + " Text,"
                            + "backupDir" + " Text," + "backupDate" + " Long," + "backupAuto"
                            + " Integer," + "comment" + " Text" + ");");

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createBackupTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int first, int current) {
            // The steps run in order and each checks its own range. Going from version 1 to 3 adds
            // backupAuto and then backupDir, while going from 2 to 3 adds only backupDir.
            if (first <= 1 && current >= 2) {
                db.execSQL("ALTER TABLE " + getTableName() + " ADD COLUMN backupAuto Integer");
            }
            if (first <= 2 && current >= 3) {
                db.execSQL("ALTER TABLE " + getTableName() + " ADD COLUMN backupDir Text");
            }
        }
    }

    public long insert(ContentValues values) {
        // Returns the new row id, or -1 if SQLite rejects the row.
        return getDbForUpdate().insert(getTableName(), null, values);
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(projection, selection, selectionArgs, sortOrder, null);
    }

    public int delete(String where, String[] values) {
        return getDbForUpdate().delete(getTableName(), where, values);
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(getTableName());
        // No grouping or having clause is applied, and a null limit returns all matching rows.
        return qb.query(getDbForQuery(), projection, selection, selectionArgs, null, null, sortOrder, limit);
    }

    private static BackupDao me;
}
