/*
 * Stores tag-to-item links in t_tag_items through one shared instance from me(), where each row
 * holds a tagId, an itemId and a module number. Writes use the BaseDao helpers insert and delete,
 * or execSQL on the update database. Reads return a Cursor, a list of ids, or TagItemInfo objects
 * built by fromCursor. For sync, the table maps to common_tag_items, and the two intercept methods
 * swap local ids and sync ids in both directions: tagId through TagDao, and itemId through
 * ActivityHelper for the current module.
 */
package org.welsalor.base.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.BaseConst;

public class TagItemsDao extends BaseDao {
	private static TagItemsDao me;

	private TagItemsDao() {
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static TagItemsDao me() {
		if (me == null) {
			me = new TagItemsDao();
		}
		return me;
	}

	@Override
	protected String getTableName() {
		return "t_tag_items";
	}

	@Override
	protected String getSyncTableName() {
		return "common_tag_items";
	}

	public void add(long tagId, long itemId, int module) {
		ContentValues values = new ContentValues();
		values.put("tagId", tagId);
		values.put("itemId", itemId);
		values.put("module", module);
		insert(values);
	}

	/**
	 * Moves every link from srcId to destId. The set clause also carries the fragment from
	 * getSyncLastUpdateDateSubQuery, so the changed rows are stamped for sync. The bind values
	 * follow placeholder order: destId for the set, srcId for the where.
	 */
	public void transferTagId(long srcId, long destId) {
		getDbForUpdate().execSQL(
				"update " + getTableName() + " set tagId=?, " + getSyncLastUpdateDateSubQuery() + " where tagId=? ",
				new String[] { String.valueOf(destId), String.valueOf(srcId) });
	}

	/**
	 * Returns itemId and tagId of rows whose item is not linked to any tag with del=0 in t_tag.
	 * For example, an item linked only to tags 4 and 9, both with del=1, comes back once for each
	 * of its two links.
	 */
	public Cursor getTagDismissed() {
		return query(new String[] { "itemId", "tagId" }, "itemId"
				+ " not in (select a.itemId from " + getTableName() + " as a inner join t_tag"
				+ " as b on a.tagId=b.id where b.del=0)", null);
	}

	public void delete(long tagId, long itemId) {
		delete("tagId=? and itemId=?", new String[] { String.valueOf(tagId),
				String.valueOf(itemId) });
	}

	/**
	 * Counts matching rows and reports whether there is at least one.
	 */
	public boolean isExisted(long tagId, long itemId) {
		long count = queryLong(getDbForQuery(), "select count(*) from " + getTableName() + " where tagId=? and "
				+ "itemId=?", new String[] { String.valueOf(tagId), String.valueOf(itemId) });
		return count > 0;
	}

	/**
	 * Collects every tagId linked to itemId and closes the cursor here. A null cursor gives an
	 * empty list.
	 */
	public List<Long> getItemTags(long itemId) {
		Cursor cursor = sqlQuery("select tagId from " + getTableName() + " where "
				+ "itemId=?", new String[] { String.valueOf(itemId) }, true);
		List<Long> result = new ArrayList<Long>();
		while (cursor != null && cursor.moveToNext()) {
			result.add(cursor.getLong(0));
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Inserts one row per tag of srcItem under destItem with the given module. It does not check
	 * isExisted, so each call inserts again.
	 */
	public void copyItemTags(long srcItem, long destItem, int module) {
		List<Long> tags = getItemTags(srcItem);
		for (Long tagId : tags) {
			add(tagId, destItem, module);
		}
	}

	/**
	 * Returns a parenthesized subquery of itemIds linked to any listed tag, where neither the link
	 * nor the tag has del=1. For the list [3, 7] the id part becomes (3,7). The ids are joined
	 * into the SQL text rather than bound.
	 */
	public static String getItemsQuery(List<Long> tagId) {
		String tagStr = null;
		for (int i = 0; i < tagId.size(); i++) {
			if (tagStr == null) {
				tagStr = "(" + String.valueOf(tagId.get(i));
			} else {
				tagStr += "," + String.valueOf(tagId.get(i));
			}
		}
		tagStr += ")";
		String query = "(select itemId from t_tag_items as a inner join t_tag"
				+ " as b on a.tagId=b.id where a.del<>1 and b.del<>1 and "
				+ "tagId in " + tagStr + ")";
		return query;
	}

	/**
	 * True when the table holds any row, whatever its del value.
	 */
	public boolean hasTagItems() {
		return queryLong(getDbForQuery(), "select count(*) from " + getTableName(), null) > 0;
	}

	@Override
	public void restoreTableRelateId() {
		super.restoreTableRelateId();
		// After the base restore, remaps this table's tagId column against t_tag.
		restoreColumnRelateId(getTableName(), "t_tag", "tagId");
	}

	@Override
	protected boolean interceptAddColumn(String columnName, DBColumnInfo columnInfo) {
		// Encodes outgoing data. tagId becomes TagDao's sync id, and itemId becomes
		// ActivityHelper's sync id for the current module. It returns true once encodeColumn
		// handles the column, and otherwise defers to BaseDao.
		if (encodeColumn("tagId", columnName, columnInfo, new ColumnEncoder() {
			@Override
			public String encode(long oriId) {
				return String.valueOf(TagDao.me().getSyncId(oriId));
			}
		})) {
			return true;
		}
		if (encodeColumn("itemId", columnName, columnInfo, new ColumnEncoder() {
			@Override
			public String encode(long oriId) {
				return String.valueOf(ActivityHelper.me().getSyncId(getTableName(), "itemId", ActivityHelper.me().getCurrentModule(), oriId));
			}
		})) {
			return true;
		}
		return super.interceptAddColumn(columnName, columnInfo);
	}

	@Override
	protected boolean interceptInsertColumn(ContentValues valuesFromSync, DBColumnInfo columnInfo) {
		// Decodes incoming sync data in the opposite direction. A tagId sync id goes back through
		// TagDao.getRealId, and an itemId is parsed as a long and resolved by ActivityHelper for
		// the current module.
		if (decodeColumn("tagId", columnInfo, valuesFromSync, new ColumnDecoder() {
			@Override
			public long decode(String syncId) {
				return TagDao.me().getRealId(syncId);
			}
		})) {
			return true;
		}
		if (decodeColumn("itemId", columnInfo, valuesFromSync, new ColumnDecoder() {
			@Override
			public long decode(String syncId) {
				return ActivityHelper.me().getRealId(getTableName(), "itemId", ActivityHelper.me().getCurrentModule(), Long.valueOf(syncId));
			}
		})) {
			return true;
		}
		return super.interceptInsertColumn(valuesFromSync, columnInfo);
	}

	/**
	 * Drains the cursor into objects and closes it. A null cursor gives an empty list.
	 */
	private List<TagItemInfo> cursorToObjects(Cursor cursor) {
		List<TagItemInfo> result = new ArrayList<TagItemInfo>();
		while (cursor != null && cursor.moveToNext()) {
			result.add(fromCursor(cursor));
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	private TagItemInfo cursorToObject(Cursor cursor) {
		TagItemInfo info = null;
		if (cursor != null && cursor.moveToNext()) {
			info = fromCursor(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}
		return info;
	}

	/**
	 * Reads by position, so the cursor's first three columns must be tagId, itemId and module in
	 * that order.
	 */
	private TagItemInfo fromCursor(Cursor cursor) {
		TagItemInfo info = new TagItemInfo();
		info.tagId = cursor.getLong(0);
		info.itemId = cursor.getLong(1);
		info.module = cursor.getInt(2);
		return info;
	}

	/**
	 * Finds links whose tag in t_tag has exactly this name, with no del filter on either table.
	 * The projection must match the column order that fromCursor reads.
	 */
	public List<TagItemInfo> getByTagName(String tag) {
		return cursorToObjects(query(BaseConst.PROJECTION_TAG_ITEMS, "tagId in (select id from t_tag where name=?)", new String[]{tag}));
	}
}
