/*
 * Runs a two-way sync between local database tables and a server, one run at a time. sync()
 * fetches the server's latest version time and compares it with the stored local sync time: if the
 * server has nothing newer it goes straight to uploadData, otherwise pullPages fetches server rows
 * page by page, applies them through updateData and then calls uploadData. uploadData gathers
 * local rows changed after a time, splits them into size-bounded chunks, and uploadChunks sends
 * them one after another. Every path ends in onSyncFinished, and the stored "setting_sync_time"
 * carries the result of one run into the next.
 */
package org.welsalor.base.http.sync;

import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.dao.BaseDao;
import org.welsalor.base.event.SyncFinishEvent;
import org.welsalor.base.http.AppHttpManager;
import org.welsalor.base.http.core.HttpListener;
import org.welsalor.base.http.core.Result;
import org.welsalor.base.http.result.Column;
import org.welsalor.base.http.result.SyncVersion;
import org.welsalor.base.http.result.TableData;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.Utils;

public class SyncManager {
	/**
	 * Handlers are called after server rows are applied (afterUpdateData) and after the last
	 * upload chunk succeeds (afterUploadData), in registration order; a handler added twice is
	 * called twice.
	 */
	private List<SyncHandler> syncHandlers = new ArrayList<SyncHandler>();
	/**
	 * Set by sync(boolean), passed into the SyncFinishEvent and reset to false once a run
	 * finishes.
	 */
	private boolean silent;

	public boolean isSilent() {
		return silent;
	}

	private static SyncManager instance;
	
	/**
	 * Approximate max size (bytes) of one push chunk.
	 * Pull uses cursor (lastUpdateTime, id) + limit rows per request.
	 */
	private static final int SYNC_PUSH_MAX_VALUE_BYTES = 512 * 1024;
	/**
	 * Rows requested per pull page; a page that reports hasMore and holds at least one row leads
	 * to the next request.
	 */
	private static final int SYNC_PAGE_LIMIT = 50;

	public static SyncManager me() {
		if(instance == null) {
			instance = new SyncManager();
		}
		return instance;
	}
	
	/**
	 * True from the start of sync() until onSyncFinished; while it is true, further sync() calls
	 * return at once and are not queued.
	 */
	private boolean syncing;

	public void registerSyncHandler(SyncHandler handler) {
		syncHandlers.add(handler);
	}
	
	public void unregisterSyncHandler(SyncHandler handler) {
		syncHandlers.remove(handler);
	}
	
	public boolean isSyncing() {
		return syncing;
	}

	/**
	 * Every success and failure path ends here, so syncing must be cleared for a later sync() to
	 * start. It also clears the modified-after-sync flag and marks that a sync has run, even when
	 * result is false.
	 */
	private void onSyncFinished(boolean result) {
		syncing = false;
		ActivityHelper.me().postEvent(new SyncFinishEvent(result, silent).setEntryPoint());
		silent = false;
		Config.me().setDataModifiedAfterSync(false);
		if(!Config.me().getBoolean("setting_synced_before")) {
			Config.me().putBoolean("setting_synced_before", true);
		}
	}
	
	/**
	 * Resets sync data for every registered sync table on a background thread; it does not look at
	 * syncing and reports nothing when done.
	 */
	public void clearSyncData() {
		Set<String> tableList = ActivityHelper.me().getSyncTableNames();
		new AsyncTask<Set<String>, Void, Void>() {
			@Override
			protected Void doInBackground(Set<String>... params) {
				Set<String> tables = params[0];
				for (String tableStr : tables) {
					String realTableName = ActivityHelper.me().getSyncTableRealName(tableStr);
					BaseDao.me().resetSyncData(realTableName);
				}
				return null;
			}
		}.execute(tableList);
	}

