/*
 * Base for per-table data-access objects over one SQLite database, with the helper, app context,
 * registered table DAOs and a column-metadata cache held in static fields shared by every
 * instance. A subclass names its table, and this class supplies inserts, updates and soft deletes
 * that stamp the sync columns id, uid, lastUpdateTime and del. Its queries are by default narrowed
 * by wrapSelection to undeleted rows of the logged-in user. Writes reach the database through
 * getDbForUpdate, which calls init lazily, and many of them end by reporting a change to
 * ActivityHelper. Database-wide work such as clearing, export and import, sync-id and timestamp
 * backfills and MySQL DDL generation loops over the DAOs added by registerTableDao, so each table
 * must be registered first. t_pm_product keeps lastUpdateTime as a millisecond number, while other
 * tables keep a quoted date string.
 */
package org.welsalor.base.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.http.sync.SyncManager;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.FileUtil;
import org.welsalor.base.util.IdUtil;
import org.welsalor.base.util.Utils;

/**
 * Subclasses must supply getTableName and getSyncTableName. They can override the hooks
 * (enableSyncId, enableOnlineSync, interceptAddColumn, interceptInsertColumn, isLongTypeColumn,
 * isDateTypeColumn, getSubject, ignoreDataModfied, restoreTableRelateId) to change how inserts,
 * export, import and change notification behave for their table.
 */
public abstract class BaseDao {
	/**
	 * Inner (non-static) helper, so each instance is tied to a BaseDao. On first creation it
	 * builds the log tables before the subclass tables, and it hands version upgrades to the
	 * subclass.
	 */
	public abstract class DatabaseHelper extends DatabaseOpenHelper {

		@SuppressWarnings("unused")
		private Context mContext;

		public DatabaseHelper(Context context, String name, int version,
				boolean temp) {
			super(context, name, null, version, temp);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The static createLogTables returns at once when the local flag log_table_created is
			// set, and otherwise creates t_log and t_log_filter only when debug or logging is
			// enabled.
			createLogTables(db);
			createTables(db);
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
		}

		protected abstract void createTables(SQLiteDatabase db);

