/*
 * Holds one cell of a dumped row: column name, type code and value as text, with bean accessors
 * for each.
 */
package org.welsalor.base.dao;

/**
 * type: 2 string, 4 date, 5 long; the value is always kept as text.
 */
public class DBColumnInfo {
	public String name;
	public int type;
	public String value;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
