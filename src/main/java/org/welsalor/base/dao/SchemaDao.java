/*
 * Stores named uri entries in t_schema, each with a position that sets its order. save upserts by
 * id, and getAll returns rows by ascending position, each mapped through fromCursor.
 */
package org.welsalor.base.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.BaseConst;

public class SchemaDao extends BaseDao {
    public SchemaInfo getById(long id) {
        return cursorToObject(query(BaseConst.PROJECTION_SCHEMA, "id=?",
                new String[] { String.valueOf(id) }, null));
    }

    public void save(SchemaInfo data) {
        ContentValues values = new ContentValues();
        values.put("name", data.name);
        values.put("uri", data.url);
        // Position is recomputed on both paths, so an updated row also moves after all others; for
        // example, with a largest position of 4 the row gets 5.
        values.put("position", getMaxPosition() + 1);
        if (data.id > 0) {
            update(values, "id=?", new String[] { String.valueOf(data.id) });
        } else {
            insert(values);
        }
    }

    public List<SchemaInfo> getAll() {
        return cursorToObjects(query(BaseConst.PROJECTION_SCHEMA, null, null, "position asc "));
    }

    private List<SchemaInfo> cursorToObjects(Cursor cursor) {
        List<SchemaInfo> objects = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            objects.add(fromCursor(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        return objects;
    }

    /**
     * Indices assume the column order of PROJECTION_SCHEMA: id, name, uri, position; the uri
     * column is read into url.
     */
    private SchemaInfo fromCursor(Cursor cursor) {
        SchemaInfo data = new SchemaInfo();
        data.id = cursor.getLong(0);
        data.name = cursor.getString(1);
        data.url = cursor.getString(2);
        data.position = cursor.getInt(3);
        return data;
    }

    /**
     * Returns null when no row matches the id.
     */
    private SchemaInfo cursorToObject(Cursor cursor) {
        SchemaInfo data = null;
        if (cursor != null && cursor.moveToNext()) {
            data = fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    private static SchemaDao me;

    private SchemaDao() {
        super();
    }

    public static SchemaDao me() {
        if (me == null) {
            me = new SchemaDao();
        }
        return me;
    }

    @Override
    protected String getSyncTableName() {
        return "common_schema";
    }

    @Override
    protected String getTableName() {
        return "t_schema";
    }
}
