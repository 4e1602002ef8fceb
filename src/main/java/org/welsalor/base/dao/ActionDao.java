/*
 * Stores at most one action for each pair of module and parent id. save looks up an existing row
 * by that pair so it updates the row instead of adding a second one, and reads come back as
 * ActionInfo.
 */
package org.welsalor.base.dao;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One action per item: rows are keyed by module and parent id.
 */
public class ActionDao extends BaseDao {
	private static final String[] PROJECTION = { "id", "type", "param", "module", "pid" };

	/**
	 * Created lazily on the first call to me() and shared from then on.
	 */
	private static ActionDao me;

	private ActionDao() {
	}

	public static ActionDao me() {
		if (me == null) {
			me = new ActionDao();
		}
		return me;
	}

	public ActionInfo getByModuleAndParent(int module, long pid) {
		Cursor c = query(PROJECTION, "module=? and pid=?",
				new String[] { String.valueOf(module), String.valueOf(pid) }, null);
		ActionInfo info = null;
		// Only the first matching row is read; null means no action is stored for the pair.
		if (c != null && c.moveToNext()) {
			info = new ActionInfo();
			info.id = c.getLong(0);
			info.type = c.getInt(1);
			info.param = c.getString(2);
			info.module = c.getInt(3);
			// The column indexes follow the order of PROJECTION.
			info.pid = c.getLong(4);
		}
		if (c != null) {
			c.close();
		}
		return info;
	}

	/**
	 * Replaces the action already stored for the same module and parent. Returns the row id.
	 */
	public long save(ActionInfo info) {
		ContentValues values = new ContentValues();
		values.put("type", info.type);
		values.put("param", info.param);
		values.put("module", info.module);
		values.put("pid", info.pid);
		long id = info.id;
		// Without an id, any row already stored for the same module and parent is reused, so the
		// pair keeps a single row.
		if (id <= 0) {
			ActionInfo old = getByModuleAndParent(info.module, info.pid);
			if (old != null) {
				id = old.id;
			}
		}
		if (id > 0) {
			update(values, "id=?", new String[] { String.valueOf(id) });
			return id;
		}
		return insert(values);
	}

	@Override
	protected String getTableName() {
		return "t_action";
	}

	@Override
	protected String getSyncTableName() {
		return "common_action";
	}
}
