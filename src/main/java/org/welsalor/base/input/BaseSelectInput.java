/*
 * Base for label rows that open a picker on click: the row shows the label, a "not selected" text
 * by default and a forward arrow. A click either starts input through the subclass's showInput or,
 * when disabled, shows mDisableTips as a long toast if it is non-empty. Read-only mode hides the
 * arrow and stops clicks.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;

public abstract class BaseSelectInput extends BaseLabelInput {

	public BaseSelectInput(Context context, String label) {
		super(context, label);
	}

	public BaseSelectInput(Context context, int labelRes) {
		super(context, labelRes);
	}

	@Override
	public void initView() {
		setClickable(true);
		setBackgroundResource(R.drawable.list_item_background);
		createMainView();
		createLabelView(getLabel());
		addLabelViewRemain();
		createTextView(getContext().getString(getDefaultTextRes()));
		addTextView();
		createIntoView();
		addIntoView();
		addMainView();
	}

	/**
	 * Subclasses override this to change the text shown before anything is chosen.
	 */
	protected int getDefaultTextRes() {
		return R.string.not_select;
	}

	@Override
	protected void onClick() {
		super.onClick();
		if(isEnable()) {
			notifyStartInput();
			showInput();
		} else {
			if(!TextUtils.isEmpty(mDisableTips)) {
				ActivityHelper.me().toastLong(mDisableTips);
			}
		}
	}
	
	protected abstract void showInput();
	
	/**
	 * The dialog title defaults to the row's label.
	 */
	protected String makeDialogTitle() {
		return mLabel;
	}

	@Override
	protected void onReadOnlyChanged(boolean readOnly) {
		super.onReadOnlyChanged(readOnly);
		// The arrow and clickability change together, so a read-only row no longer looks or acts
		// selectable.
		if(readOnly) {
			if(mIntoView != null) {
				mIntoView.setVisibility(View.GONE);
			}
			setClickable(false);
		} else {
			if(mIntoView != null) {
				mIntoView.setVisibility(View.VISIBLE);
			}
			setClickable(true);
		}
	}
}
