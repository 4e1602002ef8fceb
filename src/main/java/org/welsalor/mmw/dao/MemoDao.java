/*
 * Provides data access for memo rows in table t_memo on top of MMBaseDao, handed out as one shared
 * instance. Queries return cursors over MMWConst.PROJECTION_MEMO, filtered on the deleted,
 * finished, remind and date columns. Counts and single values go through queryLong. Most writes go
 * through sqlUpdate, given the memo id or -1L when many rows change, while save builds a full row
 * and either inserts or updates it. For sync, interceptAddColumn and interceptInsertColumn turn
 * ringtone, category and alarm ids into portable values and back again.
 */
package org.welsalor.mmw.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MergeCursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.welsalor.base.dao.AlarmDao;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.dao.BaseDao;
import org.welsalor.base.dao.DBColumnInfo;
import org.welsalor.base.dao.RingtoneDao;
import org.welsalor.base.util.DatePeriodUtil;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.HzToPy;
import org.welsalor.mmbase.util.MMBaseUtils;
import org.welsalor.mmw.core.MMConfig;
import org.welsalor.mmw.core.MMWConst;

public class MemoDao extends MMBaseDao{
	/**
	 * Returns the one shared instance, creating it on the first call and keeping it in the static
	 * field me at the end of the class.
	 */
	public static MemoDao me(){
		if(me == null){
			me = new MemoDao();
		}
		return me;
	}

	@Override
	protected int getSubject() {
		return 1;
	}
	
	 /**
	  * Returns the row whatever its deleted or finished flags are; updateSortTag reads content
	  * from it.
	  */
	 public Cursor getMemoById(long id) {
		return query(MMWConst.PROJECTION_MEMO, "id=?", new String[]{String.valueOf(id)}, null);
	}

    /**
     * Matches memos with a deadline set whose deadLineDate string equals date exactly, nearest
     * deadline first, so date must use the format that DateUtil.dateStringDao writes into
     * deadLineDate.
     */
    public Cursor getDeadlineMemosByDate(String date) {
        return query(MMWConst.PROJECTION_MEMO, "deadLineDate=? and deadLine>0 and deleted=0", new String[]{date}, "deadLine asc ");
    }

    /**
     * The condition deleted<>1 admits any deleted value other than 1, not only 0.
     */
    public Cursor getPersisted(){
    	return query(MMWConst.PROJECTION_MEMO, "persistNotification=1 and deleted<>1", null);
    }
    
    /**
     * A memo still needs reminding when its remindTime lies after now or it has repeats left; for
     * example, a remindTime an hour ago with remindCountRemain 2 is still returned.
     */
    public Cursor getMemoToRemind() {
        return query(MMWConst.PROJECTION_MEMO, "deleted=0 and remind=1 and (remindTime>? or remindCountRemain>0)", new String[]{
                String.valueOf(System.currentTimeMillis())
        }, null);
    }

    public Cursor getMemoByColor(int color) {
        return query(MMWConst.PROJECTION_MEMO, "deleted=0 and color=?", new String[]{
                String.valueOf(color)
        }, null);
    }

	@Override
	protected String getTableName() {
		return "t_memo";
	}

    @Override
    protected String getSyncTableName() {
        return "mm_memo";
    }

    /**
     * Soft delete: the row stays and only drops out of queries that filter on deleted=0; recover
     * reverses it, and finalDeleteAll removes every row marked this way.
     */
    public void tempDel(long id){
		sqlUpdate("update " + getTableName() + " set deleted=1" + " where id=?", new String[]{String.valueOf(id)}, id);
	}
	
	public void finalDeleteAll(){
		delete("deleted=?", new String[]{"1"});
	}

	public void recover(long id){
		sqlUpdate("update " + getTableName() + " set deleted=0" + " where id=?", new String[]{String.valueOf(id)}, id);
	}
	