	/**
	 * Reads each table's changed rows on a background thread and drops tables with no rows, then
	 * on the UI thread either uploads them or, if nothing changed, stores the server version time
	 * (localTime when sv is null) as the new sync time and finishes successfully.
	 */
	private void uploadData(final long localTime, final SyncVersion sv) {
		Set<String> tableList = ActivityHelper.me().getSyncTableNames();
		new AsyncTask<Set<String>, Void, List<TableData>>() {
			@Override
			protected List<TableData> doInBackground(Set<String>... params) {
				Set<String> tables = params[0];
				List<TableData> list = new ArrayList<TableData>();
				for (String tableStr : tables) {
					TableData tdt;
					tdt = getDataToUpdate(tableStr, localTime, sv);
					if (tdt.getR().size() > 0) {
						list.add(tdt);
					}
				}
				return list;
			}

			@Override
			protected void onPostExecute(List<TableData> result) {
				super.onPostExecute(result);
				// 取到系统指定类型的数据
				if (result.size() > 0) {
					// Chunks are sent strictly in sequence starting at index 0; each one is
					// requested only after the previous one succeeds.
					List<List<TableData>> chunks = splitTableDataForPush(result);
					uploadChunks(chunks, 0);
				} else {
					Long lastUpdateDate = localTime;
					if (sv != null) {
						lastUpdateDate = sv.getLastUpdateDate().getTime();
					}
					// 没有需要同步的数据
					Config.me().putLocalLong("setting_sync_time", lastUpdateDate);
					onSyncFinished(true);
				}
			}
		}.execute(tableList);
	}

	public void sync(boolean s) {
		// The flag is stored even when sync() then returns early because a run is in progress, so
		// it then applies to the running run's finish event.
		this.silent = s;
		sync();
	}

	public void log(String s) {
		if(ActivityHelper.me().enableDebug()) {
			Log.d("CFJ", s);
		}
	}
	
	private String dts(long time) {
		return DateUtil.dateTimeMillsStringDao(time);
	}
	
	public void sync() {
		if(syncing) { return; }
		syncing = true;
		// Both flags are cleared up front so they only reflect what this run pulls or uploads.
		Config.me().putLocalBoolean("setting_sync_has_update", false);
		Config.me().putLocalBoolean("setting_sync_has_upload", false);
		AppHttpManager.me().sendSyncVersionGetRequest(new HttpListener<SyncVersion>() {
			@Override
			public void onSuccess(Result<SyncVersion> result) {
				// A fixed default is used when no sync time has been stored yet.
				long localTime = Config.me().getLocalLong("setting_sync_time", 946715231000L);
				SyncVersion sv = result.getData();
				long syncTime = localTime;
				if(sv != null) {
					// The earlier of the two times is used so pull and upload start from the older
					// point. Example: server 10:00, local 09:00 gives 09:00.
					syncTime = Math.min(sv.getLastUpdateDate().getTime(), localTime);
				}
				log("time to get, version: "+(sv == null ? "" : dts(sv.getLastUpdateDate().getTime()))+",local: "+dts(localTime));
				// When the stored time is at or past the server's latest version, the server has
				// nothing newer and pulling is skipped; syncTime then equals the server time.
				// Example: local 12:00, server 11:00 uploads rows changed after 11:00.
				if(sv != null && localTime >= sv.getLastUpdateDate().getTime()
					) {
					// 服务器上未更新过数据，可以直接尝试上传自己的数据
					// 如果localTime之后有更新，则不获取别人(其他手机和WEB端)的更新，直接上传
					uploadData(syncTime, sv);
				} else {
					// No version from the server, or newer server data: pull from the first page,
					// with no cursor.
					pullPages(syncTime, null, null, null, sv);
				}
			}

			@Override
			public void onFailed(Result<SyncVersion> result) {
				Utils.error(this, result.getMessage());
				onSyncFinished(false);
			}
		});
	}

