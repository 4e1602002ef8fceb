/*
 * Stores ringtone entries in t_ringtone and looks them up by id or by uri. add inserts a row and
 * returns its id; getTitleById and getUriById each read one column for an id, and getIdByUrl maps
 * a uri back to its id. getById returns an open cursor that the caller must close.
 */
package org.welsalor.base.dao;

import android.content.ContentValues;
import android.database.Cursor;

import org.welsalor.base.BaseConst;

public class RingtoneDao extends BaseDao {

    public Cursor getById(long id) {
        return query(BaseConst.PROJECTION_RINGTONE, "id=?",
                new String[] { String.valueOf(id) }, null);
    }

    /**
     * Each call inserts a new row, even when the same uri is already stored.
     */
    public long add(int ringtoneType, int streamType, String title, String uri) {
        ContentValues values = new ContentValues();
        values.put("ringtoneType", ringtoneType);
        values.put("streamType", streamType);
        values.put("title", title);
        values.put("uri", uri);
        return insert(values);
    }

    public String getTitleById(long id) {
        return queryString(getDbForQuery(),
                "select title from " + getTableName() + " where id=?",
                new String[] { String.valueOf(id) });
    }

    public String getUriById(long id) {
        return queryString(getDbForQuery(),
                "select uri from " + getTableName() + " where id=?",
                new String[] { String.valueOf(id) });
    }

    /**
     * String.valueOf turns a null url into the text "null", so the lookup then matches only a
     * stored uri with that text.
     */
    public long getIdByUrl(String url) {
        return queryLong(
                getDbForQuery(), "select id from " + getTableName() + " where uri=?",
        new String[] { String.valueOf(url) } );
    }

    private static RingtoneDao me;

    private RingtoneDao() {
        super();
    }

    public static RingtoneDao me() {
        if (me == null) {
            me = new RingtoneDao();
        }
        return me;
    }

    @Override
    protected boolean enableOnlineSync() {
        return true;
    }

    @Override
    protected String getSyncTableName() {
        return "common_ringtone";
    }

    @Override
    protected String getTableName() {
        return "t_ringtone";
    }
}
