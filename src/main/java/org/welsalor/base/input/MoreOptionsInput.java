/*
 * Options toggle that hides itself once its value turns true; reset clears the held inputs and
 * sets the value back to false.
 */
package org.welsalor.base.input;

import android.content.Context;

public class MoreOptionsInput extends BaseOptionsInput {
	public MoreOptionsInput(Context context) {
		super(context);
	}

	public void reset() {
		if (mInputList != null) {
			mInputList.clear();
		}
		hide();
		mNewValueBoolean = false;
	}

    @Override
	public void onValueSet() {
		super.onValueSet();
		if (mNewValueBoolean) {
			setVisibility(GONE);
		}
	}

	@Override
	protected boolean beforeHideInput(BaseInput input) {
		// A force-show input that is currently valid is never hidden.
		if (input.isForceShowValid() && !input.isInvalid()) {
			return false;
		}
		return super.beforeHideInput(input);
	}

	@Override
	protected int getValueType() {
		return 2;
	}
}
