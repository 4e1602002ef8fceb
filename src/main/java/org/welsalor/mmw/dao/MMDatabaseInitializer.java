/*
 * Seeds a new memo database once: if no module-1 category exists, it inserts a first category, two
 * sample memos due one hour later, and two more categories at positions 1 and 2.
 */
package org.welsalor.mmw.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.welsalor.base.dao.BaseDao;
import org.welsalor.base.util.DateUtil;
import org.welsalor.mmbase.MMBaseDatabaseInitializer;
import org.welsalor.mmw.R;

public class MMDatabaseInitializer extends MMBaseDatabaseInitializer {
	@Override
	public void init(Context context, SQLiteDatabase db) {
		Cursor c = db.rawQuery("select * from t_category where module=1", null);
		// Any existing module-1 category means seeding already happened, so init returns without
		// inserting anything.
		if ((c != null) && (c.getCount() > 0)) {
			c.close();
			return;
		}
		c.close();

		long id = addCategory(db, context.getString(R.string.life), 0);

		ContentValues values = new ContentValues();
		long ts = System.currentTimeMillis();
		long deadline = System.currentTimeMillis() + 3600000L;

		values.put("modTime", ts);
		values.put("deadLine", deadline);
		values.put("addTime", ts);
		values.put("deadLineDate", DateUtil.dateStringDao(deadline));
		values.put("content", context.getString(R.string.default_memo));
		values.put("color", 2);
		values.put("fontColor", 0xFFFFFFFF);
		values.put("remindCount", 1);
		values.put("categoryId", id);
		values.put("deleteMeAfterSync", 1);
		BaseDao.addSyncValuesForInsert("t_memo", values);
		db.insert("t_memo", null, values);

		// The same ContentValues is reused, so the second memo keeps every field of the first
		// except color and content; sync values are added again before its insert.
		values.put("color", 1);
		values.put("content", context.getString(R.string.context_menu_tips));
		BaseDao.addSyncValuesForInsert("t_memo", values);
		db.insert("t_memo", null, values);

		// 创建工作以及学习分类
		addCategory(db, context.getString(R.string.work), 1);
		addCategory(db, context.getString(R.string.study), 2);
	}

	private long addCategory(SQLiteDatabase db, String name, int position) {
		ContentValues policyValues = new ContentValues();
		policyValues.put("name", name);
		policyValues.put("position", position);
		policyValues.put("module", 1);
		// The id returned is the value from addSyncValuesForInsert, not the row id that db.insert
		// produces; init stores it as the memos' categoryId.
		long id = BaseDao.addSyncValuesForInsert("t_category", policyValues);
		db.insert("t_category", null, policyValues);
		return id;
	}
}
