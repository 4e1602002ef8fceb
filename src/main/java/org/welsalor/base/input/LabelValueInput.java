/*
 * Row with the label taking the remaining width and the string value right-aligned beside it.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.view.Gravity;

public class LabelValueInput extends BaseLabelInput {
	public LabelValueInput(Context context, int labelRes) {
		super(context, labelRes);
	}

	public LabelValueInput(Context context, String labelStr) {
		super(context, labelStr);
	}

	public void onValueSet() {
        // Each value set copies mNewValueString into the text view.
        setText(mNewValueString);
	}

	public void initView() {
		createMainView();
		createLabelView(getLabel());
		addLabelViewRemain();
		createTextView();
		addTextView();
		addMainView();
		mTextView.setGravity(Gravity.RIGHT);
	}

    protected int getValueType() {
		return 3;
	}
}