	/**
	 * The decrement happens in SQL with no floor; once the value reaches 0, the memo no longer
	 * matches remindCountRemain>0 in getMemoToRemind and getNeedRemindCount.
	 */
	public void decreaseRemindCountRemain(long id){
		sqlUpdate("update " + getTableName() + " set remindCountRemain=remindCountRemain-1 where id=?", new String[]{String.valueOf(id)}, id);
	}
	
	/**
	 * remindTimeDate is stored alongside remindTime so that day filters, such as the today filter
	 * in getMemos, can compare date strings instead of millisecond ranges.
	 */
	public void updateRemindTime(long id, long remindTime){
		sqlUpdate("update " + getTableName() + " set remindTime=? ,remindTimeDate=? where id=?",
				 new String[]{String.valueOf(remindTime), DateUtil.dateStringDao(remindTime), String.valueOf(id)}, id);
	}
	
	/**
	 * Applies the same reminder settings to every memo, since the statement has no where clause;
	 * -1L stands in for a single id, and initSyncLastUpdateDate("1=1") then resets the sync date
	 * on all rows as well.
	 */
	public void updateAllRemindSettings(int remindType, long ringtoneId, int ringtoneCount, int vibrateCount, boolean ringtoneLoop){
		sqlUpdate("update " + getTableName() + " set remindType=?," +
				 "remindRingtoneId=?,ringtoneCount=?,vibrateCount=?,ringtoneLoop=?"
				 , new String[]{String.valueOf(remindType), String.valueOf(ringtoneId), String.valueOf(ringtoneCount), String.valueOf(vibrateCount), ringtoneLoop ? "1" : "0"}
                , -1L);
		initSyncLastUpdateDate("1=1");
	}

    /**
     * Like updateRemindTime, keeps deadLineDate in step with deadLine for the string matching in
     * getDeadlineMemosByDate and getByDayCursur.
     */
    public void updateDeadline(long id, long time){
        sqlUpdate("update " + getTableName() + " set deadLine=? ,deadLineDate=? where id=?",
                new String[]{String.valueOf(time), DateUtil.dateStringDao(time), String.valueOf(id)}, id);
    }
	
	/**
	 * Moves every memo of category oldId to newId in one statement; the sync date is then reset
	 * for every row that now carries newId, including memos that were already in newId.
	 */
	public void transferCategoryId(long oldId, long newId){
		sqlUpdate("update " + getTableName() + " set categoryId=?  where categoryId=?", 
				new String[]{String.valueOf(newId), String.valueOf(oldId)}, -1L);
		initSyncLastUpdateDate("categoryId=" + newId);
	}
	
	/**
	 * Position of categoryId in PROJECTION_CATEGORY_DISMISSED, used when reading rows from
	 * getCategoryDismissed.
	 */
	public static final int INDEX_DISMISSED_CATEGORY_ID = 1;
	private static final String[] PROJECTION_CATEGORY_DISMISSED = new String[] { "id", "categoryId"
	};
	/**
	 * Returns memos without a live category: any row that does not join to a t_category row with
	 * del=0, whether that category row is gone or marked deleted.
	 */
	public Cursor getCategoryDismissed(){
		return query(PROJECTION_CATEGORY_DISMISSED, "id not in (select a.id from " + getTableName() + 
		        " as a inner join t_category as b on a.categoryId=b.id where b.del=0)", null);
	}
	
	public void updateCategory(long id, long newId){
		sqlUpdate("update " + getTableName() + " set categoryId=?  where id=?", 
				new String[]{String.valueOf(newId), String.valueOf(id)}, id);
	}
	
	public void updateTopFlag(long id, boolean isTop){
		sqlUpdate("update " + getTableName() + " set onTop=?  where id=?", 
				new String[]{isTop?"1":"0", String.valueOf(id)}, id);
	}
	
	/**
	 * Unlike the other per-memo setters, this writes with execSQL directly instead of sqlUpdate,
	 * so no memo id is handed on.
	 */
	public void updateExpandedFlag(long id, boolean expanded){
	    getDbForUpdate().execSQL("update " + getTableName() + " set expanded=?  where id=?",
				new String[]{expanded?"1":"0", String.valueOf(id)});
	}
	
