/*
 * Offers a fixed list of strings in a single-choice dialog and keeps the chosen string as the
 * value. showInput works out which row to preselect and opens the dialog through ActivityHelper.
 * The dialog's click handler writes the chosen entry back, shows it as text and reports the
 * change.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.content.DialogInterface;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.widget.dialog.ArraySelectDialogParam;

public class StringArraySingleSelectInput extends BaseSelectInput {
	private String[] mStringArray;

	public StringArraySingleSelectInput(Context context, int labelId, String[] array) {
		// Resolves the label resource to text, then uses the string constructor.
		this(context, context.getString(labelId), array);
	}

	public StringArraySingleSelectInput(Context context, String label, String[] array) {
		super(context, label);
		mStringArray = array;
	}

	@Override
	protected void showInput() {
		// The match ignores case, and row 0 is preselected when nothing matches or the value is
		// null. For items {"Red", "Green"} and value "green", row 1 is preselected.
		int selected = 0;
		for (int i = 0 ; i < mStringArray.length ; i ++) {
			if (mStringArray[i].equalsIgnoreCase(mNewValueString)) {
				selected = i;
				break;
			}
		}
		ArraySelectDialogParam dp = new ArraySelectDialogParam();
		dp.context = getContext();
		dp.title = makeDialogTitle();
		dp.items = mStringArray;
		dp.selected = selected;
		dp.clickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mNewValueString = mStringArray[which];
				setText(mNewValueString);
				notifyValueChange();
			}
		};
		// Turns off clearing in the dialog, so the user can only pick one of the listed strings.
		dp.canClear = false;
		ActivityHelper.me().showSingleChoiceDialog(dp);
	}

	@Override
	public void onValueSet() {
		setText(mNewValueString);
	}

	public String getValue() {
		return mNewValueString;
	}

	@Override
	protected int getValueType() {
		return 3;
	}
}
