/*
 * Row that shows only a label, with no value view; onValueSet does nothing.
 */
package org.welsalor.base.input;

import android.content.Context;

public class LabelInput extends BaseLabelInput {

	public LabelInput(Context context, int labelResId) {
		super(context, labelResId);
	}

	public LabelInput(Context context, String string) {
		super(context, string);
	}

	/**
	 * The label is created and added to the row before the main view is attached.
	 */
	public void initView() {
		createMainView();
		createLabelView(getLabel());
		addLabelView();
		addMainView();
	}

	@Override
	public void onValueSet() {

	}

	protected int getValueType() {
		return 0;
	}
}
