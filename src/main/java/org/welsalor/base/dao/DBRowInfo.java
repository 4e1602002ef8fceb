/*
 * One row of a dumped table, held as its list of cells.
 */
package org.welsalor.base.dao;

import java.util.List;

public class DBRowInfo {
	public List<DBColumnInfo> columns;

	public List<DBColumnInfo> getColumns() {
		return columns;
	}

	public void setColumns(List<DBColumnInfo> columns) {
		this.columns = columns;
	}
}
