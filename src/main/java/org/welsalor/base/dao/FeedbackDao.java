/*
 * Stores feedback messages in the t_feedback table and reads them back either as flat lists or as
 * one summary row per app, app name, device and model. Server records enter through
 * save(Feedback), which maps them to FeedbackInfo and upserts them by serverId. Each method that
 * writes or selects the platform column first calls ensurePlatformColumn, so the column exists
 * before any statement names it. getListRequestStartId and markPlatformBackfilled share a local
 * config flag: until it is set the start id is 0, and after that it is the largest stored
 * serverId. Grouped queries are built by appendGroupedSelect, then a where clause, then
 * appendGroupedTail, in that order.
 */
package org.welsalor.base.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.BaseConst;
import org.welsalor.base.Config;
import org.welsalor.base.http.result.Feedback;

public class FeedbackDao extends BaseDao {
    /**
     * Set after the first call to ensurePlatformColumn, so the column is added at most once per
     * instance.
     */
    private boolean mPlatformColumnReady;

    public void save(Feedback feedback) {
        FeedbackInfo info = new FeedbackInfo();
        info.serverId = feedback.getId();
        // Only an isReply of exactly 1 counts as a reply; any other value is stored as a user
        // message.
        info.isReply = feedback.getIsReply() == 1;
        // This false takes effect only when the row is new, because save(FeedbackInfo) leaves
        // hasRead out of updates.
        info.hasRead = false;
        info.message = feedback.getMessage();
        info.appId = feedback.getAppId();
        info.date = feedback.getDate();
        info.appName = feedback.getAppName();
        info.deviceId = feedback.getDeviceId();
        info.model = feedback.getModel();
        info.version = feedback.getVersion();
        info.platform = feedback.getPlatform();
        // uid prefers getUid when it is positive, then getUserId when it is non-null, else 0; for
        // example, uid 0 and userId 42 store 42.
        info.uid = feedback.getUid() > 0? feedback.getUid():(feedback.getUserId() != null ? feedback.getUserId() : 0);
        save(info);
    }
    /**
     * Upserts by serverId: a row with the same serverId is updated in place, and otherwise a new
     * row is inserted.
     */
    public void save(FeedbackInfo data) {
        ensurePlatformColumn();
        ContentValues values = new ContentValues();
        values.put("serverId", data.serverId);
        // The message column is named "mesage" in the table
        values.put("mesage", data.message);
        values.put("dateTime", data.date);
        values.put("deviceId", data.deviceId);
        values.put("appId", data.appId);
        values.put("uid", data.uid);
        values.put("model", data.model);
        values.put("version", data.version);
        values.put("platform", data.platform);
        values.put("appName", data.appName);
        // Booleans are stored as the strings "1" and "0", and the readers compare them to 1.
        values.put("isReply", data.isReply ? "1" : "0");
        if (existsServerId(data.serverId)) {
            getDbForUpdate().update(getTableName(), values, "serverId=?",
                    new String[] { String.valueOf(data.serverId) });
        } else {
            // hasRead is written only on insert, so saving a record from the server again keeps
            // the local read state.
            values.put("hasRead", data.hasRead ? "1" : "0");
            insert(values);
        }
    }

    /**
     * All rows are returned in ascending serverId order, each mapped through fromCursor.
     */
    public List<FeedbackInfo> getAll() {
        ensurePlatformColumn();
        return cursorToObjects(query(BaseConst.PROJECTION_FEEDBACK, null, null, null, null,
                "serverId asc ", null, false));
    }

    public List<FeedbackInfo> getByAppIdAndDeviceId(long appId, String deviceId) {
        ensurePlatformColumn();
        // In SQL, deviceId=? never matches NULL, so an empty device id gets its own clause that
        // matches both null and empty strings.
        if (TextUtils.isEmpty(deviceId)) {
            return cursorToObjects(queryNoWrap(BaseConst.PROJECTION_FEEDBACK,
                    "appId=? and (deviceId is null or deviceId='')",
                    new String[] { String.valueOf(appId) }, "serverId asc "));
        }else {
            return cursorToObjects(queryNoWrap(BaseConst.PROJECTION_FEEDBACK,
                    "appId=? and deviceId=?",
                    new String[] { String.valueOf(appId), deviceId }, "serverId asc "));
        }
    }

    /**
     * Largest serverId stored; getListRequestStartId returns it once the backfill flag is set.
     */
    public long getMaxServerId() {
        return queryLong(getDbForQuery(),
                "select max(serverId) from " + getTableName(), null, false);
    }

