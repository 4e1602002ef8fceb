/*
 * Wraps a LinearLayout in a chainable builder; vertical() sets its orientation and returns the
 * same builder so calls can continue.
 */
package org.welsalor.base.viewbuilder;

import android.widget.LinearLayout;

public class LinearLayoutBuilder extends BaseViewBuilder {
	
	@Override
	protected Class getViewClass() {
		return LinearLayout.class;
	}
	
    /**
     * Defaults isResetOld to true; VB passes false instead when it wraps a layout found by id.
     */
    public LinearLayoutBuilder(LinearLayout linearLayout) {
		this(linearLayout, true);
	}

	public LinearLayoutBuilder(LinearLayout linearLayout, boolean isResetOld) {
		super(linearLayout, isResetOld);
	}

    public LinearLayoutBuilder vertical() {
        getLinearLayout().setOrientation(LinearLayout.VERTICAL);
        return this;
    }
}
