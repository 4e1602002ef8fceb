/*
 * Holds one cell of synced row data and renders its value as an SQL literal.
 */
package org.welsalor.base.http.result;

import java.util.regex.Pattern;

/**
 * One synced cell: n the column name, t its type (1 int, 2 text, 3 real, 4 date, 5 long,
 * 7 datetime), v the value as text.
 */
public class Column {
	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
	private String n;
	private int t;
	private String v;

	/**
	 * The value as an SQL literal for the given table: numbers bare, anything else quoted.
	 */
	public String wrapValue(String realTableName) {
		if (v == null) {
			return "null";
		}
		// Only types 1, 3 and 5 holding plain digits, with an optional minus and fraction, stay
		// bare: "12" or "-3.5" pass, while "1e5" or a type-2 "12" is quoted.
		if ((t == 1 || t == 3 || t == 5) && NUMBER.matcher(v).matches()) {
			return v;
		}
		// Single quotes are doubled, so it's becomes 'it''s'.
		return "'" + v.replace("'", "''") + "'";
	}

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public int getT() {
		return t;
	}

	public void setT(int t) {
		this.t = t;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}
}
