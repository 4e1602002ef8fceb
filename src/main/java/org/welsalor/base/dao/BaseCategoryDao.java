/*
 * Stores categories in the t_category table through the BaseDao helpers, each row holding a
 * module, a name, a parent id (pid) and a position used for ordering. Callers get the single
 * instance from me() to look up, add, rename, reorder and delete categories, and adding, renaming,
 * reordering and deleting each send an action broadcast afterwards. A new category takes the
 * position one past the current maximum, and moving a category shifts the rows between its old and
 * new slots as a block. For sync, the pid column is written out as the parent's sync id or name
 * and mapped back to a local id when it is read in.
 */
package org.welsalor.base.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.BaseConst;

public class BaseCategoryDao extends BaseDao {
    /**
     * Single shared instance, created on the first call to me() and reused afterwards; the private
     * constructor leaves me() as the only way to get one.
     */
    private static BaseCategoryDao me;

    private BaseCategoryDao() {
    }

    public static BaseCategoryDao me() {
        if (me == null) {
            me = new BaseCategoryDao();
        }
        return me;
    }

    @Override
    protected String getTableName() {
        return "t_category";
    }

    @Override
    protected String getSyncTableName() {
        return "common_category";
    }

    /**
     * Counts rows across every module, so it is true when any category exists at all.
     */
    public boolean hasCategories() {
        long count = queryLong(getDbForQuery(), "select count(*) from " + getTableName(), null);
        return count > 0;
    }

    public boolean isCategoryExisted(long categoryId) {
        long count = queryLong(getDbForQuery(), "select count(*) from " + getTableName() + " where "
                + "id=?", new String[] { String.valueOf(categoryId) });
        return count > 0;
    }

    public String getName(long categoryId) {
        return queryString(getDbForQuery(), "select name from " + getTableName() + " where id"
                + "=?", new String[] { String.valueOf(categoryId) });
    }
    public String getNameInAll(long categoryId) {
        return queryString(getDbForQuery(), "select name from " + getTableName() + " where id"
                + "=?", new String[] { String.valueOf(categoryId) }, false);
    }

    /**
     * Matches on name alone with no module filter; the pid decoder below uses it to resolve parent
     * names written by the encoder.
     */
    public long getIdByName(String name) {
        return queryLong(getDbForQuery(), "select id from " + getTableName() + " where "
                + "name=?", new String[] { String.valueOf(name) });
    }

    public int getModuleById(long categoryId) {
        return (int)queryLong(getDbForQuery(), "select module from " + getTableName() + " where "
                + "id=?", new String[] { String.valueOf(categoryId) });
    }

    /**
     * Top-level categories created through add(module, name) store -1 here.
     */
    public int getParentId(long categoryId) {
        return (int) queryLong(getDbForQuery(), "select pid from " + getTableName() + " where "
                + "id=?",
                new String[] { String.valueOf(categoryId) });
    }

    /**
     * Callers pass slots that are one less than the stored position value, so each is shifted by
     * one before it is compared with the column. Example: oldPos 4 and newPos 1 become stored 5
     * and 2, rows at 2, 3 and 4 move to 3, 4 and 5, and the category is set to 2.
     */
    @Override
    public void updatePosition(long categoryId, int oldPos, int newPos) {
        // Both slots are equal, so nothing moves and no broadcast is sent.
        if (oldPos + 1 == newPos + 1) {
            return;
        }
        // Moving toward the front: rows from the new slot up to, but not including, the old slot
        // each move one step back.
        if (oldPos + 1 > newPos + 1) {
            sqlUpdate("update " + getTableName() + " set position=position"
                    + "+1 where position>=? and position<?",
                    new String[] { String.valueOf(newPos + 1), String.valueOf(oldPos + 1) }, categoryId);
        } else {
            // Moving toward the end: rows after the old slot up to and including the new slot each
            // move one step forward, e.g. stored 2 to 5 turns 3, 4, 5 into 2, 3, 4.
            sqlUpdate("update " + getTableName() + " set position=position"
                    + "-1 where position>? and position<=?",
                    new String[] { String.valueOf(oldPos + 1), String.valueOf(newPos + 1) }, categoryId);
        }
        // Runs after the shift because neither shift range includes the moved row's old position;
        // setting it first would put it inside the range and move it again.
        sqlUpdate("update " + getTableName() + " set position=? where id"
                + "=?",
                new String[] { String.valueOf(newPos + 1), String.valueOf(categoryId) }, categoryId);
        sendBroadcast("org.welsalor.base.ACTION_CATEGORY_UPDATE");
    }