	/**
	 * Requests one page of server rows changed after localTime, continuing after the (table,
	 * lastUpdateTime, id) cursor of the previous page, where nulls mean the first page. Each page
	 * is applied on a background thread before the next is requested, so pages are applied in
	 * order; after the last page, handlers are notified and the upload begins.
	 */
	private void pullPages(final long localTime, String lastTableName, String lastUpdateTime, Long lastId, SyncVersion sv) {
		AppHttpManager.me().sendSyncDataGetRequest(localTime, lastTableName, lastUpdateTime, lastId, SYNC_PAGE_LIMIT, new HttpListener<List<TableData>>() {
			@Override
			public void onSuccess(final Result<List<TableData>> result) {
				new AsyncTask<List<TableData>, Void, Integer>() {
					@Override
					protected Integer doInBackground(List<TableData>... params) {
						List<TableData> list = params[0];
						int rowCount = countRows(list);
						if (list != null) {
							for (TableData td : list) {
								updateData(td);
							}
						}
						return Integer.valueOf(rowCount);
					}
					@Override
					protected void onPostExecute(Integer rowCount) {
						super.onPostExecute(rowCount);
						// Paging stops when the server reports no more or the page holds no rows,
						// so a hasMore reply with empty data cannot loop forever.
						if (result != null && result.isHasMore() && rowCount != null && rowCount.intValue() > 0) {
							String[] cursor = lastPullCursor(result.getData());
							if (cursor == null) {
								Utils.error(this, "sync pull hasMore but cursor missing");
								onSyncFinished(false);
								return;
							}
							// cursor[2] is the id as the decimal string built by lastPullCursor.
							pullPages(localTime, cursor[0], cursor[1], Long.valueOf(cursor[2]), sv);
							return;
						}
						Config.me().putLocalBoolean("setting_sync_has_update", true);
						for (SyncHandler sh : syncHandlers) {
							sh.afterUpdateData();
						}
						// localTime is already min(server version, stored time) from sync(), so
						// whenever sv is non-null this min also equals localTime.
						long lastUpdateDate = localTime;
						if (sv != null) {
							lastUpdateDate = sv.getLastUpdateDate().getTime();
							lastUpdateDate = Math.min(lastUpdateDate, localTime);
						}
						log("time to upload, version: " + (sv == null ? "" : dts(sv.getLastUpdateDate().getTime())) + ",local: " + dts(localTime));
						uploadData(lastUpdateDate, sv);
					}
				}.execute(result.getData() != null ? result.getData() : new ArrayList<TableData>());
			}
			@Override
			public void onFailed(Result<List<TableData>> result) {
				Utils.error(this, result.getMessage());
				onSyncFinished(false);
			}
		});
	}

	/**
	 * Builds the next pull cursor from the final row of each table in the page. A later table
	 * overrides an earlier one, so the cursor comes from the last table whose final row has a
	 * non-empty lastUpdateTime and an id of zero or more; null if no table qualifies.
	 */
	private String[] lastPullCursor(List<TableData> list) {
		if (list == null) {
			return null;
		}
		String bestTable = null;
		String bestTime = null;
		long bestId = -1;
		for (TableData td : list) {
			if (td.getR() == null || td.getR().isEmpty()) {
				continue;
			}
			List<Column> lastRow = td.getR().get(td.getR().size() - 1);
			String time = getRowDataValue(lastRow, "lastUpdateTime");
			long id = getRowDataValueLong(lastRow, "id");
			if (!TextUtils.isEmpty(time) && id >= 0) {
				bestTable = td.getN();
				bestTime = time;
				bestId = id;
			}
		}
		if (TextUtils.isEmpty(bestTable) || TextUtils.isEmpty(bestTime) || bestId < 0) {
			return null;
		}
		return new String[]{bestTable, bestTime, String.valueOf(bestId)};
	}
	
