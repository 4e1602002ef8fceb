/*
 * Edits a single text value through a dialog instead of an inline editor. Tapping opens the dialog
 * prefilled with the current value, and onFinishInput receives the result, checks it, stores it,
 * notifies listeners and shows it.
 */
package org.welsalor.base.input;

import android.app.Activity;
import android.text.TextUtils;

import org.welsalor.base.ActivityHelper;

public class EditDlgInput extends BaseSelectInput implements ActivityHelper.OnSingleTextInputListener {

	private final Activity mActivity;

	public EditDlgInput(Activity activity, String label) {
		super(activity, label);
		mActivity = activity;
	}

	public EditDlgInput(Activity activity, int labelRes) {
		super(activity, labelRes);
		mActivity = activity;
	}

	@Override
	protected void showInput() {
		ActivityHelper.me().showSingleTextInputDialog(mActivity,
                getLabel(), mNewValueString, this);
	}

	@Override
	public void onValueSet() {
        setTextWithLimit(mNewValueString);
	}

	@Override
	public void onFinishInput(String value) {
        // A non-null validator message is shown as a toast, and the entered value is dropped, so
        // the old value stays.
        if(mInputValueValidator != null){
            String v = mInputValueValidator.validateInputValue(value);
            if(v != null) {
                ActivityHelper.me().toastShort(v);
                return;
            }
        }
        // Empty input is replaced by the forced value when one is set.
        if(TextUtils.isEmpty(value) && !TextUtils.isEmpty(mForceValue)){
            value = mForceValue;
        }
		mNewValueString = value;
        notifyValueChange();
		setTextWithLimit(value);
	}

	@Override
	protected int getValueType() {
		return 3;
	}
	
}
