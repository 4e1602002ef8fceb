/*
 * Builds a clickable label row with a forward arrow that forwards clicks to a caller-supplied
 * listener, passing this row as the view. The label sits on the left by default for the
 * resource-label constructor; the three-argument String-label constructor leaves mLeftLabel false,
 * so its label goes on the right.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.view.View;

import org.welsalor.base.R;

public class ButtonInput extends BaseLabelInput {
	private View.OnClickListener mListener;
	private boolean mLeftLabel;
	
	public ButtonInput(Context context, String label, View.OnClickListener listener) {
		super(context, label);
		mListener = listener;
	}
	
	public ButtonInput(Context context, int labelRes, View.OnClickListener listener) {
		this(context, labelRes, true, listener);
	}
	
	public ButtonInput(Context context, int labelRes, boolean leftLabel, View.OnClickListener listener) {
		super(context, labelRes);
		mListener = listener;
		mLeftLabel = leftLabel;
	}
	
	public ButtonInput(Context context, String label, boolean leftLabel, View.OnClickListener listener) {
		super(context, label);
		mListener = listener;
		mLeftLabel = leftLabel;
	}

	@Override
	public void initView() {
		setClickable(true);
		setBackgroundResource(R.drawable.list_item_background);
		createMainView();
		createLabelView(getLabel());
		if(mLeftLabel) {
			// Both branches give the label the remaining width; only its placement differs.
			addLabelViewRemain();
		} else {
			addLabelViewRemainRight();
		}
		createIntoView();
		addIntoView();
		addMainView();
	}
	
	@Override
	protected void onClick() {
		super.onClick();
		// A null listener makes the row clickable but inert.
		if(mListener != null) {
			mListener.onClick(this);
		}
	}

	@Override
	protected int getValueType() {
		return 0;
	}

	@Override
	public void onValueSet() {

	}

}