    private boolean existsServerId(long serverId) {
        return queryLong(getDbForQuery(),
                "select count(*) from " + getTableName() + " where serverId=?",
                new String[] { String.valueOf(serverId) }, false) > 0;
    }

    public long getListRequestStartId() {
        // Request the whole list until the platform backfill has been marked as done
        if (!Config.me().getLocalBoolean("setting_feedback_full_sync_v2", false)) {
            return 0;
        }
        return getMaxServerId();
    }

    /**
     * Sets the flag that getListRequestStartId reads; after this call it returns getMaxServerId
     * instead of 0.
     */
    public void markPlatformBackfilled() {
        Config.me().putLocalBoolean("setting_feedback_full_sync_v2", true);
    }

    private void ensurePlatformColumn() {
        if (mPlatformColumnReady) {
            return;
        }
        // Must run before any statement names platform; the flag is set only after addTableColumn
        // returns.
        addTableColumn(getDbForUpdate(), getTableName(), "platform", "Integer default 0");
        mPlatformColumnReady = true;
    }

    /**
     * Reads every row through fromCursor and then closes the cursor; a null cursor gives an empty
     * list.
     */
    private List<FeedbackInfo> cursorToObjects(Cursor cursor) {
        List<FeedbackInfo> objects = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            objects.add(fromCursor(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        return objects;
    }

    /**
     * Returns the message of the newest user row (highest serverId, isReply=0) for the app and
     * device, or "" when there is none; index 1 is the message column, as in fromCursor.
     */
    private String getLatestMessage(long appId, String deviceId) {
        Cursor cursor;
        if (TextUtils.isEmpty(deviceId)) {
            cursor = queryNoWrap(BaseConst.PROJECTION_FEEDBACK,
                    "appId=? and (deviceId is null or deviceId='') and isReply=0",
                    new String[] { String.valueOf(appId) }, "serverId desc ");
        }else {
            cursor = queryNoWrap(BaseConst.PROJECTION_FEEDBACK,
                    "appId=? and deviceId=? and isReply=0",
                    new String[] { String.valueOf(appId), deviceId }, "serverId desc ");
        }
        String message = "";
        if (cursor != null && cursor.moveToNext()) {
            message = cursor.getString(1);
        }
        if (cursor != null) {
            cursor.close();
        }
        return message;
    }

    /**
     * An appId of 0 or less marks every row as read, not just the rows of one app.
     */
    public void updateRead(long appId) {
        if (appId > 0) {
            sqlUpdate("update " + getTableName() + " set hasRead=1 where appId=?",
                    new String[] { String.valueOf(appId) }, -1L);
        } else {
            sqlUpdate("update " + getTableName()  + " set hasRead=1", -1L);
        }
    }

    /**
     * deviceId is compared with =, so rows whose deviceId is NULL are never marked by this
     * overload.
     */
    public void updateRead(long appId, String deviceId) {
        sqlUpdate("update " + getTableName() + " set hasRead=1 where appId=? and deviceId=?",
                new String[] { String.valueOf(appId), deviceId }, -1L);
    }

    /**
     * Builds one summary row per app, app name, device and model over user messages only,
     * optionally limited to one app and to maxCount groups.
     */
    public List<FeedbackInfo> getGroupedFeedbacks(long appId, int maxCount) {
        ensurePlatformColumn();
        StringBuilder sql = new StringBuilder();
        appendGroupedSelect(sql);
        // Each where fragment ends in a space because appendGroupedTail starts with "group by" and
        // adds no leading space.
        sql.append(" where ").append("isReply").append("=? ");
        if (appId > 0) {
            sql.append(" and ").append("appId").append("=? ");
        }
        appendGroupedTail(sql, maxCount);
        // Bind arguments must follow placeholder order: "0" for isReply first, then appId only
        // when that clause was added.
        Cursor cursor = appId > 0
                ? getDbForQuery().rawQuery(sql.toString(), new String[] { "0", String.valueOf(appId) })
                : getDbForQuery().rawQuery(sql.toString(), new String[] { "0" });
        return cursorToGroupedList(cursor);
    }

    /**
     * Works like getGroupedFeedbacks with no app filter and no limit, but over unread user
     * messages only, so every group it returns has readFlag 0.
     */
    public List<FeedbackInfo> getUnrepliedGroupedFeedbacks() {
        ensurePlatformColumn();
        StringBuilder sql = new StringBuilder();
        appendGroupedSelect(sql);
        sql.append(" where ").append("isReply").append("=? and ");
        sql.append("hasRead=? ");
        appendGroupedTail(sql, 0);
        Cursor cursor = getDbForQuery().rawQuery(sql.toString(), new String[] { "0", "0" });
        return cursorToGroupedList(cursor);
    }

    private void appendGroupedSelect(StringBuilder sql) {
        sql.append("select ").append("appId");
        sql.append(",").append("appName");
        sql.append(",").append("deviceId");
        sql.append(",").append("model");
        sql.append(",max(").append("dateTime").append(") as lastTime ");
        sql.append(",max(").append("version").append(") as maxVersion ");
        // min(hasRead) is 0 when any row in the group is unread; for example, rows with 1 and 0
        // give readFlag 0, which cursorToGroupedList reads as hasRead false.
        sql.append(",min(").append("hasRead").append(") as readFlag ");
        sql.append(",max(").append("uid").append(") as userId ");
        sql.append(",max(").append("platform").append(") as platform ");
        sql.append(" from ").append(getTableName());
    }

    private void appendGroupedTail(StringBuilder sql, int maxCount) {
        sql.append("group by ").append("appId");
        sql.append(",").append("appName");
        sql.append(",").append("deviceId");
        sql.append(",").append("model");
        // readFlag asc puts groups with unread messages first, then orders them by newest
        // lastTime.
        sql.append(" order by readFlag asc,lastTime desc");
        // A maxCount of 0 or less adds no limit.
        if (maxCount > 0) {
            sql.append(" limit ").append(maxCount);
        }
    }

    /**
     * Indices 0 to 8 follow the column order written by appendGroupedSelect, so changing one
     * requires changing the other.
     */
    private List<FeedbackInfo> cursorToGroupedList(Cursor cursor) {
        List<FeedbackInfo> objects = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            FeedbackInfo data = new FeedbackInfo();
            data.appId = cursor.getLong(0);
            data.appName = cursor.getString(1);
            data.deviceId = cursor.getString(2);
            data.model = cursor.getString(3);
            data.date = cursor.getString(4);
            data.version = cursor.getInt(5);
            data.hasRead = cursor.getInt(6) == 1;
            data.uid = cursor.getLong(7);
            data.platform = cursor.getInt(8);
            // Runs one extra query per group while the grouped cursor is still open.
            data.message = getLatestMessage(data.appId, data.deviceId);
            objects.add(data);
        }
        if (cursor != null) {
            cursor.close();
        }
        return objects;
    }

    /**
     * Fixed indices assume the column order of BaseConst.PROJECTION_FEEDBACK; platform is looked
     * up by name and stays 0 when the projection has no such column.
     */
    private FeedbackInfo fromCursor(Cursor cursor) {
        FeedbackInfo data = new FeedbackInfo();
        data.serverId = cursor.getLong(0);
        data.message = cursor.getString(1);
        data.date = cursor.getString(2);
        data.appId = cursor.getLong(6);
        data.uid = cursor.getLong(10);
        data.version = cursor.getInt(9);
        data.appName = cursor.getString(7);
        data.deviceId = cursor.getString(5);
        data.model = cursor.getString(8);
        data.hasRead = cursor.getInt(4) == 1;
        data.isReply = cursor.getInt(3) == 1;
        int platformIndex = cursor.getColumnIndex("platform");
        if (platformIndex >= 0) {
            data.platform = cursor.getInt(platformIndex);
        }
        return data;
    }

    /**
     * Returns the first row or null, and closes the cursor either way.
     */
    private FeedbackInfo cursorToObject(Cursor cursor) {
        FeedbackInfo data = null;
        if (cursor != null && cursor.moveToNext()) {
            data = fromCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    private static FeedbackDao me;

    private FeedbackDao() {
        super();
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static FeedbackDao me() {
        if (me == null) {
            me = new FeedbackDao();
        }
        return me;
    }

    @Override
    protected boolean enableOnlineSync() {
        return false;
    }

    @Override
    protected boolean ignoreDataModfied() {
        return true;
    }

    @Override
    protected String getSyncTableName() {
        return "common_feedback";
    }

    /**
     * Every SQL string built in this class takes its table name from here.
     */
    @Override
    protected String getTableName() {
        return "t_feedback";
    }
}