    /**
     * Returns id and name for every category in every module except the given id.
     */
    public Cursor queryAllExclude(long id) {
        return query(new String[] { "id", "name" },
                "id<>?", new String[] { String.valueOf(id) }, null);
    }

    public Cursor getByName(int module, String name) {
        return query(BaseConst.PROJECTION_CATEGORY,
                "module=? and name=?", new String[] { String.valueOf(module), name }, null);
    }

    /**
     * Only renaming sends the update broadcast; updateModule and updateParentId below send none.
     */
    public void updateName(long categoryId, CharSequence newName) {
        sqlUpdate("update " + getTableName() + " set name=? where id=?",
                new String[] { newName.toString(), String.valueOf(categoryId) }, categoryId);
        sendBroadcast("org.welsalor.base.ACTION_CATEGORY_UPDATE");
    }

    public void updateModule(long categoryId, int module) {
        sqlUpdate("update " + getTableName() + " set module=? where id=?",
                new String[] { String.valueOf(module), String.valueOf(categoryId) }, categoryId);
    }

    public void updateParentId(long categoryId, long parentId) {
        sqlUpdate("update " + getTableName() + " set pid=? where id=?",
                new String[] { String.valueOf(parentId), String.valueOf(categoryId) }, categoryId);
    }

    /**
     * The position is one past the maximum over the whole table rather than per module, e.g. a
     * maximum of 7 gives 8, and an empty result gives 1. The id returned by insert is passed back
     * after the add broadcast.
     */
    public long add(int module, long parentId, CharSequence name) {
        ContentValues values = new ContentValues();
        values.put("module", module);
        values.put("name", name.toString());
        values.put("pid", parentId);
        values.put("position", getMaxPosition() + 1);
        long id = insert(values);
        sendBroadcast("org.welsalor.base.ACTION_CATEGORY_ADD");
        return id;
    }

    /**
     * Uses -1 as the parent id to mark a top-level category.
     */
    public long add(int module, CharSequence name) {
        return add(module, -1, name);
    }