	public void encode(long id, boolean encoded){
		sqlUpdate("update " + getTableName() + " set encoded=?  where id=?", 
				new String[]{encoded?"1":"0", String.valueOf(id)}, id);
	}
	
	public void updatePersistNotification(long id, boolean persistNotification){
		sqlUpdate("update " + getTableName() + " set persistNotification=?  where id=?", 
				new String[]{persistNotification?"1":"0", String.valueOf(id)}, id);
	}
    /**
     * Finishing stamps finishedTime and finishedTimeDate with the current time and cancels the
     * memo's alarm; unfinishing only clears the flag and leaves the earlier finish time in place.
     */
    public void updateFinished(long id, boolean finished){
        sqlUpdate("update " + getTableName() + " set finished=? where id=?",
                new String[]{
                        finished ? "1" : "0", String.valueOf(id)}, id);
        if(finished) {
            long finishedTime = System.currentTimeMillis();
            sqlUpdate("update " + getTableName() + " set finishedTime=?,finishedTimeDate=? where id=?",
                    new String[]{String.valueOf(finishedTime), DateUtil.dateStringDao(finishedTime), String.valueOf(id)}, id);

            MMBaseUtils.cancelMemoAlarm(appContext, id);
        }
    }

    /**
     * Sets fontColor on every row, which is why -1L is passed instead of a memo id.
     */
    public void updateFontColor(int color){
		sqlUpdate("update " + getTableName() + " set fontColor=?"
                , new String[]{ String.valueOf(color)}, -1L);
    }
	
	public void updateRemindAt(long id, int remindAt){
		sqlUpdate("update " + getTableName() + " set remindAt=? where id=?", 
				new String[]{String.valueOf(remindAt),  String.valueOf(id)}, id);
	}
	
	/**
	 * The long from queryLong is narrowed to int.
	 */
	public int getRemindCountRemain(long id){
		return (int) queryLong(getDbForQuery(), "select remindCountRemain from " + getTableName() + " where id"
				+ "=?", new String[]{String.valueOf(id)});
	}
	
	public long getAddTime(long id){
		return queryLong(getDbForQuery(), "select addTime from " + getTableName() + " where id"
				+ "=?", new String[]{String.valueOf(id)});
	}
	
	public long getAlarmId(long id){
		return queryLong(getDbForQuery(), "select alarmId from " + getTableName() + " where id"
				+ "=?", new String[]{String.valueOf(id)});
	}
	
	public long getRemindTime(long id){
		return queryLong(getDbForQuery(), "select remindTime from " + getTableName() + " where id"
				+ "=?", new String[]{String.valueOf(id)});
	}

    public long getDeadline(long id){
        return queryLong(getDbForQuery(), "select deadLine from " + getTableName() + " where id"
                + "=?", new String[]{String.valueOf(id)});
    }

    public String getContent(long id){
		return queryString(getDbForQuery(), "select content from " + getTableName() + " where id"
				+ "=?", new String[]{String.valueOf(id)});
	}
	
	/**
	 * count(id) on the id column; save uses this check to choose between insert and update.
	 */
	public boolean isExisted(long id){
		return queryLong(getDbForQuery(), "select count(id) " + " from " + getTableName() + " where id" 
				+ "=?", new String[]{String.valueOf(id)}) > 0;
	}
	
	/**
	 * Only the exact value 1 counts as deleted, matching what tempDel writes.
	 */
	public boolean isTempDeleted(long id){
		return queryLong(getDbForQuery(), "select deleted " + " from " + getTableName() + " where id" 
				+ "=?", new String[]{String.valueOf(id)}) == 1;
	}
	
	public boolean isEncoded(long id){
		return queryLong(getDbForQuery(), "select encoded " + " from " + getTableName() + " where id" 
				+ "=?", new String[]{String.valueOf(id)}) == 1;
	}
	
