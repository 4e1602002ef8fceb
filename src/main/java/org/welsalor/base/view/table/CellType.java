/*
 * Integer codes for the kinds of content a table cell can hold.
 */
package org.welsalor.base.view.table;

public class CellType {
    public static final int STRING = 0;
    public static final int IMAGE = 1;
    public static final int BUTTON = 2;
    public static final int CHECKBOX = 3;
}
