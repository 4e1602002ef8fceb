/*
 * Implements a clickable "more options" row whose boolean value shows or hides a set of child
 * inputs registered through addOptionalInput. Clicking toggles mNewValueBoolean, and onValueSet
 * then applies it to every child; expand and collapse do the same without notifying. Hiding the
 * row itself also hides the children, and beforeHideInput lets subclasses keep particular children
 * visible.
 */
package org.welsalor.base.input;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.R;

public abstract class BaseOptionsInput extends BaseInput {
	/**
	 * Created lazily by addOptionalInput, so null means no children and every loop checks for it.
	 */
	protected List<BaseInput> mInputList;

	public BaseOptionsInput(Context context) {
		super(context);
	}

	@Override
	public void hide() {
		super.hide();
		hideAll();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(!visible) {
			hideAll();
		}
	}

	protected void hideAll() {
		if(mInputList != null) {
			for(BaseInput in : mInputList) {
				if(beforeHideInput(in)) {
					in.hide();
				}
			}
		}
	}

	protected void showAll() {
		if(mInputList != null) {
			for(BaseInput in : mInputList) {
				in.show();
			}
		}
	}

	public void addOptionalInput(BaseInput input) {
		if(mInputList == null) {
			mInputList = new ArrayList<BaseInput>();
		}
		mInputList.add(input);
	}
	
	@Override
	public void onInitFinished() {
		super.onInitFinished();
		updateChildVisibility();
	}
	
	@Override
	protected void onClick() {
		super.onClick();
		notifyStartInput();
		// Toggle order: flip the value, apply child visibility, then notify, so listeners see the
		// children already updated.
		toggle();
	}
	
	protected void toggle() {
		mNewValueBoolean = !mNewValueBoolean;
		onValueSet();
		notifyValueChange();
	}
	
	public void expand() {
		// Changes the state without notifyValueChange, unlike a click.
		mNewValueBoolean = true;
		updateChildVisibility();
	}
	
	public void collapse() {
		mNewValueBoolean = false;
		updateChildVisibility();
	}
	
	public boolean getValue() {
		return mNewValueBoolean;
	}

	@Override
	public void onValueSet() {
		updateChildVisibility();
	}

	private void updateChildVisibility() {
		if(mInputList != null && mInputList.size() > 0) {
			for(BaseInput in : mInputList) {
				if(mNewValueBoolean) {
					in.show();
				} else {
					// True shows every child; false hides each one the subclass hook allows, e.g.
					// a child it returns false for stays visible.
					if(beforeHideInput(in)) {
						in.hide();
					}
				}
			}
		}
	}
	
	@Override
	public void initView() {
		setClickable(true);
		setBackgroundResource(R.drawable.list_item_background);
		createMainView();
		createLabelView();
		addLabelViewRemain();
		createTextView(getContext().getString(R.string.more_options));
		addTextView();
		createIntoView();
		addIntoView();
		addMainView();
	}

	protected boolean beforeHideInput(BaseInput in) {
		return true;
	}

	@Override
	protected boolean isModifyAware() {
		return false;
	}
}
