/*
 * Sets up the memo app's database layer: a singleton DAO that registers the shared table DAOs plus
 * MemoDao, supplies the memo-specific initializer and open helper, names the database file and
 * fixes its schema version at 24. The nested helper creates every table on first creation and, on
 * upgrade, runs a chain of versioned steps that alter t_memo, t_category, t_media, t_feedback and
 * t_alarm. createMemoTable holds the full current t_memo layout, and the integer getters return
 * fixed cursor column positions for callers.
 */
package org.welsalor.mmw.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.welsalor.base.dao.AlarmDao;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.dao.BaseDao;
import org.welsalor.base.dao.ConfigDao;
import org.welsalor.base.dao.DatetimeDao;
import org.welsalor.base.dao.MediaDao;
import org.welsalor.base.dao.RingtoneDao;
import org.welsalor.mmbase.MMBaseDatabaseInitializer;
import org.welsalor.mmbase.dao.MMBaseBaseDao;

public class MMBaseDao extends MMBaseBaseDao {
	/**
	 * Shared instance; it stays null until born() or bornOnlyMyselfAndBase() runs, so me() must
	 * not be called before one of them.
	 */
	private static MMBaseDao me = null;
    public static MMBaseDao me() {
    	return me;
    }
    /**
     * Stores the new instance in all three static slots, so this class's slot, instanceBase and
     * instanceSuper all reach the same object.
     */
    public static void born() {
		me = new MMBaseDao();
		instanceBase = me;
		instanceSuper = me;
	}
    /**
     * Like born(), but instanceSuper is left untouched, so whatever was stored there before keeps
     * serving that slot.
     */
    public static void bornOnlyMyselfAndBase() {
		me = new MMBaseDao();
		instanceBase = me;
	}

	@Override
	protected void internalInit(Context context, boolean forUpgrade) {
		super.internalInit(context, forUpgrade);

		registerTableDao(BaseCategoryDao.me());
		registerTableDao(RingtoneDao.me());
		registerTableDao(DatetimeDao.me());
		registerTableDao(AlarmDao.me());
		registerTableDao(MemoDao.me());
		registerTableDao(MediaDao.me());
		registerTableDao(ConfigDao.me());
	}

	@Override
	protected MMBaseDatabaseInitializer createDbIntializer() {
		return new MMDatabaseInitializer();
	}

	@Override
	protected DatabaseHelper createDataBaseHelper(Context context) {
		return new MMDatabaseHelper(context);
	}

	/**
	 * Open helper that adds this app's tables and migrations on top of those created and upgraded
	 * by MMBaseDatabaseHelper.
	 */
	protected class MMDatabaseHelper extends MMBaseDatabaseHelper {
		public MMDatabaseHelper(Context context) {
			super(context);
		}

		@Override
		protected void createTables(SQLiteDatabase db) {
			// Base tables are created before the app tables; the datetime table also needs the
			// application context.
			super.createTables(db);

			createFeedbackTable(db);
			createMemoTable(db);
			createCategoryTable(db);
			createRingtoneTable(db);
			createDateimeTable(appContext, db);
			createAlarmTable(db);
			createMediaTable(db);
			createConfigTable(db);
		}

