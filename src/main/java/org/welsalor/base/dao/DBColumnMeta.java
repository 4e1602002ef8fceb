/*
 * Describes one column of a table by its name and type code.
 */
package org.welsalor.base.dao;

/**
 * type: 1 int, 2 text, 3 real, 4 date, 5 long, 7 datetime.
 */
public class DBColumnMeta {
	public String name;
	public int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
