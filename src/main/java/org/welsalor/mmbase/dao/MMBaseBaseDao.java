/*
 * Base DAO for the memo database, whose overridable hooks here return null, 0 or nothing and leave
 * subclasses to supply the database name, version, column indexes, helper and initializer.
 * internalInit stores the application context in a static field and then builds the helper through
 * createDataBaseHelper. initDefault hands a writable database to whatever initializer
 * createDbIntializer returns.
 */
package org.welsalor.mmbase.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.welsalor.base.dao.BaseDao;
import org.welsalor.mmbase.MMBaseDatabaseInitializer;

public class MMBaseBaseDao extends BaseDao {
	/**
	 * Returned by me(); this class never assigns it, so a subclass has to set it before me() gives
	 * a usable DAO.
	 */
	protected static MMBaseBaseDao instanceBase = null;

	public static MMBaseBaseDao me() {
		return instanceBase;
	}

	@Override
	protected void internalInit(Context appContext, boolean ignore) {
		// appContext is written through the class name, so it is one static value shared by every
		// DAO instance. It is set before the helper is built.
		MMBaseBaseDao.appContext = appContext;
		dbHelper = createDataBaseHelper(MMBaseBaseDao.appContext);
	}

	public void initDefault(Context context) {
		// Works only when a subclass overrides createDbIntializer to return an initializer;
		// getDbForUpdate supplies the database it writes to.
		createDbIntializer().init(context, getDbForUpdate());
	}

	protected MMBaseDatabaseInitializer createDbIntializer() {
		return null;
	}

	@Override
	protected String getTableName() {
		return null;
	}

	@Override
	protected String getSyncTableName() {
		return null;
	}

	@Override
	public String getDbName() {
		return null;
	}

	public int getDbVersion() {
		return 0;
	}

	/**
	 * Like the other column-index getters, this defaults to 0, and subclasses override it with
	 * their own column positions.
	 */
	public int getIdIndex() {
		return 0;
	}

	public int getContentIndex() {
		return 0;
	}

	public int getDeadLineIndex() {
		return 0;
	}

	public int getRemindTypeIndex() {
		return 0;
	}

	public int getRemindCountIndex() {
		return 0;
	}

	public int getRemindCountRemainIndex() {
		return 0;
	}

	public int getRemindTimeIndex() {
		return 0;
	}

	public int getAlarmIndex() {
		return 0;
	}

	public int getRemindRintoneIdIndex() {
		return 0;
	}

	public int getRemindRintoneUrlIndex() {
		return 0;
	}

	public int getRingtoneLoopIndex() {
		return 0;
	}

	public int getRingtoneCountIndex() {
		return 0;
	}

	public int getVibrateCountIndex() {
		return 0;
	}

	public int getRemindAtIndex() {
		return 0;
	}

	/**
	 * Declared as an inner class so its constructor can read the database name and version from
	 * the enclosing DAO. The create, upgrade and open hooks do nothing here.
	 */
	abstract public class MMBaseDatabaseHelper extends DatabaseHelper {
		public MMBaseDatabaseHelper(Context context) {
			super(context, MMBaseBaseDao.this.getDbName(), MMBaseBaseDao.this
					.getDbVersion(), false);
		}

		@Override
		protected void createTables(SQLiteDatabase db) {
		}

		@Override
		protected void upgradeTable(SQLiteDatabase db, int oldVersion,
				int newVersion) {
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
		}
	}

	protected DatabaseHelper createDataBaseHelper(Context context) {
		return null;
	}
}