	private void uploadChunks(final List<List<TableData>> chunks, final int index) {
		// Only the final chunk is flagged as last, and the version time in its response becomes
		// the new sync time.
		final boolean last = index >= chunks.size() - 1;
		AppHttpManager.me().sendSyncDataUpdateRequest(chunks.get(index), ActivityHelper.me().getModuleTag(), last, new HttpListener<SyncVersion>() {
			@Override
			public void onSuccess(Result<SyncVersion> result) {
				// Responses to earlier chunks are used only to trigger the next chunk.
				if (!last) {
					uploadChunks(chunks, index + 1);
					return;
				}
				if (result != null && result.getData() != null) {
					long newLastUpdateDate = result.getData().getLastUpdateDate().getTime();
					Config.me().putLocalLong("setting_sync_time", newLastUpdateDate);
				}
				// The finish event is posted before has_upload is set and before the
				// afterUploadData handlers run.
				onSyncFinished(true);
				Config.me().putLocalBoolean("setting_sync_has_upload", true);
				for (SyncHandler sh : syncHandlers) {
					sh.afterUploadData();
				}
			}

			@Override
			public void onFailed(Result<SyncVersion> result) {
				Utils.error(this, result.getMessage());
				onSyncFinished(false);
			}
		});
	}

	/**
	 * Null lists and tables with a null row list count as zero rows.
	 */
	private int countRows(List<TableData> result) {
		int count = 0;
		if (result == null) {
			return 0;
		}
		for (TableData tableData : result) {
			if (tableData.getR() != null) {
				count += tableData.getR().size();
			}
		}
		return count;
	}

	/** One chunk: sub-batch of rows per table, each chunk's estimated size <= SYNC_PUSH_MAX_VALUE_BYTES */
	private List<List<TableData>> splitTableDataForPush(List<TableData> result) {
		// Packs rows greedily in table order. A chunk is closed only when the next row of the same
		// table would push it past the limit, and a table's rows may span several chunks, each
		// piece being its own TableData with the same name. Example: rows of 200 KiB fit two per
		// chunk (400 KiB), and the third starts a new chunk.
		List<List<TableData>> chunks = new ArrayList<List<TableData>>();
		List<TableData> currentChunk = new ArrayList<TableData>();
		int currentBytes = 0;
		for (TableData tableData : result) {
			if (tableData.getR() == null || tableData.getR().isEmpty()) {
				continue;
			}
			TableData batch = null;
			List<List<Column>> rows = null;
			for (List<Column> row : tableData.getR()) {
				int rowSize = estimateRowBytes(row);
				if (batch == null || currentBytes + rowSize > SYNC_PUSH_MAX_VALUE_BYTES) {
					if (batch != null) {
						batch.setR(rows);
						currentChunk.add(batch);
						chunks.add(currentChunk);
						currentChunk = new ArrayList<TableData>();
						currentBytes = 0;
						batch = null;
						rows = null;
					}
				}
				if (batch == null) {
					batch = new TableData();
					batch.setN(tableData.getN());
					rows = new ArrayList<List<Column>>();
				}
				rows.add(row);
				currentBytes += rowSize;
			}
			if (batch != null && rows != null && !rows.isEmpty()) {
				batch.setR(rows);
				currentChunk.add(batch);
			}
		}
		if (!currentChunk.isEmpty()) {
			chunks.add(currentChunk);
		}
		// If no rows were collected, the input list itself becomes the only chunk, so index 0
		// always exists.
		if (chunks.isEmpty()) {
			chunks.add(result);
		}
		return chunks;
	}

	/**
	 * Rough size is 64 per row plus, per column, the name and value lengths and 32. Example: one
	 * column "id" = "42" gives 64+2+2+32 = 100.
	 */
	private int estimateRowBytes(List<Column> row) {
		if (row == null) {
			return 64;
		}
		int size = 64;
		for (Column c : row) {
			if (c.getN() != null) {
				size += c.getN().length();
			}
			if (c.getV() != null) {
				size += c.getV().length();
			}
			size += 32;
		}
		return size;
	}

