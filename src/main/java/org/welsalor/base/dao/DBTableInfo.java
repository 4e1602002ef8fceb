/*
 * One dumped table: its name and its rows in order.
 */
package org.welsalor.base.dao;

import java.util.List;

public class DBTableInfo {
	public String name;
	public List<DBRowInfo> rows;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DBRowInfo> getRows() {
		return rows;
	}

	public void setRows(List<DBRowInfo> rows) {
		this.rows = rows;
	}
}
