/*
 * Top of a database dump: the database name and its tables.
 */
package org.welsalor.base.dao;

import java.util.List;

/**
 * A database dump; written as JSON into the local backup, so the field names are the file's keys.
 */
public class DBDatabaseInfo {
	public String name;
	public List<DBTableInfo> tables;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DBTableInfo> getTables() {
		return tables;
	}

	/**
	 * Renaming name or tables changes the keys in the backup file, so existing backups would no
	 * longer match.
	 */
	public void setTables(List<DBTableInfo> tables) {
		this.tables = tables;
	}
}