	/**
	 * Selects rows whose lastUpdateTime is after time, narrowed by the table's extra query and,
	 * when a user is logged in, by uid. For t_pm_product the raw millisecond number is compared;
	 * other tables compare against the formatted date string. When sv is given, a row whose
	 * lastUpdateTime is missing or older than the server version is restamped in the returned
	 * columns (not in the database) with the current time, so the server sees it as newer.
	 */
	public TableData getDataToUpdate(String tableName, long time, SyncVersion sv) {
		// TODO we must promise all sync data has lastUpdateTime filed and bigger than 2000-01-01
		// if not, there will never upload any data
		String realTableName = ActivityHelper.me().getSyncTableRealName(tableName);
		String query = ActivityHelper.me().getSyncTableDataGetExtraQuery(realTableName);
		if (!TextUtils.isEmpty(query)) {
			query = " and " + query;
		} else {
			query = "";
		}
		if (Config.me().getUser() != null) {
			query += " and uid=" + Config.me().getUser().getId();
		}
		String sql = "";
		if (realTableName.equalsIgnoreCase("t_pm_product")) {
			sql = "select * from " + realTableName + " where " + "lastUpdateTime" + " > '" + (time)
					+ "' " + query;
		} else {
			sql = "select * from " + realTableName + " where " + "lastUpdateTime" + " > '"
					+ DateUtil.dateTimeStringDao(time) + "' " + query;
		}
		Cursor cursor = BaseDao.me().sqlQuery(sql);
		TableData tdt = new TableData();
		tdt.setN(tableName);
		List<List<Column>> rst = new ArrayList<List<Column>>();
		while (cursor != null && cursor.moveToNext()) {
			List<Column> column = parseDataToColumns(realTableName, cursor);
		
			if(sv != null) {
				Date lastUpdateDate = getRowDataValueDate(column, "lastUpdateTime");
				long serverMaxVersionTime = sv.getLastUpdateDate().getTime();
				
				if(lastUpdateDate == null || lastUpdateDate.getTime() < serverMaxVersionTime) {
					// 所有需要同步的内容都是本地更新的
					setRowDataValue(column, "lastUpdateTime", getLocalNowTime());
				}
			}
			
			rst.add(column);
		}
		tdt.setR(rst);
		if (cursor != null) {
			cursor.close();
		}
		return tdt;
	}

	/**
	 * Converts the cursor's current row, skipping _id and syncMe. For t_pm_product, lastUpdateTime
	 * is read as a long and sent formatted to seconds with type 7; every other column gets its
	 * type from BaseDao and its value as text.
	 */
	private List<Column> parseDataToColumns(String tableName, Cursor cursor) {
		List<Column> column = new ArrayList<Column>();
		int count = cursor.getColumnCount();
		for (int i = 0; i < count; i++) {
			String columnName = cursor.getColumnName(i);
			if (columnName.equalsIgnoreCase("_id") || columnName.equalsIgnoreCase("syncMe")) {
				continue;
			}
			if(tableName.equalsIgnoreCase("t_pm_product")) {
				if(columnName.equalsIgnoreCase("lastUpdateTime")) {
					Column col = new Column();
					col.setN(columnName);
					String time = DateUtil.dateTimeSecondStringDao(cursor.getLong(i));
					col.setT(7);
					col.setV(time);
					column.add(col);
				} else {
					Column col = new Column();
					col.setN(columnName);
					String value = cursor.getString(i);
					col.setT(BaseDao.me().getColumnType(tableName, columnName));
					col.setV(value);
					column.add(col);
				}
			} else {
				Column col = new Column();
				col.setN(columnName);
				col.setT(BaseDao.me().getColumnType(tableName, columnName));
				String value = cursor.getString(i);
				col.setV(value);
				column.add(col);
			}
		}
		return column;
	}
	
