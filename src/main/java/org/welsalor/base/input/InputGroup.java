/*
 * Vertical panel with a shape background that also records its inputs in the order they were
 * added, so an input can ask whether it is the last one.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.R;

public class InputGroup extends LinearLayout {
	private List<BaseInput> mInputList = new ArrayList<BaseInput>();

	public InputGroup(Context context) {
		super(context);
		this.setOrientation(VERTICAL);
		setBackgroundResource(R.drawable.shape_bg);
	}

	public void addInput(BaseInput input) {
		mInputList.add(input);
	}

	public boolean isLastInput(BaseInput input) {
		// Also true for an input missing from an empty list, since indexOf gives -1 and size minus
		// one is -1.
		return mInputList.indexOf(input) == mInputList.size() - 1;
	}
}
