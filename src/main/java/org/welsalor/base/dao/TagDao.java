/*
 * Stores tags in t_tag with a name, a position that sets their order and a hide flag. save changes
 * a tag's name when it has a positive id and otherwise inserts it at the end of the order. getAll
 * and getShowed return tags by position, and getShowed returns only those not hidden. Methods that
 * return a cursor leave it open for the caller to close.
 */
package org.welsalor.base.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.BaseConst;

public class TagDao extends BaseDao {

    @Override
    protected boolean enableSyncId() {
        return true;
    }

    /**
     * Updates change only the name, so position and hide stay as they are; a new tag takes the
     * next position after the current largest, so 3 becomes 4.
     */
    public long save(TagInfo data) {
        ContentValues values = new ContentValues();
        values.put("name", data.name);
        long id = 0;
        if (data.id > 0) {
            id = data.id;
            update(values, "id=?", new String[] { String.valueOf(data.id) });
        } else {
            values.put("position", getMaxPosition() + 1);
            id = insert(values);
        }
        return id;
    }

    /**
     * Checks the name column for duplicates, with no extra filter.
     */
    public Cursor getDuplicateNames() {
        return getDuplicateNames("name", null);
    }

    public String getNameInAll(long id) {
        return queryString(getDbForQuery(),
                "select name from " + getTableName() + " where id=?",
                new String[] { String.valueOf(id) }, false);
    }

    public TagInfo getById(long id) {
        return cursorToObject(query(BaseConst.PROJECTION_TAG, "id=?",
                new String[] { String.valueOf(id) }));
    }

    public Cursor getByName(String name) {
        return query(BaseConst.PROJECTION_TAG, "name=?",
                new String[] { String.valueOf(name) });
    }

    /**
     * hide is stored as "1" or "0", the same strings getShowed compares against.
     */
    public void updateVisibility(long tagId, boolean hide) {
        sqlUpdate("update " + getTableName() + " set hide=? where id=?",
                new String[] { hide ? "1" : "0",
                        String.valueOf(tagId) },
                tagId );
    }

    public Cursor getAllCursor() {
        return query(BaseConst.PROJECTION_TAG, null, null, " position asc");
    }

    public List<TagInfo> getAll() {
        return cursorToObjects(query(BaseConst.PROJECTION_TAG, null, null, " position asc"));
    }

    public List<TagInfo> getShowed() {
        return cursorToObjects(query(BaseConst.PROJECTION_TAG, "hide=?",
                new String[] { "0" }, " position asc"));
    }

    /**
     * A null cursor gives an empty list; a non-null one is closed after the rows are read.
     */
    private List<TagInfo> cursorToObjects(Cursor cursor) {
        List<TagInfo> objects = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            objects.add(fromCursor(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        return objects;
    }

    /**
     * Indices assume the column order of PROJECTION_TAG: id, name, position, hide; hide is true
     * only for a stored 1.
     */
    private TagInfo fromCursor(Cursor cursor) {
        TagInfo data = new TagInfo();
        data.id = cursor.getLong(0);
        data.name = cursor.getString(1);
        data.position = cursor.getInt(2);
        data.hide = cursor.getInt(3) == 1;
        return data;
    }

    /**
     * Returns null when no row matches the id.
     */
    private TagInfo cursorToObject(Cursor cursor) {
        TagInfo data = null;
        if (cursor != null && cursor.moveToNext()) {
            data = fromCursor(cursor);
        }
        if(cursor != null){
            cursor.close();
        }
        return data;
    }

    private static TagDao me;

    private TagDao() {
        super();
    }

    public static TagDao me() {
        if (me == null) {
            me = new TagDao();
        }
        return me;
    }

    @Override
    protected String getSyncTableName() {
        return "common_tag";
    }

    @Override
    protected String getTableName() {
        return "t_tag";
    }
}