	/**
	 * Returns the first row with this id, or null; the cursor is closed either way.
	 */
	public List<Column> getTableRowById(String tableName, long id) {
		String sql = "select * from " + tableName + " where " + "id" + "=" + id;
		Cursor cursor = BaseDao.me().sqlQuery(sql);
		if (cursor != null && cursor.moveToNext()) {
			List<Column> clist = parseDataToColumns(tableName, cursor);
			cursor.close();
			return clist;
		} else if (cursor != null) {
			cursor.close();
		}
		return null;
	}
	
	public List<Column> getTableRowByColumn(String tableName, String column, String value) {
		// The value is passed as a bind argument, while the table and column names are inserted as
		// text.
		String sql = "select * from " + tableName + " where " + column + "=?";
		Cursor cursor = BaseDao.me().sqlQuery(sql, new String[]{value});
		if (cursor != null && cursor.moveToNext()) {
			List<Column> clist = parseDataToColumns(tableName, cursor);
			cursor.close();
			return clist;
		} else if (cursor != null) {
			cursor.close();
		}
		return null;
	}
	
	private boolean isColumnExisted(List<Column> list, String column) {
		for (Column col : list) {
			if(col.getN().equalsIgnoreCase(column)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Applies each server row locally. With no local row for the id, any row with the same
	 * unique-column value (and the same module when the row has one) is deleted and the server row
	 * is inserted. With a local row, the server row overwrites it only if no sync time is stored
	 * or the local lastUpdateTime is not after it. Otherwise, for tables that allow conflicts, the
	 * server row is inserted as well. Columns the table lacks are skipped, and a failure on one
	 * row is printed before moving on.
	 */
	public void updateData(TableData td) {
		if (td != null && td.getR() != null) {
			String tableName = td.getN();
			for (List<Column> list : td.getR()) {
				try {
					long id = getRowDataValueLong(list, "id");
					
					String realTableName = ActivityHelper.me().getSyncTableRealName(tableName);
					if(TextUtils.isEmpty(realTableName)) {
						throw new IllegalArgumentException(tableName + " not has real table");
					}
					List<Column> idList = getTableRowById(realTableName, id);
					if (idList == null) {
						String uniqueColumn = ActivityHelper.me().getSyncTableUniqueColumn(realTableName);
						if(!TextUtils.isEmpty(uniqueColumn)) {
							String value = getRowDataValue(list, uniqueColumn);
							// -1 means the row has no module value, so the delete matches on the
							// unique column alone.
							int module = getRowDataValueInt(list, "module");
							if (module != -1) {
								BaseDao.me().sqlExecute("delete from " + realTableName + " where " + uniqueColumn + "=? and module=?", new String[] {value, String.valueOf(module)});
							} else {
								BaseDao.me().sqlExecute("delete from " + realTableName + " where " + uniqueColumn + "=?", new String[] {value});
								// TODO delete not consider module type.
							}
						}
						
						boolean isFirst = true;
						StringBuilder sb = new StringBuilder();
						StringBuilder valuesSb = new StringBuilder();
						for (Column col : list) {
							if(!BaseDao.me().isColumnExisted(realTableName, col.getN())) {
								continue;
							}
							String value = col.wrapValue(realTableName);
							if (isFirst) {
								isFirst = false;
							} else {
								sb.append(",");
								valuesSb.append(",");
							}
							sb.append(col.getN());
							valuesSb.append(value);
						}
						StringBuilder sqlSb = new StringBuilder();
						sqlSb.append("insert into ").append(realTableName);
						sqlSb.append(" (").append(sb).append(") values(").append(valuesSb).append(")");
						String sql = sqlSb.toString();
						BaseDao.me().sqlExecute(sql);
					} else {
						// compare the local row's lastUpdateTime with the last sync time
						Date serverMaxVersionTime = getRowDataValueDate(idList, "lastUpdateTime");
						long serverMaxVersion = serverMaxVersionTime.getTime();
						long localVersion = Config.me().getLocalLong("setting_sync_time", -1);
						// Example: stored sync time 10:00 and a local row stamped 09:30 means the
						// server row overwrites it; a local row stamped 10:30 was edited since the
						// last sync and is kept.
						if(localVersion <= 0 || serverMaxVersion <= localVersion) {
							// using server version, replace local
							boolean isFirst = true;
							StringBuilder sb = new StringBuilder();
							for (Column col : list) {
								if(!BaseDao.me().isColumnExisted(realTableName, col.getN())) {
									continue;
								}
								String value = col.wrapValue(realTableName);
								if (isFirst) {
									isFirst = false;
								} else {
									sb.append(",");
								}
								sb.append(col.getN()).append("=").append(value);
							}
							StringBuilder sqlSb = new StringBuilder();
							sqlSb.append("update ").append(realTableName);
							sqlSb.append(" set ").append(sb).append(" where " + "id" + "=").append(id);
							String sql = sqlSb.toString();
							BaseDao.me().sqlExecute(sql);
						} else {
							if(ActivityHelper.me().isSyncTableAllowConflict(realTableName)) {
								// allow conflict, add handle
								boolean isFirst = true;
								StringBuilder sb = new StringBuilder();
								StringBuilder valuesSb = new StringBuilder();
								for (Column col : list) {
									if(!BaseDao.me().isColumnExisted(realTableName, col.getN())) {
										continue;
									}
									String value = col.wrapValue(realTableName);
									if (isFirst) {
										isFirst = false;
									} else {
										sb.append(",");
										valuesSb.append(",");
									}
									sb.append(col.getN());
									valuesSb.append(value);
				
								}
								StringBuilder sqlSb = new StringBuilder();
								sqlSb.append("insert into ").append(realTableName);
								sqlSb.append(" (").append(sb).append(") values(").append(valuesSb).append(")");
								String sql = sqlSb.toString();
								BaseDao.me().sqlExecute(sql);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A missing or empty value gives -1, which callers treat as absent; non-numeric text throws
	 * NumberFormatException.
	 */
	private long getRowDataValueLong(List<Column> list , String key) {
		String value = getRowDataValue(list, key);
		if(value != null && value.length() > 0) {
			return Long.valueOf(value);
		}
		return -1;
	}
	
	private int getRowDataValueInt(List<Column> list , String key) {
		String value = getRowDataValue(list, key);
		if(value != null && value.length() > 0) {
			return Integer.valueOf(value);
		}
		return -1;
	}
	
	/**
	 * Values are parsed with the pattern yyyy-MM-dd HH:mm:ss; a missing or empty value gives null.
	 */
	private Date getRowDataValueDate(List<Column> list , String key) {
		String value = getRowDataValue(list, key);
		if(value != null && value.length() > 0) {
			return DateUtil.stringtoDate(value, "yyyy-MM-dd HH:mm:ss");
		}
		return null;
	}
	
	/**
	 * Returns the value of the first column whose name matches ignoring case, or null if none
	 * matches.
	 */
	private String getRowDataValue(List<Column> list , String key) {
		for (Column c : list) {
			if(c.getN().equalsIgnoreCase(key)) {
				return c.getV();
			}
		}
		return null;
	}
	
	/**
	 * Only the first matching column changes; if no column matches, nothing is added.
	 */
	private void setRowDataValue(List<Column> list , String key, String value) {
		for (Column c : list) {
			if(c.getN().equalsIgnoreCase(key)) {
				c.setV(value);
				break;
			}
		}
	}

	/**
	 * Uses the same date string format as the lastUpdateTime filter in getDataToUpdate, so
	 * restamped rows compare consistently.
	 */
	public static String getLocalNowTime() {
		long now = Config.me().getLocalNowTimeToServer();
		return DateUtil.dateTimeStringDao(now);
	}
}
