/*
 * Persists MediaInfo records in t_media and reads them back by id, by module and parent id, or all
 * at once. save updates the record when its id is positive and inserts it otherwise, and returns
 * the row id in both cases. Reads go through cursorToObjects or cursorToObject, which convert each
 * row with fromCursor and close the cursor.
 */
package org.welsalor.base.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.BaseConst;

public class MediaDao extends BaseDao {

    public MediaInfo getById(long id) {
        return cursorToObject(query(BaseConst.PROJECTION_MEDIA, "id=?",
                new String[] { String.valueOf(id) }, null));
    }

    /**
     * An id of 0 or less means a new record; the id that insert returns is passed back to the
     * caller and is not written into data.id.
     */
    public long save(MediaInfo data) {
        ContentValues values = new ContentValues();
        values.put("name", data.name);
        values.put("type", data.type);
        values.put("module", data.module);
        values.put("pid", data.pid);
        values.put("path", data.path);
        if (data.id > 0) {
            update(values, "id=?", new String[] { String.valueOf(data.id) });
            return data.id;
        } else {
            return insert(values);
        }
    }

    public List<MediaInfo> getAll() {
        return cursorToObjects(query(BaseConst.PROJECTION_MEDIA, null, null, null));
    }

    public List<MediaInfo> getByModuleAndParent(int module, long pid) {
        return cursorToObjects(query(BaseConst.PROJECTION_MEDIA, "module=? and pid=?",
                new String[] { String.valueOf(module), String.valueOf(pid) }, null));
    }

    /**
     * A null cursor gives an empty list; a non-null one is always closed after the rows are read.
     */
    private List<MediaInfo> cursorToObjects(Cursor cursor) {
        List<MediaInfo> objects = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            objects.add(fromCursor(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        return objects;
    }

    /**
     * Indices assume the column order of PROJECTION_MEDIA: id, type, name, path, module, pid.
     */
    private MediaInfo fromCursor(Cursor cursor) {
        MediaInfo data = new MediaInfo();
        data.id = cursor.getLong(0);
        data.pid = cursor.getLong(5);
        data.path = cursor.getString(3);
        data.name = cursor.getString(2);
        data.type = cursor.getInt(1);
        data.module = cursor.getInt(4);
        return data;
    }

    /**
     * Returns null when no row matches the id.
     */
    private MediaInfo cursorToObject(Cursor cursor) {
        MediaInfo data = null;
        if (cursor != null && cursor.moveToNext()) {
            data = fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    private static MediaDao me;

    private MediaDao() {
        super();
    }

    public static MediaDao me() {
        if (me == null) {
            me = new MediaDao();
        }
        return me;
    }

    @Override
    protected boolean enableOnlineSync() {
        return false;
    }

    @Override
    protected String getSyncTableName() {
        return "common_media";
    }

    @Override
    protected String getTableName() {
        return "t_media";
    }
}