	public boolean isExpanded(long id){
		return queryLong(getDbForQuery(), "select expanded from " + getTableName() + " where id=?",
				new String[]{String.valueOf(id)}) == 1;
	}

	public boolean isPersistNotification(long id){
		return queryLong(getDbForQuery(), "select persistNotification " + " from " + getTableName() + " where id" 
				+ "=?", new String[]{String.valueOf(id)}) == 1;
	}
	
	/**
	 * Builds a complete row from memo and writes it. remindCountRemain restarts at remindCount,
	 * and position takes createMinPosition() on every call, updates included. Returns the value
	 * from insert for a new row, or memo.id after an update.
	 */
	public long save(MemoInfo memo){
		long dateLong = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put("remind", memo.remind ? 1 : 0);
		values.put("modTime", dateLong);
		values.put("deadLine", memo.deadLine);
		values.put("alarmId", memo.alarmId);
		values.put("remindRingtoneId", memo.ringtoneId);
        // The date-string columns are filled only for positive times, so a memo without a deadline
        // or reminder keeps them unset.
        if(memo.deadLine > 0) {
            values.put("deadLineDate", DateUtil.dateStringDao(memo.deadLine));
        }
        values.put("remindCount", memo.remindCount);
        values.put("remindCountRemain", memo.remindCount);
        values.put("remindRingtone", memo.remindUri);
        values.put("remindType", memo.remindType);
        values.put("remindAt", memo.remindAt);
        values.put("remindTime", memo.remindTime);
        if(memo.remindTime > 0) {
            values.put("remindTimeDate", DateUtil.dateStringDao(memo.remindTime));
        }
        values.put("content", memo.content);
        values.put("color", memo.color);
        values.put("fontColor", memo.fontColor);
        // For example, an addTime of 0 becomes the current time, while any positive value is kept.
        values.put("addTime", memo.addTime > 0 ? memo.addTime : System.currentTimeMillis());
        values.put("categoryId", memo.categoryId);
        values.put("ringtoneCount", memo.ringtoneCount);
        values.put("vibrateCount", memo.vibrateCount);
        values.put("ringtoneLoop", memo.ringtoneLoop ? 1 : 0);
        values.put("isLunarDeadline", memo.lunarDeadLine ? 1 : 0);
        values.put("isLunarRemind", memo.lunarRemind ? 1 : 0);

        values.put("position", createMinPosition());
        // sortTag is the first character of content or, when HzToPy.isHzChar accepts it, the first
        // character of HzToPy.Char2Py's result. Empty content or an exception leaves sortTag out
        // of the values, so an update keeps the stored one.
        if(!TextUtils.isEmpty(memo.content)) {
            String sortTag = String.valueOf(memo.content.charAt(0));
            try {
                // The instance is built with appContext before the static HzToPy calls and is not
                // kept.
                new HzToPy(appContext);
                values.put("sortTag", HzToPy.isHzChar(memo.content.charAt(0))
                        ? String.valueOf(HzToPy.Char2Py(memo.content.charAt(0)).charAt(0)) : sortTag);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }

		// A negative id, or an id with no row, leads to an insert; values never carries an id
		// column, so memo.id is not written in either branch.
		if (memo.id < 0 || !isExisted(memo.id)) {
			return insert(values);
		} else {
			update(values, "id=?", new String[]{String.valueOf(memo.id)});
            return memo.id;
		}
	}

    /**
     * Recomputes sortTag from the stored content with the same rule as save and writes it with
     * execSQL; the cursor is closed on every path, including a missing row.
     */
    public void updateSortTag(long id) {
        Cursor cursor = this.getMemoById(id);
        if(cursor != null && cursor.moveToNext() && !TextUtils.isEmpty(cursor.getString(1))) {
            // Column 1 is assumed to be content, matching fromCursor. Empty content leaves sortTag
            // untouched, as in save.
            String memo = cursor.getString(1);
            String sortTag = String.valueOf(memo.charAt(0));
            try {
                new HzToPy(appContext);
                if(HzToPy.isHzChar(memo.charAt(0))) {
                    sortTag = String.valueOf(HzToPy.Char2Py(memo.charAt(0)).charAt(0));
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
            getDbForUpdate().execSQL("update " + getTableName() + " set sortTag=? where id=?", new String[]{sortTag, String.valueOf(id)});
        }

        if(cursor != null) {
            cursor.close();
        }
    }
	
	/**
	 * Overdue memos: a deadline or reminder time already passed, not deleted and not finished,
	 * most recently modified first; both placeholders get the current time.
	 */
	public Cursor getExpiredMemos(){
		return query(MMWConst.PROJECTION_MEMO, 
				"((deadLine>0 and deadLine<?) or (remindTime>0 and remindTime<?)) and deleted=0 and finished=0", 
				new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis())}, "modTime desc");
	}

	/**
	 * Converts the getByDayCursur rows to MemoInfo objects; cursorToObjects closes the cursor.
	 */
	public List<MemoInfo> getByDay(long day){
        return cursorToObjects(getByDayCursur(day));
    }

    /**
     * A memo belongs to a day through its first available time: a reminder within the day period,
     * otherwise a deadLineDate on that day, otherwise, with neither set, an addTime within the
     * period. For example, a memo with remindTime 0 and a matching deadLineDate is caught by the
     * second branch.
     */
    public Cursor getByDayCursur(long day) {
        String dayOfMonth = DateUtil.dateStringDao(day);
        // deadLineDate may hold the date alone or the date followed by " 00:00:00", so both forms
        // are compared.
        String dayOfDeadline = dayOfMonth + " 00:00:00";

        DatePeriodUtil.DatePeriod period = DatePeriodUtil.day(day);
        String start = String.valueOf(period.start.getTimeInMillis());
        String end = String.valueOf(period.end.getTimeInMillis());

        String deadline = "(deadLineDate='" + dayOfMonth + "' or deadLineDate='" + dayOfDeadline + "')";
        String filterByRemindTime = "((remindTime>=? and remindTime<=?) or ((remindTime is null or remindTime<=0) and " + deadline +
                ") or ((remindTime is null or remindTime<=0) and ((deadLine is null or deadLine<=0) and (deadLineDate is null or deadLineDate='')) and (addTime>=? and addTime<=?)))";
        // The four arguments fill the placeholders in order: the remindTime range start and end,
        // then the addTime range start and end.
        return query(MMWConst.PROJECTION_MEMO, filterByRemindTime + " and deleted=0 and finished=0",
                new String[]{start, end, start, end}, "modTime asc");

    }

    /**
     * Counts the same rows that getExpiredMemos lists.
     */
    public int getExpiredMemosCount(){
		String func = "select count(id) from " + getTableName() + " where ";
		return (int) queryLong(getDbForQuery(), func + "((deadLine>0 and deadLine<?)" + " or (remindTime" 
				+ ">0 and remindTime<?)) and deleted=0 and finished=0", 
				new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis())});
	}

	public int getMemoCountByCategory(long categoryId){
		return (int) queryLong(getDbForQuery(), "select count(id) from " + getTableName() + " where categoryId=? and deleted" 
				+ "=0 and finished=0", new String[]{String.valueOf(categoryId)});
	}
	
	public int getAllMemosCount(){
		return (int) queryLong(getDbForQuery(), "select count(id) from " + getTableName() + " where deleted=0 and finished=0", null);
	}

    public Cursor getAll(){
        return this.query(MMWConst.PROJECTION_MEMO, null, null, null);
    }

    public Cursor getAllValid(){
        return this.query(MMWConst.PROJECTION_MEMO, "deleted=0", null, null);
    }

    public Cursor getDeleteMemos(){
		return query(MMWConst.PROJECTION_MEMO, "deleted=1", null, "id desc");
	}
	
	public Cursor getFinishedMemos() {
		return query(MMWConst.PROJECTION_MEMO, "finished=1 and deleted=0", null, "finishedTime desc");
	}
	
	/**
	 * The left join keeps every memo; b.name is null when categoryId matches no t_category row, or
	 * a row with a null name, and such a memo counts as uncategorized.
	 */
	public Cursor getUnCategoryMemos() {
		StringBuffer sql = new StringBuffer("select a.").append("id").append(",").append(parseColumns(MMWConst.PROJECTION_MEMO, 1)).append(" from ").append(getTableName())
		    .append(" as a left outer join ").append("t_category").append(" as b") .append(" on a.")
		    .append("categoryId").append("=b.").append("id").append(" where b.").append("name")
		    .append(" is null and a.").append("del").append("<>1 and ").append("deleted").append("<>1");
		return getDbForQuery().rawQuery(sql.toString(), null);
	}

    /**
     * Wraps key in % so it matches anywhere in content; the sort type is MMConfig's setting for
     * -1L, the value that getMemos(long, int, int) treats as all categories.
     */
    public Cursor getMemos(String key) {
        return getMemos("content like ?", new String[]{"%" + key + "%"}, MMConfig.me().getSortType(-1L));
    }

    /**
     * Passes deadlineFilterId 0, so no date filter is added.
     */
    public Cursor getMemos(long categoryId, final int sortWay) {
		return getMemos(categoryId, 0, sortWay);
	}

    /**
     * sortWay picks the order: 1 deadline, 7 custom position, 2 and 3 addTime ascending and
     * descending, 5 modTime, 6 color, 8 sortTag, with all of these except 7 putting onTop first. 4
     * and any other value build a MergeCursor of three queries instead.
     */
    protected Cursor getMemos(String selection, String[] selectionArgs, final int sortWay) {
        if(sortWay == 1) {
            return query(MMWConst.PROJECTION_MEMO, selection, selectionArgs, "onTop desc, color asc,deadLine asc"); //sort by deadline
        } else if(sortWay == 7){
            return query(MMWConst.PROJECTION_MEMO, selection, selectionArgs, "position asc"); //sort by custom
        } else if(sortWay == 2){//sort by create time
            return query(MMWConst.PROJECTION_MEMO, selection,selectionArgs,  "onTop desc, addTime asc");
        } else if(sortWay == 5) { //sort by mod time
            return query(MMWConst.PROJECTION_MEMO, selection, selectionArgs, "onTop desc, modTime desc"); //sort by mod time
        } else if(sortWay == 3) { //sort by create time, newest first
            return query(MMWConst.PROJECTION_MEMO, selection, selectionArgs, "onTop desc, addTime desc");
        } else if(sortWay == 6) { //sort by color
            return query(MMWConst.PROJECTION_MEMO, selection, selectionArgs, "onTop desc, color desc"); //sort by color
        } else if(sortWay == 8) { //sort by LETTER
            return query(MMWConst.PROJECTION_MEMO, selection, selectionArgs, "onTop desc, sortTag asc"); //sort by LETTER
        } else if(sortWay == 4) {
            // Each sub-query puts a filter without placeholders in front and appends selection
            // unchanged, so the same selectionArgs fit all three. The groups are pinned memos,
            // then memos with a reminder time in that order, then the rest by color.
            StringBuilder onTopFilter = new StringBuilder("onTop=1");
            if(selection != null) {
                onTopFilter.append(" and ").append(selection);
            }
            Cursor cursor = query(MMWConst.PROJECTION_MEMO, onTopFilter.toString(), selectionArgs);
            StringBuilder deadlineFilter = new StringBuilder("remindTime>0 and onTop=0 ");
            if(selection != null) {
                deadlineFilter.append(" and ").append(selection);
            }
            Cursor dateFilter = query(MMWConst.PROJECTION_MEMO, deadlineFilter.toString(), selectionArgs, "remindTime asc");

            StringBuilder deadlinedFiltered = new StringBuilder("(remindTime is null or remindTime <= 0 ) and onTop=0 ");
            if(selection != null) {
                deadlinedFiltered.append(" and ").append(selection);
            }
            Cursor others = query(MMWConst.PROJECTION_MEMO, deadlinedFiltered.toString(), selectionArgs, "color asc");
            return new MergeCursor(new Cursor[]{cursor, dateFilter, others});
        }

        // The default layout mirrors sortWay 4 but splits on deadLine: pinned memos, then memos
        // with a deadline soonest first, then memos with deadLine 0 by color.
        StringBuilder onTopFilter = new StringBuilder("onTop=1");
        if(selection != null) {
            onTopFilter.append(" and ").append(selection);
        }
        Cursor cursor = query(MMWConst.PROJECTION_MEMO, onTopFilter.toString(), selectionArgs);
        StringBuilder deadlineFilter = new StringBuilder("deadLine>0 and onTop=0 ");
        if(selection != null) {
            deadlineFilter.append(" and ").append(selection);
        }
        Cursor dateFilter = query(MMWConst.PROJECTION_MEMO, deadlineFilter.toString(), selectionArgs, "deadLine asc"); //sort by deadline

        StringBuilder deadlinedFiltered = new StringBuilder("deadLine=0 and onTop=0 ");
        if(selection != null) {
            deadlinedFiltered.append(" and ").append(selection);
        }
        Cursor others = query(MMWConst.PROJECTION_MEMO, deadlinedFiltered.toString(), selectionArgs, "color asc");
        return new MergeCursor(new Cursor[]{cursor, dateFilter, others});
    }
    
    /**
     * Builds the base filter of live, unfinished memos, optionally limited to one category, and
     * passes it with matching arguments to getMemos(String, String[], int).
     */
    public Cursor getMemos(long categoryId, int deadlineFilterId, int sortWay) {
        String selection ;
        // -1 stands for all categories
		if(categoryId != -1L){
			selection = "deleted=0 and finished=0 " + " and categoryId=?";
		}else {
			selection = "deleted=0 and finished=0 ";
		}

		// Filter 1 keeps memos whose deadline or reminder falls on today's date. The two appends
		// together yield " and ((deadLine>0 and date(deadLineDate)='D' ) or (remindTime>0 and
		// date(remindTimeDate)='D'))", with D the DateUtil string for now.
		if(deadlineFilterId == 1) {
			Calendar now = Calendar.getInstance();
			selection = selection + " and ((deadLine>0 and date(deadLineDate)='" + DateUtil.dateStringDao(now.getTimeInMillis())
                + "'"; //filter by today
			selection = selection + " ) or (remindTime>0 and date(remindTimeDate)='" + DateUtil.dateStringDao(now.getTimeInMillis())
                + "'))";
		}

       // categoryId is the only placeholder, so arguments are passed only when one category is
       // selected.
       return getMemos(selection, categoryId != -1L ? new String[]{String.valueOf(categoryId)} : null, sortWay);
    }

    /**
     * Future deadlines, latest first.
     */
    public Cursor getNotExpiredMemos() {
        return query(MMWConst.PROJECTION_MEMO, "deleted=0 and deadLine>0 and deadLine>?", new String[]{
                String.valueOf(System.currentTimeMillis())
        }, "deadLine desc"); //sort by deadline
    }

    public Cursor getHasDeadlineMemos() {
        return query(MMWConst.PROJECTION_MEMO, "deleted=0 and deadLine>0 ", null, null);
    }

    public Cursor getHasRemindMemos() {
        return query(MMWConst.PROJECTION_MEMO, "deleted=0 and remindTime>0 ", null, null);
    }

    /**
     * True when any live memo has a reminder time or a deadline.
     */
    public boolean hasRemindOrDeadlineMemos(){
        return queryCount("deleted=0 and (remindTime>0 or deadLine>0) ", null) > 0;
	}

	/**
	 * Uses the same filter as getMemoToRemind, counted instead of listed.
	 */
	public int getNeedRemindCount(){
        return queryCount("deleted=0 and remind=1 and (remindTime>? or remindCountRemain>0)", new String[]{
                String.valueOf(System.currentTimeMillis())
        });
    }

    @Override
    public void restoreTableRelateId() {
        super.restoreTableRelateId();
        restoreColumnRelateId(getTableName(), "t_ringtone", "remindRingtoneId");
        restoreColumnRelateId(getTableName(), "t_category", "categoryId");
        restoreColumnRelateId(getTableName(), "t_alarm", "alarmId");
    }

    @Override
    protected boolean interceptAddColumn(String tableName, DBColumnInfo column) {
        if(encodeColumn("remindRingtoneId", tableName, column, new BaseDao.ColumnEncoder() {
            @Override
            public String encode(long id) {
                return RingtoneDao.me().getUriById(id);
            }
        })){
            return true;
        }

        if(encodeColumn("categoryId", tableName, column, new BaseDao.ColumnEncoder() {
            @Override
            public String encode(long id) {
                long categorySyncId = BaseCategoryDao.me().getSyncId(id);
                return categorySyncId > 0 ? String.valueOf(categorySyncId) : BaseCategoryDao.me().getName(id);
            }
        })){
            return true;
        }

        if(encodeColumn("alarmId", tableName, column, new BaseDao.ColumnEncoder() {
            @Override
            public String encode(long id) {
                return AlarmDao.me().getSummary(id);
            }
        })){
            return true;
        }
        return super.interceptAddColumn(tableName, column);
    }

    @Override
    protected boolean interceptInsertColumn(ContentValues values, DBColumnInfo column) {
        if(decodeColumn("remindRingtoneId", column, values, new BaseDao.ColumnDecoder() {
            @Override
            public long decode(String uri) {
                return RingtoneDao.me().getIdByUrl(uri);
            }
        })){
            return true;
        }

        if(decodeColumn("categoryId", column, values, new BaseDao.ColumnDecoder() {
            @Override
            public long decode(String name) {
                long realId = BaseCategoryDao.me().getRealId(name);
                return realId > 0 ? realId : BaseCategoryDao.me().getIdByName(name);
            }
        })){
            return true;
        }


        if(decodeColumn("alarmId", column, values, new BaseDao.ColumnDecoder() {
            @Override
            public long decode(String summary) {
                return AlarmDao.me().getIdBySummary(summary);
            }
        })){
            return true;
        }
        return super.interceptInsertColumn(values, column);
    }

    /**
     * Reads every remaining row into a MemoInfo and closes the cursor; a null cursor gives an
     * empty list.
     */
    private List<MemoInfo> cursorToObjects(Cursor cursor) {
        final List<MemoInfo> result = new ArrayList<MemoInfo>();
        while(cursor != null && cursor.moveToNext()) {
            result.add(fromCursor(cursor));
        }

        if(cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Reads only id, content, addTime, color, remindTime and deadLine by position, so it depends
     * on the column order of MMWConst.PROJECTION_MEMO; the other MemoInfo fields keep their
     * defaults.
     */
    private MemoInfo fromCursor(Cursor cursor) {
        final MemoInfo memo = new MemoInfo();
        memo.id = cursor.getLong(0);
        memo.content = cursor.getString(1);
        memo.color = cursor.getInt(3);
        memo.remindTime = cursor.getLong(6);
        memo.deadLine = cursor.getLong(11);
        memo.addTime = cursor.getLong(2);
        return memo;
    }

    /**
     * Reads the first row only, or returns null when there is none, and closes the cursor in both
     * cases.
     */
    private MemoInfo cursorToObject(Cursor cursor) {
        MemoInfo result;
        if(cursor != null && cursor.moveToNext()) {
            result = fromCursor(cursor);
        }else{
            result = null;
        }

        if(cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Holds the instance handed out by me().
     */
    private static MemoDao me;
}
