/*
 * Callback for a tap on a table item, given that item's data index.
 */
package org.welsalor.base.view.table;

public interface OnItemClickListener {
    void onClick(int dataIndex);
}
