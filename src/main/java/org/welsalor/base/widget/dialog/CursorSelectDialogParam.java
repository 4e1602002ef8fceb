/*
 * Carries the settings for a single-choice dialog fed by a database cursor, with column indexes
 * for the id and the name.
 */
package org.welsalor.base.widget.dialog;

import android.database.Cursor;

import org.welsalor.base.ActivityHelper;

public class CursorSelectDialogParam extends BaseDialogParam {
	public ActivityHelper.OnSingleChoiceSelectedListener selectedListener;
	/**
	 * Starts at -1 rather than the int default of 0.
	 */
	public int selected = -1;
	public Cursor cursor;
	public int indexId;
	public int indexName;
	public long defaultId;
}