		protected abstract void upgradeTable(SQLiteDatabase db, int oldVersion,
				int newVersion);

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// No migration happens here; upgradeTable must handle every version step itself,
			// including adding sync columns, for example through addSyncTableColumn.
			upgradeTable(db, oldVersion, newVersion);
		}
	}

	/**
	 * Static, so every DAO shares the same context, set by init; getDbForUpdate, getDbForQuery and
	 * sendBroadcast all depend on it having been set.
	 */
	protected static Context appContext;
	protected static Map<String, List<DBColumnMeta>> tableMetaMap = new LinkedHashMap<String, List<DBColumnMeta>>();
	/**
	 * Shared instance handed out by me(); this class only reads it.
	 */
	protected static BaseDao instanceSuper;
	/**
	 * One helper for all DAOs, so every table uses the same SQLiteDatabase. This is why nested DAO
	 * calls inside importDatabase's transaction write through that same transaction.
	 */
	protected static DatabaseHelper dbHelper;
	/**
	 * Stays null until the first registerTableDao call. clearDatabase, exportDatabase and
	 * initSyncLastUpdateTimeForRegisterTables check for null, but the other table-wide loops
	 * iterate it directly, so they need at least one registration.
	 */
	protected static List<BaseDao> tableDao;

	/**
	 * Only gates the log helper method.
	 */
	protected static boolean logIt = true;

	/**
	 * Throws rather than returning null, so a caller that runs before the instance is assigned
	 * fails at once with a clear message.
	 */
	public static BaseDao me() {
		if (instanceSuper == null) {
			throw new RuntimeException("BaseDao instance not set!!!");
		}
		return instanceSuper;
	}

	/**
	 * A null helper triggers init with the stored appContext. The overridable internalInit is what
	 * must create dbHelper, since the base version only stores the context.
	 */
	protected SQLiteDatabase getDbForUpdate() {
		if (dbHelper == null) {
			init(appContext, false);
		}
		return dbHelper.getWritableDatabase();
	}

	/**
	 * The sync flag comes from enableSyncId, which is false unless a subclass overrides it, so by
	 * default the syncId column isn't written.
	 */
	public long insert(ContentValues values) {
		return insert(values, enableSyncId());
	}

	/**
	 * Returns the generated id from addSyncValuesForInsert, not the SQLite rowid. That generated
	 * id is returned even when db.insert fails and reports -1.
	 */
	public long insert(ContentValues values, boolean sync) {
		SQLiteDatabase db = getDbForUpdate();
		// Called before the insert because it puts id, lastUpdateTime and, when missing, uid into
		// values. The caller's ContentValues object is changed as a side effect.
		long syncId = addSyncValuesForInsert(getTableName(), values);
		long rowId = db.insert(getTableName(), null, values);
		if (sync) {
			// Stores the generated id as syncId of the inserted row, matched by its rowid.
			initSyncId(rowId, syncId);
		}
		// Listeners are notified after every insert, including each row inserted during
		// importDatabase.
		notifyDataModified();
		return syncId;
	}

	/**
	 * Soft delete: the row stays with del=1 and a fresh lastUpdateTime, and only if it is
	 * currently undeleted and belongs to the current user.
	 */
	public void delete(long id) {
		delete("id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Only a row that currently has del=1 and belongs to the current user is restored.
	 */
	public void undelete(long id) {
		undelete("id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * A null where clause takes the branch without wrapSelection, so every row of the table is
	 * flagged del=1, whatever its uid.
	 */
	public void deleteAll() {
		delete(null, null);
	}

	/**
	 * Physical delete with the clause used as given: there is no del or uid filter, no timestamp
	 * and no change notification.
	 */
	public void realDelete(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getDbForUpdate();
		db.delete(getTableName(), whereClause, whereArgs);
	}

	public void realDeleteById(long id) {
		realDelete("id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Physically removes the rows that carry the deleteMeAfterSync flag set to 1.
	 */
	public void realDeleteAfterSyncToBeDeletedItems() {
		realDelete("deleteMeAfterSync=?", new String[] { "1" });
	}

	public void delete(String whereClause, String[] whereArgs) {
		delete(whereClause, whereArgs, false);
	}

	public void undelete(String whereClause, String[] whereArgs) {
		delete(whereClause, whereArgs, true);
	}

	/**
	 * Flips del and stamps lastUpdateTime in one UPDATE. wrapSelection is given active=!undelete,
	 * so deleting adds del=0 and undeleting adds del=1, plus the uid filter. For example,
	 * delete("id=?", {"5"}) on table t_x with user 7 runs "update t_x set del=1,
	 * lastUpdateTime='<now>' where id=? and del=0  and uid=7".
	 */
	public void delete(String whereClause, String[] whereArgs, boolean undelete) {

		// t_pm_product keeps lastUpdateTime as milliseconds instead of a date string
		if (getTableName().equalsIgnoreCase("t_pm_product")) {
			// Same statement shape as the general branch below, but the timestamp is written
			// unquoted as the current millisecond count.
			if (whereClause != null) {
				String sql = "update " + getTableName() + " set "
						+ "del" + (undelete ? "=0, " : "=1, ")
						+ "lastUpdateTime" + "="
						+ System.currentTimeMillis() + " where "
						+ wrapSelection(whereClause, false, !undelete);
				// Passing -1 as syncId skips the per-row timestamp step in sqlUpdate, since the
				// SET list already wrote it; listeners are still notified.
				sqlUpdate(sql, whereArgs, -1);
			} else {
				String sql = "update " + getTableName() + " set "
						+ "del" + (undelete ? "=0, " : "=1, ")
						+ "lastUpdateTime" + "="
						+ System.currentTimeMillis() + "";
				// With no where clause there is no del or uid filter, so every row's flag and
				// timestamp change.
				sqlUpdate(sql, -1);
			}
			return;
		}
		// For other tables the timestamp is SyncManager's local time string, quoted so SQLite
		// stores it as text.
		if (whereClause != null) {
			String sql = "update " + getTableName() + " set " + "del"
					+ (undelete ? "=0, " : "=1, ") + "lastUpdateTime"
					+ "='" + SyncManager.getLocalNowTime() + "' where "
					+ wrapSelection(whereClause, false, !undelete);
			sqlUpdate(sql, whereArgs, -1);
		} else {
			String sql = "update " + getTableName() + " set " + "del"
					+ (undelete ? "=0, " : "=1, ") + "lastUpdateTime"
					+ "='" + SyncManager.getLocalNowTime() + "'";
			sqlUpdate(sql, -1);
		}
	}

	/**
	 * Flags one row by its id column, with no del or uid filter. Because id is passed as syncId,
	 * sqlUpdate then also stamps that row's lastUpdateTime whenever id is above 0.
	 */
	public void syncMe(long id) {
		sqlUpdate("update " + getTableName() + " set " + "syncMe"
				+ "=? where " + "id" + "=?",
				new String[] { "1", String.valueOf(id) }, id);
	}

	/**
	 * Adds lastUpdateTime to the caller's values, then limits the update to undeleted rows of the
	 * current user. A null whereClause turns into just that filter, so all such rows are updated.
	 */
	public int update(ContentValues updatedValues, String whereClause,
			String[] whereArgs) {
		SQLiteDatabase db = getDbForUpdate();
		addSyncValuesForUpdate(getTableName(), updatedValues);
		whereClause = wrapSelection(whereClause);
		int count = db.update(getTableName(), updatedValues, whereClause,
				whereArgs);
		notifyDataModified();
		return count;
	}

	/**
	 * A syncId of 0 or below skips the per-row timestamp, which is how callers that already set
	 * lastUpdateTime in the SQL avoid a second write. A positive value restamps only the row whose
	 * id equals syncId.
	 */
	public void sqlUpdate(String sql, long syncId) {
		SQLiteDatabase db = getDbForUpdate();
		db.execSQL(sql);
		if (syncId > 0) {
			initSyncLastUpdateDate(syncId);
		}
		notifyDataModified();
	}

	/**
	 * Same as the two-argument form but with bound parameters for the statement.
	 */
	public void sqlUpdate(String sql, String[] params, long syncId) {
		SQLiteDatabase db = getDbForUpdate();
		db.execSQL(sql, params);
		if (syncId > 0) {
			initSyncLastUpdateDate(syncId);
		}
		notifyDataModified();
	}

	/**
	 * The variant for batch changes. updatePosition passes false for each of its statements, so
	 * listeners aren't notified of position moves.
	 */
	public void sqlUpdate(String sql, String[] params, boolean notify) {
		SQLiteDatabase db = getDbForUpdate();
		db.execSQL(sql, params);
		if (notify) {
			notifyDataModified();
		}
	}

	/**
	 * Executes SQL with no notification and no timestamping. importDatabase uses it to empty a
	 * table.
	 */
	public void sqlExecute(String sql) {
		SQLiteDatabase db = getDbForUpdate();
		db.execSQL(sql);
	}

	public void sqlExecute(String sql, String[] params) {
		SQLiteDatabase db = getDbForUpdate();
		db.execSQL(sql, params);
	}

	/**
	 * Appends without checking for duplicates, so a DAO registered twice is visited twice by every
	 * table-wide loop. Online-sync DAOs, the default, also tell ActivityHelper how their sync
	 * table name maps to their local table.
	 */
	protected void registerTableDao(BaseDao dao) {
		if (tableDao == null) {
			tableDao = new ArrayList<BaseDao>();
		}
		tableDao.add(dao);
		if (dao.enableOnlineSync()) {
			ActivityHelper.me().registerSyncTable(dao.getSyncTableName(),
					dao.getTableName());
		}
	}

	/**
	 * Unlike getDbForUpdate, close and open don't call init, so dbHelper must already exist.
	 */
	public void close() {
		dbHelper.close();
	}

	public void open() {
		dbHelper.getWritableDatabase();
	}

	/**
	 * Same lazy init as getDbForUpdate, but returns the readable database.
	 */
	protected SQLiteDatabase getDbForQuery() {
		if (dbHelper == null) {
			init(appContext, false);
		}
		return dbHelper.getReadableDatabase();
	}

	/**
	 * Returns -1 when the query throws, for example when it returns no rows
	 * (DatabaseUtils.longForQuery throws when there are none). Errors are logged unless the
	 * message is null or mentions t_log, which keeps failures against absent log tables quiet.
	 */
	protected static long queryLong(SQLiteDatabase db, String sql,
			String[] params, boolean wrapSelection) {
		long value = -1L;
		try {
			// With hasWhere=true the filter goes on the end of the whole statement, so sql must
			// end with its where condition (or have none). Otherwise the filter would follow an
			// ORDER BY or GROUP BY.
			if (wrapSelection) {
				sql = wrapSelection(sql, true);
			}
			value = DatabaseUtils.longForQuery(db, sql, params);
		} catch (Exception e) {
			if (e.getLocalizedMessage() != null
					&& !e.getLocalizedMessage().contains("t_log")) {
				Utils.debugUninit("Error query long " + e.getMessage(), e);
				e.printStackTrace();
			}
		}
		return value;
	}

	protected static long queryLong(SQLiteDatabase db, String sql,
			String[] params) {
		return queryLong(db, sql, params, true);
	}

	/**
	 * where must be non-empty, because " where " is always written. For example, where "type=?"
	 * becomes "select count(*) from T where type=? and del=0  and uid=<user>", and a failure
	 * returning -1 is clamped to 0.
	 */
	public int queryCount(String where, String[] params) {
		String sql = "select count(*) from " + getTableName() + " where "
				+ where;
		return Math.max(queryInt(getDbForQuery(), sql, params), 0);

	}

	/**
	 * wrapSelection adds " where del=0 ..." to the bare statement, so this counts only undeleted
	 * rows of the current user, not every row.
	 */
	public int queryTotalCount() {
		String sql = "select count(*) from " + getTableName();
		return Math.max(queryInt(getDbForQuery(), sql, null), 0);
	}

	/**
	 * Uses the static app context, so init must have run first. The row id travels in the extra
	 * "_id_".
	 */
	protected void sendBroadcast(String action, long id) {
		Intent intent = new Intent(action);
		intent.putExtra("_id_", id);
		appContext.sendBroadcast(intent);
	}

	/**
	 * Same as the two-argument form, plus the title in the extra "_title_".
	 */
	protected void sendBroadcast(String action, long id, String title) {
		Intent intent = new Intent(action);
		intent.putExtra("_id_", id);
		intent.putExtra("_title_", title);
		appContext.sendBroadcast(intent);
	}

	protected void sendBroadcast(String action) {
		Intent intent = new Intent(action);
		appContext.sendBroadcast(intent);
	}

	/**
	 * Returns null on any failure, after logging it under the module tag.
	 */
	protected static String queryString(SQLiteDatabase db, String sql,
			String[] params) {
		return queryString(db, sql, params, true);
	}

	/**
	 * Keeps the -1 failure value after the cast to int, so callers can't tell a failure from a
	 * stored -1.
	 */
	protected static int queryInt(SQLiteDatabase db, String sql, String[] params) {
		return (int) queryLong(db, sql, params, true);
	}

	/**
	 * Clamps failures (-1) and negative results to 0.
	 */
	protected static int queryCount(SQLiteDatabase db, String sql, String[] params) {
		return Math.max((int) queryLong(db, sql, params, true), 0);
	}

	protected static String queryString(SQLiteDatabase db, String sql,
			String[] params, boolean wrapSelection) {
		String value = null;
		try {
			if (wrapSelection) {
				sql = wrapSelection(sql, true);
			}
			value = DatabaseUtils.stringForQuery(db, sql, params);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(ActivityHelper.me().getModuleTag(),
					"Error query string " + e.getLocalizedMessage());
		}
		return value;
	}

	/**
	 * Stores the context first because internalInit, overridden by subclasses, may need it.
	 * getDbForUpdate and getDbForQuery call this again with the stored context when the helper is
	 * null.
	 */
	public void init(Context context, boolean debugOnly) {
		appContext = context;
		internalInit(context, debugOnly);
	}

	protected void internalInit(Context context, boolean debugOnly) {
		appContext = context;
	}

	/**
	 * Covers all rows, deleted ones and other users' included. An empty table makes max() return a
	 * NULL, which getInt reads as 0, so 0 is returned.
	 */
	public int getMaxPosition() {
		SQLiteDatabase db = getDbForQuery();
		String sql = "select max(" + "position" + ") from "
				+ getTableName();
		Cursor c = db.rawQuery(sql, null);
		int index = 0;
		if (c != null && c.moveToNext()) {
			index = c.getInt(0);
		}
		if (c != null) {
			c.close();
		}
		return index;
	}

	/**
	 * Shifts every row's position up by one and restamps every row's lastUpdateTime, then returns
	 * the old minimum so the caller can put a new row in front. For example, positions 0,1,2
	 * become 1,2,3 and 0 is returned; if the minimum was 4, rows start at 5 and 4 is returned.
	 */
	public int createMinPosition() {
		SQLiteDatabase db = getDbForQuery();
		String sql = "select min(" + "position" + ") from "
				+ getTableName();
		Cursor c = db.rawQuery(sql, null);
		int pos = 0;
		if (c != null && c.moveToNext()) {
			pos = c.getInt(0);
		}
		if (c != null) {
			c.close();
		}

		// No where clause, so deleted rows and every user's rows are shifted too.
		sql = "update " + getTableName() + " set " + "position"
				+ "=position+1, " + getSyncLastUpdateDateSubQuery();
		sqlUpdate(sql, -1);
		return Math.max(0, pos);
	}

	protected String getDebugText(long id) {
		return "";
	}

	/**
	 * Moves one row and shifts the rows in between by one to keep positions contiguous. For old=5
	 * and to=2, rows at 2,3,4 become 3,4,5 and the row gets 2. For old=2 and to=5, rows at 3,4,5
	 * become 2,3,4 and the row gets 5.
	 */
	public void updatePosition(long id, int oldPosition, int toPosition) {
		String sql = null;
		// The bounds leave out oldPosition, so the moving row is never shifted. This is why the
		// shift runs before the final update that places it. When old equals to, the else range is
		// empty and only the final update runs.
		if (oldPosition > toPosition) {
			sql = "update "
					+ getTableName()
					+ " set "
					+ "position"
					+ "="
					+ "position"
					+ "+1, "
					+ getSyncLastUpdateDateSubQuery()
					+ " where "
					+ "position"
					+ ">=? and "
					+ "position"
					+ "<?";
			sqlUpdate(sql,
					new String[] { String.valueOf(toPosition),
							String.valueOf(oldPosition) }, false);
		} else {
			sql = "update " + getTableName() + " set " + "position"
					+ "=" + "position" + "-1, "
					+ getSyncLastUpdateDateSubQuery() + " where "
					+ "position" + ">? and " + "position"
					+ "<=?";
			sqlUpdate(sql,
					new String[] { String.valueOf(oldPosition),
							String.valueOf(toPosition) }, false);
		}
		// Sets the moved row's target position by id. Like the shifts, this isn't narrowed by del
		// or uid.
		sql = "update " + getTableName() + " set " + "position"
				+ "=?," + getSyncLastUpdateDateSubQuery() + " where "
				+ "id" + "=?";
		sqlUpdate(sql, new String[] { String.valueOf(toPosition),
				String.valueOf(id) }, false);
	}

	/**
	 * Soft-deletes each registered table through deleteAll, so rows stay in the database with
	 * del=1. Nothing happens when no DAO is registered.
	 */
	public void clearDatabase() {
		if (tableDao != null) {
			for (int i = 0; i < tableDao.size(); i++) {
				BaseDao dao = tableDao.get(i);
				dao.deleteAll();
			}
		}
	}

	/**
	 * Snapshots every registered table through rawQueryAll, so deleted rows and other users' rows
	 * are included. Every value is read as a string, and columns get the same numeric type codes
	 * as getTableColumnMeta.
	 */
	public DBDatabaseInfo exportDatabase() {
		DBDatabaseInfo info = new DBDatabaseInfo();
		info.name = getDbName();
		info.tables = new ArrayList<DBTableInfo>();
		int currentModule = 0;
		if (tableDao != null) {
			for (int i = 0; i < tableDao.size(); i++) {
				BaseDao dao = tableDao.get(i);
				DBTableInfo tableInfo = new DBTableInfo();
				tableInfo.name = dao.getTableName();
				tableInfo.rows = new ArrayList<DBRowInfo>();

				Cursor c = dao.rawQueryAll();
				while (c != null && c.moveToNext()) {
					// The module is decided per row: the row's own module column when the table
					// has one, otherwise ActivityHelper's current module. It is then passed to the
					// subclass interceptor.
					int idx = c.getColumnIndex("module");
					currentModule = ActivityHelper.me().getCurrentModule();
					if (idx >= 0) {
						currentModule = c.getInt(idx);
					}
					int columnSize = c.getColumnCount();
					DBRowInfo row = new DBRowInfo();
					row.columns = new ArrayList<DBColumnInfo>(columnSize);
					for (int j = 0; j < columnSize; j++) {
						DBColumnInfo column = new DBColumnInfo();
						column.name = c.getColumnName(j);
						String v = c.getString(j);
						// A true result means the subclass filled in type and value itself, for
						// example through encodeColumn, so the defaults below are skipped.
						// Otherwise the column is long (5), date (4) or string (2), as the
						// subclass hooks decide.
						if (!dao.interceptAddColumn(currentModule, v, column)) {
							if (isLongTypeColumn(column.name)) {
								column.type = 5;
							} else if (isDateTypeColumn(column.name)) {
								column.type = 4;
							} else {
								column.type = 2;
							}
							column.value = v;
						}
						row.columns.add(column);
					}
					tableInfo.rows.add(row);
				}
				if (c != null) {
					c.close();
				}
				info.tables.add(tableInfo);
			}
		}
		return info;
	}

	/**
	 * Forwards to the two-argument hook, so a subclass can override whichever form it needs.
	 */
	protected boolean interceptAddColumn(int module, String v,
			DBColumnInfo column) {
		return interceptAddColumn(v, column);
	}

	protected boolean interceptAddColumn(String v, DBColumnInfo column) {
		return false;
	}

	/**
	 * Defaults to false, so without overrides every exported column is typed 2.
	 */
	protected boolean isLongTypeColumn(String name) {
		return false;
	}

	protected boolean isDateTypeColumn(String name) {
		return false;
	}

	protected void log(String msg) {
		if (!logIt) {
			return;
		}
		Log.d("CFJ", msg);
	}

	/**
	 * Passes wrapSelection=false because sqlite_master has no del or uid columns. A failed query
	 * returns -1, which reads as false.
	 */
	protected boolean isTableExist(String tableName) {
		final String sql = "select count(*) from sqlite_master where type=? and "
				+ "name=?";
		SQLiteDatabase db = getDbForQuery();
		long count = queryLong(db, sql, new String[] { "table", tableName },
				false);
		return count > 0;
	}

	/**
	 * Looks for del=1 without a uid filter. A missing row also gives false.
	 */
	public boolean isDeleted(long id) {
		SQLiteDatabase db = getDbForQuery();
		String sql = "select id from " + getTableName() + " where " + "id"
				+ "=? and " + "del" + "=1";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(id) });
		boolean delete = false;
		if (c != null && c.getCount() > 0) {
			delete = true;
		}
		if (c != null) {
			c.close();
		}
		return delete;
	}

	/**
	 * The name is compared case-insensitively against the cached metadata, so a column added after
	 * the table's first lookup won't be found.
	 */
	public boolean isColumnExisted(String tableName, String columnName) {
		List<DBColumnMeta> meta = getTableColumnMeta(tableName);
		for (DBColumnMeta col : meta) {
			if (col.getName().equalsIgnoreCase(columnName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns -1 for an unknown column; otherwise one of the type codes from getTableColumnMeta.
	 */
	public int getColumnType(String tableName, String columnName) {
		List<DBColumnMeta> meta = getTableColumnMeta(tableName);
		for (DBColumnMeta col : meta) {
			if (col.getName().equalsIgnoreCase(columnName)) {
				return col.getType();
			}
		}
		return -1;
	}

	public List<DBColumnMeta> getTableColumnMeta(String tableName) {
		if (tableMetaMap.containsKey(tableName)) {
			return tableMetaMap.get(tableName);
		}
		ArrayList<DBColumnMeta> list = new ArrayList<DBColumnMeta>();
		Cursor c = sqlQuery("pragma table_info(" + tableName + ")");
		while (c != null && c.moveToNext()) {
			DBColumnMeta meta = new DBColumnMeta();
			int idx = c.getColumnIndex("name");
			meta.setName(c.getString(idx));
			idx = c.getColumnIndex("type");
			String typeName = c.getString(idx);
			// 1 int, 2 string, 3 real, 4 date, 5 long, 7 datetime
			int type = 2;
			// The whole declared type name is matched case-insensitively. For example, _id
			// "INTEGER PRIMARY KEY AUTOINCREMENT" reports "INTEGER" and becomes 1, "Long" becomes
			// 5, and "Datetime" becomes 7. Any unmatched type stays 2.
			if (typeName.equalsIgnoreCase("Text")) {
				type = 2;
			} else if (typeName.equalsIgnoreCase("Integer")) {
				type = 1;
			} else if (typeName.equalsIgnoreCase("Long")) {
				type = 5;
			} else if (typeName.equalsIgnoreCase("Date")) {
				type = 4;
			} else if (typeName.equalsIgnoreCase("DateTime")) {
				type = 7;
			} else if (typeName.equalsIgnoreCase("Real")) {
				type = 3;
			}
			meta.setType(type);
			list.add(meta);
		}
		if (c != null) {
			c.close();
		}
		tableMetaMap.put(tableName, list);
		return list;
	}

	/**
	 * Builds MySQL CREATE TABLE text for each registered table. The four sync columns are written
	 * first with fixed types and a primary key on id, and all other columns come from the SQLite
	 * metadata.
	 */
	public String generateMySQLCreateStatement() {
		StringBuilder sb = new StringBuilder();
		for (BaseDao dao : tableDao) {
			sb.append("CREATE TABLE `" + dao.getTableName() + "` (\n");
			sb.append(" `uid` bigint(32) unsigned NOT NULL,\n"
					+ " `lastUpdateTime` datetime NOT NULL,\n"
					+ " `id` bigint(32) NOT NULL,\n"
					+ " `del` tinyint(4) DEFAULT '0',\n");
			List<DBColumnMeta> metas = getTableColumnMeta(dao.getTableName());
			for (DBColumnMeta meta : metas) {
				String name = meta.name;
				// Skips columns that are already written above, plus the local _id, which has no
				// counterpart in the MySQL schema.
				if (name.equalsIgnoreCase("_id")
						|| name.equalsIgnoreCase("id")
						|| name.equalsIgnoreCase("uid")
						|| name.equalsIgnoreCase("del")
						|| name.equalsIgnoreCase("lastUpdateTime")) {
					continue;
				}
				sb.append("`").append(name).append("`");
				// Codes map as 1 to int(8), 2 to varchar(64), 3 to float, 4 to datetime and 5 to
				// bigint(32). Each line ends with a comma because the PRIMARY KEY line always
				// closes the list.
				switch (meta.type) {
				case 1:
					sb.append(" int(8) DEFAULT NULL,\n");
					break;
				case 2:
					sb.append(" varchar(64) DEFAULT NULL,\n");
					break;
				case 4:
					sb.append(" datetime DEFAULT NULL,\n");
					break;
				case 3:
					sb.append(" float DEFAULT NULL,\n");
					break;
				case 5:
					sb.append(" bigint(32) DEFAULT NULL,\n");
					break;
				}
			}
			sb.append(" PRIMARY KEY (`id`)\n)\n\n");
		}
		return sb.toString();
	}

	/**
	 * Replaces each matching table's content wholesale. Rows are deleted, then reinserted without
	 * triggering sync ids. t_config is never matched, so its rows are kept. Any exception rolls
	 * back every table and is thrown on to the caller.
	 */
	public void importDatabase(DBDatabaseInfo info) {
		// All DAOs share this database, so every delete and insert made by the nested DAO calls
		// falls inside this one transaction.
		SQLiteDatabase db = getDbForUpdate();
		db.beginTransaction();
		try {
			if (info != null && info.tables != null) {
				for (int i = 0; i < info.tables.size(); i++) {
					BaseDao dao = null;
					DBTableInfo tableInfo = info.tables.get(i);
					// Table names match case-insensitively; tables in the snapshot with no
					// registered DAO are skipped.
					for (int j = 0; j < tableDao.size(); j++) {
						String tmp = tableDao.get(j).getTableName();
						if (tmp.equalsIgnoreCase("t_config")) {
							continue;
						}
						if (tmp.equalsIgnoreCase(tableInfo.name)) {
							dao = tableDao.get(j);
							break;
						}
					}
					if (dao != null) {
						// Physically deletes all rows, for every user and deleted ones included,
						// before the snapshot rows are inserted.
						String sql = "delete from " + tableInfo.getName();
						dao.sqlExecute(sql);
						for (int j = 0; j < tableInfo.rows.size(); j++) {
							DBRowInfo dbRowInfo = tableInfo.rows.get(j);
							dao.insertRow(dbRowInfo);
						}
					}
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Export hook that turns a long column value into the exported string.
	 */
	public static interface ColumnEncoder {
		String encode(long value);
	}

	/**
	 * Import hook that turns an exported string back into a long column value.
	 */
	public static interface ColumnDecoder {
		long decode(String v);
	}

	/**
	 * For use inside interceptAddColumn. It returns true whenever the name matches and the value
	 * is non-empty, even when a negative value leaves type and value unset. A value that isn't
	 * numeric makes Long.valueOf throw NumberFormatException out of the export.
	 */
	protected boolean encodeColumn(String columnName, String value,
			DBColumnInfo column, ColumnEncoder encoder) {
		if (column.name.equalsIgnoreCase(columnName) && !TextUtils.isEmpty(value)) {
			long lVal = Long.valueOf(value);
			if (lVal >= 0) {
				column.type = 2;
				column.value = encoder.encode(lVal);
			}
			return true;
		}
		return false;
	}

	/**
	 * Rewrites a reference column from a related table's _id to that table's id. It collects
	 * distinct values between 1 and 999999, looks each one up by _id in relateTable, and replaces
	 * it when the found id is above 100000. For example, tagId 12, whose related row has id
	 * 9000000012, becomes 9000000012.
	 */
	public void restoreColumnRelateId(String tableName, String relateTable,
			String columnName) {
		try {
			List<Long> list = new ArrayList<Long>();
			String sql = "select distinct " + columnName + " from " + tableName;
			Cursor c = sqlQuery(sql);
			while (c != null && c.moveToNext()) {
				long id = c.getLong(0);
				if (id > 0 && id < 1000000) {
					list.add(id);
				}
			}
			if (c != null) {
				c.close();
			}
			for (Long id : list) {
				sql = "select id from " + relateTable + " where " + "_id" + "=?";
				// wrapSelection is off, so the lookup ignores del and uid. A missing row gives -1
				// and the value is left unchanged.
				long newId = queryLong(getDbForQuery(), sql, new String[] { String.valueOf(id) }, false);
				if (newId > 0 && newId > 100000) {
					sql = "update " + tableName + " set " + columnName + "="
							+ newId + " where " + columnName + "=" + id;
					// The rewrite touches every matching row with no uid filter and no timestamp
					// change, and listeners aren't notified.
					getDbForUpdate().execSQL(sql);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("CFJ", "Exception occured for " + tableName + "," + relateTable
					+ "," + columnName + "," + e.getCause());
		}
	}

	/**
	 * For use inside interceptInsertColumn. It stores the decoded long under the given columnName
	 * spelling, and returning true stops insertRow from also putting the raw string.
	 */
	protected boolean decodeColumn(String columnName, DBColumnInfo column,
			ContentValues values, ColumnDecoder decoder) {
		if (column.name.equalsIgnoreCase(columnName)) {
			long id = decoder.decode(column.value);
			values.put(columnName, id);
			return true;
		}
		return false;
	}

	protected boolean interceptInsertColumn(int module, ContentValues values,
			DBColumnInfo column) {
		return interceptInsertColumn(values, column);
	}

	protected boolean interceptInsertColumn(ContentValues values,
			DBColumnInfo column) {
		return false;
	}

	/**
	 * Rebuilds one exported row as ContentValues and inserts it without syncId handling. Rows that
	 * are null or have no columns are ignored.
	 */
	private void insertRow(DBRowInfo dbRowInfo) {
		if (dbRowInfo == null || dbRowInfo.columns == null
				|| dbRowInfo.columns.size() == 0) {
			return;
		}
		int module = 0;
		try {
			// A missing or non-numeric module value leaves module at 0, since the exception is
			// swallowed.
			for (int i = 0; i < dbRowInfo.columns.size(); i++) {
				if (dbRowInfo.columns.get(i).name
						.equalsIgnoreCase("module")) {
					module = Integer.valueOf(dbRowInfo.columns.get(i).value);
					break;
				}
			}
		} catch (Exception e) {
		}
		ContentValues values = new ContentValues();
		// Opened only to learn the current table's column names, so exported columns the table no
		// longer has are reported and dropped.
		Cursor c = rawQueryAll();
		for (int i = 0; i < dbRowInfo.columns.size(); i++) {
			DBColumnInfo column = dbRowInfo.columns.get(i);
			if (c.getColumnIndex(column.name) < 0) {
				Utils.error(this, column.name + " not exist");
				continue;
			}
			if (interceptInsertColumn(module, values, column)) {
				continue;
			}
			// Empty values and the literal text "null" are left out, so those columns take their
			// table defaults.
			if (TextUtils.isEmpty(column.value) || "null".equalsIgnoreCase(column.value)) {
				continue;
			}
			values.put(column.name, column.value);
		}
		// insert generates a new id and lastUpdateTime; the imported id is put back, since other
		// imported rows (a memo's attachments) point at it.
		Long importedId = values.getAsLong("id");
		long id = insert(values, false);
		if (importedId != null && importedId > 0) {
			getDbForUpdate().execSQL("update " + getTableName() + " set id=? where id=?",
					new Object[] { importedId, id });
		}
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Unfiltered and unordered. The caller owns the cursor and must close it.
	 */
	protected Cursor rawQueryAll() {
		SQLiteDatabase db = getDbForQuery();
		String sql = "select * from " + getTableName();
		return db.rawQuery(sql, null);
	}

	/**
	 * Runs raw SQL with no filter; the caller must close the cursor.
	 */
	public Cursor sqlQuery(String sql) {
		SQLiteDatabase db = getDbForQuery();
		Cursor c = db.rawQuery(sql, null);
		return c;
	}

	public Cursor sqlQuery(String sql, String[] params) {
		return sqlQuery(sql, params, false);
	}

	/**
	 * With wrapSelection set, the del and uid filter goes on the end of the statement, so sql must
	 * end at its where condition.
	 */
	public Cursor sqlQuery(String sql, String[] params, boolean wrapSelection) {
		SQLiteDatabase db = getDbForQuery();
		if (wrapSelection) {
			sql = wrapSelection(sql, true);
		}
		Cursor c = db.rawQuery(sql, params);
		return c;
	}

	/**
	 * Through the longer overloads, wrapSelection is on, so only undeleted rows of the current
	 * user are returned.
	 */
	public Cursor query(String[] projection, String where, String[] params) {
		return query(projection, where, params, null, null);
	}

	public Cursor query(String[] projection, String where, String[] params,
			String orderBy) {
		return query(projection, where, params, orderBy, null);
	}

	/**
	 * Skips the del and uid filter, so deleted rows and every user's rows are visible.
	 */
	public Cursor queryNoWrap(String[] projection, String where,
			String[] params, String orderBy) {
		return query(projection, where, params, null, null, orderBy, null,
				false);
	}

	/**
	 * For bare conditions, as passed to SQLiteQueryBuilder or update.
	 */
	protected static String wrapSelection(String where) {
		return wrapSelection(where, false);
	}

	/**
	 * For complete SELECT statements, where a where keyword may still be needed.
	 */
	protected static String wrapSelection(String where, boolean hasWhere) {
		return wrapSelection(where, hasWhere, true);
	}

	protected static String wrapSelection(String where, boolean hasWhere,
			boolean active) {
		// active picks the flag value, del=0 for live rows and del=1 for deleted ones. The uid
		// part is added only when a user is logged in, so with no user the filter covers every
		// uid.
		String sql = "del" + (active ? "=0 " : "=1 ");
		if (Config.me().getUser() != null) {
			sql += " and uid=" + Config.me().getUser().getId();
		}
		// Examples with user 7: "type=1" becomes "type=1 and del=0  and uid=7", and null or ""
		// becomes "del=0  and uid=7".
		if (!hasWhere) {
			if (!TextUtils.isEmpty(where)) {
				where += " and " + sql;
			} else {
				where = sql;
			}
		} else {
			if (!TextUtils.isEmpty(where)) {
				// Checks for the lowercase substring "where" anywhere in the text. For example,
				// "select * from t" becomes "select * from t where del=0  and uid=7", while a
				// statement already containing where gets " and ..." appended.
				if (where.contains("where")) {
					where += " and " + sql;
				} else {
					where += " where " + sql;
				}
			} else {
				where = " where " + sql;
			}
		}
		return where;
	}

	public Cursor query(String[] projection, String where, String[] params,
			String orderBy, String limit) {
		return query(projection, where, params, null, null, orderBy, limit);
	}

	public Cursor query(String[] projection, String where, String[] params,
			String groupBy, String having, String orderBy, String limit) {
		return query(projection, where, params, groupBy, having, orderBy,
				limit, true);
	}

	/**
	 * Builds the query on this DAO's table alone. The caller owns the returned cursor and must
	 * close it.
	 */
	public Cursor query(String[] projection, String where, String[] params,
			String groupBy, String having, String orderBy, String limit,
			boolean wrapSelection) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(getTableName());
		if (wrapSelection) {
			where = wrapSelection(where);
		}
		ActivityHelper.me().enableDebug();
		Cursor c = qb.query(getDbForQuery(), projection, where, params,
				groupBy, having, orderBy, limit);
		return c;
	}

	/**
	 * Matches the row by its id column with no filter. Passing syncId to sqlUpdate also restamps
	 * that row's lastUpdateTime when syncId is above 0.
	 */
	public void updateToPortal(long syncId, boolean toPortal) {
		String sql = "update " + getTableName() + " set " + "toPortal"
				+ "=? where " + "id" + "=?";
		sqlUpdate(sql, new String[] { toPortal ? "1" : "0",
				String.valueOf(syncId) }, syncId);
	}

    /**
     * The three-argument queryLong wraps the statement, so a deleted row, another user's row or a
     * missing row all give -1.
     */
    public int getScore(long syncId) {
        String sql = "select " + "score" + " from " + getTableName() + " where " + "id" + "=?";
        return (int) queryLong(getDbForQuery(), sql, new String[]{String.valueOf(syncId)});
    }
	
	/**
	 * True only for a stored 1; missing rows (-1) and 0 give false.
	 */
	public boolean isToPortal(long syncId) {
		SQLiteDatabase db = getDbForQuery();
		String sql = "select " + "toPortal" + " from "
				+ getTableName() + " where " + "id" + "=?";
		long toPortal = queryLong(db, sql, new String[]{String.valueOf(syncId)});
		return toPortal == 1;
	}

	/**
	 * Looks up the syncId column by local _id, limited to undeleted rows of the current user;
	 * gives -1 when not found.
	 */
	public long getSyncId(long id) {
		SQLiteDatabase db = getDbForQuery();
		String sql = "select syncId from " + getTableName() + " where " + "_id"
				+ "=?";
		return queryLong(db, sql, new String[] { String.valueOf(id) });
	}

	/**
	 * max over no rows is NULL, which reads as 0, so an empty or unsynced table gives false.
	 */
	public boolean hasSyncId() {
		SQLiteDatabase db = getDbForQuery();
		String sql = "select max(syncId) from " + getTableName();
		return queryLong(db, sql, null) > 0;
	}

	/**
	 * Ends with a comma, so callers must follow it with at least one more column definition, as
	 * each create*Table method below does.
	 */
	public static String syncTableColumnForCreate() {
		return "id" + " Long default 0," + "uid"
				+ " Long default 0," + "lastUpdateTime"
				+ " Datetime default null," + "del"
				+ " Integer default 0,";
	}

	/**
	 * Same column list with lastUpdateTime left out, also ending in a comma.
	 */
	public static String syncTableColumnForCreateNoLastUpdateTime() {
		return "id" + " Long default 0," + "uid"
				+ " Long default 0," + "del" + " Integer default 0,";
	}

	/**
	 * When no undeleted row of the current user has a positive syncId, copies _id into syncId for
	 * every row of the table.
	 */
	public void checkSyncId() {
		if (hasSyncId()) {
			return;
		}
		SQLiteDatabase db = getDbForUpdate();
		String sql = "UPDATE " + getTableName() + " SET syncId=_id";
		db.execSQL(sql);
	}

	/**
	 * Matches on _id, which for tables declaring _id INTEGER PRIMARY KEY is the rowid returned by
	 * db.insert.
	 */
	public void initSyncId(long rowId, long syncId) {
		SQLiteDatabase db = getDbForUpdate();
		String sql = "UPDATE " + getTableName() + " SET " + "syncId"
				+ "=? where " + "_id" + "=?";
		db.execSQL(sql, new String[] { String.valueOf(syncId),
				String.valueOf(rowId) });
	}

	/**
	 * For each registered table, fills in uid only where it is null or ≤0 and lastUpdateTime only
	 * where it is null, so values already set are kept.
	 */
	public void initSyncUid(long uid) {
		for (BaseDao dao : tableDao) {
			BaseDao.initSyncUid(getDbForUpdate(), dao.getTableName(), uid);
			BaseDao.initSyncLastUpdateDate(getDbForUpdate(),
					dao.getTableName(), System.currentTimeMillis());
		}
	}

	/**
	 * Setting uid to 0 makes these rows match the uid<=0 condition, so a later initSyncUid or
	 * updateSyncUid assigns them to that user.
	 */
	public void resetSyncData(String tableName) {
		getDbForUpdate().execSQL("UPDATE " + tableName + " set uid=0");
	}

	/**
	 * Always overwrites id with a new IdUtil value. The timestamp is milliseconds for t_pm_product
	 * and a local time string otherwise, and uid is added only when absent and a user is logged
	 * in.
	 */
	public static long addSyncValuesForInsert(String tableName,
			ContentValues values) {
		long id = IdUtil.genUUID();
		values.put("id", id);
		if (tableName.equalsIgnoreCase("t_pm_product")) {
			values.put("lastUpdateTime",
					System.currentTimeMillis());
		} else {
			values.put("lastUpdateTime",
					SyncManager.getLocalNowTime());
		}
		if (!values.containsKey("uid") && Config.me().getUser() != null) {
			values.put("uid", Config.me().getUser().getId());
		}
		return id;
	}

	/**
	 * Only the timestamp is set; id and uid keep their stored values.
	 */
	protected void addSyncValuesForUpdate(String tableName,
			ContentValues values) {
		if (tableName.equalsIgnoreCase("t_pm_product")) {
			values.put("lastUpdateTime",
					System.currentTimeMillis());
		} else {
			values.put("lastUpdateTime",
					SyncManager.getLocalNowTime());
		}
	}

	/**
	 * Fills only rows whose lastUpdateTime is null. The date is first shifted through
	 * Config.adjustLocalTimeToServer, and for string tables it is then formatted by
	 * DateUtil.dateTimeStringDao.
	 */
	public static void initSyncLastUpdateDate(SQLiteDatabase db,
			String tableName, long date) {
		if (tableName.equalsIgnoreCase("t_pm_product")) {
			db.execSQL("UPDATE "
					+ tableName
					+ " set "
					+ "lastUpdateTime"
					+ "="
					+ Config.me().adjustLocalTimeToServer(date)
					+ " where "
					+ "lastUpdateTime" + " is null");
		} else {
			db.execSQL("UPDATE "
					+ tableName
					+ " set "
					+ "lastUpdateTime"
					+ "='"
					+ DateUtil.dateTimeStringDao(Config.me()
							.adjustLocalTimeToServer(date)) + "' where "
					+ "lastUpdateTime" + " is null");
		}
	}

	/**
	 * Same conversion as initSyncLastUpdateDate, but every row of the table is overwritten, not
	 * only null ones.
	 */
	public static void updateSyncLastUpdateDate(SQLiteDatabase db,
			String tableName, long date) {
		if (tableName.equalsIgnoreCase("t_pm_product")) {
			db.execSQL("UPDATE "
					+ tableName
					+ " set "
					+ "lastUpdateTime"
					+ "="
					+ Config.me().adjustLocalTimeToServer(date));
		} else {
			db.execSQL("UPDATE "
					+ tableName
					+ " set "
					+ "lastUpdateTime"
					+ "='"
					+ DateUtil.dateTimeStringDao(Config.me()
							.adjustLocalTimeToServer(date)) + "'");
		}
	}

	/**
	 * Overwrites every row's timestamp with the current time after server adjustment.
	 */
	public void markTableLastUpdateTimeNow(String tableName) {
		if (tableName.equalsIgnoreCase("t_pm_product")) {
			getDbForUpdate().execSQL(
					"UPDATE "
							+ tableName
							+ " set "
							+ "lastUpdateTime"
							+ "="
							+ Config.me().adjustLocalTimeToServer(
									System.currentTimeMillis()));
		} else {
			getDbForUpdate().execSQL(
					"UPDATE "
							+ tableName
							+ " set "
							+ "lastUpdateTime"
							+ "='"
							+ DateUtil.dateTimeStringDao(Config.me()
									.adjustLocalTimeToServer(
											System.currentTimeMillis())) + "'");
		}
	}

	/**
	 * Overwrites the timestamp of the row with this id, null or not. The number form comes from
	 * Config.getLocalNowTimeToServer and the string form from SyncManager.getLocalNowTime.
	 */
	public void initSyncLastUpdateDate(long id) {
		if (getTableName().equalsIgnoreCase("t_pm_product")) {
			getDbForUpdate().execSQL(
					"UPDATE " + getTableName() + " set "
							+ "lastUpdateTime" + "="
							+ Config.me().getLocalNowTimeToServer() + " where "
							+ "id" + "=" + id);
		} else {
			getDbForUpdate().execSQL(
					"UPDATE " + getTableName() + " set "
							+ "lastUpdateTime" + "='"
							+ SyncManager.getLocalNowTime() + "' where "
							+ "id" + "=" + id);
		}
	}

	/**
	 * Uses the given date as is, with no server adjustment, formatting it only for string tables.
	 */
	public void initSyncLastUpdateDate(String tableName, long id, long date) {
		if (tableName.equalsIgnoreCase("t_pm_product")) {
			getDbForUpdate().execSQL(
					"UPDATE " + tableName + " set "
							+ "lastUpdateTime" + "=" + date
							+ " where " + "id" + "=" + id);
		} else {
			getDbForUpdate().execSQL(
					"UPDATE " + tableName + " set "
							+ "lastUpdateTime" + "='" + DateUtil.dateTimeStringDao(date)
							+ "' where " + "id" + "=" + id);
		}
	}

	/**
	 * where is pasted in unbound, so the caller must pass a complete condition with literals.
	 */
	public void initSyncLastUpdateDate(String where) {
		if (getTableName().equalsIgnoreCase("t_pm_product")) {
			getDbForUpdate().execSQL(
					"UPDATE " + getTableName() + " set "
							+ "lastUpdateTime" + "="
							+ Config.me().getLocalNowTimeToServer() + " where "
							+ where);
		} else {
			getDbForUpdate().execSQL(
					"UPDATE " + getTableName() + " set "
							+ "lastUpdateTime" + "='"
							+ SyncManager.getLocalNowTime() + "' where "
							+ where);
		}
	}

	/**
	 * Returns a "lastUpdateTime=..." fragment for a SET list. createMinPosition and updatePosition
	 * join it with other assignments.
	 */
	public String getSyncLastUpdateDateSubQuery() {
		if (getTableName().equalsIgnoreCase("t_pm_product")) {
			return "lastUpdateTime" + "="
					+ Config.me().getLocalNowTimeToServer();
		} else {
			return "lastUpdateTime" + "='"
					+ SyncManager.getLocalNowTime() + "'";
		}
	}

	/**
	 * Only rows whose uid is null or ≤0 receive the given uid; rows already owned keep theirs.
	 */
	public static void initSyncUid(SQLiteDatabase db, String tableName, long id) {
		db.execSQL("UPDATE " + tableName + " set " + "uid" + "=" + id
				+ " where " + "uid" + " is null or " + "uid"
				+ "<=0");
	}

	/**
	 * Same fill-in as the static initSyncUid, for this DAO's own table.
	 */
	public void updateSyncUid(long id) {
		getDbForUpdate().execSQL(
				"UPDATE " + getTableName() + " set " + "uid" + "="
						+ id + " where " + "uid" + " is null or "
						+ "uid" + "<=0");
	}

	/**
	 * Forces the lazy init and opening of the writable database.
	 */
	public void enureInit() {
		getDbForUpdate();
	}

	/**
	 * Checks sqlite_master for each table, so only missing log tables are created, independent of
	 * the flag the static createLogTables uses.
	 */
	public void createLogTables() {
		enureInit();
		if (!isTableExist("t_log")) {
			createLogTable(getDbForUpdate());
		}
		if (!isTableExist("t_log_filter")) {
			createLogFilterTable(getDbForUpdate());
		}
	}

	/**
	 * The shared sync columns are inserted after logContent, and their trailing comma lets
	 * logClass follow.
	 */
	public static void createLogTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("Create Table t_log");
		sb.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT")
				.append(",").append("logTime").append(" Long")
				.append(",").append("logLevel").append(" INTEGER default 0")
				.append(",").append("logContent").append(" Text")
				.append(",").append(syncTableColumnForCreate())
				.append("logClass").append(" Text").append(");");
		db.execSQL(sb.toString());
	}

	/**
	 * logEnable defaults to 1, so a newly added filter row leaves its class enabled.
	 */
	public static void createLogFilterTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("Create Table t_log_filter");
		sb.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT")
				.append(",").append(syncTableColumnForCreate())
				.append("logClass").append(" Text")
				.append(",").append("logEnable").append(" INTEGER default 1")
				.append(");");
		db.execSQL(sb.toString());
	}

	/**
	 * Columns are added before the timestamp fill, since the UPDATE needs lastUpdateTime to exist.
	 */
	public void initSyncLastUpdateTimeForRegisterTables(SQLiteDatabase db) {
		if (tableDao != null) {
			for (int i = 0; i < tableDao.size(); i++) {
				BaseDao dao = tableDao.get(i);
				BaseDao.addSyncTableColumn(db, dao.getTableName());
				BaseDao.initSyncLastUpdateDate(db, dao.getTableName(),
						System.currentTimeMillis());
			}
		}
	}

	/**
	 * Does nothing when the column is already present, so it can run on every upgrade.
	 */
	public static void addTableColumn(SQLiteDatabase db, String tableName,
			String columnName, String type) {
		if (tableHasColumn(db, tableName, columnName)) {
			return;
		}
		db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName
				+ " " + type);
	}

	/**
	 * Each call is skipped when its column already exists, so existing tables only gain what they
	 * lack.
	 */
	public static void addSyncTableColumn(SQLiteDatabase db, String tableName) {
		addTableColumn(db, tableName, "id", "LONG default 0");
		addTableColumn(db, tableName, "uid", "LONG default 0");
		addTableColumn(db, tableName, "lastUpdateTime",
				"Datetime default null");
		addTableColumn(db, tableName, "del", "del default 0");
	}

	/**
	 * Adds syncId defaulting to -1 if needed, then copies _id into syncId for every row, even when
	 * the column already existed.
	 */
	protected void addSyncIdForTable(SQLiteDatabase db, String tableName) {
		String sql = null;
		if (!tableHasColumn(db, tableName, "syncId")) {
			sql = "ALTER TABLE " + tableName + " ADD COLUMN "
					+ "syncId" + " Integer default -1 ";
			db.execSQL(sql);
		}
		sql = "UPDATE " + tableName + " SET " + "syncId" + "="
				+ "_id";
		db.execSQL(sql);
	}

	/**
	 * Reads column names from the cursor of a select *, which needs no rows, so an empty table
	 * still reports its columns.
	 */
	public static boolean tableHasColumn(SQLiteDatabase db, String tableName,
			String columnName) {
		Cursor cursor = db.rawQuery("select * from " + tableName, null);
		int col = -1;
		if (cursor != null) {
			col = cursor.getColumnIndex(columnName);
			cursor.close();
		}
		return col != -1;
	}

	/**
	 * Copies the file named by getDbName to the external storage root. An IOException is ignored,
	 * so the caller gets no failure signal.
	 */
	public void copyToSDCard() {
		File db = appContext.getDatabasePath(getDbName());
		File dir = Environment.getExternalStorageDirectory();
		try {
			FileUtil.copyFileToDirectory(db, dir);
		} catch (IOException e) {
		}
	}

	/**
	 * The remaining create* helpers build their column lists the same way, with
	 * syncTableColumnForCreate placed mid-list so the next column follows its trailing comma.
	 */
	public static void createRingtoneTable(SQLiteDatabase db) {
		StringBuilder buf = new StringBuilder();
		buf.append("Create Table t_ringtone");
		buf.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(",").append("title")
				.append(" Text").append(",").append("streamType").append(" INTEGER").append(",")
				.append(syncTableColumnForCreate()).append("ringtoneType").append(" INTEGER").append(",")
				.append("uri").append(" Text").append(");");
		db.execSQL(buf.toString());
	}

	public static void createMediaTable(SQLiteDatabase db) {
		StringBuilder buf = new StringBuilder();
		buf.append("Create Table t_media");
		buf.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(",").append("name")
				.append(" Text").append(",").append("path").append(" Text").append(",").append("type")
				.append(" INTEGER").append(",").append(syncTableColumnForCreate()).append("module").append(" INTEGER")
				.append(",").append("pid").append(" Long").append(");");
		db.execSQL(buf.toString());
	}

	public static void createConfigTable(SQLiteDatabase db) {
		StringBuilder buf = new StringBuilder();
		buf.append("Create Table t_config");
		buf.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(",").append("name")
				.append(" Text").append(",").append("type").append(" INTEGER").append(",")
				.append(syncTableColumnForCreate()).append("value").append(" Text").append(");");
		db.execSQL(buf.toString());
	}

	public static void createTagTable(SQLiteDatabase db) {
		StringBuilder buf = new StringBuilder();
		buf.append("Create Table t_tag");
		buf.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(",").append("name")
				.append(" Text").append(",").append("syncId").append(" INTEGER default -1").append(",")
				.append("hide").append(" INTEGER default 0").append(",")
				.append(syncTableColumnForCreate()).append("position").append(" INTEGER")
				.append(");");
		db.execSQL(buf.toString());
	}

	/**
	 * Has no _id column, so rows can't be matched by _id; initSyncId skips the table because it
	 * needs both id and _id.
	 */
	public static void createTagItemsTable(SQLiteDatabase db) {
		StringBuilder buf = new StringBuilder();
		buf.append("Create Table t_tag_items");
		buf.append(" (").append("tagId").append(" Long ").append(",")
				.append("itemId").append(" Long").append(",")
				.append(syncTableColumnForCreate()).append("module").append(" INTEGER")
				.append(");");
		db.execSQL(buf.toString());
	}

	
	/**
	 * Creates t_action with an autoincrement _id, the sync columns, and type, param, module and
	 * pid columns.
	 */
	public static void createActionTable(SQLiteDatabase db) {
		StringBuilder buf = new StringBuilder();
		buf.append("Create Table t_action");
		buf.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(",").append("type")
				.append(" INTEGER").append(",").append(syncTableColumnForCreate()).append("param").append(" Text")
				.append(",").append("module").append(" INTEGER")
				.append(",").append("pid").append(" Long").append(");");
		db.execSQL(buf.toString());
	}

	/**
	 * Creates t_alarm with the shared sync columns placed between endCountRemain and monthType;
	 * lunar and dayInterval default to 0.
	 */
	public static void createAlarmTable(SQLiteDatabase db) {
		StringBuilder buf = new StringBuilder();
		buf.append("Create Table t_alarm");
		buf.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(",")
				.append("startDateTime").append(" Long").append(",").append("endDate").append(" Long").append(",")
				.append("endDateType").append(" INTEGER").append(",").append("repeatType").append(" INTEGER")
				.append(",").append("repeatCount").append(" INTEGER").append(",")
				.append("endCount").append(" INTEGER").append(",")
				.append("endCountRemain").append(" INTEGER").append(",")
				.append(syncTableColumnForCreate()).append("monthType").append(" INTEGER").append(",")
				.append("lunar").append(" INTEGER default 0").append(",")
				.append("dayInterval").append(" INTEGER default 0").append(",")
				.append("weeks").append(" Text").append(",")
				.append("summary").append(" Text").append(");");
		db.execSQL(buf.toString());
	}

	/**
	 * Creates t_datetime and seeds three rows (dtDay 0, 1 and 2 at 12:00, 21:00 and 9:00) with
	 * names from string resources. Each row gets sync values, and db.insert is called directly, so
	 * no notification is sent.
	 */
	public static void createDateimeTable(Context context, SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("Create Table t_datetime");
		sb.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(",").append("dtName")
				.append(" Text").append(",").append("dtDay").append(" INTEGER").append(",")
				.append(syncTableColumnForCreate()).append("dtHour").append(" INTEGER").append(",")
				.append("dtMinute").append(" INTEGER").append(");");
		db.execSQL(sb.toString());

		ContentValues values = new ContentValues();
		values.put("dtDay", 0);
		values.put("dtName", context.getString(R.string.default_date_1));
		values.put("dtHour", 12);
		values.put("dtMinute", 0);
		addSyncValuesForInsert("t_datetime", values);
		db.insert("t_datetime", null, values);

		values = new ContentValues();
		values.put("dtDay", 1);
		values.put("dtName", context.getString(R.string.default_date_2));
		values.put("dtHour", 21);
		values.put("dtMinute", 0);
		addSyncValuesForInsert("t_datetime", values);
		db.insert("t_datetime", null, values);

		values = new ContentValues();
		values.put("dtDay", 2);
		values.put("dtName", context.getString(R.string.default_date_3));
		values.put("dtHour", 9);
		values.put("dtMinute", 0);
		addSyncValuesForInsert("t_datetime", values);
		db.insert("t_datetime", null, values);
	}

	/**
	 * Besides the shared sync columns, t_category has its own syncId defaulting to -1 and a
	 * position column for ordering.
	 */
	public static void createCategoryTable(SQLiteDatabase db) {
		StringBuilder buf = new StringBuilder();
		buf.append("Create Table t_category");
		buf.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(",").append("position")
				.append(" INTEGER").append(",").append("syncId").append(" INTEGER default -1").append(",")
				.append("module").append(" INTEGER").append(",").append("type").append(" INTEGER")
				.append(",").append("pid").append(" Long").append(",")
				.append(syncTableColumnForCreate()).append("name").append(" Text").append(");");
		db.execSQL(buf.toString());
	}

	/**
	 * Has no _id column; serverId and the other fields sit around the shared sync columns.
	 */
	public static void createFeedbackTable(SQLiteDatabase db) {
		StringBuilder buf = new StringBuilder();
		buf.append("Create Table t_feedback");
		buf.append(" (").append("serverId").append(" Long")
				.append(",").append("appId").append(" Long")
				.append(",").append("appName").append(" Text")
				.append(",").append("deviceId").append(" Text")
				.append(",").append("dateTime").append(" Text")
				.append(",").append("model").append(" Text")
				.append(",").append(syncTableColumnForCreate())
				.append("isReply").append(" Integer").append(",")
				.append("version").append(" Integer").append(",")
				.append("hasRead").append(" Integer").append(",")
				.append("platform").append(" Integer default 0").append(",")
				.append("mesage").append(" Text").append(");");
		db.execSQL(buf.toString());
	}

	/**
	 * Creates t_schema with an autoincrement _id, name, uri, the sync columns and an Integer
	 * position.
	 */
	public static void createSchemaTable(SQLiteDatabase db) {
		StringBuilder buf = new StringBuilder();
		buf.append("Create Table t_schema");
		buf.append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(",").append("name")
				.append(" Text").append(",").append("uri").append(" Text").append(",")
				.append(syncTableColumnForCreate()).append("position").append(" Integer")
				.append(");");
		db.execSQL(buf.toString());
	}

	// Stores yyyy, yyyyMM and yyyyMMdd of the given time as integers
	protected void addTimeValue(ContentValues values, long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		int year = c.get(Calendar.YEAR);
		values.put("yearValue", year);
		// Calendar months start at 0, hence the +1. Month and day are zero-padded, so month 3 day
		// 7 gives monthValue year followed by 03 and dayValue year followed by 0307.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		String monthValue = year + "" + (month < 10 ? "0" + month : String.valueOf(month));
		values.put("monthValue", Integer.valueOf(monthValue));
		values.put("dayValue",
				Integer.valueOf(monthValue + (day < 10 ? "0" + day : String.valueOf(day))));
	}

	/**
	 * Joins the array from index start onwards with commas. For example, ["a","b","c"] with start
	 * 1 gives "b,c", and a start at or past the length gives "".
	 */
	protected String parseColumns(String[] columns, int start) {
		StringBuffer buf = new StringBuffer();
		boolean first = true;
		for (int i = start; i < columns.length; i++) {
			if (first) {
				buf.append(columns[i]);
				first = false;
			} else {
				buf.append(",");
				buf.append(columns[i]);
			}
		}
		return buf.toString();
	}

	/**
	 * Finds values of column that occur more than once among undeleted rows of the current user.
	 * With column "name", no selection and user 7 it runs "select name, count(id) as cnt  from T
	 * where del=0  and uid=7  group by name having cnt > 1". The caller closes the cursor.
	 */
	public Cursor getDuplicateNames(String column, String selection) {
		StringBuffer sql = new StringBuffer("select ");
		sql.append(column).append(", count(id) as cnt  from ");
		sql.append(getTableName());
		if (!TextUtils.isEmpty(selection)) {
			sql.append(" where ").append(selection);
		}
		// The filter is added before group by so it lands in the where part of the statement.
		String where = wrapSelection(sql.toString(), true);
		where += "  group by " + column + " having cnt > 1";
		Cursor c = getDbForQuery().rawQuery(where, null);
		return c;
	}

	protected abstract String getTableName();

	/**
	 * Name that registerTableDao reports to ActivityHelper for online sync.
	 */
	protected abstract String getSyncTableName();

	/**
	 * The default false means insert(values) doesn't write syncId.
	 */
	protected boolean enableSyncId() {
		return false;
	}

	/**
	 * The default true means every registered DAO is also registered for online sync.
	 */
	protected boolean enableOnlineSync() {
		return true;
	}

	/**
	 * Defaults to null; exportDatabase and copyToSDCard use this name.
	 */
	public String getDbName() {
		return null;
	}

	/**
	 * Empty hook run for every registered DAO by updateTableRelateId. Subclasses can rewrite
	 * reference columns here, for example through restoreColumnRelateId.
	 */
	public void restoreTableRelateId() {

	}

	public void updateTableRelateId() {
		for (int i = 0; i < tableDao.size(); i++) {
			BaseDao dao = tableDao.get(i);
			dao.restoreTableRelateId();
		}
	}

	/**
	 * For each registered table that has both an id and an _id column, gives every row whose id is
	 * ≤0 a new IdUtil id, whatever its del or uid. It then runs the relate-id hooks so references
	 * can be moved to the new ids.
	 */
	public void initSyncId() {
		for (BaseDao dao : tableDao) {
			String tableName = dao.getTableName();
			String sql = null;
			Cursor c = null;
			boolean hasId = false;
			boolean has_Id = false;
			List<DBColumnMeta> metas = getTableColumnMeta(tableName);
			if (metas != null) {
				for (DBColumnMeta meta : metas) {
					if (meta.name.equalsIgnoreCase("_id")) {
						has_Id = true;
					}
					if (meta.name.equalsIgnoreCase("id")) {
						hasId = true;
					}
				}
			}
			if (hasId && has_Id) {
				sql = "select id,_id from " + tableName + " where id <=0 ";
				c = sqlQuery(sql);
				while (c != null && c.moveToNext()) {
					long syncId = -1;
					long _id = -1;
					int id_idx = c.getColumnIndex("_id");
					if (id_idx >= 0) {
						_id = c.getLong(id_idx);
					} else {
						Log.d("CFJ", "BaseDao updateSyncId no _id column for " + tableName);
						continue;
					}
					// Rows with a negative _id are logged and left alone.
					if (_id < 0) {
						Log.d("CFJ", "BaseDao updateSyncId _id column no value for " + tableName);
						continue;
					}
					id_idx = c.getColumnIndex("id");
					if (id_idx >= 0) {
						syncId = c.getLong(id_idx);
					}
					if (syncId > 0) {
						continue;
					}
					syncId = IdUtil.genUUID();
					sql = "UPDATE " + tableName + " set " + "id" + "=" + syncId
							+ " where " + "_id" + "=" + _id;
					getDbForUpdate().execSQL(sql);
				}
				if (c != null) {
					c.close();
				}
			}
		}
		// Runs only after every table has its new ids, so each hook can look up ids in related
		// tables.
		updateTableRelateId();
	}

	/**
	 * Fills only null timestamps in every registered table, using the current time.
	 */
	public void initSyncLastUpdateDate() {
		for (BaseDao dao : tableDao) {
			BaseDao.initSyncLastUpdateDate(getDbForUpdate(),
					dao.getTableName(), System.currentTimeMillis());
		}
	}

	/**
	 * Overwrites every row's timestamp in every registered table with the given date after server
	 * adjustment.
	 */
	public void updateSyncLastUpdateDate(long date) {
		for (BaseDao dao : tableDao) {
			BaseDao.updateSyncLastUpdateDate(getDbForUpdate(),
					dao.getTableName(), date);
		}
	}

	public void updateSyncLastUpdateDate() {
		updateSyncLastUpdateDate(System.currentTimeMillis());
	}

	/**
	 * Looks up the local _id by syncId among undeleted rows of the current user; gives -1 when
	 * nothing matches.
	 */
	public long getRealId(long syncId) {
		String sql = "select " + "_id" + " from " + getTableName() + " where "
				+ "syncId" + "=?";
		return queryLong(getDbForQuery(), sql,
				new String[] { String.valueOf(syncId) });
	}

	/**
	 * Same lookup with syncId bound as text exactly as given.
	 */
	public long getRealId(String syncId) {
		try {
			Long.valueOf(syncId);
		} catch (Exception e) {
		}
		String sql = "select " + "_id" + " from " + getTableName() + " where "
				+ "syncId" + "=?";
		return queryLong(getDbForQuery(), sql, new String[] { String.valueOf(syncId) });
	}

	protected boolean ignoreDataModfied() {
		return false;
	}

	/**
	 * Sends this DAO's subject code to ActivityHelper unless the subclass turns notification off;
	 * the subject is 0 by default.
	 */
	protected void notifyDataModified() {
		if (ignoreDataModfied()) {
			return;
		}
		ActivityHelper.me().onDataModified(getSubject());
	}

	protected int getSubject() {
		return 0;
	}

	/**
	 * Counts non-null ids among undeleted rows of the current user; a failed query gives -1.
	 */
	public int getCount() {
		String sql = "select count(" + "id" + ") from "
				+ getTableName();
		return (int) queryLong(getDbForQuery(), sql, null);
	}

	/**
	 * The local flag makes this run at most once per install. Creation errors, such as a table
	 * that already exists, are swallowed, and the flag is set anyway. When neither debug nor
	 * logging is enabled, nothing is created and the flag stays unset, so a later call can still
	 * create the tables.
	 */
	public static void createLogTables(SQLiteDatabase db) {
		if (Config.me().getLocalBoolean("log_table_created")) {
			return;
		}
		if (ActivityHelper.me().enableDebug() || Config.me().isLogEnabled()) {
			try {
				createLogTable(db);
				createLogFilterTable(db);
			} catch (Exception e) {
			}
			Config.me().putLocalBoolean("log_table_created", true);
		}
	}
}