    /**
     * Takes the maximum across all modules; pos stays 0 when the cursor is null or has no row, and
     * the cursor is closed either way.
     */
    @Override
    public int getMaxPosition() {
        Cursor cursor = getDbForQuery().rawQuery("select max(position) from " + getTableName(),
                null);
        int pos = 0;
        if (cursor != null && cursor.moveToNext()) {
            pos = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return pos;
    }

    /**
     * Same pattern as getMaxPosition but with the smallest stored position.
     */
    public int getMinPosition() {
        Cursor cursor = getDbForQuery().rawQuery("select min(position) from " + getTableName(),
                null);
        int pos = 0;
        if (cursor != null && cursor.moveToNext()) {
            pos = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return pos;
    }

    public int getPosition(long categoryId) {
        return (int) queryLong(getDbForQuery(), "select position from " + getTableName()
                + " where id=?",
                new String[] { String.valueOf(categoryId) });
    }

    /**
     * Reads the first row of getAll for the current module, which is ordered by position, so the
     * lowest-positioned category wins; column 0 is the id, and -1 comes back when the module has
     * no categories.
     */
    public long getDefaultCategory() {
        Cursor categoryCursor = getAll(ActivityHelper.me().getCurrentModule());
        long id = -1;
        if (categoryCursor != null && categoryCursor.moveToNext()) {
            id = categoryCursor.getLong(0);
        }
        if (categoryCursor != null) {
            categoryCursor.close();
        }
        return id;
    }

    @Override
    public int getCount() {
        return (int) queryLong(getDbForQuery(), "select count(*) from " + getTableName(), null);
    }

    /**
     * pid refers to rows of this same table, so it is remapped here after the base class restores
     * its own relations.
     */
    @Override
    public void restoreTableRelateId() {
        super.restoreTableRelateId();
        restoreColumnRelateId(getTableName(), getTableName(), "pid");
    }

    /**
     * For the pid column, the parent is written as its sync id when that is positive and as its
     * name otherwise; every other column falls through to the base class.
     */
    @Override
    protected boolean interceptAddColumn(String tableName, DBColumnInfo info) {
        if (encodeColumn("pid", tableName, info, new ColumnEncoder() {
            @Override
            public String encode(long id) {
                long syncId = BaseCategoryDao.me().getSyncId(id);
                if (syncId > 0) {
                    return String.valueOf(syncId);
                } else {
                    return BaseCategoryDao.me().getName(id);
                }
            }
        })) {
            return true;
        }
        return super.interceptAddColumn(tableName, info);
    }

    @Override
    protected boolean interceptInsertColumn(ContentValues values, DBColumnInfo info) {
        // Decoding tries the value as a sync id first, so a parent written by interceptAddColumn
        // as a sync id maps back to its local row before any name lookup.
        if (decodeColumn("pid", info, values, new ColumnDecoder() {
            @Override
            public long decode(String newValue) {
                long decodeId = BaseCategoryDao.me().getRealId(newValue);
                if (decodeId > 0) {
                    return decodeId;
                } else {
                    // A name is looked up next; if no category has it, the value is parsed as a
                    // number, and 0 is returned when that fails.
                    decodeId = BaseCategoryDao.me().getIdByName(newValue); // get id by name
                    if (decodeId > 0) {
                        return decodeId;
                    }
                }
                try {
                    return Long.valueOf(newValue);
                } catch (Exception e) {
                    // ignore
                }
                return 0L;
            }
        })) {
            return true;
        }
        return super.interceptInsertColumn(values, info);
    }

    @Override
    protected boolean enableSyncId() {
        return true;
    }

    /**
     * Matches on the stored position value, which is assigned across all modules.
     */
    public Cursor getByPosition(int pos) {
        return query(BaseConst.PROJECTION_CATEGORY, "position=?",
                new String[] { String.valueOf(pos) }, null);
    }

    /**
     * Returns id then name in position order; fromCursor depends on that column order.
     */
    public Cursor getAll(int module) {
        return query(new String[] { "id", "name" },
                "module=?", new String[] { String.valueOf(module) }, "position"
                + " asc ");
    }

    /**
     * Every module, ordered by id instead of position.
     */
    public Cursor getAll() {
        return query(new String[] { "id", "name" }, null,
               null, " id"
                + " asc ");
    }

    /**
     * The module number is concatenated directly into the condition string.
     */
    public Cursor getDuplicateNames(int module) {
        return getDuplicateNames("name", "module=" + module);
    }

    /**
     * Children of one parent within a module, in position order; pass -1 to get top-level
     * categories.
     */
    public Cursor getByParent(int module, long parentId) {
        return query(BaseConst.PROJECTION_CATEGORY,
                "module=? and pid=?",
                new String[] { String.valueOf(module), String.valueOf(parentId) }, "position"
                        + " asc ");
    }

    /**
     * The delete broadcast goes out only after the base delete returns; child rows are not touched
     * here.
     */
    @Override
    public void delete(long id) {
        super.delete(id);
        sendBroadcast("org.welsalor.base.ACTION_CATEGORY_DELETE");
    }

    public List<CategoryInfo> getAllList(int module) {
        return cursorToObjects(getAll(module));
    }

    /**
     * Reads every remaining row and then closes the cursor, so callers must not reuse it; a null
     * cursor gives an empty list.
     */
    private List<CategoryInfo> cursorToObjects(Cursor c) {
        List<CategoryInfo> list = new ArrayList<CategoryInfo>();
        while (c != null && c.moveToNext()) {
            list.add(fromCursor(c));
        }
        if (c != null) {
            c.close();
        }
        return list;
    }

    /**
     * Expects the id at column 0 and the name at column 1, matching the projection of getAll.
     */
    private CategoryInfo fromCursor(Cursor c) {
        CategoryInfo ai = new CategoryInfo();
        ai.id = c.getLong(0);
        ai.name = c.getString(1);
        return ai;
    }

    /**
     * Reads at most the first row, closes the cursor, and returns null when there is no row.
     */
    private CategoryInfo cursorToObject(Cursor c) {
        CategoryInfo ai = null;
        if (c != null && c.moveToNext()) {
            ai = fromCursor(c);
        }
        if (c != null) {
            c.close();
        }
        return ai;
    }

}
