/*
 * Carries the settings for a select dialog built from a string array, on top of the shared dialog
 * fields.
 */
package org.welsalor.base.widget.dialog;

import android.content.DialogInterface;

import com.hjq.common.ui.dialog.SelectDialog;

public class ArraySelectDialogParam extends BaseDialogParam {
	public String[] items;
	public int selected;
    public SelectDialog.OnListener selectListener;
	/**
	 * Defaults to true; the other fields start at Java defaults (null, 0 or false).
	 */
	public boolean confirmOnSelect = true;
	public String cancelBtnLabel;
	public String okBtnLabel;
	public DialogInterface.OnClickListener clickListener;
	public int[] selectedItems;
}