		@Override
		protected void upgradeTable(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// Each block below runs when oldVersion is below its target and newVersion reaches it,
			// so the steps apply in ascending order; upgrading from 5 to 24, for example, runs
			// every block from the version-6 step to the version-24 step and skips the earlier
			// ones.
			super.upgradeTable(db, oldVersion, newVersion);

			// Unlike the later steps, this one tests for oldVersion == 1 exactly, so only
			// version-1 databases gain remindAt here.
			if (oldVersion == 1 && newVersion >= 2) {
				db.execSQL("ALTER TABLE t_memo ADD COLUMN remindAt INTEGER DEFAULT(-1)");
			}
			if (oldVersion <= 2 && newVersion >= 3) {
				createRingtoneTable(db);
				db.execSQL("ALTER TABLE t_memo ADD COLUMN remindRingtoneId INTEGER DEFAULT(-1)");
			}
			if (oldVersion <= 3 && newVersion >= 4) {
				createDateimeTable(appContext, db);
			}
			if (oldVersion <= 4 && newVersion >= 5) {
				createAlarmTable(db);
				db.execSQL("ALTER TABLE t_memo ADD COLUMN alarmId LONG");
			}
			if (oldVersion <= 5 && newVersion >= 6) {
				db.execSQL("ALTER TABLE t_memo ADD COLUMN deleted INTEGER default 0");
			}
			if (oldVersion <= 6 && newVersion >= 7) {
				db.execSQL("ALTER TABLE t_memo ADD COLUMN fontColor INTEGER default -12303292");
			}
			if (oldVersion <= 7 && newVersion >= 8) {
				db.execSQL("ALTER TABLE t_memo ADD COLUMN ringtoneCount INTEGER default 3");
				db.execSQL("ALTER TABLE t_memo ADD COLUMN vibrateCount INTEGER default 3");
				db.execSQL("ALTER TABLE t_memo ADD COLUMN ringtoneLoop INTEGER default 0");
			}
			if (oldVersion <= 8 && newVersion >= 9) {
				db.execSQL("ALTER TABLE t_memo ADD COLUMN encoded INTEGER default 0");
			}
			if (oldVersion <= 9 && newVersion >= 10) {
				db.execSQL("ALTER TABLE t_category ADD COLUMN module INTEGER default 0");
				db.execSQL("ALTER TABLE t_memo ADD COLUMN position INTEGER");
				db.execSQL("UPDATE t_category SET module=1");
			}
			if (oldVersion <= 10 && newVersion >= 11) {
				db.execSQL("ALTER TABLE t_category ADD COLUMN pid Long");
				db.execSQL("ALTER TABLE t_category ADD COLUMN type Integer");
				db.execSQL("ALTER TABLE t_memo ADD COLUMN persistNotification INTEGER default 0");
			}

			// Records whether t_media was created in this run, so the version-13 step can tell a
			// fresh table from one carried over.
			boolean mediaTableCreated = false;
			if (oldVersion <= 11 && newVersion >= 12) {
				BaseDao.createMediaTable(db);
				mediaTableCreated = true;
			}

			boolean feedbackCreated = false;
			if (oldVersion <= 12 && newVersion >= 13) {
				BaseDao.createFeedbackTable(db);
				// Only a database already at version 12 has an existing t_media to extend, and its
				// new path column is filled from param; from 11 or earlier the table was just
				// created by the version-12 step.
				if (oldVersion == 12 && !mediaTableCreated) {
					db.execSQL("ALTER TABLE t_media ADD COLUMN path");
					db.execSQL("update t_media set path=param");
				}
				feedbackCreated = true;
			}
			// When the version-13 step created t_feedback in this same run, these ALTERs are
			// skipped; only databases already at 13 get the columns added here.
			if (oldVersion <= 13 && newVersion >= 14 && !feedbackCreated) {
				db.execSQL("ALTER TABLE t_feedback ADD COLUMN model Text ");
				db.execSQL("ALTER TABLE t_feedback ADD COLUMN version Integer ");
			}
			if (oldVersion <= 14 && newVersion >= 15) {
				addSyncIdForTable(db, "t_category");
			}
			if (oldVersion <= 15 && newVersion >= 16) {
				addTableColumn(db, "t_memo", "sortTag", "Text");
			}
			if (oldVersion <= 16 && newVersion >= 17) {
				addTableColumn(db, "t_memo", "onTop", " Integer default 0 ");
			}
			if (oldVersion <= 17 && newVersion >= 18) {
				addTableColumn(db, "t_memo", "remindTimeDate", " Date ");
				addTableColumn(db, "t_memo", "expanded", " Integer default 0 ");
			}
			if (oldVersion <= 18 && newVersion >= 19) {
				addTableColumn(db, "t_memo", "isLunarDeadline", " Integer default 0 ");
				addTableColumn(db, "t_memo", "isLunarRemind", " Integer default 0 ");
				addTableColumn(db, "t_alarm", "lunar", " Integer default 0 ");
			}
			if (oldVersion <= 19 && newVersion >= 20) {
				addTableColumn(db, "t_alarm", "dayInterval", "Integer default 0");
			}
			if (oldVersion <= 20 && newVersion >= 21) {
				BaseDao.createConfigTable(db);
				initSyncLastUpdateTimeForRegisterTables(db);
			}
			if (oldVersion <= 21 && newVersion >= 22) {
				addSyncTableColumn(db, "t_feedback");
			}
			if (oldVersion <= 22 && newVersion >= 23) {
				addTableColumn(db, "t_memo", "deleteMeAfterSync", "Integer default 0");
			}
			if (oldVersion <= 23 && newVersion >= 24) {
				addTableColumn(db, "t_memo", "finished", "Integer default 0");
				addTableColumn(db, "t_memo", "finishedTime", "Long default 0");
				addTableColumn(db, "t_memo", "finishedTimeDate", "Date");
			}
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);

		}
	}

	/**
	 * 
	 * 创建备忘相关的表
	 */
	public static void createMemoTable(SQLiteDatabase db) {
		// Lists every t_memo column that the upgrade steps add one by one, so a fresh install ends
		// with the same column set as an upgraded database; a new column needs an entry here and a
		// new step in upgradeTable.
		db.execSQL("Create Table t_memo ("
						+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "addTime Long,"
						+ "modTime Long,"
						+ "remind INTEGER,"
						+ "persistNotification INTEGER,"
						+ "deleted INTEGER default 0,"
						+ "alarmId Long,"
						+ "onTop Integer default 0,"
						+ "isLunarDeadline Integer default 0,"
						+ "isLunarRemind Integer default 0,"
						+ "categoryId INTEGER,"
						+ "position INTEGER,"
						+ syncTableColumnForCreate()
						+ "remindRingtoneId INTEGER DEFAULT(-1),"
						+ "deadLine Long default 0,"
						+ "deadLineDate Date,"
						+ "remindTimeDate Date,"
						+ "remindType INTEGER,"
						+ "remindCount INTEGER,"
						+ "remindAt INTEGER,"
						+ "remindCountRemain INTEGER,"
						+ "encoded INTEGER default 0,"
						+ "ringtoneCount INTEGER default 3,"
						+ "vibrateCount INTEGER default 3,"
						+ "ringtoneLoop INTEGER default 0,"
						+ "remindTime Long,"
						+ "finished INTEGER default 0,"
						+ "finishedTime Long default 0,"
						+ "finishedTimeDate Date,"
						+ "remindRingtone Text,"
						+ "deleteMeAfterSync Integer default 0,"
						+ "sortTag Text,"
						+ "expanded Integer default 0,"
						+ "fontColor INTEGER default -12303292,"
						+ "content Text,"
						+ "color INTEGER default 0);");
	}

	/**
	 * Must match the highest step in upgradeTable, currently 24; raising it without a matching
	 * step leaves upgraded databases without the new schema.
	 */
	public int getDbVersion() {
		return 24 ;
	}

	@Override
	public String getDbName() {
		return "memo.db";
	}

	/**
	 * The getters from here on return hard-coded column positions for callers that read memo
	 * cursors; they are not computed from the create statement.
	 */
	public int getAlarmIndex() {
		return 16;
	}

	public int getContentIndex() {
		return 1;
	}

	public int getIdIndex() {
		return 0;
	}

	public int getDeadLineIndex() {
		return 11;
	}

	public int getRemindTimeIndex() {
		return 6;
	}

	public int getRemindRintoneUrlIndex() {
		return 7;
	}

	public int getRemindTypeIndex() {
		return 8;
	}

	public int getRemindCountIndex() {
		return 9;
	}

	public int getRemindCountRemainIndex() {
		return 10;
	}

	public int getRemindRintoneIdIndex() {
		return 15;
	}

	public int getRemindAtIndex() {
		return 14;
	}

	public int getRingtoneCountIndex() {
		return 19;
	}

	public int getVibrateCountIndex() {
		return 20;
	}

	public int getRingtoneLoopIndex() {
		return 21;
	}
}
